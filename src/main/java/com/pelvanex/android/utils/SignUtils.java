/*
 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters. A null input
 * returns the text "sign src null" and any exception returns "sign exception".
 */
package com.pelvanex.android.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

public class SignUtils {
	public static String getSign(String src) {
		if (src != null) {
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				InputStream fis;
				fis = new ByteArrayInputStream(src.getBytes("utf-8"));
				int numRead = 0;
				md5.reset();
				byte[] bytes = new byte[100];
				while ((numRead = fis.read(bytes)) != -1) {
					md5.update(bytes, 0, numRead);
				}
				byte[] digest = md5.digest();
				return new String(Hex.encodeHex(digest));
			} catch (Exception e) {
				return "sign exception";
			}
		} else {
			return "sign src null";
		}

	}
}
