/*
 * Holds a list of activity summaries with interest and enroll counts. The list field is spelled
 * ActivityList with a capital A, so a name-based mapping needs that exact key.
 */
package com.pelvanex.android.decide;

import java.util.List;

public class ActivityListsModle {
	
	public List<Act> ActivityList;
	
	public static class Act{
		public Integer id;
		public String title,summary;
		public String beginTimeView1,endtime,picorigin,introduction;
		public Long begintime;//毫秒
		public String address;
		public Integer status;
		public Integer isfree;
		public Statics statistics;
		public Integer userId;
		
	}
	public static class Statics{
		public Integer interestsum,enrollsum;
	}
}
