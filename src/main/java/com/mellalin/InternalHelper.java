/*
 * Static helpers that report device identity: the mobile country and network codes of the current
 * network operator, the Android ID from secure settings, and a display name built from the build
 * manufacturer and model. They keep no state and query the platform on every call.
 */
package com.mellalin;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

class InternalHelper {

    /**
     * Returns null without a telephony service or when the operator string is empty or shorter
     * than five characters. The first three characters are parsed as an int, which drops leading
     * zeros: "310260" gives "310", "001010" gives "1".
     */
    static String getCellularMcc(Context context) {
        //get Mobile Country Code
        String mcc = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String mccMnc = telephonyManager.getNetworkOperator();
            if (!TextUtils.isEmpty(mccMnc)) {
                if (mccMnc.length() > 4) {
                    mcc = Integer.toString(Integer.parseInt(mccMnc.substring(0, 3)));
                }
            }
        }
        return mcc;
    }

    /**
     * Takes everything after the first three characters, also stripped of leading zeros: "310260"
     * gives "260", "31005" gives "5". Returns null in the same cases as getCellularMcc.
     */
    static String getCellularMnc(Context context) {
        //get Mobile Network Code
        String mnc = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String mccMnc = telephonyManager.getNetworkOperator();
            if (!TextUtils.isEmpty(mccMnc)) {
                if (mccMnc.length() > 4) {
                    mnc = Integer.toString(Integer.parseInt(mccMnc.substring(3)));
                }
            }
        }
        return mnc;
    }
    static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns "" for null or empty input and returns the string unchanged when it already starts
     * upper case.
     */
    private static String capitalize(String string) {
        if (string == null || string.length() == 0) return "";
        char first = string.charAt(0);
        if (Character.isUpperCase(first)) return string;
        else return Character.toUpperCase(first) + string.substring(1);
    }

    /**
     * The prefix check is case-sensitive: manufacturer "acme" with model "acme x1" gives "Acme
     * x1", model "X1" gives "Acme X1", and model "Acme x1" gives "Acme Acme x1".
     */
    static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return model.startsWith(manufacturer) ? capitalize(model) : capitalize(manufacturer) + " " + model;
    }
}
