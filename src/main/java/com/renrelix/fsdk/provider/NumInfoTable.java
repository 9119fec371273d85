package com.renrelix.fsdk.provider;

import android.net.Uri;

/** Number types stored on the device (for example numbers the user marked). */
final class NumInfoTable {
    static final String TABLE = "num_info";
    static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_number TEXT, number_type INTEGER)";
    private static String authority;

    static void setAuthority(String value) {
        authority = value;
    }

    static Uri getContentUri() {
        return Uri.parse("content://" + authority + "/" + TABLE);
    }

    static boolean isReady() {
        return KeyValueTable.isReady();
    }
}
