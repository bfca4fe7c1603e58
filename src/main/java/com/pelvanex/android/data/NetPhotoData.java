/*
 * Groups an album's photos by day. Each NetPhotoData is one day's date text with its list of
 * GridPhoto entries, and the grid shows them in that order.
 */
package com.pelvanex.android.data;

import java.util.List;

/**
 * The photos of an album taken on one day (time, as yyyy-MM-dd).
 */
public class NetPhotoData {

	/**
	 * A date as text in yyyy-MM-dd form, not a timestamp, so days compare as strings.
	 */
	private String time;
	/**
	 * The getter and setter are named getgList and setgList, after the field gList.
	 */
	private List<GridPhoto> gList;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<GridPhoto> getgList() {
		return gList;
	}

	public void setgList(List<GridPhoto> gList) {
		this.gList = gList;
	}

	/**
	 * One photo of the day; supFlag tells whether the current user likes it.
	 */
	public static class GridPhoto {

		private Integer id;
		/**
		 * ownId and category are stored as given and not used inside this class.
		 */
		private Integer ownId;
		private Integer category;
		private String name;
		private String url;
		private String description;
		/**
		 * supNum counts likes and comNum counts comments.
		 */
		private Integer supNum;
		private Integer comNum;
		/**
		 * A String id, not a number, kept next to supFlag for the current user's like.
		 */
		private String supUniqueId;
		/**
		 * Boxed Boolean, so null means unknown, not "does not like".
		 */
		private Boolean supFlag;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public Integer getOwnId() {
			return ownId;
		}

		public void setOwnId(Integer ownId) {
			this.ownId = ownId;
		}

		public Integer getCategory() {
			return category;
		}

		public void setCategory(Integer category) {
			this.category = category;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public Integer getSupNum() {
			return supNum;
		}

		public void setSupNum(Integer supNum) {
			this.supNum = supNum;
		}

		public Integer getComNum() {
			return comNum;
		}

		public void setComNum(Integer comNum) {
			this.comNum = comNum;
		}

		public String getSupUniqueId() {
			return supUniqueId;
		}

		public void setSupUniqueId(String supUniqueId) {
			this.supUniqueId = supUniqueId;
		}

		public Boolean getSupFlag() {
			return supFlag;
		}

		public void setSupFlag(Boolean supFlag) {
			this.supFlag = supFlag;
		}
	}
}
