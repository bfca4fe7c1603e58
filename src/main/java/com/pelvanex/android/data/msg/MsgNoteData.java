/*
 * Extends MsgData with a note's text, the photos attached to it and the users it mentions.
 * addPhoto and addAlt each build one entry from their arguments and append it, so the lists keep
 * call order. Both lists start empty and are never replaced.
 */
package com.pelvanex.android.data.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgNoteData extends MsgData {

	public String content;

	public List<Photo> photos = new ArrayList<MsgNoteData.Photo>();
	public List<ContentAlt> contentAlts = new ArrayList<MsgNoteData.ContentAlt>();

	public void set(String content) {
		this.content = content;
	}

	public void addPhoto(Integer id, Integer albumId, Integer ownerId,
			String key, String category) {
		Photo photo = new Photo();
		photo.id = id;
		photo.albumId = albumId;
		photo.ownerId = ownerId;
		photo.key = key;
		photo.category = category;

		photos.add(photo);
	}

	public void addAlt(Integer userId, String userName, String userHeadUrl) {
		ContentAlt contentAlt = new ContentAlt();
		contentAlt.userId = userId;
		contentAlt.userName = userName;
		contentAlt.userHeadUrl = userHeadUrl;

		contentAlts.add(contentAlt);
	}

	/**
	 * Unlike MsgAlbumData.Photo, this Photo has no name field.
	 */
	public static class Photo {
		public Integer id, albumId, ownerId;
		public String key, category;
	}

	public static class ContentAlt {
		public Integer userId;
		public String userName, userHeadUrl;
	}

}
