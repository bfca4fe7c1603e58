/*
 * Returns true only when the whole non-null string is a '1' followed by exactly ten digits.
 */
package com.pelvanex.android.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtil {
	/**
	 * 判断是否为手机号
	 * @param str
	 */
	public static boolean isPhoneNumber(String str) { 
		if(str == null){
			return false;
		}
		Pattern p = Pattern.compile("1\\d{10}"); 
		Matcher m = p.matcher(str);
		return m.matches(); 
	}

}
