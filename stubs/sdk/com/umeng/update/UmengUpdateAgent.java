// Stand-in (stubs/) for Umeng update: every check answers "no update" (status 1) to the update
// listener, on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	/** The status the update listener gets: no update. */
	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	/** No dialog is ever shown, so this listener is never called. */
	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * Always false in this stub, while Umeng answers whether the user chose to ignore that
	 * version.
	 */
	public static boolean isIgnore(Context context, UpdateResponse updateInfo) {
		return false;
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}

	public static void forceUpdate(Context context) {
		final UmengUpdateListener listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(NO_UPDATE, null);
			}
		});
	}
}
