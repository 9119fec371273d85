package com.solrivo.cpucooler.phonecooler.cooling;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

public final class AppUtils {
    /**
     * Returns true when the package cannot be looked up, because isSystem starts as true and the
     * failure is only logged.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        boolean isSystem = true;
        try {
            if ((ApplicationInfo.FLAG_SYSTEM & context.getPackageManager().getApplicationInfo(packageName, 0).flags) != ApplicationInfo.FLAG_SYSTEM) {
                isSystem = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSystem;
    }

    /**
     * Size in bytes of the package's base APK only. It returns 0 when the package is not found.
     */
    public static long getAppSize(Context context, String packageName) {
        long size = 0;
        try {
            size = new File(context.getPackageManager().getApplicationInfo(packageName, 0).publicSourceDir).length();
        } catch (Exception e) {
        }
        return size;
    }
}
