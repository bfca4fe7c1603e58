/*
 * Holds one row of a user list. In a comment list, the same type also carries the summary row of
 * likes.
 */
package com.pelvanex.android.data;

/**
 * A user in a member, supporter or joined-user list; in a comment list also the
 * "N likes" summary row (targerId, category, total).
 */
public class MemberData {

	private Integer userId;
	private String userName;
	private String userHeadUrl;
	/**
	 * targerId and category name what the likes belong to, and total is their count. These are set
	 * only on the summary row.
	 */
	private Integer targerId;
	private Integer category;
	private Integer total;
	/**
	 * Text ready to show, not a timestamp.
	 */
	private String createTimeStr;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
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

	public Integer getTargerId() {
		return targerId;
	}

	public void setTargerId(Integer targerId) {
		this.targerId = targerId;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
}
