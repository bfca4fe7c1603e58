/*
 * Adds an activity's display fields to MsgData. set assigns all seven together, and freeFlag is
 * primitive, so it starts as false rather than null.
 */
package com.pelvanex.android.data.msg;

public class MsgActivityData extends MsgData {

	public String title, coverUrl, address, bTimeStr;
	public Integer joinNum, intrestNum;
	public boolean freeFlag;

	public void set(String title, String coverUrl, String address,
			String bTimeStr, Integer joinNum, Integer intrestNum,
			boolean freeFlag) {
		this.title = title;
		this.coverUrl = coverUrl;
		this.address = address;
		this.bTimeStr = bTimeStr;
		this.joinNum = joinNum;
		this.intrestNum = intrestNum;
		this.freeFlag = freeFlag;
	}

}
