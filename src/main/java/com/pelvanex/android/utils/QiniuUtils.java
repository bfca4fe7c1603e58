/*
 * Builds image URLs by appending resize-to-width and webp-format query parameters; three methods
 * prefix Net.QINIU to a key, while getImageByUrl appends to a full URL.
 */
package com.pelvanex.android.utils;

import com.pelvanex.android.net.Net;

public class QiniuUtils {
	public static String getIconImageByKey(String key) {
		return Net.QINIU + key + "?imageView2/2/w/75/format/webp";
	}

	public static String getSmallImageByKey(String key) {
		return Net.QINIU + key + "?imageView2/2/w/150/format/webp";
	}

	public static String getBigImageByKey(String key) {
		return Net.QINIU + key + "?imageView2/2/w/480/format/webp";
	}
	public static String getImageByUrl(String url) {
		return url + "?imageView2/2/w/600/format/webp";
	}

}
