/*
 * Holds one chat contact and a list of messages, each with sender, receiver, read flag, text and a
 * numeric send time.
 */
package com.pelvanex.android.decide;

import java.util.List;

public class ChatListModle {
	public Friend linkman;
	public List<Chat> messageList;
	
	public static class Friend{
		public Integer id;
		public String headpiclarge;
		public String name;
		
	}
	public static class Chat{
		public Integer id,fromUserId,toUserId,isRead;
		public String contents;
		public Long sendTime;
	}
}
