package com.solrivo.cpucooler.phonecooler.feature.vpn;

import com.mellalin.AFConnectionService;
import com.solrivo.cpucooler.phonecooler.MainApplication;
import com.solrivo.cpucooler.phonecooler.feature.vpn.network.VpnManager;

import standin.StandInServer;
import standin.VpnStandIn;

/** Runs the stand-in server with two VPN servers (us, de) and points the app's VPN endpoint at it. */
public final class VpnStandIns {

    public static final String CERT = "-----BEGIN CERTIFICATE-----\nMIIBstandin\n-----END CERTIFICATE-----";

    private VpnStandIns() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start(0);
        VpnStandIn.reset();
        VpnStandIn.addServer("us", "10.8.0.1", 1194, CERT);
        VpnStandIn.addServer("de", "10.8.0.2", 1195, CERT);
        VpnManager.create(MainApplication.getInstance()).setEndpoint(server.url().substring("http://".length()) + "/vpn");
        // the SDK's session and the engine's state live in singletons that outlive each test's application
        MainApplication.getInstance().getVpnClient().destroySession();
        AFConnectionService.getInstance().onVPNConnectionStateChanged(AFConnectionService.VPNConnectionState.NOT_CONNECTED);
        return server;
    }
}
