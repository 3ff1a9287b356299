/*
 * Holds the provider's scheme, authority, URI paths and database version, and describes each table
 * as a nested class. In each class the public static String fields are column names annotated with
 * @TableColumn, and the class-level @Table gives the table name. A static block registers six
 * table classes with their names and column sets. getTables drives LanbeliaDB's create and drop
 * loops, while getCreateStatments reads the annotations by reflection to build the CREATE TABLE
 * and CREATE INDEX SQL.
 */
package com.fennetia.db;

import android.net.Uri;

import com.fennetia.db.LanbeliaContract.Tables.TableColumn.Types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 定义表结构的类：表，列的名称等：接口
 */

public class LanbeliaContract {
	public static final String SCHEME = "content";
	public static final String AUTHORITY = "com.lanbelia.db.fennetia";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	/**
	 * Raising this number makes the open helper's onUpgrade drop and recreate every registered
	 * table, so all cached rows are lost.
	 */
	public static final int DB_VERSION = 10;
	
	public static final String INDEX_ANNOUNCEMENT_URI = "announcement/";
	public static final String INDEX_ANNOUNCEMENT_READ_URI = "announcement_detail/";
	public static final String OPERATION_CONTENT_URI = "operation/";
	public static final String CATAGRY_CACHE_URI = "operation/";  //分类

	public static final class Tables {
		/**
		 * The keys of this map decide which tables exist. A table class not put here is never
		 * created or dropped by LanbeliaDB.
		 */
		private static final HashMap<Class<? extends AbstractTable>, String> tableNames =
			new HashMap<Class<? extends AbstractTable>, String>();
    	/**
    	 * These column sets are only returned by getTableColumns. getCreateStatments ignores them
    	 * and reads the annotations instead.
    	 */
    	private static final HashMap<Class<? extends AbstractTable>, HashSet<String>> tableFields =
    		new HashMap<Class<? extends AbstractTable>, HashSet<String>>();
		
		static {
			Class<? extends AbstractTable> clazz;
			clazz = PictureToDBTable.class;
			tableNames.put(clazz, PictureToDBTable.TABLE_NAME);
			HashSet<String> fieldsFor = new HashSet<String>();
			fieldsFor.add(PictureToDBTable.URL);
			fieldsFor.add(PictureToDBTable.BYTESTR);
			fieldsFor.add(PictureToDBTable._ID);
			tableFields.put(clazz, fieldsFor);
			
			clazz = PictureToSDCardTable.class;
			tableNames.put(clazz, PictureToSDCardTable.TABLE_NAME);
			fieldsFor = new HashSet<String>();
			fieldsFor.add(PictureToSDCardTable.URL);
			fieldsFor.add(PictureToSDCardTable.PATH);
			fieldsFor.add(PictureToSDCardTable._ID);
			tableFields.put(clazz, fieldsFor);
			
			clazz = OperationLogTable.class;
			tableNames.put(clazz, OperationLogTable.TABLE_NAME);
			fieldsFor = new HashSet<String>();
			fieldsFor.add(OperationLogTable.KEY);
			fieldsFor.add(OperationLogTable.TIME);
			fieldsFor.add(OperationLogTable._ID);
			tableFields.put(clazz, fieldsFor);
			
			clazz = DownloadLogTable.class;
			tableNames.put(clazz, DownloadLogTable.TABLE_NAME);
			fieldsFor = new HashSet<String>();
			fieldsFor.add(DownloadLogTable.DOWN_LENGTH);
			fieldsFor.add(DownloadLogTable.DOWN_PATH);
			fieldsFor.add(DownloadLogTable.THREAD_ID);
			fieldsFor.add(DownloadLogTable._ID);
			tableFields.put(clazz, fieldsFor);
			
			clazz = AnnouncementTable.class;
			tableNames.put(clazz, AnnouncementTable.TABLE_NAME);
			fieldsFor = new HashSet<String>();
			fieldsFor.add(AnnouncementTable.INDEX);
			fieldsFor.add(AnnouncementTable.PAGE_SIZE);
			fieldsFor.add(AnnouncementTable.JSON);
			fieldsFor.add(AnnouncementTable.TOTAL);
			fieldsFor.add(AnnouncementTable.TYPE);
			fieldsFor.add(AnnouncementTable.UPDATE_TIME);
			tableFields.put(clazz, fieldsFor);
			
			clazz = AnnouncementDetailTable.class;
			tableNames.put(clazz, AnnouncementDetailTable.TABLE_NAME);
			fieldsFor = new HashSet<String>();
			fieldsFor.add(AnnouncementDetailTable.RECORD_ID);
			fieldsFor.add(AnnouncementDetailTable.JSON);
			tableFields.put(clazz, fieldsFor);
		}
		
