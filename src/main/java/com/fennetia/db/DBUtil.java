/*
 * Caches server JSON and read markers through the app's content provider, using two content URIs
 * built once from the contract paths. Every save becomes an insert on the announcement URI
 * carrying page index, page size, total, update time, JSON and type, which the provider turns into
 * an update-or-insert keyed on page index, page size and type. Every read queries that table by
 * type, or by index, size and type, and keeps the value from the last row the cursor returns. Read
 * markers are stored by announcement id on the second URI and checked by whether a row with that
 * id exists.
 */
package com.fennetia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fennetia.bean.AffairHallInfos;
import com.fennetia.bean.AffairOpenInfos;
import com.fennetia.bean.AffairsOpenCatagory;
import com.fennetia.bean.Announcement;
import com.fennetia.db.LanbeliaContract.Tables.AnnouncementDetailTable;
import com.fennetia.db.LanbeliaContract.Tables.AnnouncementTable;
import com.fennetia.utile.PublicUtils;

public class DBUtil extends BaseDBUtil {
	/**
	 * Both URIs go straight to the content resolver, so they must match the paths the provider
	 * registers under LanbeliaContract.AUTHORITY.
	 */
	private static final Uri INDEX_ANNOUNCEMENT_URI = build(LanbeliaContract.INDEX_ANNOUNCEMENT_URI);  //公告
	private static final Uri INDEX_ANNOUNCEMENT_READ_URI = build(LanbeliaContract.INDEX_ANNOUNCEMENT_READ_URI);  //已读

	/** 公告分类 */
	public static void addAnnouncementCache(Context context, AffairsOpenCatagory mAffairsOpenCatagory,String type) {
		ContentValues values = new ContentValues();
		values.put(AnnouncementTable.JSON, mAffairsOpenCatagory.json);
		values.put(AnnouncementTable.TYPE, type);
		// 分类表
		values.put(AnnouncementTable.INDEX, "1");
		values.put(AnnouncementTable.PAGE_SIZE, "0");
		context.getContentResolver().insert(INDEX_ANNOUNCEMENT_URI, values);
	}
	/**获取分类表数据*/
	public static String getCataJsonCache(Context context,String type){
		Cursor  cursor = context.getContentResolver().query(INDEX_ANNOUNCEMENT_URI, new String[]{AnnouncementTable.JSON},
				AnnouncementTable.TYPE+"=?", new String[] { type }, null);
		String  json = "";
		if (cursor != null) {
			// When several rows match, the loop keeps the JSON of the last one. It returns "" when
			// nothing matches or the cursor is null.
			while (cursor.moveToNext()) {
				json = cursor.getString(cursor.getColumnIndex(AnnouncementTable.JSON));
			}
			cursor.close();
		}
		return json;
	}
	
	/** 公告列表 */
	public static void addAnnouncementCache(Context context, Announcement mAnnouncement,String type) {
		// The page size is fixed at 20 and stored as the text "20", because every announcement
		// column is TEXT. For example, page 3 of type "t" is saved under ("3", "20", "t"), so
		// getJsonCache must be asked for "3", "20", "t" to find it.
		addCacheJson(context, mAnnouncement.getPage_index()+"", 20+"",
				mAnnouncement.getTotal()+"",
				mAnnouncement.getUpdate_time(),
				mAnnouncement.json, type);
	}
	/**
	 * All arguments are stored as strings. A second call with the same pageIndex, pageSize and
	 * type overwrites the earlier row's columns instead of adding a row, because the provider's
	 * addIndexCache updates before it inserts.
	 */
	public static void addCacheJson(Context context,String pageIndex,String pageSize,String total,String updateTime,String json,String type) {
		ContentValues values = new ContentValues();
		values.put(AnnouncementTable.INDEX, pageIndex);
		values.put(AnnouncementTable.PAGE_SIZE, pageSize);
		values.put(AnnouncementTable.TOTAL,total);
		values.put(AnnouncementTable.UPDATE_TIME, updateTime);
		
		values.put(AnnouncementTable.JSON,json);
		values.put(AnnouncementTable.TYPE, type);
		context.getContentResolver().insert(INDEX_ANNOUNCEMENT_URI, values);
	}
	
