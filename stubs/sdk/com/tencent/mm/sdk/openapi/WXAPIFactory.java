// Stand-in (stubs/) for the WeChat SDK's API factory.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null) {
					return false;
				}
				if (intent.hasExtra(EXTRA_ERR_CODE)) {
					// Unlike the SDK, a plain BaseResp holding only the error code.
					handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)));
					return true;
				}
				if (intent.hasExtra(EXTRA_REQ)) {
					handler.onReq(new BaseReq());
					return true;
				}
				return false;
			}
		};
	}
}
