/*
 * Holds the service endpoints and a connectivity check. getHost reads the API host from the
 * http_host string resource through the application context, whereas append prefixes the fixed IP
 * constant. isNetworkAvailable returns false when there is no ConnectivityManager or no active
 * network.
 */
package com.pelvanex.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;

public class Net {
	public static String IP = "http://192.168.1.103:9080/smart-api/service";
	public static String COMIP = "http://192.168.161.163:8080/smart-api/service";
	public static String TEST_HOST = "http://api.testhost.example/smart-api/service";
	public static String PRO_HOST = "http://api.prohost.example/smart-api/service";
	
	public static String QINIU="http://files.example/";
	/**
	 * The address HttpClient.upFile calls to fetch the upload token before it sends a file.
	 */
	public static String UPTOKEN="http://www.upload.example/file/token.json";

	public static String append(String aUrl) {
		return IP + aUrl;
	}

	public static String getHost() {
		return IApplication.context.getResources().getString(R.string.http_host);
	}

	/**
	 * 检测网络是否连接,需要一个上下文句柄
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isNetworkAvailable = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				isNetworkAvailable = networkInfo.isAvailable();
			}
		}
		return isNetworkAvailable;
	}
}
