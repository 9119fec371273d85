/*
 * A ContentProvider over two SQLite tables, key-value and number-info, both reached through URIs
 * under an authority read from ProviderConfig. onCreate registers four URI patterns, a whole table
 * and a single numeric id for each table, and opens DbHelper. query, insert, update and delete map
 * the matched pattern to a table and an optional _id clause. Failures are caught and printed: the
 * caller gets -1 or null, not an exception, and only getType throws for an unknown URI. Changes
 * are reported through notifyChange so observers of the URI see them.
 */
package com.renrelix.fsdk.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.HashMap;

public class FsdkContentProvider extends ContentProvider {

    /**
     * Match codes for the two tables: odd codes are the whole table and even codes are a single
     * row by id.
     */
    private static final int KEY_TYPE = 1;
    private static final int KEY_ID = 2;
    private static final int NUMINFO_TYPE = 3;
    private static final int NUMINFO_ID = 4;

    /**
     * Projection maps for SQLiteQueryBuilder. A query may only name _ID, "_key" and "_value" (or
     * the number-info columns), each mapped to itself.
     */
    private static HashMap kvProjectionMap = new HashMap();

    static {
        kvProjectionMap.put(BaseColumns._ID, BaseColumns._ID);
        kvProjectionMap.put("_key", "_key");
        kvProjectionMap.put("_value", "_value");
    }

    private static HashMap numInfoProjectionMap = new HashMap();

    static {
        numInfoProjectionMap.put(BaseColumns._ID, BaseColumns._ID);
        numInfoProjectionMap.put("raw_number", "raw_number");
        numInfoProjectionMap.put("number_type", "number_type");
    }

    /**
     * Built in onCreate, after the authority is known.
     */
    private static UriMatcher uriMatcher;
    /**
     * Set from ProviderConfig in onCreate and passed on to both table classes so that they build
     * matching content URIs.
     */
    public static String authority;
    private DbHelper dbHelper;

