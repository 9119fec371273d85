/*
 * A typed key-value store over FsdkContentProvider. Each value is kept as text in one row, with
 * the key in "_key" and the value in "_value". Reads query the row by key and parse the text,
 * falling back to the caller's default when there is no context, the table is not ready, the row
 * is missing or parsing fails. Writes look up the row id by key, then update that row or insert a
 * new one.
 */
package com.renrelix.fsdk.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

public final class KeyValueStore {

    
    /**
     * False before init(), while the table is not ready, or when no row has this key.
     */
    public static boolean containsKey(String key) {
        int id = findIdByKey(key);
        return id >= 0;
    }

    
    /**
     * Returns -1 when there is no context, the table is not ready, no row matches, or reading the
     * cursor throws. If the same key is stored twice, the provider's default newest-first order
     * makes this return the highest id.
     */
    private static int findIdByKey(String key) {
        Context context = RenreLixSDKHelper.getContext();
        if (context == null || !KeyValueTable.isReady()) {
            return -1;
        }
        Cursor c = context.getContentResolver().query(
                KeyValueTable.getContentUri(),
                null,
                "_key = ?",
                new String[] {key},
                null);
        int id = -1;
        try {
            if (c != null && c.moveToFirst()) {
                id = c.getInt(c.getColumnIndexOrThrow(BaseColumns._ID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return id;
    }

    
    /**
     * Any non-empty text other than "true" (case-insensitive) gives false, not defVal; for example
     * "yes" returns false. A missing key or empty text returns defVal.
     */
    public static boolean getBoolean(String key, boolean defVal) {
        String strVal = getString(key, "");
        if (!TextUtils.isEmpty(strVal)) {
            return Boolean.parseBoolean(strVal);
        }
        return defVal;
    }

    
    /**
     * Text that is not a valid int keeps defVal. For example, "12a" and "99999999999" (too large
     * for int) both return defVal.
     */
    public static int getInt(String key, int defVal) {
        String strVal = getString(key, "");
        int i = defVal;
        if (!TextUtils.isEmpty(strVal)) {
            try {
                i = Integer.parseInt(strVal);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        return i;
    }

    
    /**
     * Same rules as getInt, with the long range.
     */
    public static long getLong(String key, long defVal) {
        String strVal = getString(key, "");
        long i = defVal;
        if (!TextUtils.isEmpty(strVal)) {
            try {
                i = Long.parseLong(strVal);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }

        return i;
    }

    
    /**
     * Returns defVal before init(), while the table is not ready, or when no row matches. A row
     * whose "_value" is SQL NULL returns null, not defVal.
     */
    public static String getString(String key, String defVal) {
        String value = defVal;
        Context context = RenreLixSDKHelper.getContext();
        if (context == null) {
            return defVal;
        }
        if (!KeyValueTable.isReady()) {
            return defVal;
        }
        Cursor c = context.getContentResolver().query(
                KeyValueTable.getContentUri(),
                null,
                "_key = ?",
                new String[]{key},
                null);

        try {
            if (c != null && c.moveToFirst()) {
                value = c.getString(c.getColumnIndexOrThrow("_value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return value;
    }

    public static void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    public static void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public static void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }


    
    /**
     * The lock is on the class, so two putString calls in this process cannot both miss the key
     * and insert two rows for it. Values are stored as text; for example, putLong(k, 5) stores
     * "5".
     */
    public synchronized static void putString(String key, String value) {
        int id = findIdByKey(key);
        if (id >= 0) {
            // The update count is not checked, so a failed update is not retried as an insert.
            updateValue(id, value);
        } else {
            Context context = RenreLixSDKHelper.getContext();
            if (context == null || !KeyValueTable.isReady()) {
                return;
            }

            ContentValues val = new ContentValues();
            val.put("_key", key);
            val.put("_value", value);

            context.getContentResolver().insert(
                    KeyValueTable.getContentUri(),
                    val
            );
        }
    }

    
    /**
     * Returns the number of rows updated: 0 before init() or while the table is not ready, and -1
     * when the provider update fails.
     */
    private synchronized static int updateValue(int id, String value) {
        int result = 0;
        Context context = RenreLixSDKHelper.getContext();
        if (context == null || !KeyValueTable.isReady()) {
            return result;
        }
        ContentValues val = new ContentValues();
        val.put("_value", value);

        // Targets the single-row URI so that the provider adds the _id clause itself, and no
        // selection is needed here.
        Uri uri = ContentUris.withAppendedId(KeyValueTable.getContentUri(), id);

        result = context.getContentResolver().update(
                uri,
                val,
                null,
                null
        );
        return result;
    }

}
