package com.renrelix.fsdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

/** The number types kept on the device, in the num_info table. */
public final class CallTypeProvider {

    /** The stored type of the number, -1 when none is stored. */
    public static int getType(String number) {
        Context context = RenreLixSDKHelper.getContext();
        if (context == null || number == null || !NumInfoTable.isReady()) {
            return -1;
        }
        try (Cursor c = context.getContentResolver().query(NumInfoTable.getContentUri(), new String[]{"number_type"},
                "raw_number = ?", new String[]{number}, null)) {
            return c != null && c.moveToFirst() ? c.getInt(0) : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static void saveType(String number, int type) {
        Context context = RenreLixSDKHelper.getContext();
        if (context == null || number == null || !NumInfoTable.isReady()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("number_type", type);
        int updated = context.getContentResolver().update(NumInfoTable.getContentUri(), values, "raw_number = ?", new String[]{number});
        if (updated <= 0) {
            values.put("raw_number", number);
            context.getContentResolver().insert(NumInfoTable.getContentUri(), values);
        }
    }
}
