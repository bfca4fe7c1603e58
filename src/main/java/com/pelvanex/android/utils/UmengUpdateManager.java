/*
 * Runs an update check through UmengUpdateAgent and reports the outcome through UpdateInterface as
 * NO_NEW_VERSION, CANCLE_VERSION or UPDATE_VERSION. checkUpdate installs both callbacks; the
 * dialog is shown only from the update callback.
 */
package com.pelvanex.android.utils;

import android.content.Context;

import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class UmengUpdateManager {
	private static UpdateInterface listener;
	public static final int NO_NEW_VERSION = 0;
	public static final int CANCLE_VERSION = 1;
	public static final int UPDATE_VERSION = 2;

	public interface UpdateInterface {
		public void updateVersionState(int state);
	}

	/**
	 * 
	 * @param context
	 * @param mListener
	 *            回调
	 */
	public static void checkUpdate(final Context context, UpdateInterface mListener) {
		// Stored in a static field that both callbacks read, so a later checkUpdate call redirects
		// results of an earlier pending check to the newer listener.
		listener = mListener;
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				// Any other dialog status produces no callback, so the listener may never be told.
				switch (status) {
				case 5:
					listener.updateVersionState(UPDATE_VERSION);
					// 点击“更新”
					break;
				case 6:
					listener.updateVersionState(CANCLE_VERSION);
					// 点击“忽略”
					break;
				case 7:
					listener.updateVersionState(CANCLE_VERSION);
					// 点击“取消”
					break;
				}
			}
		});
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Statuses outside 0 to 3 reach no branch and notify nothing; a shown dialog
				// reports later through the dialog listener instead.
				switch (updateStatus) {
				case 0: // has update
					if (UmengUpdateAgent.isIgnore(context, updateInfo)) {
						// 如果版本更新被忽略，则会回调此分支
						listener.updateVersionState(NO_NEW_VERSION);
					} else {
						UmengUpdateAgent.showUpdateDialog(context, updateInfo);
					}
					break;
				case 1: // has no update
					// 接口回调
					listener.updateVersionState(NO_NEW_VERSION);
					break;
				case 2: // none wifi
					// 接口回调
					listener.updateVersionState(NO_NEW_VERSION);
					break;
				case 3: // time out
					// 接口回调
					listener.updateVersionState(NO_NEW_VERSION);
					break;
				}
			}
		});
	}

}
