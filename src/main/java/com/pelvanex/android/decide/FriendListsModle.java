/*
 * Holds a friend count and a friend list; the count is a primitive int, so it defaults to 0 if
 * never set.
 */
package com.pelvanex.android.decide;

import java.util.List;

public class FriendListsModle {
	 public int userFriendCount;
	 public List<Friend> userFriendList;
	
	public static class Friend{
		public Integer userId,friendId;
		public String userName,friendName,friendHeadUrl,userHeadUrl;
		public String friendAreaName;
		
	}
}
