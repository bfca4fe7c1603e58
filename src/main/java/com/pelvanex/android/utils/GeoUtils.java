/*
 * Computes great-circle distances in metres and looks up an area's coordinates in the local area
 * database by its id.
 */
package com.pelvanex.android.utils;

import android.content.Context;
import android.database.Cursor;

import com.baidu.mapapi.model.LatLng;
import com.pelvanex.android.db.DbHelper;

/**
 * 地理位置工具
 */
public class GeoUtils {
	/**
	 * 地球平均半径(米)
	 */
	static final double EARTH_RADIUS = 6371000;

	/**
	 * 两点间的球面距离(haversine)
	 * @return 距离(米，四舍五入)
	 */
	public static int getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double sinLat = Math.sin((radLat2 - radLat1) / 2);
		double sinLng = Math.sin(Math.toRadians(lng2 - lng1) / 2);
		// The haversine term. For example, two points one degree of latitude apart give 2 ×
		// 6371000 × asin(sin 0.5°) ≈ 111195 m.
		double a = sinLat * sinLat + Math.cos(radLat1) * Math.cos(radLat2) * sinLng * sinLng;
		// Math.min clamps a rounding result just above 1, which would otherwise make asin return
		// NaN for nearly opposite points.
		return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a))));
	}

	/**
	 * 从本地小区库取用户所在小区的坐标
	 * @return 坐标，areaId 为 null 或小区不存在时为 null
	 */
	public static LatLng getUserAreaLatLng(Context context, Integer areaId) {
		// A null id returns before any database is opened.
		if (areaId == null) {
			return null;
		}
		// A fresh helper on every call, closed in finally so the database is released even when
		// the query throws.
		DbHelper helper = new DbHelper(context);
		LatLng latLng = null;
		try {
			// Columns in table order: id, name, traffic, latitude, longitude.
			Cursor cursor = helper.getReadableDatabase().rawQuery(
					"select * from " + DbHelper.AREA_LIST + " where id = ?", new String[]{String.valueOf(areaId)});
			if (cursor.moveToFirst()) {
				// Columns 3 and 4 hold latitude and longitude; LatLng takes latitude first.
				latLng = new LatLng(cursor.getDouble(3), cursor.getDouble(4));
			}
			cursor.close();
		} finally {
			helper.close();
		}
		return latLng;
	}
}
