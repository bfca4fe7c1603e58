/*
 * Static schema helpers that turn an @Table-annotated class into SQLite DDL. The table name comes
 * from the annotation, there is one column per field declared on the class itself, and each column
 * type follows the Java field type. A class without the annotation, or with a blank name, is
 * logged and skipped instead of failing.
 */
package com.android.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.base.annotation.Table;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * 
 * 数据库表创建相关.
 */
public class TableBaseHelpter {
	static final String TAG = "TABLE";

	/**
	 * 根据对象创建表.
	 * 
	 * @param db
	 * @param clazz
	 * @param autoIndex
	 *            是否添加自增主键autoId列
	 */
	public static void createTableByClass(SQLiteDatabase db, Class<?> clazz,
			boolean autoIndex) {
		String tableName = getTableNameByClass(clazz);
		// Also catches a blank annotation value such as name=" ".
		if (tableName == null || tableName.trim().length() == 0) {
			Log.w(TAG, "未注解@Table(name=\"?\")，表创建被放弃");
			return;
		}
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists ").append(tableName)
				.append(" (");
		// autoId goes first, before the field columns, and SQLite fills it automatically on each
		// insert.
		if (autoIndex) {
			sql.append("autoId integer primary key autoincrement,");
		}
		// Only the class's own fields become columns; superclass fields are not added here.
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			String columnType = getColumnTypeByField(fields[i]);
			String columnName = fields[i].getName();
			// The comma is left off after the last column. For fields id:int and name:String with
			// autoIndex, this yields "create table if not exists t (autoId integer primary key
			// autoincrement,id integer,name text )".
			if (i == fields.length - 1) {
				sql.append(columnName + " " + columnType);
			} else {
				sql.append(columnName + " " + columnType + ",");
			}
		}
		sql.append(" )");
		String sqlStr = sql.toString().trim();
		db.execSQL(sqlStr);
		Log.d(TAG, "create table [" + tableName + "]: " + sqlStr);
	}

	/**
	 * 删除表.
	 * 
	 * @param db
	 * @param clazz
	 */
	public static void dropTableByClass(SQLiteDatabase db, Class<?> clazz) {
		String tableName = getTableNameByClass(clazz);
		if (tableName == null || tableName.trim().length() == 0) {
			Log.w(TAG, "未注解@Table(name=\"?\")，删除表被放弃");
			return;
		}
		// With if exists, dropping a table that was never created does not throw.
		String sqlStr = "drop table if exists " + tableName;
		db.execSQL(sqlStr);
		Log.d(TAG, "dropTable[" + tableName + "]:" + sqlStr);
	}

	/**
	 * 根据class获取注解名称.
	 * 
	 * @param clazz
	 * @return
	 */
	public static String getTableNameByClass(Class<?> clazz) {
		String name = null;
		// Null when the annotation is absent; callers check for it before building SQL.
		if (clazz.isAnnotationPresent(Table.class)) {
			Table base = clazz.getAnnotation(Table.class);// 获取表名
			name = base.name();
		}
		return name;
	}

	/**
	 * 取列的类型 string 为text，其他数值型
	 * 
	 * @param field
	 * @return
	 */
	public static String getColumnTypeByField(Field field) {
		String columnType = null;
		Class<?> type = field.getType();
		if (boolean.class == type || Boolean.class == type) {
			columnType = "boolean";
		} else if (short.class == type || Short.class == type) {
			columnType = "short";
		} else if (int.class == type || Integer.class == type) {
			columnType = "integer";
		} else if (long.class == type || Long.class == type) {
			columnType = "long";
		} else if (Date.class == type) {// 日期类型
			// Dates share the long type because DbDao stores them as epoch milliseconds. String
			// and every unlisted type fall through to text.
			columnType = "long";
		} else if (float.class == type || Float.class == type) {
			columnType = "float";
		} else if (double.class == type || Double.class == type) {
			columnType = "double";
		} else {
			// 其他类型以文本为准
			columnType = "text";
		}
		return columnType;
	}

}
