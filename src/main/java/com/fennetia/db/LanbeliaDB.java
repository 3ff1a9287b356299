/*
 * Wraps the SQLite database "lanbelia.db" used by the content provider. The helper, database and
 * context are static, so every instance shares them, and the most recent construction or open()
 * replaces them. open() creates the helper and gets a writable database. The cache methods reopen
 * it through the helper if it has been closed, and their add methods update a row by key and
 * insert only when no row changed. The nested helper builds the tables from the contract on first
 * creation and drops and rebuilds them all on a version change.
 */
package com.fennetia.db;

import static com.fennetia.db.LanbeliaContract.DB_VERSION;
import static com.fennetia.db.LanbeliaContract.Tables.AbstractTable._ID;
import static com.fennetia.db.LanbeliaContract.Tables.getCreateStatments;
import static com.fennetia.db.LanbeliaContract.Tables.getTableName;
import static com.fennetia.db.LanbeliaContract.Tables.getTables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fennetia.db.LanbeliaContract.Tables.AbstractTable;
import com.fennetia.db.LanbeliaContract.Tables.AnnouncementDetailTable;
import com.fennetia.db.LanbeliaContract.Tables.AnnouncementTable;
import com.fennetia.db.LanbeliaContract.Tables.OperationLogTable;

import java.util.List;

public class LanbeliaDB {

	/**
	 * These are shared by all instances. Closing or reopening through one instance affects every
	 * other.
	 */
	private static LanbeliaDBOpenHelper mDBOpenHelper;
	private static SQLiteDatabase mSQLiteDB;

	private static Context mContext;
	private static final String DATABASE_NAME = "lanbelia.db";

	private final static String TAG = LanbeliaDB.class.getSimpleName();

	public LanbeliaDB(Context context) {
		// This overwrites the context used by every instance and by getDatabase.
		mContext = context;
	}

	public LanbeliaDB open() {
		// The shared helper being replaced is closed first, so its database is not left open.
		if (mDBOpenHelper != null)
			mDBOpenHelper.close();
		mDBOpenHelper = new LanbeliaDBOpenHelper(mContext, DATABASE_NAME, null, DB_VERSION);
		mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// After this, the cache methods below reopen through the same helper when they find
		// mSQLiteDB closed.
		mDBOpenHelper.close();
	}
	
	public void beginTransaction() {
		mSQLiteDB.beginTransaction();
	}
	
	public void endTransaction() {
		// The call is skipped when no transaction is open, so calling this without
		// beginTransaction does not throw.
		if (mSQLiteDB.inTransaction()) {
			mSQLiteDB.endTransaction();
		}
	}
	
	public void setTransactionSuccessful() {
		// Without this call between begin and end, endTransaction rolls the work back.
		mSQLiteDB.setTransactionSuccessful();
	}

	/**
	 * Uses the context saved by the constructor, not its argument, so an LanbeliaDB must have been
	 * constructed first.
	 */
	public static SQLiteDatabase getDatabase(Context context) {
		if (mSQLiteDB != null && mSQLiteDB.isOpen())
			return mSQLiteDB;
		mDBOpenHelper = new LanbeliaDBOpenHelper(mContext, DATABASE_NAME, null, DB_VERSION);
		mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		return mSQLiteDB;
	}

	public int cleanDatabase() {
		int result = 0;
		// Only operation_log is emptied. All other tables keep their rows.
		result += mSQLiteDB.delete(OperationLogTable.TABLE_NAME, null, null);
		return result;
	}
	
	public void cleanTable(String tableName, int size, int allowSize) {
		// tableName is concatenated into the SQL, so it must be one of the contract's table names.
		// For example, size 100 and allowSize 80 with 120 rows deletes the 20 rows with the lowest
		// _id, leaving 100.
		Cursor cursor = mSQLiteDB.rawQuery("select count(" + _ID + ") from " + tableName, null);
		// A count query returns one row. These checks only guard against an empty cursor.
		if (cursor.getCount() != 0 && cursor.moveToFirst() && !cursor.isAfterLast()) {
			int count = cursor.getInt(0);
			if (count >= size) {
				mSQLiteDB.execSQL("delete from " + tableName + " where "
					    + _ID + " in (select " + _ID + " from " + tableName + " order by "
					    + _ID + " " + "  limit " + (size - allowSize) + " )");
			}
		}
		cursor.close();
	}

	/**首页记录的缓存*/
	public Cursor getIndexCache(String[] projection, String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		if (!mSQLiteDB.isOpen()) {
			mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		}
		return mSQLiteDB.query(AnnouncementTable.TABLE_NAME, projection, selection, selectionArgs, groupBy, having, sortOrder);
	}
	
