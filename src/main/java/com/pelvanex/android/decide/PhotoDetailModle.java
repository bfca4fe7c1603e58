/*
 * Holds a photo's details and its comment and support counts. Detail and Comment are non-static
 * inner classes, so creating one in code requires an enclosing PhotoDetailModle instance.
 */
package com.pelvanex.android.decide;

/**
 * 照片内容
 */
public class PhotoDetailModle {
	
	public Detail result;
	public Comment comment;
	
	public class Detail{
		public Integer id,ownerId;
		public String imageGuid,title,description;
		public Integer category,commentValue;
		//info
		public Integer supNum;
		public Boolean supFlag;
		public String supUniqueId;
		
	}
	public class Comment{
		public String supportUniqueId;
		public Integer replyAmount;
		public Integer supportAmount;
		public Integer supportStatus;
	}
}
