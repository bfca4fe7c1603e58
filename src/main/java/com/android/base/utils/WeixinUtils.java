/*
 * Passes the intent the current activity received to the WeChat API, which calls the given
 * handler.
 */
package com.android.base.utils;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调
 */
public class WeixinUtils {
	/**
	 * Hands the request or response WeChat sent in the activity's intent to the handler.
	 */
	public static void regitsterListener(Activity activity, IWXAPIEventHandler handler) {
		WXAPIFactory.createWXAPI(activity).handleIntent(activity.getIntent(), handler);
	}
}
