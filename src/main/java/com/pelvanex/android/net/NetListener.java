/*
 * Callbacks for one request, each tagged with the retCode that the caller supplied.
 */
package com.pelvanex.android.net;

public interface NetListener {
	public void onStartReuqest(int retCode);
	
	public void onProgress(int retCode, double percent);
	
	public void onSuccess(int retCode, String result);
	
	public void onFail(int retCode, String errMsg);
}
