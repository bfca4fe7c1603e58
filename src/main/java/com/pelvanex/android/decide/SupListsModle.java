/*
 * Holds a list of supports, each naming the user, the target and a time string.
 */
package com.pelvanex.android.decide;

import java.util.List;

public class SupListsModle {
	
	public List<Support> supports;
	
	public static class Support{
		public Integer userId,category,targetId;
		public String userName,userHeadUrl,createTimeStr;
	}
}
