/*
 * Values for the head row of the activity detail. ActivityDetailActivity fills them from the
 * detail response, and the adapter reads them back through the getters.
 */
package com.pelvanex.android.data;

import java.util.List;

/**
 * The head of the activity detail screen: the activity, its creator, whether the current user
 * has joined it or is interested, and the users who joined last (addLists, newest first).
 */
public class ActivityDetailData {

	private Integer id;
	private Integer status;
	private String imageUrl;
	/**
	 * Set by ActivityDetailActivity to true only when isfree is 0. A missing isfree gives false.
	 */
	private Boolean freeFlag;
	private String title;
	/**
	 * Filled from beginTimeView1 as text ready to show.
	 */
	private String timeStr;
	private String addr;
	/**
	 * Filled from introductionView.
	 */
	private String introdue;
	/**
	 * Null when the response has no creator.
	 */
	private User createUser;
	/**
	 * addFlag and intrestFlag hold whether a joining or interested user id came back, not the id
	 * itself.
	 */
	private Boolean addFlag;
	private Boolean intrestFlag;
	/**
	 * ActivityDetailActivity always sets a list here, empty when no one has joined.
	 */
	private List<User> addLists;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Boolean getFreeFlag() {
		return freeFlag;
	}

	public void setFreeFlag(Boolean freeFlag) {
		this.freeFlag = freeFlag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getIntrodue() {
		return introdue;
	}

	public void setIntrodue(String introdue) {
		this.introdue = introdue;
	}

	public User getCreateUser() {
		return createUser;
	}

	public void setCreateUser(User createUser) {
		this.createUser = createUser;
	}

	public Boolean getAddFlag() {
		return addFlag;
	}

	public void setAddFlag(Boolean addFlag) {
		this.addFlag = addFlag;
	}

	public Boolean getIntrestFlag() {
		return intrestFlag;
	}

	public void setIntrestFlag(Boolean intrestFlag) {
		this.intrestFlag = intrestFlag;
	}

	public List<User> getAddLists() {
		return addLists;
	}

	public void setAddLists(List<User> addLists) {
		this.addLists = addLists;
	}

	/**
	 * A user shown on the detail: the creator or one who joined.
	 */
	public static class User {

		private Integer id;
		private String name;
		private String headUrl;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getHeadUrl() {
			return headUrl;
		}

		public void setHeadUrl(String headUrl) {
			this.headUrl = headUrl;
		}
	}
}
