/*
 * Handles callbacks from the WeChat SDK. onCreate registers the activity as its event handler
 * through WeixinUtils, and every incoming request or authorization response closes the screen with
 * finish(). A response's errCode picks the toast: success, cancel and denied each have one, and
 * any other code shows the authorization error message.
 */
package com.pelvanex.android.main.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.android.base.utils.WeixinUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes this activity as both the context and the handler, so the SDK calls onReq and
		// onResp on it.
		WeixinUtils.regitsterListener(this, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		LogHelpter.d("req", "name");
		finish();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		LogHelpter.d("req", baseResp.errCode + "");
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			ComUtils.showMsg(this, "用户同意授权");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ComUtils.showMsg(this, "用户取消授权");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			ComUtils.showMsg(this, "用户拒绝授权");
			break;
		default:
			ComUtils.showMsg(this, "用户授权异常");
			break;
		}
		finish();
	}
}
