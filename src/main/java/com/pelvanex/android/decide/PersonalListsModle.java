/*
 * Holds a list of conversation summaries with user ids, name, avatar, last and first message
 * times, last text and unread count.
 */
package com.pelvanex.android.decide;

import java.util.List;

public class PersonalListsModle {
	 
	public List<Personal> dialogueList;
	
	public static class Personal{
		public Integer fromUserId;//当前用户ID
		public Integer toUserId;
		public String fromUserName;//对话当前用户昵称
		public String fromUserHeadUrl;//当前用户头像
		public Long sendTime;//最后一次聊天时间
		public Long firstTime;//第一条消息发送时间
		public String contents;//最后一次对话内容
		public Integer noReadCount;//未读消息个数
	}
}
