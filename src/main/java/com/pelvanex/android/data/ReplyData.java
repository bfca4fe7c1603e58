/*
 * Carries one reply row between the screens that list replies and the code that sends them. Every
 * field is a boxed number or a string that starts null, and nothing here checks or copies a value.
 */
package com.pelvanex.android.data;

/**
 * A reply row. sendId is set while a reply of this device is being sent, null once sent
 * and -1 when sending failed.
 */
public class ReplyData {

	/**
	 * Boxed so that null stays distinct from -1 and from an in-flight id. Compare it with equals,
	 * not ==, because Integer identity holds only for the small cached values.
	 */
	private Integer sendId;
	private Integer targetId;
	private Integer targetUserId;
	private Integer category;
	private Integer userId;
	private String icon;
	private String name;
	private String content;
	private String time;

	public Integer getSendId() {
		return sendId;
	}

	public void setSendId(Integer sendId) {
		this.sendId = sendId;
	}

	public Integer getTargetId() {
		return targetId;
	}

	public void setTargetId(Integer targetId) {
		this.targetId = targetId;
	}

	public Integer getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(Integer targetUserId) {
		this.targetUserId = targetUserId;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
