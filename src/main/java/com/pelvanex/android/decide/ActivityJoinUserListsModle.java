/*
 * Wraps an activity's participants two levels deep, so the users are reached as members.all.
 */
package com.pelvanex.android.decide;

import java.util.List;

/**
 * 活动参与人列表
 */
public class ActivityJoinUserListsModle {
	public JoinUserList members;
	
	public static class JoinUserList{
		public List<JoinUser> all;
		public static class JoinUser{
			public Integer id;
			public String name;
			public String headPic;
		}
	}
}
