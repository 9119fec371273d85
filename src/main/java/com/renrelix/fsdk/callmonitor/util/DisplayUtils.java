package com.renrelix.fsdk.callmonitor.util;

import android.content.Context;
import android.graphics.Point;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

import java.util.Locale;

public final class DisplayUtils {
    /** The SIM country, else the locale's; accepts a null context. */
    public static String getCountry(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        return country == null || country.isEmpty() ? Locale.getDefault().getCountry() : country;
    }

    /** The network operator's name; "" with a null context. */
    public static String getCarrier(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static int dpToPx(float dp) {
        Context context = RenreLixSDKHelper.getContext();
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static boolean isScreenOn() {
        Context context = RenreLixSDKHelper.getContext();
        PowerManager pm = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static Point getScreenSize() {
        Context context = RenreLixSDKHelper.getContext();
        if (context == null) {
            return new Point();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
