/*
 * Holds a user's profile, residential area, album photos, note text, note photo key and whether
 * the user is a friend. isFriend is a primitive boolean, so it defaults to false if never set.
 */
package com.pelvanex.android.decide;

import java.util.List;

public class UserInfoModle {
	
	public UserInfo userBase;
	public Area residentialAreaVO;
	public List<Photo> albumPhotoVOList;
	public String noteContent;
	public String notePhotoKey;
	
	public boolean isFriend;
	
	public static class UserInfo{
		public Integer id,rank,userrank;
		public String name,account,headpiclarge;
		public Long birthdaysolar;
		public Integer arearange;//社区半径
		public Byte gender;
	}
	public static class Area{
		public Integer id;
		public String name;
	}
	public static class Photo{
		public Integer id,albumId;
		public String imageGuid;
	}
}
