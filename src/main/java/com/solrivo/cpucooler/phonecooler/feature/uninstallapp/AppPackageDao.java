/*
 * Gives simple SQLite access to one table, "app_tb", in the database "app_db", which holds
 * package-name and size rows. Callers create a dao, call open to get a writable database, run
 * insertPackage, queryPackage or deleteAll, and then call close. Those three methods use the
 * database field set by open, so calling them before open throws a NullPointerException.
 * AppDbHelper creates the table the first time the database is opened.
 */
package com.solrivo.cpucooler.phonecooler.feature.uninstallapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppPackageDao {

    private AppDbHelper dbHelper;
    private SQLiteDatabase database;

    AppPackageDao(Context context) {
        dbHelper = new AppDbHelper(context);
    }

    /**
     * Returns this so that open can be chained with a query. The first getWritableDatabase call
     * creates the table through onCreate.
     */
    public AppPackageDao open() throws SQLException {
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    public long insertPackage(String _pkgName, long _pkgNamesSize) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("_pkgName", _pkgName);
        initialValues.put("_pkgNamesSize", _pkgNamesSize);
        // Returns the new row id, or -1 on failure. Nothing stops duplicate names, so re-adding a
        // package adds another row.
        return database.insert("app_tb", null, initialValues);
    }

    public Cursor queryPackage(final String _pkgName) throws SQLException {
        // The name is bound through the "?" placeholder rather than joined into the SQL. Duplicate
        // names still come back as separate rows because their _rowId values differ, even with
        // distinct set.
        return database.query(true, "app_tb", new String[]{
                        "_rowId",
                        "_pkgName",
                        "_pkgNamesSize"},
                "_pkgName=?",
                new String[]{String.valueOf(_pkgName)}, null, null, null, null);
    }

    public void deleteAll() {
        database.delete("app_tb", null, null);
    }

    private static class AppDbHelper extends SQLiteOpenHelper {

        public AppDbHelper(Context context) {
            // Schema version 1; raising this number runs onUpgrade on existing installs.
            super(context, "app_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The declared type "long" gets numeric affinity in SQLite, so integer sizes are
            // stored as integers and read back intact with getLong.
            db.execSQL("CREATE TABLE app_tb ( _rowId integer primary key autoincrement, _pkgName text not null, _pkgNamesSize long not null);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS app_tb");
            onCreate(db);
        }
    }
}
