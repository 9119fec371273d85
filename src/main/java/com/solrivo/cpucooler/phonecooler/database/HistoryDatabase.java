/*
 * Stores cooling history in a single shared SQLite helper whose "history" table is keyed by a long
 * timestamp, and also creates a "packages_table" that nothing here reads or writes.
 * initialize(Context) must run before getInstance, which throws otherwise. insertHistory adds one
 * row per timestamp, updateHistory rewrites the value of every row with a given date string, and
 * getHistory returns all rows as CoolingRecord objects, newest first. Errors are printed and
 * reported as false, or as whatever list was built so far, rather than thrown.
 */
package com.solrivo.cpucooler.phonecooler.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrivo.cpucooler.phonecooler.model.CoolingRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryDatabase extends SQLiteOpenHelper {

	/**
	 * Set only by initialize; getInstance never creates it.
	 */
	private static HistoryDatabase instance;

	private static final String DB_NAME = "phone_cooler.db";
	/**
	 * Any change to this number makes onUpgrade drop and recreate both tables, so stored history
	 * is lost.
	 */
	private static final int VERSION = 1;

	private HistoryDatabase(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	public static HistoryDatabase getInstance() {
		if (instance == null) {
			throw new NullPointerException("DB is null");
		}
		return instance;
	}

	/**
	 * The class lock makes concurrent first calls create a single helper. Later calls, even with
	 * another Context, leave the existing instance in place.
	 */
	public static void initialize(Context context) {
		synchronized (HistoryDatabase.class) {
			if (instance == null) {
				instance = new HistoryDatabase(context);
			}
		}
	}

	/**
	 * Add the recording data to a database
	 * 
	 * @param timestamp
	 *            Id of the record
	 * @param value
	 *            Value of the record
	 * @param date
	 *            Date of the record
	 * @return true on success, false otherwise
	 */
	public boolean insertHistory(long timestamp, String value, String date) {
		try {
			ContentValues values = new ContentValues();
			SQLiteDatabase db = getWritableDatabase();
			// The timestamp is the primary key. On a duplicate, SQLiteDatabase.insert returns -1
			// rather than throwing, and false is returned.
			values.put("_id", timestamp);
			values.put("value", value);
			values.put("date", date);
			long rowId = db.insert("history", null, values);
			db.close();
			if (rowId == -1) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Update record in database
	 * 
	 * @param value
	 *            New value of the record
	 * @param date
	 *            Date of the record
	 * @return true on success, false otherwise
	 */
	public boolean updateHistory(String value, String date) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("value", value);
			// Every row whose date equals the argument gets the new value. Zero matches still
			// counts as success.
			db.update("history", values, "date = ?", new String[] { date });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Query the history records
	 * 
	 * @return List that contains the records, sorted in descending order
	 */
	public List<CoolingRecord> getHistory() {
		List<CoolingRecord> list = new ArrayList<CoolingRecord>();
		try {
			SQLiteDatabase db = getWritableDatabase();
			String selectQuery = "SELECT * FROM " + "history";
			// Column indexes 0, 1 and 2 below rely on onCreate's column order: _id, value, date.
			Cursor cursor = db.rawQuery(selectQuery, null);
			// An empty table makes moveToFirst false, so an empty list is returned.
			if (cursor.moveToFirst()) {
				do {
					list.add(new CoolingRecord(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
				} while (cursor.moveToNext());
			}
			cursor.close();
			Collections.sort(list, new Comparator<CoolingRecord>() {

				@Override
				public int compare(CoolingRecord record1, CoolingRecord record2) {
					// Larger timestamps first.
					return Long.compare(record2.getTimestamp(), record1.getTimestamp());
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String mainTable = "history";

		// Expands to "CREATE TABLE IF NOT EXISTS history (_id LONG PRIMARY KEY, value TEXT, date
		// TEXT);".
		String createTable = String.format(
				"CREATE TABLE IF NOT EXISTS %1$s (%2$s LONG PRIMARY KEY, %3$s TEXT, %4$s TEXT);", mainTable, "_id",
				"value", "date");
		db.execSQL(createTable);
		// Create the packages table
		db.execSQL("CREATE TABLE IF NOT EXISTS packages_table" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "package TEXT" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version difference takes the destructive path: both tables are dropped, then
		// onCreate rebuilds them empty.
		if (oldVersion != newVersion) {
			db.execSQL("DROP TABLE IF EXISTS history");
			db.execSQL("DROP TABLE IF EXISTS packages_table");
			onCreate(db);
		}
	}
}
