package com.solrivo.cpucooler.phonecooler.feature.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.api.ExternalOpenVPNService;

/** Starts the OpenVPN service when the VPN screen opens. */
public class ServiceStarterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ExternalOpenVPNService.class));
    }
}
