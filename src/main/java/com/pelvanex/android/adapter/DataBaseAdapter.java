/*
 * Base for list adapters over one item type. It supplies count, item and id from a list and leaves
 * getView to subclasses.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一类型的界面数据显示，子类实现 getView
 * 
 * @param <T> 数据的类型
 */
public abstract class DataBaseAdapter<T> extends BaseAdapter {

	//数据(调用者的集合，不复制)
	protected List<T> lists;
	//上下文
	protected Context context;

	public DataBaseAdapter(Context context,List<T> lists){
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem then throws, so the list must be set before any
		// row is asked for.
		return lists==null?0:lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when items are added or removed before it.
		return position;
	}
}
