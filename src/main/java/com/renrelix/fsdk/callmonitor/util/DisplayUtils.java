package com.renrelix.fsdk.callmonitor.util;

import android.content.Context;
import android.graphics.Point;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

import java.util.Locale;

public final class DisplayUtils {
    /** The SIM country, else the locale's. */
    public static String getCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        return country == null || country.isEmpty() ? Locale.getDefault().getCountry() : country;
    }

    /** The network operator's name, or "". */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static int dpToPx(float dp) {
        float density = RenreLixSDKHelper.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) RenreLixSDKHelper.getContext().getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static Point getScreenSize() {
        DisplayMetrics metrics = RenreLixSDKHelper.getContext().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
