package com.renrelix.fsdk.provider;

import android.net.Uri;

/** The key/value settings table. */
public final class KeyValueTable {
    static final String TABLE = "K_V";
    static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _key TEXT, _value TEXT)";
    private static volatile String authority;

    static void setAuthority(String value) {
        authority = value;
    }

    static Uri getContentUri() {
        return Uri.parse("content://" + authority + "/" + TABLE);
    }

    /** True once the provider has started and knows its authority. */
    public static boolean isReady() {
        return authority != null;
    }
}
