/*
 * Stand-in for the call monitor SDK's back ends (com.renrelix.fsdk): the number lookup and report
 * host (NumberLookup, -Dfsdk.lookup.url=<server>/fsdk) and the config server
 * (ConfigHelper, -Dfsdk.config.url=<server>/fsdk/appLock/getConf, and for the test server
 * -Dfsdk.config.test.url=<server>/fsdk/adunion/slot/fetchConfig).
 * Paths with "report" answer 200 "{}"; config paths answer 200 {"conf":{"data":<setConfig>}};
 * any other path is a lookup of its "number" parameter: a number given to putNumber answers
 * {"status":{"code":0},"data":<encoded JSON>}, any other {"status":{"code":1}}.
 * The encoding is the one the app's ResponseDecoder reads: Base64 of AES/ECB/PKCS5Padding, keyed
 * with the first 16 hex digits of MD5(form + seed + salt), where form is the request's "form"
 * parameter and seed and salt are those of the app's AppInfo.
 */
package standin;

import com.renrelix.fsdk.callmonitor.util.HashUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FsdkStandIn implements HttpHandler {
    private static final String SEED = "fsdk-lookup";
    private static final String SALT = "v2";
    private static final Map<String, String> numbers = new HashMap<>();
    private static final List<String> requests = new ArrayList<>();
    private static String config = "{}";

    /** The lookup answer for a number: JSON with title, tag, loc, carrier, type, e164. */
    public static synchronized void putNumber(String number, String detailJson) {
        numbers.put(number, detailJson);
    }

    /** The "data" object of the config answer. */
    public static synchronized void setConfig(String dataJson) {
        config = dataJson;
    }

    /** Paths and queries received, oldest first. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public static synchronized void clear() {
        numbers.clear();
        requests.clear();
        config = "{}";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String detail;
        String conf;
        synchronized (FsdkStandIn.class) {
            requests.add(path + "?" + query);
            detail = numbers.get(param(query, "number"));
            conf = config;
        }
        if (path.contains("report")) {
            StandInServer.send(exchange, 200, "application/json", "{}");
        } else if (path.endsWith("/getConf") || path.endsWith("/fetchConfig")) {
            StandInServer.send(exchange, 200, "application/json", "{\"conf\":{\"data\":" + conf + "}}");
        } else if (detail == null) {
            StandInServer.send(exchange, 200, "application/json", "{\"status\":{\"code\":1}}");
        } else {
            String data = encode(HashUtils.hash(param(query, "form") + SEED + SALT), detail);
            StandInServer.send(exchange, 200, "application/json", "{\"status\":{\"code\":0},\"data\":\"" + data + "\"}");
        }
    }

    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String encode(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
