/*
 * Shows navigation entries, each a map giving a title and an icon, in rows whose height is a
 * quarter of the screen width. getView reuses one handler per row and resets the row's layout size
 * on every call.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;

import java.util.List;
import java.util.Map;

public class OrgNavigateAdapter extends DataBaseAdapter<Map<String, Object>> {

	public OrgNavigateAdapter(Context context,
			List<Map<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHandler viewHandler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_org_navigate, null);
			viewHandler = new ViewHandler(convertView, null);
			convertView.setTag(viewHandler);
		} else {
			viewHandler = (ViewHandler) convertView.getTag();
		}

		viewHandler.bindData(lists.get(position));

		// Setting the size on every call keeps recycled rows at the same height; with a width of
		// 1080 each row is 270 px tall.
		AbsListView.LayoutParams param = 
				new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,IApplication.mWidth/4);
		convertView.setLayoutParams(param);
		
		
		return convertView;
	}

	private class ViewHandler extends AbsDycView {
		Map<String, Object> data;
		
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvTitle;

		public ViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {
			// Elements that aren't maps leave the row's previous content.
			if (obj instanceof Map<?, ?>) {
				data = (Map<String, Object>) obj;
				// Both keys must be present, because a missing value throws on toString. The text
				// of the icon value is parsed as an integer drawable resource id.
				tvTitle.setText(data.get("title").toString());
				ivIcon.setImageResource(Integer.valueOf(data.get("icon").toString()));
			}
		}
	}
}