		/**
		 * This is the HashMap's live key set, so the order in which tables are created or dropped
		 * is not fixed.
		 */
		public static final Set<Class<? extends AbstractTable>> getTables() {
			return tableNames.keySet();
		}
		
		public static final String getTableName(Class<? extends AbstractTable> clazz) {
			return tableNames.get(clazz);
		}
		
		public static final HashSet<String> getTableColumns(Class<? extends AbstractTable> clazz) {
			return tableFields.get(clazz);
		}
		
		public static final List<String> getCreateStatments(Class<? extends AbstractTable> table) {
			final Table tableAnnotation = table.getAnnotation(Table.class);
			final List<String> statements = new ArrayList<String>();
			final List<String> indexStatements = new ArrayList<String>();
			
			// A class without @Table throws here. LanbeliaDB's onCreate catches and logs this,
			// then moves on to the next table.
			if (tableAnnotation == null) {
				throw new IllegalArgumentException("No 'name' annotation for table: " + table.getSimpleName());
			}
			
			final StringBuilder sb = new StringBuilder();
			
			String tableName = tableAnnotation.name();
			sb.append("CREATE TABLE ").append(tableName).append(" (");
			
			// getFields returns public fields including inherited ones, so AbstractTable._ID
			// appears in every table. Fields without @TableColumn, such as TABLE_NAME, are
			// skipped. Column order follows reflection order, which is unspecified.
			for (Field field : table.getFields()) {
				field.setAccessible(true);
				String fieldValue = getFieldValue(field);
				if (fieldValue != null) {
					TableColumn annotation = field.getAnnotation(TableColumn.class);
					if (annotation != null) {
						// For example, PictureToDBTable.URL produces "url  TEXT NOT NULL UNIQUE, "
						// with a double space, and its isIndex flag adds "CREATE INDEX
						// idx_url_picture_db ON picture_db(url);".
						sb.append(fieldValue).append(" ");
						if (annotation.type() == Types.INTEGER) {
							sb.append(" INTEGER");
						} else if (annotation.type() == Types.BLOB) {
							sb.append(" BLOB");
						} else if (annotation.type() == Types.TEXT) {
							sb.append(" TEXT");
						} else {
							sb.append(" DATETIME");
						}
						
						// A primary key gets no NOT NULL or UNIQUE even if those flags are set.
						if (annotation.isPrimary()) {
							sb.append(" PRIMARY KEY");
						} else {
							if (annotation.isNotNull()) {
								sb.append(" NOT NULL");
							}
							if (annotation.isUnique()) {
								sb.append(" UNIQUE");
							}
						}
						if (annotation.isIndex()) {
							indexStatements.add("CREATE INDEX idx_" + fieldValue + "_" + 
									tableName + " ON " + tableName + "(" + fieldValue + ");");
						}
						sb.append(", ");
					}
				}
			}
			
			// This cuts the trailing ", " after the last column. It relies on at least one
			// annotated column, which _ID always provides.
			sb.setLength(sb.length() - 2);
			sb.append(");");
			statements.add(sb.toString());
			// Index statements come after CREATE TABLE because they name the table, and LanbeliaDB
			// runs them in list order.
			statements.addAll(indexStatements);
			return statements;
		}
		
		/**
		 * field.get(null) reads a static field's value. For an instance field it throws, the
		 * exception is swallowed, and null makes the caller skip that field.
		 */
		private static final String getFieldValue(Field field) {
			String result = null;
			try {
				result = field.get(null).toString();
			} catch (Exception ignored) { }
			return result;
		}
		
