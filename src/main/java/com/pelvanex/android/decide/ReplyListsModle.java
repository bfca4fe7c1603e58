/*
 * Holds a list of replies, each with target ids, author name and avatar, content and a
 * preformatted time string.
 */
package com.pelvanex.android.decide;

import java.util.List;

public class ReplyListsModle {
	
	public List<Reply> replies;
	
	public static class Reply{
		public Integer userId,category,targetId,targetUserId,altUserId;
		public String userName,userHeadUrl,content,createTimeStr,uniqueId,altUserName;
	
	}
}