    public FsdkContentProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // -1 means the URI did not match or the database call threw; 0 means it matched but no row
        // was deleted.
        int count = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)){
                case KEY_TYPE:
                    count = db.delete(KeyValueTable.TABLE,selection,selectionArgs);
                    break;
                case KEY_ID:
                    // Segment 1 is the row id. The "/#" pattern only matches digits, so the
                    // concatenated clause holds a number.
                    String kvId = uri.getPathSegments().get(1);
                    count = db.delete(KeyValueTable.TABLE, BaseColumns._ID + "=" + kvId,null);
                    break;
                case NUMINFO_TYPE:
                    count = db.delete(NumInfoTable.TABLE, selection, selectionArgs);
                    break;
                case NUMINFO_ID:
                    String numId = uri.getPathSegments().get(1);
                    count = db.delete(NumInfoTable.TABLE, BaseColumns._ID + "=" + numId, null);
                    break;
                default:
                    // This is caught just below, so an unknown URI gives -1 here and no exception
                    // reaches the caller.
                    throw new IllegalArgumentException("Unknow URI :" + uri);
            }
            // Observers are notified after any matched delete, even one that removed 0 rows.
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        switch (uriMatcher.match(uri)) {
            case KEY_TYPE:
                type = "vnd.android.cursor.dir/vnd.renrelix.fsdk.K_V";
                break;
            case KEY_ID:
                type = "vnd.android.cursor.item/vnd.renrelix.fsdk.K_V";
                break;
            case NUMINFO_TYPE:
                type = "vnd.android.cursor.dir/vnd.renrelix.fsdk.num_info";
                break;
            case NUMINFO_ID:
                type = "vnd.android.cursor.item/vnd.renrelix.fsdk.num_info";
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Only the two whole-table URIs accept inserts, and a single-row URI falls to the
            // default branch. Null is returned when the insert fails (SQLiteDatabase.insert gives
            // -1), when the URI is unknown, or when anything throws. On success the new row's URI
            // is both notified and returned.
            long rowID = 0;
            Uri _uri;
            new StringBuilder("insert:").append(uri).append(":").append(uriMatcher.match(uri));
            switch (uriMatcher.match(uri)){
                case KEY_TYPE:
                    rowID = db.insert(KeyValueTable.TABLE, null, values);
                    if (rowID > 0) {
                        _uri = ContentUris.withAppendedId(KeyValueTable.getContentUri(), rowID);
                        getContext().getContentResolver().notifyChange(_uri, null);
                        return _uri;
                    }
                    break;
                case NUMINFO_TYPE:
                    rowID = db.insert(NumInfoTable.TABLE, null, values);
                    if (rowID > 0) {
                        _uri = ContentUris.withAppendedId(NumInfoTable.getContentUri(), rowID);
                        getContext().getContentResolver().notifyChange(_uri, null);
                        return _uri;
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknow URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean onCreate() {
        // An empty authority stops the provider, since none of the URIs could be matched without
        // it.
        authority = ProviderConfig.getAuthority(getContext());
        if (TextUtils.isEmpty(authority)) {
            throw new RuntimeException("please config provider authority");
        }
        new StringBuilder("Provider.OnCreate:").append(authority);
        KeyValueTable.setAuthority(authority);
        NumInfoTable.setAuthority(authority);
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, KeyValueTable.TABLE, KEY_TYPE);
        uriMatcher.addURI(authority, KeyValueTable.TABLE + "/#", KEY_ID);
        uriMatcher.addURI(authority, NumInfoTable.TABLE, NUMINFO_TYPE);
        uriMatcher.addURI(authority, NumInfoTable.TABLE + "/#", NUMINFO_ID);
        dbHelper = new DbHelper(getContext());
        return dbHelper == null ? false : true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
        Cursor c = null;

        try {
            switch (uriMatcher.match(uri)) {
                case KEY_TYPE:
                    sqlBuilder.setTables(KeyValueTable.TABLE);
                    sqlBuilder.setProjectionMap(kvProjectionMap);
                    break;
                case KEY_ID:
                    sqlBuilder.setTables(KeyValueTable.TABLE);
                    sqlBuilder.setProjectionMap(kvProjectionMap);
                    sqlBuilder.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
                    break;
                case NUMINFO_TYPE:
                    sqlBuilder.setTables(NumInfoTable.TABLE);
                    sqlBuilder.setProjectionMap(numInfoProjectionMap);
                    break;
                case NUMINFO_ID:
                    sqlBuilder.setTables(NumInfoTable.TABLE);
                    sqlBuilder.setProjectionMap(numInfoProjectionMap);
                    sqlBuilder.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
                    break;
                default:
                    throw new IllegalArgumentException("Unknow URI: " + uri);
            }

            String orderBy;
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = BaseColumns._ID + "  DESC";
            } else {
                orderBy = sortOrder;
            }

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The selection and selectionArgs are applied on top of any _id clause added above.
            c = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same return rules as delete: -1 for an unknown URI or an exception, and otherwise the
        // number of rows changed.
        int count = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            switch(uriMatcher.match(uri)){
                case KEY_TYPE:
                    count = db.update(KeyValueTable.TABLE, values, selection, selectionArgs);
                    break;
                case KEY_ID:
                    String kvId = uri.getPathSegments().get(1);
                    count = db.update(KeyValueTable.TABLE, values, BaseColumns._ID + "=" + kvId, null);
                    break;
                case NUMINFO_TYPE:
                    count = db.update(NumInfoTable.TABLE, values, selection, selectionArgs);
                    break;
                case NUMINFO_ID:
                    String numId = uri.getPathSegments().get(1);
                    count = db.update(NumInfoTable.TABLE, values, BaseColumns._ID + "=" + numId, null);
                    break;
                default:
                    throw new IllegalArgumentException("Unknow URI : " + uri);
            }

            // Observers are notified after any matched update, even when 0 rows changed.
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
