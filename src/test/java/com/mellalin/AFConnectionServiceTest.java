package com.mellalin;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.mellalin.pojo.CredentialsResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.blinkt.openvpn.api.ExternalOpenVPNService;
import de.blinkt.openvpn.api.IOpenVPNAPIService;
import de.blinkt.openvpn.api.IOpenVPNStatusCallback;
import de.blinkt.openvpn.api.TrafficStatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The VPN SDK's connection states from the OpenVPN engine's statuses, with an engine that records the calls it gets. */
@RunWith(RobolectricTestRunner.class)
public class AFConnectionServiceTest {

    private AFConnectionService service;
    private IOpenVPNStatusCallback statusCallback;
    private int disconnects;

    private final IOpenVPNAPIService.Stub engine = new IOpenVPNAPIService.Stub() {
        @Override
        public void registerStatusCallback(IOpenVPNStatusCallback callback) {
            statusCallback = callback;
        }

        @Override
        public void unregisterStatusCallback(IOpenVPNStatusCallback callback) {
        }

        @Override
        public void configure(int notificationIconResId, String vpnName) {
        }

        @Override
        public void startVPN(String inlineConfig) {
        }

        @Override
        public void disconnect() {
            disconnects++;
        }

        @Override
        public TrafficStatus getTrafficStats() {
            return null;
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExternalOpenVPNService.class), engine);
        service = AFConnectionService.getInstance().newBuilder(app).build();
        service.onVPNConnectionStateChanged(AFConnectionService.VPNConnectionState.NOT_CONNECTED);
        service.onStart();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        service.onStop();
    }

    @Test
    public void credentialsWithoutAPortEndTheConnectAsNotConnected() {
        CredentialsResponse credentials = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson("{\"result\":\"OK\",\"username\":\"vpn-1\",\"password\":\"secret\",\"ip\":\"10.8.0.2\","
                        + "\"protocol\":\"udp\",\"openvpn_cert\":\"cert\"}", CredentialsResponse.class);
        service.connect(credentials, null);
        service.onActivityResult(4658, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AFConnectionService.VPNConnectionState.NOT_CONNECTED, service.getVPNConnectionState());
    }

    @Test
    public void aReconnectingEngineIsStillConnectingAndDisconnects() throws Exception {
        statusCallback.newStatus(null, "RECONNECTING", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AFConnectionService.VPNConnectionState.CONNECTING, service.getVPNConnectionState());

        service.disconnect();
        assertEquals(1, disconnects);
    }
}
