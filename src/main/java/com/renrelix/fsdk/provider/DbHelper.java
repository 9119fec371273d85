/*
 * An SQLiteOpenHelper for "fsdk.db" at schema version 2. It turns on write-ahead logging, creates
 * the key-value and number-info tables on a fresh install, and adds the number-info table when
 * upgrading from version 1.
 */
package com.renrelix.fsdk.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "fsdk.db", null, 2);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Write-ahead logging lets reads go on while a write is in progress on another connection.
        db.enableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(KeyValueTable.CREATE_SQL);
        db.execSQL(NumInfoTable.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the 1-to-2 step creates the number-info table. The key-value table and its rows are
        // kept, and any other version pair runs nothing.
        if (oldVersion == 1 && newVersion >= 2) {
            db.execSQL(NumInfoTable.CREATE_SQL);
        }
    }
}
