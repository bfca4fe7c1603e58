package com.pelvanex.android.utils;

public class DateUtils {
	/**
	 * Rounds down to tens or hundreds and appends "+", e.g. 15 -> "10+", 150 -> "100+".
	 */
	public static String getDispSupNum(int num) {
		String disp = "" + num;
		// Exact multiples stay plain: 100 -> "100" and 200 -> "200". Anything 10 or below is
		// returned unchanged.
		if (num > 100) {
			if (num % 100 != 0) {
				disp = num / 100 + "00" + "+";
			}
		} else if (num > 10) {
			if (num % 10 != 0) {
				disp = num / 10 + "0" + "+";
			}
		}
		return disp;
	}

}
