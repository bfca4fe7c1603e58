/*
 * Wraps a single EventVoModle under the field eventVo.
 */
package com.pelvanex.android.decide;

import com.pelvanex.android.decide.msg.EventVoModle;

public class NoteDetailModle {
	public EventVoModle eventVo;
	
}
