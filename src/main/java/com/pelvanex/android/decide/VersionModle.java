/*
 * Holds an app version number with a download url, upgrade info and apk name.
 */
package com.pelvanex.android.decide;

public class VersionModle {
	public int version;
	public String url;
	public String upgradeinfo,apkname;
}
