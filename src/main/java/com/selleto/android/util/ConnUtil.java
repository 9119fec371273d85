/*
 * Answers connectivity questions about the active network reported by ConnectivityManager: whether
 * it is connected and whether it is Wi-Fi, mobile or fast. Each isConnected* method fetches
 * NetworkInfo through getNetworkInfo and treats null as not connected, then checks the type or
 * delegates to isConnectionFast. isConnectionFast holds the speed rules by type and subtype and
 * can be called on its own, but a non-zero AppUtil.flowState swaps those rules for a bit test.
 */
package com.selleto.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class ConnUtil {
    /**
     * Service name passed to getSystemService, computed once at class load.
     */
    private static final String connectivityService = unmask("");

    private static String unmask(String masked) {
        final char[] key = {114, 127, 12, 30, 81, 117, 78};
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (key[i % key.length] ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(connectivityService);
        // getActiveNetworkInfo can return null when no network is active, which every caller
        // checks before use.
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        final NetworkInfo networkInfo = getNetworkInfo(context);

        return (networkInfo != null && networkInfo.isConnected());
    }

    public static boolean isConnectedMobileData(Context context) {
        final NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);

    }

    public static boolean isConnectedFast(Context context) {
        final NetworkInfo info = getNetworkInfo(context);

        return (info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype()));
    }

    public static boolean isConnectionFast(int type, int subType) {
        if (AppUtil.flowState != 0) {
            // Only the low bit of type matters here; e.g. TYPE_WIFI (1) gives true and TYPE_MOBILE
            // (0) gives false, whatever the subtype.
            return (type & 1) != 0;
        }
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // LTE, HSPA+, EVDO rev A/B, UMTS, HSDPA, HSUPA, HSPA, eHRPD and an unknown subtype
            // count as fast; GPRS, EDGE, CDMA, 1xRTT, iDEN and any unlisted value count as slow.
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false;
                default:
                    return false;
            }
        } else {
            // Types other than Wi-Fi and mobile, such as Ethernet, are treated as not fast.
            return false;
        }
    }


    public static boolean isConnectedWifi(Context context) {
        final NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }


}
