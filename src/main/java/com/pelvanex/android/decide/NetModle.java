/*
 * Wraps a response under a field named Return, and its data payload is carried as a string.
 */
package com.pelvanex.android.decide;

public class NetModle {
	public Response Return;

	public static class Response{
		public Boolean success;
		public Integer errorCode;
		public String errorMsg;
		public String sign;
		public String data;
	}
}
