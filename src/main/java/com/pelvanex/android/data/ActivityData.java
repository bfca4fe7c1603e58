/*
 * Values for one activity card in the activity lists, held as boxed fields that stay null until
 * set.
 */
package com.pelvanex.android.data;

/**
 * An activity card in the activity lists.
 */
public class ActivityData {

	private Integer id;
	/**
	 * Boxed Boolean, so a card can also be left unset (null), apart from true and false.
	 */
	private Boolean freeFlag;
	private Integer status;
	private String address;
	private String imageUrl;
	private String timeStr;
	private String title;
	/**
	 * Kept as text ready to show, not as a number.
	 */
	private String distance;
	/**
	 * addNum and interestNum are counts kept as Integer, null until set.
	 */
	private Integer addNum;
	private Integer interestNum;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Boolean getFreeFlag() {
		return freeFlag;
	}

	public void setFreeFlag(Boolean freeFlag) {
		this.freeFlag = freeFlag;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public Integer getAddNum() {
		return addNum;
	}

	public void setAddNum(Integer addNum) {
		this.addNum = addNum;
	}

	public Integer getInterestNum() {
		return interestNum;
	}

	public void setInterestNum(Integer interestNum) {
		this.interestNum = interestNum;
	}
}
