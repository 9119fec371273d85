/*
 * Stand-in for the VPN API back end (sign-in and VPN server service of com.mellalin.AFClientService).
 * Under /vpn: POST /login, GET /credentials, GET /verify, POST /logout, GET /subscriber, answered from the
 * servers given with addServer (country, address, port, certificate). Login issues an access token per
 * device (DEVICES_EXCEED past setMaxDevices); credentials pick a server of the asked country (any server
 * when none is asked; SERVER_UNAVAILABLE when there is none) and issue a VPN user name and password
 * that verify accepts until they expire. A token it did not issue gets HTTP 401.
 * A run points the app here by storing the endpoint "127.0.0.1:<port>/vpn" with
 * VpnManager.setEndpoint (the app puts "http://" in front).
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class VpnStandIn implements HttpHandler {

    private static final class Server {
        final String country;
        final String address;
        final int port;
        final String certificate;

        Server(String country, String address, int port, String certificate) {
            this.country = country;
            this.address = address;
            this.port = port;
            this.certificate = certificate;
        }
    }

    private static final List<Server> servers = new ArrayList<>();
    /** access token -> device id */
    private static final Map<String, String> tokens = new HashMap<>();
    /** "user\npassword" -> expiry (epoch ms) */
    private static final Map<String, Long> vpnAccounts = new HashMap<>();
    private static int maxDevices = Integer.MAX_VALUE;
    private static final Random random = new Random();

    public static synchronized void addServer(String country, String address, int port, String certificate) {
        servers.add(new Server(country, address, port, certificate));
    }

    /** How many devices may hold a token at once. */
    public static synchronized void setMaxDevices(int max) {
        maxDevices = max;
    }

    /** Forgets the servers, tokens and VPN accounts. */
    public static synchronized void reset() {
        servers.clear();
        tokens.clear();
        vpnAccounts.clear();
        maxDevices = Integer.MAX_VALUE;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(StandInServer.readBody(exchange)));
        }
        Map<String, Object> reply;
        synchronized (VpnStandIn.class) {
            reply = answer(path, params);
        }
        if (reply == null) {
            StandInServer.send(exchange, 404, null, null);
        } else if (reply.isEmpty()) {
            StandInServer.send(exchange, 401, "application/json", "{\"error\":\"UNAUTHORIZED\"}");
        } else {
            StandInServer.send(exchange, 200, "application/json", new Gson().toJson(reply));
        }
    }

    /** The reply; empty for an unknown token (401), null for an unknown path. */
    private static Map<String, Object> answer(String path, Map<String, String> params) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String token = params.get("access_token");
        switch (path) {
            case "/login":
                String device = String.valueOf(params.get("device_id"));
                if (!tokens.containsValue(device) && tokens.size() >= maxDevices) {
                    return result(reply, "DEVICES_EXCEED", "Too many devices");
                }
                String newToken = UUID.randomUUID().toString();
                tokens.values().remove(device);
                tokens.put(newToken, device);
                reply.put("result", "OK");
                reply.put("access_token", newToken);
                reply.put("subscriber", new LinkedHashMap<String, Object>());
                return reply;
            case "/credentials":
                if (!tokens.containsKey(token)) return reply;
                return credentials(reply, params.get("country"), params.get("protocol"));
            case "/verify":
                Long expiry = vpnAccounts.get(params.get("username") + "\n" + params.get("password"));
                return result(reply, expiry != null && expiry > System.currentTimeMillis() ? "OK" : "INVALID", null);
            case "/logout":
                if (tokens.remove(token) == null) return reply;
                return result(reply, "OK", null);
            case "/subscriber":
                if (!tokens.containsKey(token)) return reply;
                return result(reply, "OK", null);
            default:
                return null;
        }
    }

    private static Map<String, Object> credentials(Map<String, Object> reply, String country, String protocol) {
        List<Server> candidates = new ArrayList<>();
        for (Server server : servers) {
            if (country == null || server.country.equalsIgnoreCase(country)) candidates.add(server);
        }
        if (candidates.isEmpty()) {
            return result(reply, "SERVER_UNAVAILABLE", "No server for " + (country == null ? "any country" : country));
        }
        Server server = candidates.get(random.nextInt(candidates.size()));
        String username = "vpn-" + UUID.randomUUID().toString().substring(0, 8);
        String password = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        long expiry = now + TimeUnit.DAYS.toMillis(1);
        vpnAccounts.put(username + "\n" + password, expiry);
        reply.put("result", "OK");
        reply.put("name", server.country + "-" + (servers.indexOf(server) + 1));
        reply.put("username", username);
        reply.put("password", password);
        reply.put("ip", server.address);
        reply.put("port", String.valueOf(server.port));
        reply.put("protocol", "openvpn-tcp".equals(protocol) ? "tcp" : "udp");
        reply.put("openvpn_cert", server.certificate);
        reply.put("create_time", now);
        reply.put("expire_time", expiry);
        return reply;
    }

    private static Map<String, Object> result(Map<String, Object> reply, String result, String error) {
        reply.put("result", result);
        if (error != null) reply.put("error", error);
        return reply;
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8.name());
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
        }
        return params;
    }
}
