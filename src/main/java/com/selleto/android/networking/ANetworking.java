package com.selleto.android.networking;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;

/**
 * Sets up the HTTP client the SDK's tasks send with.
 */
public final class ANetworking {

    public static void initHttpClient(Context context) {
        AndroidNetworking.initialize(context.getApplicationContext());
    }
}
