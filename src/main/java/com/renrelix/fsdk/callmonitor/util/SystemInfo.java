package com.renrelix.fsdk.callmonitor.util;

import android.os.Build;

public final class SystemInfo {
    public static String getOsName() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
