// Stand-in (stubs/) for the WeChat SDK's API object: reads what WeChat sent in an intent.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Only handleIntent here, whereas WeChat's IWXAPI also has registerApp and sendReq.
 */
public interface IWXAPI {
	/** Int extra: a response with this error code. */
	String EXTRA_ERR_CODE = "wx_err_code";
	/** Boolean extra: a request. */
	String EXTRA_REQ = "wx_req";

	/**
	 * Hands the request or response in the intent to the handler; false when the intent holds
	 * neither.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