	/**
	 * The match is on exact strings for all three keys. Missing rows give "".
	 */
	public static String getJsonCache(Context context, String type,String pageIndex, String pageSize){
		String result = "";
		Cursor cursor = context.getContentResolver().query(INDEX_ANNOUNCEMENT_URI, new String[]{AnnouncementTable.JSON},
				AnnouncementTable.INDEX+"=? and "+AnnouncementTable.PAGE_SIZE+"=? and "+AnnouncementTable.TYPE+"=?", 
				new String[] { pageIndex,pageSize,type }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				result = cursor.getString(cursor.getColumnIndex(AnnouncementTable.JSON));
			}
			cursor.close();
		}
		return result;
	}
	
	public static String getUpdateTime(Context context, String type) {
		// With only type in the selection, the time comes from whichever page row of that type the
		// cursor returns last. "0" is returned when no row matches.
		String updateTime = "0";
		Cursor cursor = context.getContentResolver().query(INDEX_ANNOUNCEMENT_URI, new String[]{AnnouncementTable.UPDATE_TIME},
				AnnouncementTable.TYPE+"=?", new String[] {type}, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				updateTime = cursor.getString(cursor.getColumnIndex(AnnouncementTable.UPDATE_TIME));
			}
			cursor.close();
		}
		return updateTime;
	}
	public static String getUpdateTime(Context context, String pageIndex,String pageSize,String type) {
		String updateTime = "0";
		Cursor cursor = context.getContentResolver().query(INDEX_ANNOUNCEMENT_URI, new String[]{AnnouncementTable.UPDATE_TIME},
				AnnouncementTable.INDEX+"=? and "+AnnouncementTable.PAGE_SIZE+"=? and "+AnnouncementTable.TYPE+"=?", 
				new String[] {pageIndex,pageSize,type},null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				updateTime = cursor.getString(cursor.getColumnIndex(AnnouncementTable.UPDATE_TIME));
			}
			cursor.close();
			// A row whose update_time is null also yields "0", so callers of this overload get a
			// non-null value.
			if (updateTime ==null) {
				updateTime = "0";
			}
		}
		return updateTime;
	}
	/**事务大厅列表项*/
	public static void addAffairHallCache(Context context, AffairHallInfos mAffairHallInfos,String type) {
		addCacheJson(context, mAffairHallInfos.getPage_index()+"", 20+"",
		mAffairHallInfos.getTotal()+"",
		mAffairHallInfos.getUpdate_time(),
		mAffairHallInfos.json, type);
	}
	/** 公告列表 */
	public static void addAnnouncementCache(Context context, AffairOpenInfos mAffairOpenInfos,String type) {
		// 缓存
		if (mAffairOpenInfos != null) {
			addCacheJson(context, mAffairOpenInfos.getPage_index()+"", 20+"",
					mAffairOpenInfos.getTotal()+"",
					mAffairOpenInfos.getUpdate_time(),
					mAffairOpenInfos.json,
					type);
		}
	}
	
	/**
	 * The provider updates the row that already has this ann_id or inserts one, so marking the
	 * same id twice still leaves a single row.
	 */
	public static void haveRead(Context context, String ann_id) {
		ContentValues values = new ContentValues();
		values.put(AnnouncementDetailTable.RECORD_ID, ann_id);
		context.getContentResolver().insert(INDEX_ANNOUNCEMENT_READ_URI, values);
	}
	
	public static boolean announcementHaveRead(Context context, String ann_id) {
		String ann_id1 = null;
		// When PublicUtils.isEmpty reports the id as empty, the result is false and no query runs.
		if (!PublicUtils.isEmpty(ann_id)) {
			Cursor cursor = context.getContentResolver().query(INDEX_ANNOUNCEMENT_READ_URI, null,
					AnnouncementDetailTable.RECORD_ID + "=?", new String[] { ann_id }, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ann_id1 = cursor.getString(cursor.getColumnIndex(AnnouncementDetailTable.RECORD_ID));
				}
				cursor.close();
			}
			// The selection matches on the non-empty id itself, so ann_id1 stays null only when no
			// row exists. That makes the result true exactly when the id was stored by haveRead.
			if (ann_id1 == null) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
	
}
