// Stand-in (stubs/) for the Baidu map SDK's initializer: the stand-in needs no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
