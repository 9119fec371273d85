package com.solrivo.cpucooler.phonecooler.cooling;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Active-network checks. */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = DeviceUtils.getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
