package com.solrivo.cpucooler.phonecooler.feature.vpn.model;

/** EventBus notice that the network connectivity changed. */
public class Info {
}
