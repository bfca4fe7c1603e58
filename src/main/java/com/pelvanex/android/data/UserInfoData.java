/*
 * Holds a user's profile as a mutable bean: each getter and setter stores and returns its field
 * unchanged, with no validation. Every field but friendFlag is boxed or a string and starts null,
 * so a screen must null-check id, gender, birth, areaId or rank before unboxing. Counted in
 * declaration order, the first fourteen fields run from id through dynamicContent. Inserting or
 * reordering fields above dynamicContent changes which ones fall inside that count.
 */
package com.pelvanex.android.data;

/**
 * A user's profile as the screens show it. This plain object keeps every field in memory;
 * UserSharedData, the logged-in user, persists the first fourteen to shared preferences.
 */
public class UserInfoData {

	/**
	 * Boxed, so null means not set, and unboxing a null id throws NullPointerException.
	 */
	private Integer id;
	private String mobile;
	private String name;
	private String account;
	private String pwd;
	private String headUrl;
	/**
	 * A Byte rather than a byte, so an unset gender stays null instead of reading as 0.
	 */
	private Byte gender;
	private Long birth;
	private Integer areaId;
	private String areaName;
	private String areaPhoto;
	private String areaIntroduce;
	private String dynamicUrl;
	private String dynamicContent;
	/**
	 * From sign down, the fields lie past the first fourteen, so only this in-memory object
	 * carries them.
	 */
	private String sign;
	private String job;
	private Integer rank;
	/**
	 * The only primitive field: it can never be null and starts false.
	 */
	private boolean friendFlag;
	/**
	 * Three fixed slots rather than a list; any slot that is never set stays null.
	 */
	private String imageUrl1;
	private String imageUrl2;
	private String imageUrl3;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public Byte getGender() {
		return gender;
	}

	public void setGender(Byte gender) {
		this.gender = gender;
	}

	public Long getBirth() {
		return birth;
	}

	public void setBirth(Long birth) {
		this.birth = birth;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaPhoto() {
		return areaPhoto;
	}

	public void setAreaPhoto(String areaPhoto) {
		this.areaPhoto = areaPhoto;
	}

	public String getAreaIntroduce() {
		return areaIntroduce;
	}

	public void setAreaIntroduce(String areaIntroduce) {
		this.areaIntroduce = areaIntroduce;
	}

	public String getDynamicUrl() {
		return dynamicUrl;
	}

	public void setDynamicUrl(String dynamicUrl) {
		this.dynamicUrl = dynamicUrl;
	}

	public String getDynamicContent() {
		return dynamicContent;
	}

	public void setDynamicContent(String dynamicContent) {
		this.dynamicContent = dynamicContent;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public boolean getFriendFlag() {
		return friendFlag;
	}

	public void setFriendFlag(boolean friendFlag) {
		this.friendFlag = friendFlag;
	}

	public String getImageUrl1() {
		return imageUrl1;
	}

	public void setImageUrl1(String imageUrl1) {
		this.imageUrl1 = imageUrl1;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public String getImageUrl3() {
		return imageUrl3;
	}

	public void setImageUrl3(String imageUrl3) {
		this.imageUrl3 = imageUrl3;
	}
}
