package com.solrivo.cpucooler.phonecooler.cooling;

import android.content.Context;

import java.io.File;

public final class AppUtils {
    /**
     * Returns true when the package cannot be looked up, because z starts as true and the failure
     * is only logged.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        boolean z = true;
        try {
            // Bit 1 is ApplicationInfo.FLAG_SYSTEM.
            if ((1 & context.getPackageManager().getApplicationInfo(packageName, 0).flags) != 1) {
                z = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    /**
     * Size in bytes of the package's base APK only. It returns 0 when the package is not found.
     */
    public static long getAppSize(Context context, String packageName) {
        long j = 0;
        try {
            j = new File(context.getPackageManager().getApplicationInfo(packageName, 0).publicSourceDir).length();
        } catch (Exception e) {
        }
        return j;
    }
}
