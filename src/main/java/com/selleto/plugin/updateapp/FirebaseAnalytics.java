package com.selleto.plugin.updateapp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * The plugin's analytics: writes each event with its parameters to the log.
 */
public final class FirebaseAnalytics {

    public static FirebaseAnalytics get(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.i("UpdateAnalytics", name + " " + params);
    }
}
