/*
 * Extends MsgData with an album id, an owner id, a key and a description, all assigned together by
 * set.
 */
package com.pelvanex.android.data.msg;

public class MsgNearData extends MsgData {

	public Integer albumId, ownerId;
	public String key, description;

	public void set(Integer albumId, Integer ownerId, String key,
			String description) {
		this.albumId = albumId;
		this.ownerId = ownerId;
		this.key = key;
		this.description = description;
	}

}
