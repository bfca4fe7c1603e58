/*
 * Asks the InputMethodManager whether input is active for this activity's window.
 */
package com.android.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class SoftInputUtil {

	/**
	 * 软键盘是否处于活动状态(同 ComUtils.closeInputMethod 的判断)
	 */
	public static boolean isOpen(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A null manager counts as closed. isActive() with no arguments takes no view, so it does
		// not check any particular field.
		return imm != null && imm.isActive();
	}
}
