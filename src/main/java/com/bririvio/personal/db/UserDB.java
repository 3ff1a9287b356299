/*
 * Keeps string values under string keys in the table user_info of the database userinfo.db,
 * through one shared instance. getInstance makes that instance on its first call, and open gets a
 * writable handle. getValue, setValue and clear all use that handle, so open has to run before any
 * of them; until then db is null and they throw NullPointerException.
 */
package com.bririvio.personal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Key/value store of the signed-in user's items, in its own SQLite database.
 */
public class UserDB {
	private static final String TABLE = "user_info";
	private static UserDB instance;
	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	private UserDB(Context context) {
		// Holds only the application context, so the shared instance keeps no activity alive.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "userinfo.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Making key the primary key is what lets CONFLICT_REPLACE in setValue swap the
				// row for an existing key instead of adding a second one.
				db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Only the first call's context is used; later contexts are ignored once the instance exists.
	 */
	public static synchronized UserDB getInstance(Context context) {
		if (instance == null) {
			instance = new UserDB(context);
		}
		return instance;
	}

	/**
	 * Reopens only when there is no handle or it was closed, so repeated calls are cheap.
	 */
	public synchronized void open() {
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
	}

	/**
	 * The stored value, or null when the key has none.
	 */
	public String getValue(String key) {
		Cursor cursor = db.query(TABLE, new String[] { "value" }, "key=?", new String[] { key }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores or replaces the value; the row id, above 0 on success.
	 */
	public long setValue(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void clear() {
		db.delete(TABLE, null, null);
	}
}
