/*
 * Opens area.db through SQLiteOpenHelper. onCreate runs only when the file has no schema version
 * yet, and its create-if-not-exists statement leaves a table that is already there, and its rows,
 * in place.
 */
package com.pelvanex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 小区数据库
 * The file is copied from the asset of the same name by ComUtils.loadDB before it is opened, so
 * creating and upgrading never drop what was copied.
 */
public class DbHelper extends SQLiteOpenHelper {
	/**
	 * 数据库文件名，也是 assets 中的文件名
	 */
	public static final String DB_NAME = "area.db";
	/**
	 * 小区表：id, name, traffic, latitude, longitude
	 */
	public static final String AREA_LIST = "AREA_LIST";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade for files already opened at a lower
	 * version.
	 */
	static final int VERSION = 1;

	public DbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + AREA_LIST
				+ "(id integer primary key, name text, traffic text, latitude real, longitude real)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
