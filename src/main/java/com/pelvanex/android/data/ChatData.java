/*
 * Holds one chat message or one dialogue row. All fields are boxed, so any that were not set stay
 * null.
 */
package com.pelvanex.android.data;

/**
 * A chat message, or one dialogue in the personal message list. sendId is set while a
 * message of this device is being sent, null once sent and -1 when sending failed.
 */
public class ChatData {

	private Integer chatId;
	/**
	 * Three states share this field: an id while the message is being sent, null once it is sent,
	 * and -1 when sending failed.
	 */
	private Integer sendId;
	private Integer userId;
	/**
	 * userId is the sender and toUserId the receiver.
	 */
	private Integer toUserId;
	private String userName;
	private String userHeadUrl;
	private String content;
	/**
	 * time holds the raw value and timeStr the text shown for it, so the two can disagree if only
	 * one is set.
	 */
	private Long time;
	private String timeStr;
	/**
	 * noReadFlag and noReadCount are meant for dialogue rows in the message list.
	 */
	private Boolean noReadFlag;
	private Integer noReadCount;

	public Integer getChatId() {
		return chatId;
	}

	public void setChatId(Integer chatId) {
		this.chatId = chatId;
	}

	public Integer getSendId() {
		return sendId;
	}

	public void setSendId(Integer sendId) {
		this.sendId = sendId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getToUserId() {
		return toUserId;
	}

	public void setToUserId(Integer toUserId) {
		this.toUserId = toUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public Boolean getNoReadFlag() {
		return noReadFlag;
	}

	public void setNoReadFlag(Boolean noReadFlag) {
		this.noReadFlag = noReadFlag;
	}

	public Integer getNoReadCount() {
		return noReadCount;
	}

	public void setNoReadCount(Integer noReadCount) {
		this.noReadCount = noReadCount;
	}
}
