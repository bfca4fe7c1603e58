package com.pelvanex.android.utils;

public class CodeUtils {
	/**
	 * Packs type (low 4 bits), position (next 12 bits) and count (12 bits
	 * starting at bit 16) into one int.
	 */
	public static int getCode(int type, int position, int count) {
		// Out-of-range inputs wrap. For example, position 4097 becomes 1, and getCode(3, 5, 2)
		// gives 3 | 80 | 131072 = 131155.
		type = type & 0xf;
		position = position & 0xfff;
		count = count & 0xfff;
		return type | position << 4 | count << 16;
	}

	public static int getType(int code) {
		return code & 0xf;
	}

	public static int getPositon(int code) {
		code = code >> 4;
		return code & 0xfff;
	}

	public static int getCount(int code) {
		code = code >> 16;
		return code & 0xfff;
	}

}
