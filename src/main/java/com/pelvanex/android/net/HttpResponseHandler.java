/*
 * Turns asynchronous HTTP results into NetListener calls tagged with the caller's retCode. A 200
 * body is parsed into ComModle, and only a result whose retCode is 2000 counts as success; its
 * data string is cached under the request key before the listener receives it. Everything else
 * reaches onFail with a message: transport errors, non-200 statuses, a missing result and parse
 * failures.
 */
package com.pelvanex.android.net;

import com.android.base.utils.LogHelpter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvanex.android.db.SQLCache;
import com.pelvanex.android.decide.ComModle;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.utils.SignUtils;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class HttpResponseHandler extends AsyncHttpResponseHandler {
	NetListener listener;
	String key;
	Integer retCode;

	public HttpResponseHandler(NetListener listrner, String key, Integer retCode) {
		this.key = key;
		this.listener = listrner;
		// A null retCode becomes -1, so listeners always receive an int.
		this.retCode = retCode == null ? -1 : retCode;
	}

	@Override
	public void onStart() {
		if (listener != null)
			listener.onStartReuqest(retCode);
	}

	@Override
	public void onProgress(int current, int max) {
		// Gives a fraction from the byte counts; for example, 512 of 2048 gives 0.25. When max is
		// 0, the float division yields NaN or Infinity instead of throwing.
		if (listener != null)
			listener.onProgress(retCode, current * 1f / max);
	};

	@Override
	public void onFailure(int stateCode, Header[] header, byte[] bytes, Throwable throwable) {
		if (listener != null) {
			LogHelpter.i(HttpClient.Tag, retCode + "response fail>error code "
					+ stateCode);
			// Status 0 means no HTTP response arrived, and it is reported here as a timeout.
			if (stateCode == 0) {
				listener.onFail(retCode, "网络超时");
			} else if (stateCode == HttpStatus.SC_NOT_FOUND) {
				listener.onFail(retCode, "无法访问到资源");
			} else {
				listener.onFail(retCode, "error code " + stateCode);
			}
		}
	}

	@Override
	public void onSuccess(int stateCode, Header[] header, byte[] bytes) {
		if (listener != null) {
			if (stateCode == HttpStatus.SC_OK) {
				String retJson = new String(bytes);
				LogHelpter.d(HttpClient.Tag, retCode + "response success"
						+ retJson);
				try {
					ComModle modle = DecideUtils.getModle(ComModle.class,
							retJson);
					if (modle.result != null) {
						LogHelpter.i(HttpClient.Tag,
								"retCode>" + modle.result.retCode);
						LogHelpter.i(HttpClient.Tag, "data>" + modle.result.data);
						LogHelpter.i(HttpClient.Tag, "errorMsg>"
								+ modle.result.errorMsg);
						LogHelpter.i(HttpClient.Tag, "sign>" + modle.result.sign);
						LogHelpter.i(HttpClient.Tag, "token>***");
						LogHelpter.i(HttpClient.Tag,
								"generate sign>" + SignUtils.getSign(modle.result.data));

						// The null check must come first because retCode is an Integer, and
						// unboxing null in the comparison would throw.
						if (modle.result.retCode != null
								&& modle.result.retCode == 2000) {
							// Caching before the callback lets HttpClient's offline path replay
							// this data for the same URL and body.
							SQLCache.put(key, modle.result.data);// 保存到缓存
							listener.onSuccess(retCode, modle.result.data);
						} else {
							listener.onFail(retCode, modle.result.errorMsg);
						}
					} else {
						LogHelpter.w(HttpClient.Tag, retCode + "return>null");
						listener.onFail(retCode, "return null");
					}
				} catch (Exception e) {
					LogHelpter.e(HttpClient.Tag,
							"response json error>" + e.getMessage());
					listener.onFail(retCode, "response json error");
				}
			} else {
				LogHelpter.i(HttpClient.Tag, retCode
						+ "response fail>code of onSuccess:" + stateCode);
				listener.onFail(retCode, "error code " + stateCode);
			}
		}
	}
}
