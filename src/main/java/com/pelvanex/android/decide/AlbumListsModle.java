/*
 * Holds a list of albums, each with an id, name, key, category and total.
 */
package com.pelvanex.android.decide;

import java.util.List;

public class AlbumListsModle {
	public List<Ablum> lists;
	public static class Ablum{
		public Integer albumID;
		public String name,key,category;
		public Integer total;
	}
}
