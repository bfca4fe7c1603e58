/*
 * Holds one server album of a user: id, name, cover image URL and number of photos.
 */
package com.pelvanex.android.data;

/**
 * An album of a user on the server.
 */
public class NetAlbumData {

	private Integer id;
	private String name;
	private String coverUrl;
	/**
	 * Boxed, so an album without a count stays null instead of 0.
	 */
	private Integer photoNum;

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

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public Integer getPhotoNum() {
		return photoNum;
	}

	public void setPhotoNum(Integer photoNum) {
		this.photoNum = photoNum;
	}
}
