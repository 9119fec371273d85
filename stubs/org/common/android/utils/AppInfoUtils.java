// Stand-in for a small helper library's app-info helper: getVersionName(context) gives the app's
// version name, as the feedback text ("App version") shows it.
package org.common.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtils {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
