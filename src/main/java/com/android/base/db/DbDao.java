/*
 * Generic reflective data access over one table. The table name comes from the class's @Table
 * annotation, and the mapped fields are those declared on the class and its direct superclass.
 * Objects become ContentValues for insert and update, and their non-blank fields become an AND of
 * equality conditions for delete, update and query. Cursor rows are turned back into new objects
 * by matching column names to field names. Each public operation locks the same static string, so
 * calls from all DbDao instances run one at a time; each catches exceptions, logs them and returns
 * -1 or null.
 */
package com.android.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 
 * 数据库操作类.可用于建表后的增删改查基础程.若有复杂的可继承重写方法.
 */
public class DbDao<T> implements DbInterface<T> {
	SQLiteDatabase db;
	String tableName;
	Class<T> clazz;
	/**
	 * Class fields first, then those of the direct superclass only; deeper ancestors are not
	 * mapped.
	 */
	List<Field> fields;

	/**
	 * Also the lock for every operation; as a static constant it is one object shared by all
	 * instances.
	 */
	static final String TAG = "DBDao";

	public DbDao(Context context, Class<T> clazz) {
		this.clazz = clazz;
		tableName = TableBaseHelpter.getTableNameByClass(clazz);// 获取表名.
		fields = new ArrayList<Field>();// 获取所有字段
		for (Field field : clazz.getDeclaredFields()) {
			fields.add(field);
		}
		// For a class extending Object this adds nothing, since Object declares no fields.
		for (Field field : clazz.getSuperclass().getDeclaredFields()) {// 父类的字段（主键）
			fields.add(field);
		}
		// Opening the writable database runs DataBaseHelper's onCreate or onUpgrade when the file
		// is new or its version has changed.
		db = new DataBaseHelper(context, clazz).getWritableDatabase();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.android.base.db.DbInterface#insert(java.lang.Object)
	 */
	@Override
	public long insert(T data) {
		long count = -1;
		synchronized (TAG) {
			try {
				// Every non-null field is written, so primitive fields are always stored, at least
				// as their default such as 0 or false.
				ContentValues values = getContenValuesByData(data);// 获取数据.
				// SQLiteDatabase.insert itself returns -1 on a failed insert, so -1 means failure
				// whether or not an exception occurred.
				count = db.insert(tableName, null, values);// 插入一条,返回行ID.
				Log.d(TAG, "insert [" + tableName + "]：" + values.toString());
			} catch (Exception e) {
				Log.w(TAG, "insert [" + tableName + "]：异常");
				e.printStackTrace();
			}
		}
		return count;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.android.base.db.DbInterface#delete(java.lang.Object)
	 */
	// 按照data中不为空的字段[全部都有值]进行删除
	@Override
	public long delete(T data) {
		synchronized (TAG) {
			int count = -1;
			try {
				Map<String, String> map = getJoinMap(data);// 获取删除条件
				// An empty map gives a null selection and null args, which deletes every row. A
				// primitive field is never null, so it always adds a condition, for example age =
				// 0.
				count = db.delete(tableName, getWhereSelection(map),
						getWhereArgs(map));// 删除所有满足条件的记录,返回删除条数
				Log.d(TAG, "delete [" + tableName + "]：" + map.toString());
			} catch (Exception e) {
				Log.w(TAG, "delete [" + tableName + "]：异常");
				e.printStackTrace();
			}
			return count;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.android.base.db.DbInterface#update(java.lang.Object,
	 * java.lang.Object)
	 */
	// 符合where的所有数据按data中不为空的值进行设置,返回变更条数
	@Override
	public long update(T data, T where) {
		synchronized (TAG) {
			long count = -1;
			try {
				// Primitive fields of data are always in the set values, even at their default.
				ContentValues values = getContenValuesByData(data);// 获取设置值
				// A null where yields an empty map, so every row is updated.
				Map<String, String> map = getJoinMap(where);
				count = db.update(tableName, values, getWhereSelection(map),
						getWhereArgs(map));// 修改符合条件的条数，未设置则全部变更
				Log.d(TAG, "update [" + tableName + "]：values:"
						+ values.toString() + " selection:" + map.toString());
			} catch (Exception e) {
				Log.w(TAG, "update [" + tableName + "]：异常");
				e.printStackTrace();
			}
			return count;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.android.base.db.DbInterface#query(java.lang.Object)
	 */
	// 不为空的参数 字段验证
	@Override
	public List<T> query(T data) {
		return query(data, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.android.base.db.DbInterface#query(java.lang.Object,
	 * java.lang.String)
	 */
	// 不为空的参数 字段验证
	@Override
	public List<T> query(T data, String orderBy) {
		synchronized (TAG) {
			List<T> list = null;
			try {
				Map<String, String> map = getJoinMap(data);// 获取查询条件
				// Null columns selects all of them; columns with no matching field are skipped
				// later while mapping.
				Cursor cursor = db.query(tableName, null,
						getWhereSelection(map), getWhereArgs(map), null, null,
						orderBy);// 获取符合查询条件的记录列表
				try {
					list = getListFromCursor(cursor);
				} finally {
					// The cursor is closed even when mapping throws; list then stays null and the
					// catch below logs the error.
					cursor.close();
				}
				Log.d(TAG, "query [" + tableName + "]：total raw number:"
						+ list.size() + " selection:" + map.toString());
			} catch (Exception e) {
				Log.w(TAG, "query [" + tableName + "]：异常");
				e.printStackTrace();
			}
			// Null after any exception, otherwise a list that may be empty.
			return list;
		}
	}

	/**
	 * 设置数据库版本
	 * 
	 * @param version
	 *            版本
	 */
	public void setVersion(int version) {
		// Changes SQLite's stored version directly. If it ends up below the resource version, the
		// next helper open runs onUpgrade, which drops the tables.
		db.setVersion(version);
	}

	/**
	 * 通过cursor获取列表
	 * 
	 * @param cursor
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalArgumentException
	 */
	private List<T> getListFromCursor(Cursor cursor)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, IllegalArgumentException,
			InvocationTargetException {
		List<T> list = new ArrayList<T>();
		while (cursor.moveToNext()) {
			// Needs an accessible no-argument constructor on T, or the whole query fails.
			T data = clazz.newInstance();
			for (Field field : fields) {
				// Columns are matched by field name. A field with no column gets -1 and keeps its
				// default, as does the autoId column when T has no field of that name.
				int index = cursor.getColumnIndex(field.getName());
				if (index < 0) {
					continue;
				}
				String fieldValue = cursor.getString(index);
				// SQL NULL leaves the field at its default value.
				if (fieldValue == null) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (boolean.class == type || Boolean.class == type) {
					// Boolean.valueOf is true only for the text true in any case. Booleans written
					// by getContenValuesByData as "true" or "false" read back correctly.
					field.set(data, Boolean.valueOf(fieldValue));
				} else if (short.class == type || Short.class == type) {
					field.set(data, Short.valueOf(fieldValue));
				} else if (int.class == type || Integer.class == type) {
					field.set(data, Integer.valueOf(fieldValue));
				} else if (long.class == type || Long.class == type) {
					field.set(data, Long.valueOf(fieldValue));
				} else if (float.class == type || Float.class == type) {
					field.set(data, Float.valueOf(fieldValue));
				} else if (double.class == type || Double.class == type) {
					field.set(data, Double.valueOf(fieldValue));
				} else if (Date.class == type) {// 日期类型
					Date date = new Date();
					// Dates are stored as epoch milliseconds, so the raw long is read instead of
					// the string.
					date.setTime(cursor.getLong(index));
					field.set(data, date);
				} else {
					// Any other type needs a public constructor taking one String, which String
					// itself has. Otherwise NoSuchMethodException aborts the whole query.
					Constructor<?> ctr = type.getConstructor(String.class);
					field.set(data, ctr.newInstance(fieldValue));
				}
			}
			list.add(data);
		}
		return list;
	}

	/**
	 * 获取查询条件集合.
	 * 
	 * @param data
	 * @return data为null时无条件,返回空集合
	 * @throws IllegalAccessException
	 */
	private Map<String, String> getJoinMap(T data)
			throws IllegalAccessException {
		Map<String, String> map = new HashMap<String, String>();
		if (data != null) {
			for (Field field : fields) {
				field.setAccessible(true);
				Object value = field.get(data);// 获取字段值.
				// Blank values such as "  " are skipped like null, so a blank column value can
				// never be used as a condition.
				if (value != null && value.toString().trim().length() != 0) {
					if (value instanceof Date) {
						// Dates are compared as their millisecond string, the same form
						// getContenValuesByData stores.
						map.put(field.getName(),
								String.valueOf(((Date) value).getTime()));
					} else {
						map.put(field.getName(), String.valueOf(value));
					}
				}
			}
		}
		return map;
	}

	/**
	 * 获取数据库xx?连接的条件,仅用于获取where selection时用.
	 * 
	 * @param map
	 * @return
	 * @throws IllegalAccessException
	 */
	private String getWhereSelection(Map<String, String> map)
			throws IllegalAccessException {
		String selection = null;
		if (map != null && map.size() != 0) {
			StringBuffer whereBuffer = new StringBuffer();
			// For example, the map {name=Tom, age=3} builds "name = ? and age = ? and " (order
			// follows the HashMap).
			for (Entry<String, String> entry : map.entrySet()) {// 设置查询条件 （columnName
																// = ? and）
				whereBuffer.append(entry.getKey() + " = ? and ");
			}
			// Cuts the trailing "and " (four characters), leaving "name = ? and age = ? " with one
			// harmless space.
			if (map.size() > 0) {
				int length = whereBuffer.length();
				whereBuffer.delete(length - 4, length);
			}
			selection = whereBuffer.toString();
		}
		return selection;
	}

	/**
	 * 获取数据库xx?连接的参数,仅用于获取whereArgs[]时用.
	 * 
	 * @param map
	 * @return
	 * @throws IllegalAccessException
	 */
	private String[] getWhereArgs(Map<String, String> map)
			throws IllegalAccessException {
		int i = 0;
		String[] whereArgs = null;
		if (map != null && map.size() != 0) {
			whereArgs = new String[map.size()];
			// The loop walks the same unchanged map as getWhereSelection, in the same order, so
			// the i-th value fills the i-th placeholder.
			for (Entry<String, String> entry : map.entrySet()) {// 设置查询条件
																// （?=?就是参数)
				whereArgs[i++] = entry.getValue();
			}
		}
		return whereArgs;
	}

	/**
	 * 获取插入或修改数据库值for ContentValues.
	 * 
	 * @param data
	 * @return
	 * @throws IllegalAccessException
	 */
	private ContentValues getContenValuesByData(T data)
			throws IllegalAccessException {
		ContentValues cv = new ContentValues();
		for (Field field : fields) {
			field.setAccessible(true);
			Object value = field.get(data);// 获取字段值.
			// Unlike getJoinMap, empty and blank strings are kept and written.
			if (value != null) {
				if (value instanceof Date) {
					// Dates are stored as epoch milliseconds to match their long column type and
					// the getLong read in getListFromCursor.
					cv.put(field.getName(),
							String.valueOf(((Date) value).getTime()));
				} else {
					cv.put(field.getName(), String.valueOf(value));
				}
			}
		}
		return cv;
	}

}
