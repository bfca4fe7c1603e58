/*
 * Wraps a token string with a list of EventVoModle messages.
 */
package com.pelvanex.android.decide.msg;

import java.util.List;

public class DynamicModle {

    public String token;

    public List<EventVoModle> messages;
}
