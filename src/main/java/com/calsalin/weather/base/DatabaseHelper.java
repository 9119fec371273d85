package com.calsalin.weather.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The weather cache: the last answer of each weather call, as the API's JSON, by name. */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context.getApplicationContext(), "dap_weather.db", null, 1);
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE weather_cache (name TEXT PRIMARY KEY, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void put(String name, String json) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("json", json);
		getWritableDatabase().insertWithOnConflict("weather_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The cached JSON under name, or null. */
	public String get(String name) {
		try (Cursor c = getReadableDatabase().query("weather_cache", new String[] {"json"}, "name = ?",
				new String[] {name}, null, null, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
