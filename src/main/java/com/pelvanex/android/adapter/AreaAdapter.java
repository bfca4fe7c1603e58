/*
 * Lists places from AreaData for a search, showing each name through ComUtils.getLightText
 * together with a highlight string. getView inflates item_search_area only when it has no row to
 * reuse and keeps a ViewHandler in the view's tag. That handler rebinds the three text views for
 * each position.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.data.AreaData;

import java.util.List;

public class AreaAdapter extends DataBaseAdapter<AreaData> {
	/**
	 * Stays null when the two-argument constructor is used; the three-argument one sets it from
	 * the caller.
	 */
	String highligth ;
	public AreaAdapter(Context context, List<AreaData> lists) {
		super(context, lists);
	}

	public AreaAdapter(Context context, String highligth,List<AreaData> lists) {
		super(context, lists);
		this.highligth = highligth;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler handler;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_area, null);
			handler = new ViewHandler(convertView, null);//创建一个handler
			convertView.setTag(handler);
		}else{
			handler = (ViewHandler)convertView.getTag();//返回一个item的handler
		}
		handler.bindData(lists.get(position));
		return convertView;
	}
	
	private class ViewHandler extends AbsDycView{
		@Initialize
		public TextView tvAreaName;
		@Initialize
		public TextView tvAreaAddress;
		@Initialize
		public TextView tvAreaDistance;
		
		AreaData data;
		
		public ViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {//初始化
			if(!(obj instanceof AreaData)){
				return;
			}
			data = (AreaData)obj;
			
			tvAreaName.setText(ComUtils.getLightText(
					data.getName()==null?"":data.getName(),highligth));
			// The address view shows the traffic field, with a placeholder text when that field is
			// null.
			tvAreaAddress.setText(data.getTraffic()==null?"暂无地址":data.getTraffic());
			// The distance gets a metre unit appended, so 350 shows as 350米, and null shows
			// nothing.
			tvAreaDistance.setText(data.getDistance()==null?"":data.getDistance()+"米");
		}
		
	}

}
