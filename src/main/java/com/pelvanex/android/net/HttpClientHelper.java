/*
 * Lazily creates one shared Apache HttpClient on first request. The method is synchronized, so
 * concurrent first calls still build only one client.
 */
package com.pelvanex.android.net;

import org.apache.http.impl.client.HttpClients;

/**
 * 同步 http 请求使用的共享客户端(HttpRequest)
 */
public class HttpClientHelper {

	private static org.apache.http.client.HttpClient httpClient;

	public static synchronized org.apache.http.client.HttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = HttpClients.createDefault();
		}
		return httpClient;
	}
}
