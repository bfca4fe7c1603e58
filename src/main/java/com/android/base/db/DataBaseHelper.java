/*
 * Opens the app's SQLite database under one fixed name, with the schema version taken from an
 * integer resource, and builds its tables from annotated data classes through TableBaseHelpter. A
 * new database gets both tables created. When the resource version is higher than the stored one,
 * both tables are dropped and recreated empty, so their rows are lost.
 */
package com.android.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvanex.android.R;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.data.NotifyReplyData;

/**
 * 
 * sqlite数据库帮助类.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	Class<?> tabClass;
	/**
	 * 是否建立自增主键autoId列.
	 */
	boolean autoId;

	public DataBaseHelper(Context context, Class<?> tabClass) {
		this(context, tabClass, true);
	}
	
	public DataBaseHelper(Context context, Class<?> tabClass, boolean autoId) {
		// TODO 版本内置?数据库名怎么处理
		super(context, "android_base", null, context.getResources().getInteger(
				R.integer.db_version));
		this.tabClass = tabClass;
		// Passed to each createTableByClass call, so it decides whether both tables get the autoId
		// column.
		this.autoId = autoId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	 * .SQLiteDatabase)
	 */
	// 创建表
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 添加想建立的表
		TableBaseHelpter.createTableByClass(db, NotifyReplyData.class, autoId);
		TableBaseHelpter.createTableByClass(db, FriendData.class, autoId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase,
	 * int, int)
	 */
	// 更新表（需要升序才做）：删除所有表再重新建立
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A lower or equal new version leaves the tables and their rows untouched.
		if(newVersion>oldVersion) {
			TableBaseHelpter.dropTableByClass(db, NotifyReplyData.class);
			TableBaseHelpter.dropTableByClass(db, FriendData.class);
			onCreate(db);
		}
	}

}
