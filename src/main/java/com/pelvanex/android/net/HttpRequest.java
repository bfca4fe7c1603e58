/*
 * Blocking GET and JSON POST helpers that use the client from HttpClientHelper and return the
 * response body as a UTF-8 string, whatever the status code. Unlike HttpClient, they add no
 * envelope, signing or caching. As synchronous network calls, they must not run on Android's main
 * thread.
 */
package com.pelvanex.android.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class HttpRequest {
	public static Gson gson = new Gson();

	public static String doGet(String url) throws ClientProtocolException,
			IOException {
		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse = HttpClientHelper.getHttpClient().execute(
				httpGet);
		return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
	}

	public static String doPost(String url, Map<String, Object> params)
			throws ClientProtocolException, IOException {
		HttpPost httpPost = new HttpPost(url);
		// Gson serializes the whole params map as the request body.
		StringEntity entity = new StringEntity(gson.toJson(params), "UTF-8");
		entity.setContentType("application/json");
		httpPost.setEntity(entity);
		HttpResponse httpResponse = HttpClientHelper.getHttpClient().execute(
				httpPost);
		return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
	}

}
