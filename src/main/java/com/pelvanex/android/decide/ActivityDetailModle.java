/*
 * Holds an activity's details, its publisher and its newest enrollers as public fields filled by
 * name. The boxed fields stay null when no value is given.
 */
package com.pelvanex.android.decide;

import java.util.List;

/**
 * 活动详情
 */
public class ActivityDetailModle {
	
	public Activity activity;
	public List<ActivityUser> newenrollers;
	/**
	 * The publisher uses the same ActivityUser shape as each enroller.
	 */
	public ActivityUser activityPushUser;

	public static class Activity{
		public Integer id,userId;
		public String title,summary;
		public String beginTimeView1,endtime,picorigin;
		public Long begintime;//毫秒
		public Double latitude,longitude;
		public String address;
		public Integer type;
		public Integer isfree;
		public Integer status;
		public Integer interestUserId,joinUserId;//分别记录感兴趣的活动发布者ID和即将参加活动的发布者ID
		public String introductionView;
	}
	public static class ActivityUser{
		public Integer id;//id
		public String name;//昵称
		public String headPic;//头像存储的key
	}
}
