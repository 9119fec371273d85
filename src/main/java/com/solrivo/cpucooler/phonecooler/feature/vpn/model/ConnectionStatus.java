package com.solrivo.cpucooler.phonecooler.feature.vpn.model;

import com.mellalin.AFConnectionService;

/** EventBus broadcast of the VPN state; timeout is set when the connect attempt ran out of time. */
public class ConnectionStatus {
    private final AFConnectionService.VPNConnectionState state;
    private final boolean timeout;

    public ConnectionStatus(AFConnectionService.VPNConnectionState state) {
        this(state, false);
    }

    public ConnectionStatus(AFConnectionService.VPNConnectionState state, boolean timeout) {
        this.state = state;
        this.timeout = timeout;
    }
}
