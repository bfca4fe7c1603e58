/*
 * Checks SignUtils.getSign against fixed digests for an empty JSON object and for an object
 * holding non-ASCII text. This pins down both the byte encoding of the data and the lowercase hex
 * form of the result.
 */
package com.pelvanex.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Every request carries sign = MD5 of its data string; the backend refuses any other value. */
@RunWith(RobolectricTestRunner.class)
public class SignUtilsTest {

	@Test
	public void signIsLowercaseMd5OfUtf8Data() {
		assertEquals("99914b932bd37a50b983c5e7c90ae93b", SignUtils.getSign("{}"));
		assertEquals("b9674571a1540a4f3d70285df6909fad", SignUtils.getSign("{\"account\":\"张三\"}"));
	}
}
