/*
 * Declares conversion between a bean of type T and a database row: from a cursor, and to
 * ContentValues.
 */
package com.fennetia.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 实体类———数据库表对应关系接口
 */
public interface IDB<T> {

	T cursorToBean(Cursor c);

	ContentValues beanToValues(T t);

	ContentValues beanToValues();

}
