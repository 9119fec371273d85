package com.solrivo.cpucooler.phonecooler.feature.vpn.model;

/** Sticky EventBus request for VPNActivity to connect. */
public class AutoConnectVpnEvent {
}
