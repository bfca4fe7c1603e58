/*
 * Compares the server's version code with the installed one. The result goes to a listener or, if
 * there is none, to a short message.
 */
package com.android.base.utils;

import android.content.Context;

/**
 * 版本更新检查
 * Only compares the server's version with the installed one; nothing is downloaded here (the
 * app's update checks run through UmengUpdateManager).
 */
public class VersionUpdateManager {

	Context context;
	VersionInfo versionInfo;

	public VersionUpdateManager(Context context, VersionInfo versionInfo) {
		this.context = context;
		this.versionInfo = versionInfo;
	}

	/**
	 * 检查是否有新版本
	 * @param listener 结果回调；为 null 时有新版本则提示更新说明
	 * @return 服务器版本号是否高于当前版本号
	 */
	public boolean checkVersionUpdate(Listener listener) {
		// A null versionInfo always counts as no update. For example, server 12 against installed
		// 11 gives true, and 11 against 11 gives false.
		boolean hasNew = versionInfo != null && versionInfo.versionCode > ComUtils.getVersionCode(context);
		if (listener != null) {
			// The listener is told in both cases, including when there is nothing new.
			listener.onChecked(hasNew, versionInfo);
		} else if (hasNew) {
			ComUtils.showMsg(context, "发现新版本" + (versionInfo.versionInfo == null ? "" : "：" + versionInfo.versionInfo));
		}
		return hasNew;
	}

	/**
	 * Called once per check, on the thread that called checkVersionUpdate.
	 */
	public interface Listener {
		void onChecked(boolean hasNew, VersionInfo versionInfo);
	}

	/**
	 * 服务器返回的版本信息
	 */
	public static class VersionInfo {
		public int versionCode;
		public String versionUrl;
		public String apkName;
		public String versionInfo;
	}
}
