/*
 * Serves two SQLite tables through a ContentProvider. The UriMatcher maps the announcement path to
 * code 100 and the read path to code 101. query, insert and delete send each code to the matching
 * LanbeliaDB method for announcement_table or detail_table, and update returns 0 for every URI.
 * The database is opened once in onCreate and kept for the provider's lifetime. Successful inserts
 * and deletes notify observers so cursors watching those URIs can reload.
 */
package com.fennetia.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class LanbeliaContentProvider extends ContentProvider{

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/lanbelia.db";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/lanbelia.db";

	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private static final int INDEX_ANNOUNCEMENT_URI = 100;  //公告
	private static final int INDEX_ANNOUNCEMENT_READ_URI = 101;  //已读公告
	private static final int CATAGRY_CACHE_URI = 900;  //事务公开分类

	private LanbeliaDB lanbeliaDB;

	static {
		// Only these two paths are registered. Any other URI makes getType, query, insert and
		// delete throw IllegalArgumentException.
		sURIMatcher.addURI(LanbeliaContract.AUTHORITY, LanbeliaContract.INDEX_ANNOUNCEMENT_URI, INDEX_ANNOUNCEMENT_URI);
		sURIMatcher.addURI(LanbeliaContract.AUTHORITY, LanbeliaContract.INDEX_ANNOUNCEMENT_READ_URI, INDEX_ANNOUNCEMENT_READ_URI);
	}


	@Override
	public boolean onCreate() {
		// The database is opened here, so query and insert use lanbeliaDB without checking for null.
		lanbeliaDB = new LanbeliaDB(getContext());
		lanbeliaDB.open();
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (sURIMatcher.match(uri)) {
		case INDEX_ANNOUNCEMENT_URI:
		case INDEX_ANNOUNCEMENT_READ_URI:
			return CONTENT_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
		Cursor result = null;
		switch (sURIMatcher.match(uri)) {
		case INDEX_ANNOUNCEMENT_URI:
			// groupBy and having are always null here, so callers can only choose projection,
			// selection and sort order.
			result = lanbeliaDB.getIndexCache(projection, where, whereArgs, null, null, sortOrder);
			break;
		case INDEX_ANNOUNCEMENT_READ_URI:
			result = lanbeliaDB.getIndexDetailCache(projection, where, whereArgs, null, null, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = 0;
		Uri itemUri = null;
		switch (sURIMatcher.match(uri)) {
		case INDEX_ANNOUNCEMENT_URI:
			
			// id is whatever addIndexCache returns. That is the count of updated rows when a row
			// with the same page_index, page_size and TYPE already existed, and the
			// SQLiteDatabase.insert row id otherwise.
			id = lanbeliaDB.addIndexCache(values);
			itemUri = buildResultUri(LanbeliaContract.INDEX_ANNOUNCEMENT_URI, id);
			break;
		case INDEX_ANNOUNCEMENT_READ_URI:
			id = lanbeliaDB.addIndexDetailCache(values);
			itemUri = buildResultUri(LanbeliaContract.INDEX_ANNOUNCEMENT_READ_URI, id);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// 0 means nothing was written, for example read-marker values without ann_id. -1 is a
		// failed insert. In both cases the caller gets a null URI and no notification is sent.
		if (id != 0 && id != -1) {
			getContext().getContentResolver().notifyChange(itemUri, null);
		} else {
			itemUri = null;
		}
		return itemUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int deletedRowCount = 0;
		switch (sURIMatcher.match(uri)) {
		case INDEX_ANNOUNCEMENT_URI:
			deletedRowCount = lanbeliaDB.deleteIndexCache(selection, selectionArgs);
			break;
		case INDEX_ANNOUNCEMENT_READ_URI:
			deletedRowCount = lanbeliaDB.deleteDetailIndexCache(selection, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (deletedRowCount > 0) {
			// Observers are notified on the URI passed in, and only when at least one row was
			// removed.
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return deletedRowCount;
	}

	private Uri buildResultUri(String base, long id) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(LanbeliaContract.SCHEME);
		builder.authority(LanbeliaContract.AUTHORITY);
		builder.path(base);
		builder.appendPath(String.valueOf(id));
		return builder.build();
	}
}
