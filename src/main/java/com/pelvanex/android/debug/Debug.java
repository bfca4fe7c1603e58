/*
 * Builds a one-line device description for logs from the Build fields, the screen metrics of the
 * context's resources and ComUtils' version string. It computes the text anew on each call.
 */
package com.pelvanex.android.debug;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.android.base.utils.ComUtils;

/**
 * 调试信息
 */
public class Debug {

	/**
	 * 设备信息(用于日志)
	 */
	public static String getDeviceInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return "device:" + Build.MANUFACTURER + " " + Build.MODEL
				+ " android:" + Build.VERSION.RELEASE + " sdk:" + Build.VERSION.SDK_INT
				+ " screen:" + dm.widthPixels + "x" + dm.heightPixels + " dpi:" + dm.densityDpi
				+ " app:" + ComUtils.getVersionStr(context);
	}
}
