/*
 * Extends MsgData with an area's id, name and key, and a new head URL.
 */
package com.pelvanex.android.data.msg;

public class MsgUserData extends MsgData {

	public Integer areaId;
	public String areaName, areaKey, newHeadUrl;

}
