/*
 * Supplies strings to a custom spinner. Each call to getView inflates a new item_spinner view,
 * sets the string at that position, and gives the view a fixed height converted from dp. The
 * height is 40dp unless a constructor is given another value.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Spinner的Adapter
 * 
 * 
 */
public class SpinnerAdapter extends BaseAdapter{
	/**
	 * 高度(dp)
	 */
	int height = 40;
	Context context;
	List<String> lists;
	/**
	 * The caller's list is kept by reference, so later changes to it show up after the adapter is
	 * notified.
	 */
	public SpinnerAdapter(Context context, int dpOfHeight, List<String> lists){
		this.height = dpOfHeight;
		this.context = context;
		
		this.lists = lists;
	}
	
	/**
	 * The varargs items are copied into a new ArrayList, which this adapter owns.
	 */
	public SpinnerAdapter(Context context, int dpOfHeight, String ...item){
		this.height = dpOfHeight;
		this.context = context;
		lists = new ArrayList<String>();
		for(int i = 0; i < item.length; i++){
			lists.add(item[i]);
		}
	}
	
	public SpinnerAdapter(Context context, String ...item){
		this(context, 40, item);
	}
	
	public SpinnerAdapter(Context context, List<String> lists){
		this(context, 40, lists);
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer position rather than the string, so callers read the text from their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The convertView is ignored, so a new view is inflated for every row.
		View view = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
		TextView tv = (TextView) view.findViewById(R.id.tvSpinner);
		tv.setText(lists.get(position));
		// The dp height is converted to pixels; 40dp at a density of 3 gives 120 pixels.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ComUtils.dip2px(height));
		view.setLayoutParams(params);
		return view;
	}

}
