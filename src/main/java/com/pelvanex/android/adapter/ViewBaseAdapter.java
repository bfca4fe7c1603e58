/*
 * Adapter whose rows are views that already exist. Each position always returns the same instance.
 */
package com.pelvanex.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 显示已创建好的控件
 */
public class ViewBaseAdapter extends BaseAdapter {

	//控件
	protected List<View> views;

	public ViewBaseAdapter(List<View> views){
		this.views = views;
	}

	@Override
	public int getCount() {
		return views==null?0:views.size();
	}

	@Override
	public Object getItem(int position) {
		return views.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored. Recycling would put one row's view at another position, so the
		// given view is returned every time.
		return views.get(position);
	}
}
