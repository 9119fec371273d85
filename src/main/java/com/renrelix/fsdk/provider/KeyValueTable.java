package com.renrelix.fsdk.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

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

    /** True once the provider has started and knows its authority; reaching it starts it. */
    public static boolean isReady() {
        Context context = RenreLixSDKHelper.getContext();
        if (authority == null && context != null) {
            ContentProviderClient client = context.getContentResolver()
                    .acquireContentProviderClient(ProviderConfig.getAuthority(context));
            if (client != null) {
                client.release();
            }
        }
        return authority != null;
    }
}
