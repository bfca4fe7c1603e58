/*
 * Sends the app's JSON API requests and file uploads through one shared asynchronous client.
 * postData and postDataAndPager wrap the caller's map in an envelope with the version, the stored
 * token, a device tag, an optional pager and a signed JSON copy of the data. post then hands that
 * envelope to HttpResponseHandler, which reports to the NetListener under the caller's retCode.
 * When IApplication.netFlag is false, post first looks for a cached response. upFile fetches an
 * upload token, sends the file with the upload SDK and reports the generated key as the result.
 */
package com.pelvanex.android.net;

import android.content.Context;
import android.net.Uri;

import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.google.displayBitmap.AsyncTask;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.Zone;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.db.SQLCache;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.utils.SignUtils;

import java.io.File;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpClient {
	public static String Tag = "HttpClient";

	/**
	 * Every request shares this client, so the timeouts that post sets apply to all later calls.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Prefixes the host from the http_host string resource, so url must be a path such as
	 * "/user.login".
	 */
	public static String getAbsoluteUrl(String relativeUrl) {
		return Net.getHost() + relativeUrl;
	}

	public static void postData(Context context, String url,
			Map<String, Object> data, NetListener listener) {
		postData(context, url, data, null, listener);
	}

	public static void postData(Context context, String url,
			Map<String, Object> data, Integer retCode, NetListener listener) {
		postDataAndPager(context, url, null, null, data, retCode, listener);
	}

	/**
	 * The pager is added only when both palge and limit are non-null; for example, page 2 with
	 * limit 20 gives "pager":{"page":2,"limit":20}. When data is null, neither data nor sign is
	 * sent.
	 */
	public static void postDataAndPager(Context context, String url,
			Integer palge, Integer limit, Map<String, Object> data,
			Integer retCode, NetListener listener) {
		Gson gson = new Gson();
		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("appid", null);
		mapParams.put("v", IApplication.VERSION);
		mapParams.put("token", SharedPreUtils.getToken(context));
		mapParams.put("device", "client/android");

		if (palge != null && limit != null) {
			Map<String, Object> mapPage = new HashMap<String, Object>();
			mapPage.put("page", palge);
			mapPage.put("limit", limit);
			mapParams.put("pager", mapPage);
		}
		String jsonData = null;
		if (data != null) {
			// data travels as a JSON string inside the outer JSON, and the sign is computed over
			// exactly that string, so both must come from the same jsonData.
			jsonData = gson.toJson(data);
			mapParams.put("data", jsonData);
			mapParams.put("sign", SignUtils.getSign(jsonData));
		}
		post(context, getAbsoluteUrl(url), gson.toJson(mapParams), retCode,
				listener);
	}

	/**
	 * Nothing is sent, and the listener is never called, when dataJson is null or the UTF-8 entity
	 * cannot be built; only the log records the latter case.
	 */
	private static void post(final Context context, final String url,
			String dataJson, final Integer retCode, final NetListener listener) {
		LogHelpter.i(Tag, "ur>>" + url);
		LogHelpter.i(Tag, "params>>" + dataJson);
		if (dataJson != null) {
			try {
				final StringEntity entity = new StringEntity(dataJson, "UTF-8");
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				client.setConnectTimeout(5000);
				client.setResponseTimeout(30000);

				// The cache key is the full URL plus the exact body, which includes the token and
				// sign, so only an identical request finds the entry that HttpResponseHandler
				// stored after a success.
				final String key = url + dataJson;
				// offline: try the cached response before falling back to the network
				if (listener != null && !IApplication.netFlag
						&& !url.contains("/user.login")) {
					// The cache read runs on a background thread after a short pause.
					// onPostExecute runs back on the UI thread, where a hit is delivered as a
					// success with a toast and a miss falls back to a normal network post.
					new AsyncTask<String, Object, String>() {
						@Override
						protected String doInBackground(String... k) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							return SQLCache.get(k[0]);
						}

						@Override
						protected void onPostExecute(String result) {
							if (result != null) {
								ComUtils.showMsg(context, "离线数据，请开网络");
								listener.onSuccess(retCode, result);
							} else {
								client.post(context, url, entity,
										"application/json",
										new HttpResponseHandler(listener, key,
												retCode));
							}
						}
					}.execute(key);
				} else {
					// Online requests, login requests and requests without a listener skip the
					// cache, but the response handler still stores their successful results under
					// key.
					client.post(context, url, entity, "application/json",
							new HttpResponseHandler(listener, key, retCode));
				}
			} catch (UnsupportedCharsetException e) {
				LogHelpter.e(Tag, "post params error>>" + e.getMessage());
			}
		}
	}

	public static void upFile(String filePath, int retCode,
			final NetListener listener) {
		upFile(new File(filePath), retCode, listener);
	}

	/**
	 * A null listener aborts with only a log line, and a missing file is reported through onFail
	 * before any network call.
	 */
	public static void upFile(final File f, final int retCode,
			final NetListener listener) {

		if (listener == null) {
			LogHelpter.e(Tag, retCode + "file upload fail>listener null");
			return;
		} else if (f == null || !f.exists()) {
			LogHelpter.d(Tag, retCode + "file upload fail> file error");
			listener.onFail(retCode, "file upload fail> file error");
			return;
		}
		// The first step fetches the upload token. This handler overrides onFailure and onSuccess,
		// so the base handler's JSON parsing and caching never run and its null key is never used.
		// The empty onProgress keeps token-download progress away from the listener, so onProgress
		// reports only the file upload.
		client.get(Net.UPTOKEN, new HttpResponseHandler(listener, null, retCode) {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onProgress(int current, int max) {

			}

			@Override
			public void onFailure(int stateCode, Header[] header, byte[] bytes,
					Throwable throwable) {
				LogHelpter.d(Tag, retCode
						+ " file upload fail>token response fail error code "
						+ stateCode);
				listener.onFail(retCode, "error code " + stateCode);
			}

			@Override
			public void onSuccess(int stateCode, Header[] header, byte[] bytes) {
				if (stateCode == HttpStatus.SC_OK) {
					try {
						JSONObject json = new JSONObject(new String(bytes));
						String token = json.getString("uptoken");
						// The upload key is IApplication.IMEI followed by the current time in
						// milliseconds, and it is the value the listener receives on success.
						String key = IApplication.IMEI + new Date().getTime();

						LogHelpter.d(Tag, "upload file token>***");
						LogHelpter.d(Tag, "upload file generate key>" + key);
						// All four zone hosts come from the qiniu_up_host resource, and the upload
						// port is taken from the same URI.
						Uri up = Uri.parse(IApplication.context.getString(R.string.qiniu_up_host));
						UploadManager uploadManager = new UploadManager(new Configuration.Builder()
								.zone(new Zone(up.getHost(), up.getHost(), up.getHost(), up.getHost()))
								.upPort(up.getPort()).build());
						uploadManager.put(f, key, token, new UpCompletionHandler() {
							@Override
							public void complete(String key, ResponseInfo info,
									JSONObject response) {
								// Success is judged only by a non-null response body; info is not
								// checked.
								if (response != null) {
									LogHelpter.d(Tag, retCode
											+ "file upload success>" + key);
									listener.onSuccess(retCode, key);
								} else {
									LogHelpter.d(Tag, retCode
											+ "file upload fail>qiniu response null");
									listener.onFail(retCode,
											"qiniu response is null");
								}
							}

						}, new UploadOptions(null, null, false,
								new UpProgressHandler() {
									@Override
									public void progress(String key,
											double percent) {
										listener.onProgress(retCode, percent);
									}
								}, null));
					} catch (Exception e) {
						LogHelpter.d(Tag, retCode
								+ "file upload fail>json get token exception:"
								+ e.getMessage());
						listener.onFail(retCode, "token exception");
					}
				} else {
					LogHelpter.d(Tag, retCode
							+ " file upload fail>token response fail error code "
							+ stateCode);
					listener.onFail(retCode, "error code " + stateCode);
				}

			}
		});
	}

	/**
	 * Cancels every request started with this context and interrupts those already running;
	 * cancleFalse cancels them but lets running ones finish.
	 */
	public static void cancle(Context context) {
		client.cancelRequests(context, true);
	}

	public static void cancleFalse(Context context) {
		client.cancelRequests(context, false);
	}
}
