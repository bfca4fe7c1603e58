/*
 * Holds neighbouring users with id, name, avatar and area name, under a count field named
 * userFriendCount.
 */
package com.pelvanex.android.decide;

import java.util.List;

public class NeighborListsModle {
	 public int userFriendCount;
	 public List<Neighbor> userNeighbourList;
	
	public static class Neighbor{
		public Integer neighbourId;//用户ID(非本人)
		public String neighbourName;//用户昵称
		public String neighbourHeadUrl;//头像
		public String neighbourAreaName;//所在小区
		
	}
}
