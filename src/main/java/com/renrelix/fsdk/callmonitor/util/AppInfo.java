package com.renrelix.fsdk.callmonitor.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

import java.util.Locale;

/** Identity of this app and device as the SDK's servers see it. */
public final class AppInfo {
    private static String language;
    private static String operatorId;
    private static String carrierId;

    public static String getAppId() {
        return String.valueOf(RenreLixSDKHelper.getPID());
    }

    /** Re-reads the SIM and network operator codes. */
    public static void refresh() {
        Context context = RenreLixSDKHelper.getContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            operatorId = tm.getSimOperator();
            carrierId = tm.getNetworkOperator();
        }
    }

    public static String getOperatorId() {
        return operatorId;
    }

    public static String getCarrierId() {
        return carrierId;
    }

    public static String getUserId() {
        return HashUtils.hash(getAndroidId());
    }

    public static String getDeviceId() {
        return getUserId();
    }

    public static String getAndroidId() {
        Context context = RenreLixSDKHelper.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPackageName() {
        return RenreLixSDKHelper.getContext().getPackageName();
    }

    public static void initLocale() {
        language = Locale.getDefault().getLanguage();
    }

    public static String getLanguage() {
        if (language == null) {
            initLocale();
        }
        return language;
    }

    /** "tablet" from a smallest width of 600dp, else "phone". */
    public static String getFormFactor() {
        Context context = RenreLixSDKHelper.getContext();
        boolean tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        return tablet ? "tablet" : "phone";
    }

    /** With the salt and the form factor, the text whose hash keys the lookup answers. */
    public static String getKeySeed() {
        return "fsdk-lookup";
    }

    public static String getKeySalt() {
        return "v2";
    }
}
