/*
 * Stores an optional custom VPN endpoint in shared preferences and returns either that value or a
 * built-in default. Which preferences file is used depends on whether the API level is below 20.
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.solrivo.cpucooler.phonecooler.MainApplication;

public class VpnManager {

    private Context context;

    public VpnManager(Context context) {
        this.context = context;
    }

    public static VpnManager create(Context context) {
        return new VpnManager(context);
    }

    private SharedPreferences getPreferences() {
        return Build.VERSION.SDK_INT < 20
                ? context.getSharedPreferences(context.getPackageName() + "_endpoint", Context.MODE_MULTI_PROCESS)
                : MainApplication.getInstance().getSharedPreferences("smartphonecooler_vpn_sharedprefs", Context.MODE_PRIVATE);
    }

    public String getEndpoint() {
        String url = getPreferences().getString("phonecooler.KEY_CUSTOM_ENDPOINT", "https://vpn-endpoint.example/");
        if (!"https://vpn-endpoint.example/".equals(url))
            url = "http://" + url;
        return url;
    }

    public void setEndpoint(String url) {
        // Null removes the key, so getEndpoint falls back to the default; apply() writes
        // asynchronously.
        if (url == null)
            getPreferences().edit().remove("phonecooler.KEY_CUSTOM_ENDPOINT").apply();
        else
            getPreferences().edit().putString("phonecooler.KEY_CUSTOM_ENDPOINT", url).apply();
    }

    public boolean hasCustomEndpoint() {
        // True whenever the key exists, even if it holds the default string.
        return getPreferences().getString("phonecooler.KEY_CUSTOM_ENDPOINT", null) != null;
    }
}
