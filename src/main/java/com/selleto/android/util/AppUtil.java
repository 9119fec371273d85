/*
 * Reads facts about packages through the PackageManager: version name and code, installer name,
 * whether a permission is requested, and whether a package exists. Failures become fallback values
 * from defaultStrings, zero or false, except in isInstalled, which catches only
 * NameNotFoundException. flowState is shared with the other util classes and changes which branch
 * hasPermission takes.
 */
package com.selleto.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

final public class AppUtil {
    // Shared guard state; the utility methods take their alternate paths while it is non-zero.
    public static int flowState;

    private static final String[] defaultStrings;

    static {
        final String[] strings = new String[3];
        // Slots that unpack does not fill keep their array default, null; the return value is the
        // next free index.
        unpack("", 7, strings, 0);
        defaultStrings = strings;
    }

    // Splits a packed text into masked chunks; each following chunk length is stored right after the previous chunk.
    private static int unpack(String packed, int firstLength, String[] out, int offset) {
        int start = 0;
        int chunkLength = firstLength;
        if (packed.isEmpty()) return offset;
        while (true) {
            out[offset++] = unmask(packed.substring(start, start + chunkLength));
            final int end = start + chunkLength;
            if (end >= packed.length()) return offset;
            // The next length is read as a raw char code; e.g. with first length 7, chars 0 to 6
            // form a chunk, char 7 holds the next length, and the next chunk starts at 8.
            chunkLength = packed.charAt(end);
            start = end + 1;
        }
    }

    private static String unmask(String masked) {
        final char[] key = {82, 100, 92, 68, 121, 63, 79};
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each char is XORed with the key char at its index modulo 7, so the key repeats every
            // seven chars and the same call reverses itself.
            chars[i] = (char) (key[i % key.length] ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public static String getVersionName(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return defaultStrings[0];
        }
    }

    public static int getVersionCode(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getInstallSource(Context context) {
        return getInstallSource(context, context.getPackageName());
    }

    public static String getInstallSource(Context context, String appPackageName) {
        String result;
        try {
            final String installer = context.getPackageManager().getInstallerPackageName(appPackageName);
            // A null or empty installer name falls back to the second string, and an exception
            // such as an unknown package falls back to the third.
            result = TextUtils.isEmpty(installer) ? defaultStrings[1] : installer;
        } catch (Exception e) {
            result = defaultStrings[2];
        }

        return result.replace("", "");
    }

    public static boolean hasPermission(Context context, String permission) {
        final int state = flowState;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

            final String[] requested = packageInfo.requestedPermissions;
            if (state == 0 && requested == null) return false;
            for (String requestedPermission : requested) {
                // Any non-zero state leaves on the first element, a null array then throws into
                // the catch, and so non-zero state returns false in every case.
                if (state != 0) break;
                if (requestedPermission.equals(permission)) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data because only the lookup's success matters; other
            // exception types propagate to the caller.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
    }
}
