/*
 * A NetListener whose methods do nothing, so callers can subclass it and override only the
 * callbacks they need.
 */
package com.pelvanex.android.net;

public class SimpleNetListener implements NetListener {

	@Override
	public void onStartReuqest(int retCode) {
		
	}

	@Override
	public void onProgress(int retCode, double percent) {
		
	}

	@Override
	public void onSuccess(int retCode, String result) {
		
	}

	@Override
	public void onFail(int retCode, String errMsg) {

	}

}
