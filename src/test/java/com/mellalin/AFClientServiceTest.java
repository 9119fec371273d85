package com.mellalin;

import com.mellalin.exceptions.UnauthorizedException;
import com.mellalin.pojo.CredentialsResponse;
import com.mellalin.pojo.LoginResponse;
import com.mellalin.pojo.ServerItem;
import com.solrivo.cpucooler.phonecooler.MainApplication;
import com.solrivo.cpucooler.phonecooler.StandIns;
import com.solrivo.cpucooler.phonecooler.feature.vpn.VpnStandIns;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;
import standin.VpnStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The VPN SDK's login, credentials, logout and subscriber calls against the VPN API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AFClientServiceTest {

    private StandInServer server;
    private HttpServer answering;
    private AFClientService client;

    @Before
    public void setUp() throws Exception {
        server = VpnStandIns.start();
        client = MainApplication.getInstance().getVpnClient();
    }

    @After
    public void tearDown() {
        server.stop();
        if (answering != null) answering.stop(0);
    }

    private static class Result<T> implements ResponseCallback<T> {
        T value;
        ApiException error;
        boolean called;

        @Override
        public void success(T response) {
            value = response;
            called = true;
        }

        @Override
        public void failure(ApiException e) {
            error = e;
            called = true;
        }

        boolean done() {
            return called;
        }
    }

    /** Points the client at the VPN API stand-in, with the given reply in place of its answer on one path. */
    private void answer(String path, HttpHandler reply) throws IOException {
        answering = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        VpnStandIn standIn = new VpnStandIn();
        answering.createContext("/vpn", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/vpn" + path)) reply.handle(exchange);
            else standIn.handle(exchange);
        });
        answering.start();
        client.newBuilder(MainApplication.getInstance())
                .setHostUrl("http://127.0.0.1:" + answering.getAddress().getPort() + "/vpn")
                .setCarrierId(MainApplication.getInstance().getPackageName())
                .build();
    }

    private <T> Result<T> await(Result<T> result) throws Exception {
        StandIns.await(result::done);
        return result;
    }

    private LoginResponse login() throws Exception {
        Result<LoginResponse> login = new Result<>();
        client.login(null, "anonymous", login);
        return await(login).value;
    }

    @Test
    public void loginThenCredentialsForTheChosenCountryAreCachedAndVerified() throws Exception {
        assertTrue(login().getAccessToken() != null);
        assertTrue(client.isLoggedIn());
        client.setCountry(new ServerItem("de", 1));

        Result<CredentialsResponse> first = await(new Result<CredentialsResponse>() {{
            client.getCredentials(Protocol.UDP, this);
        }});
        assertEquals("10.8.0.2", first.value.getIp());
        assertEquals("1195", first.value.getPort());
        assertEquals(VpnStandIns.CERT, first.value.getOpenvpnCert().replace("\\n", "\n"));

        // the second request reuses the cached credentials once the server verifies them
        Result<CredentialsResponse> second = await(new Result<CredentialsResponse>() {{
            client.getCredentials(Protocol.UDP, this);
        }});
        assertEquals(first.value.getUsername(), second.value.getUsername());

        Result<com.mellalin.pojo.LogoutResponse> logout = await(new Result<com.mellalin.pojo.LogoutResponse>() {{
            client.logout(this);
        }});
        assertEquals("OK", logout.value.getResult());
        assertFalse(client.isLoggedIn());
    }

    @Test
    public void aTokenTheServerDidNotIssueFailsTheSubscriberAsUnauthorized() throws Exception {
        LoginResponse stale = new LoginResponse();
        stale.setAccessToken("not-issued");
        stale.setResult("OK");
        client.setSession(stale);

        Result<com.mellalin.pojo.SubscriberResponse> subscriber = await(new Result<com.mellalin.pojo.SubscriberResponse>() {{
            client.getSubscriber(this);
        }});
        assertTrue(subscriber.error.getCause() instanceof UnauthorizedException);
    }

    @Test
    public void anEmptyVerifyReplyLoadsNewCredentials() throws Exception {
        answer("/verify", exchange -> StandInServer.send(exchange, 200, "application/json", null));
        login();
        Result<CredentialsResponse> first = await(new Result<CredentialsResponse>() {{
            client.getCredentials(Protocol.UDP, this);
        }});

        Result<CredentialsResponse> second = await(new Result<CredentialsResponse>() {{
            client.getCredentials(Protocol.UDP, this);
        }});
        assertNotEquals(first.value.getUsername(), second.value.getUsername());
    }

    @Test
    public void aReplyCutOffMidwayFailsTheSubscriber() throws Exception {
        answer("/subscriber", exchange -> {
            exchange.sendResponseHeaders(200, 100);
            OutputStream out = exchange.getResponseBody();
            out.write("{\"result\":".getBytes(StandardCharsets.UTF_8));
            out.flush();
            exchange.close();
        });
        login();

        Result<com.mellalin.pojo.SubscriberResponse> subscriber = await(new Result<com.mellalin.pojo.SubscriberResponse>() {{
            client.getSubscriber(this);
        }});
        assertNull(subscriber.value);
        assertTrue(subscriber.error.getCause() instanceof IOException);
    }
}
