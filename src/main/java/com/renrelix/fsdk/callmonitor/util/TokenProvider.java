package com.renrelix.fsdk.callmonitor.util;

import android.content.Context;

public final class TokenProvider {
    /** The config request token: a hash of the package name and the Android id. */
    public static String getToken(Context context) {
        return HashUtils.hash(context.getPackageName() + AppInfo.getAndroidId());
    }
}
