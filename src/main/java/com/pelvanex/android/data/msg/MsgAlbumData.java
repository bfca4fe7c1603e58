/*
 * Extends MsgData with an album's id, name and owner, plus an ordered list of its photos.
 */
package com.pelvanex.android.data.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgAlbumData extends MsgData {

	public Integer albumId, ownerId;
	public String albumName;
	/**
	 * Starts empty and is never replaced. addPhoto appends each new Photo to the end, without
	 * checking for duplicates.
	 */
	public List<Photo> photos = new ArrayList<MsgAlbumData.Photo>();

	public void set(Integer albumId, String albumName, Integer ownerId) {
		this.albumId = albumId;
		this.albumName = albumName;
		this.ownerId = ownerId;
	}

	public void addPhoto(Integer id, Integer albumId, String name,
			Integer ownerId, String key, String category) {
		Photo photo = new Photo();
		photo.id = id;
		photo.albumId = albumId;
		photo.name = name;
		photo.ownerId = ownerId;
		photo.key = key;
		photo.category = category;

		photos.add(photo);
	}

	public static class Photo {
		public Integer id, albumId, ownerId;
		public String name, key, category;
	}

}