	public int updateIndexCache(ContentValues values, String whereClause, String[] whereArgs) {
		if (!mSQLiteDB.isOpen()) {
			mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		}
		return mSQLiteDB.update(AnnouncementTable.TABLE_NAME, values, whereClause, whereArgs);
	}
	
	public long addIndexCache(ContentValues values) {
		long changedNumber = 0;
		// Values without page_index skip the update and go straight to insert.
		if (values.containsKey(AnnouncementTable.INDEX)) {
			if (!mSQLiteDB.isOpen()) {
				mSQLiteDB = mDBOpenHelper.getWritableDatabase();
			}
			changedNumber = updateIndexCache(values,AnnouncementTable.INDEX + "=? and " + AnnouncementTable.PAGE_SIZE + "=? and "
					+ AnnouncementTable.TYPE + "=?",
					new String[] { values.getAsString(AnnouncementTable.INDEX),
							values.getAsString(AnnouncementTable.PAGE_SIZE),
							values.getAsString(AnnouncementTable.TYPE) });
			
		}
		// The result is the number of rows updated, or the new row id, or -1 when the insert
		// fails. The caller cannot tell an update count from a row id.
		return changedNumber == 0 ? mSQLiteDB.insert(AnnouncementTable.TABLE_NAME, "", values) : changedNumber;
	}
	
	public int deleteIndexCache(String whereClause, String[] whereArgs) {
		if (!mSQLiteDB.isOpen()) {
			mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		}
		return mSQLiteDB.delete(AnnouncementTable.TABLE_NAME, whereClause, whereArgs);
	}
	
	/**首页详情的缓存*/
	public Cursor getIndexDetailCache(String[] projection, String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		if (!mSQLiteDB.isOpen()) {
			mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		}
		return mSQLiteDB.query(AnnouncementDetailTable.TABLE_NAME, projection, selection, selectionArgs, groupBy, having, sortOrder);
	}

	public int updateIndexDetailCache(ContentValues values, String whereClause, String[] whereArgs) {
		if (!mSQLiteDB.isOpen()) {
			mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		}
		return mSQLiteDB.update(AnnouncementDetailTable.TABLE_NAME, values, whereClause, whereArgs);
	}
	
	public long addIndexDetailCache(ContentValues values) {
		long changedNumber = 0;
		// Without ann_id nothing is written and 0 is returned, so the provider returns a null URI.
		if (values.containsKey(AnnouncementDetailTable.RECORD_ID)) {
			if (!mSQLiteDB.isOpen()) {
				mSQLiteDB = mDBOpenHelper.getWritableDatabase();
			}
			changedNumber = updateIndexDetailCache(values, AnnouncementDetailTable.RECORD_ID + "=?" ,
					new String[] { values.getAsString(AnnouncementDetailTable.RECORD_ID)});
			changedNumber = changedNumber == 0 ? mSQLiteDB.insert(AnnouncementDetailTable.TABLE_NAME, "", values) : changedNumber;
		}
		return changedNumber;
	}
	
	public int deleteDetailIndexCache(String whereClause, String[] whereArgs) {
		if (!mSQLiteDB.isOpen()) {
			mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		}
		return mSQLiteDB.delete(AnnouncementDetailTable.TABLE_NAME, whereClause, whereArgs);
	}
	
	private static final class LanbeliaDBOpenHelper extends SQLiteOpenHelper {

		public LanbeliaDBOpenHelper(Context context, String name, CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Each table is created separately. A failure is logged and the remaining tables are
			// still created.
			for (Class<? extends AbstractTable> clazz : getTables()) {
				try {
					List<String> statments = getCreateStatments(clazz);
					for (String statment : statments) {
						db.execSQL(statment);
					}
				} catch (Throwable t) {
					Log.e(TAG, "Can't create table " + clazz.getSimpleName());
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d(TAG, "onUpgrade: " + oldVersion + " >> " + newVersion);
			for (Class<? extends AbstractTable> clazz : getTables()) {
				try {
					// Every registered table is dropped whatever the old and new versions are, so
					// all stored data is discarded.
					db.execSQL("DROP TABLE IF EXISTS " + getTableName(clazz));
				} catch (Throwable t) {
					Log.e(TAG, "Can't create table " + clazz.getSimpleName());
				}
			}
			// Rebuilding through onCreate makes the schema after an upgrade the same as on a fresh
			// install.
			onCreate(db);
		}
	}
}
