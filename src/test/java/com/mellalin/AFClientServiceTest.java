package com.mellalin;

import com.mellalin.exceptions.UnauthorizedException;
import com.mellalin.pojo.CredentialsResponse;
import com.mellalin.pojo.LoginResponse;
import com.mellalin.pojo.ServerItem;
import com.solrivo.cpucooler.phonecooler.MainApplication;
import com.solrivo.cpucooler.phonecooler.StandIns;
import com.solrivo.cpucooler.phonecooler.feature.vpn.VpnStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The VPN SDK's login, credentials, logout and subscriber calls against the VPN API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AFClientServiceTest {

    private StandInServer server;
    private AFClientService client;

    @Before
    public void setUp() throws Exception {
        server = VpnStandIns.start();
        client = MainApplication.getInstance().getVpnClient();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static class Result<T> implements ResponseCallback<T> {
        T value;
        ApiException error;

        @Override
        public void success(T response) {
            value = response;
        }

        @Override
        public void failure(ApiException e) {
            error = e;
        }

        boolean done() {
            return value != null || error != null;
        }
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
}
