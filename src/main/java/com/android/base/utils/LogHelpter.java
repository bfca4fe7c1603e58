/*
 * Writes to the Android log at four levels through one tag rule. String.valueOf turns a null
 * message into "null", so the log calls never get a null message.
 */
package com.android.base.utils;

import android.util.Log;

/**
 * 日志输出
 * tag 可以是字符串，也可以是对象(取其类名)；msg 为 null 时输出 "null"
 */
public class LogHelpter {

	public static void d(Object tag, String msg) {
		Log.d(getTag(tag), String.valueOf(msg));
	}

	public static void i(Object tag, String msg) {
		Log.i(getTag(tag), String.valueOf(msg));
	}

	public static void w(Object tag, String msg) {
		Log.w(getTag(tag), String.valueOf(msg));
	}

	public static void e(Object tag, String msg) {
		Log.e(getTag(tag), String.valueOf(msg));
	}

	/**
	 * A string tag is used as is; any other object gives its class name (the full name for an
	 * anonymous class, whose simple name is empty).
	 */
	private static String getTag(Object tag) {
		// A null tag becomes the tag "null".
		if (tag == null || tag instanceof CharSequence) {
			return String.valueOf(tag);
		}
		String name = tag.getClass().getSimpleName();
		return name.isEmpty() ? tag.getClass().getName() : name;
	}
}
