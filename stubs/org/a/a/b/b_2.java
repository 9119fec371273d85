// Stand-in for a small helper library's app-info helper (obfuscated name): a(context) gives the
// app's version name, as the feedback text ("App version") shows it.
package org.a.a.b;

import android.content.Context;
import android.content.pm.PackageManager;

public class b_2 {
    public static String a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
