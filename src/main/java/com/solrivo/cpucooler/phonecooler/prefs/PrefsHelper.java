package com.solrivo.cpucooler.phonecooler.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store. MainApplication hands it the context at start; the generic get/put
 * and the typed getters and setters read and write the same typed keys.
 */
public class PrefsHelper {

    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences("phone_cooler_prefs", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        Object value;
        if (def instanceof Boolean) value = sPrefs.getBoolean(key, (Boolean) def);
        else if (def instanceof Integer) value = sPrefs.getInt(key, (Integer) def);
        else value = sPrefs.getLong(key, (Long) def);
        return (T) value;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sPrefs.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else editor.putLong(key, (Long) value);
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return get(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static int getInt(String key, int def) {
        return get(key, def);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static long getLong(String key, long def) {
        return get(key, def);
    }

    public static void putLong(String key, long value) {
        put(key, value);
    }
}
