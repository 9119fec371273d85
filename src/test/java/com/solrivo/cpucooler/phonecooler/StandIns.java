package com.solrivo.cpucooler.phonecooler;

import com.solrivo.cpucooler.phonecooler.feature.vpn.network.VpnManager;

/** Points the settings that name outside hosts at the stand-in server (stubs/standin). */
public final class StandIns {

    private StandIns() {
    }

    public static void pointAt(String url) {
        System.setProperty("internet.check.url", url + "/internet/generate_204");
        System.setProperty("store.details.url", url + "/internet/store/apps/details?id=");
        VpnManager.create(MainApplication.getInstance()).setEndpoint(url.substring("http://".length()) + "/vpn");
        System.setProperty("weather.api.url", url + "/weather");
        System.setProperty("selleto.update.url", url + "/selleto/updateApp");
        System.setProperty("fsdk.lookup.url", url + "/fsdk");
        System.setProperty("fsdk.config.url", url + "/fsdk/appLock/getConf");
        System.setProperty("fsdk.config.test.url", url + "/fsdk/adunion/slot/fetchConfig");
    }
}
