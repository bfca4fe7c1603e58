/*
 * Wraps a result whose data field is a string, so any structured payload in it needs a second
 * parse.
 */
package com.pelvanex.android.decide;

public class ComModle {
    public Result result;

    public static class Result {
        public Integer retCode;
        public String token;
        public String errorMsg;
        public String sign;
        public String data;
    }
}
