package com.solrivo.cpucooler.phonecooler.feature.vpn;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrivo.cpucooler.phonecooler.MainApplication;

/** Keeps the last ids the OpenVPN engine reported: "prepare" (secondary) and "establish" (primary). */
public class RebootManager {
    private static RebootManager instance;

    public static RebootManager getInstance() {
        if (instance == null) {
            instance = new RebootManager();
        }
        return instance;
    }

    public void setPrimaryId(String value, MainApplication app) {
        prefs(app).edit().putString("primary_id", value).apply();
    }

    public void setSecondaryId(String value, MainApplication app) {
        prefs(app).edit().putString("secondary_id", value).apply();
    }

    private SharedPreferences prefs(MainApplication app) {
        return app.getSharedPreferences("smartphonecooler_vpn_sharedprefs", Context.MODE_PRIVATE);
    }
}