		/**
		 * Every table inherits this INTEGER PRIMARY KEY column named "_id".
		 */
		public static abstract class AbstractTable {
			@TableColumn(type = Types.INTEGER, isPrimary = true)
			public static final String _ID = "_id";
		}
		
		@Table(name=PictureToDBTable.TABLE_NAME)
		public static class PictureToDBTable extends AbstractTable {
			public static final String TABLE_NAME = "picture_db";
			@TableColumn(type = Types.TEXT, isNotNull = true, isUnique = true, isIndex = true)
			public static final String URL = "url";
			@TableColumn(type = Types.BLOB)
			public static final String BYTESTR = "byteStr";
		}
		
		@Table(name=PictureToSDCardTable.TABLE_NAME)
		public static class PictureToSDCardTable extends AbstractTable {
			public static final String TABLE_NAME = "picture_sdcard";
			@TableColumn(type = Types.TEXT, isNotNull = true, isIndex = true)
			public static final String URL = "url";
			@TableColumn(type = Types.TEXT, isNotNull = true, isUnique = true, isIndex = true)
			public static final String PATH = "path";
		}
		
		@Table(name=OperationLogTable.TABLE_NAME)
		public static class OperationLogTable extends AbstractTable {
			public static final String TABLE_NAME = "operation_log";
			@TableColumn(type = Types.TEXT, isNotNull = true, isUnique = true, isIndex = true)
			public static final String KEY = "key";
			@TableColumn(type = Types.INTEGER)
			public static final String TIME = "time";
		}
		
		@Table(name=DownloadLogTable.TABLE_NAME)
		public static class DownloadLogTable extends AbstractTable {
			public static final String TABLE_NAME = "download_log";
			@TableColumn(type = Types.TEXT, isNotNull = true, isIndex = true)
			public static final String DOWN_PATH = "down_path";
			@TableColumn(type = Types.TEXT)
			public static final String THREAD_ID = "thread_id";
			@TableColumn(type = Types.TEXT)
			public static final String DOWN_LENGTH = "down_length";
		}
		
		@Table(name = AnnouncementTable.TABLE_NAME)
		public static class AnnouncementTable extends AbstractTable {
			public static final String TABLE_NAME = "announcement_table";
			/**
			 * Every announcement column is TEXT, so page index, size and total are stored and
			 * compared as strings, such as "20" and not 20.
			 */
			@TableColumn(type = Types.TEXT)
			public static final String JSON = "json";
			@TableColumn(type = Types.TEXT)
			public static final String INDEX = "page_index";
			@TableColumn(type = Types.TEXT)
			public static final String PAGE_SIZE = "page_size";
			@TableColumn(type = Types.TEXT)
			public static final String TOTAL = "total";
			@TableColumn(type = Types.TEXT)
			public static final String UPDATE_TIME = "update_time";
			@TableColumn(type = Types.TEXT)
			public static final String TYPE = "TYPE";
		}
		
		@Table(name = AnnouncementDetailTable.TABLE_NAME)
		public static class AnnouncementDetailTable extends AbstractTable {
			public static final String TABLE_NAME = "detail_table";
			/**
			 * ann_id carries no UNIQUE constraint. One row per id is kept only by the
			 * update-then-insert logic in LanbeliaDB.addIndexDetailCache.
			 */
			@TableColumn(type = Types.TEXT)
			public static final String RECORD_ID = "ann_id";
			@TableColumn(type = Types.TEXT)
			public static final String JSON = "json";
		}
		
		@Retention(RetentionPolicy.RUNTIME)
		protected @interface Table {
			String name();
		}
		
		@Retention(RetentionPolicy.RUNTIME)
		protected @interface TableColumn {
			Types type();
			boolean isNotNull() default false;
			boolean isUnique() default false;
			boolean isPrimary() default false;
			boolean isIndex() default false;
			
			/**
			 * getCreateStatments maps any type other than INTEGER, BLOB or TEXT to DATETIME.
			 */
			static enum Types {
				INTEGER, TEXT, BLOB, DATETIME;
			}
		}
	}
}
