/*
 * Holds one page of photos reached as page.content. Each photo has ids, an imageGuid, texts, a
 * category, a numeric creation time, and support and reply counts.
 */
package com.pelvanex.android.decide;

import java.util.List;

/**
 * 相片列表信息
 */
public class PhotoListsModle {
	
	public Page page;
	
	public static class Page{
		public List<Photo> content;
		
		public static class Photo{
			public Integer id,albumId,ownerId;
			public String imageGuid,title,description;
			public Integer category;
			//info
			public Long createTime;
			public Integer supportAmount;
			public Integer supportStatus;
			public String supportUniqueId;
			public Integer replyAmount;
		}
	}
}
