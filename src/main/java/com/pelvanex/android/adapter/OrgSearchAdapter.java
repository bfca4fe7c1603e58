/*
 * Lists map search results (PoiInfo) as rows showing the place's name, its address and its
 * distance in meters from a location the constructor looks up once from the current user's area
 * id. getView inflates a row only when no recycled view is offered, keeps its ViewHandler in the
 * view's tag, and rebinds that handler for every position. When onClick receives a click from the
 * lyContainer id, it opens OrgInfoActivity with the bound place's coordinates, name, address and
 * uid as extras.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.pelvanex.android.R;
import com.pelvanex.android.baidu.OrgInfoActivity;
import com.pelvanex.android.utils.GeoUtils;
import com.pelvanex.android.utils.GlobalVals;

import java.util.List;

/**
 * 机构搜索的Adapter
 * 
 */
public class OrgSearchAdapter extends DataBaseAdapter<PoiInfo> {
	/**
	 * 当前用户的坐标
	 */
	LatLng userLocation;
	public OrgSearchAdapter(Context context, List<PoiInfo> lists) {
		super(context, lists);
		// GlobalVals.gUser must be set before construction. The location is resolved only here, so
		// a later change of the user's area does not move the distance origin for this adapter.
		userLocation = GeoUtils.getUserAreaLatLng(context, GlobalVals.gUser.getAreaId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler handler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_org_search, null);
			
			// No outside click listener is passed, so clicks are handled by the handler's own
			// onClick.
			handler = new ViewHandler(convertView, null);
			convertView.setTag(handler);
		} else {
			handler = (ViewHandler) convertView.getTag();
		}
		// Binding runs on every call because a recycled row still shows the place it last
		// displayed.
		handler.bindData(lists.get(position));
		return convertView;
	}
	
	/**
	 * 机构搜索的ViewHandler
	 * 
	 * 
	 */
	private class ViewHandler extends AbsDycView implements View.OnClickListener{
		@Initialize
		public TextView tvName;
		@Initialize
		public TextView tvAddress,tvDistance;
		@Click
		public LinearLayout lyContainer;
		
		PoiInfo data;
		
		public ViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {
			if (obj instanceof PoiInfo) {
				data = (PoiInfo) obj;
				
				tvName.setText(data.name);
				tvAddress.setText(data.address);
				
				// GeoUtils returns a whole number, so a point 350 meters away shows as "350米".
				tvDistance.setText(getDistance() + "米");
			}
		}
		
		//根据坐标计算两点之间的距离
		private int getDistance(){
			// Returns 0 before any place is bound; otherwise it passes the place's latitude and
			// longitude first, then the user's.
			return (data == null) ? 0 : GeoUtils.getDistance(data.location.latitude, data.location.longitude, userLocation.latitude, userLocation.longitude);
		}

		@Override
		public void onClick(View v) {
			// The extras are read from data without a null check, so a place must already be bound
			// when the row is clicked.
			if (v.getId() == R.id.lyContainer) {
				Intent intent = new Intent(context, OrgInfoActivity.class);
				intent.putExtra("lat", data.location.latitude);
				intent.putExtra("lng", data.location.longitude);
				intent.putExtra("name", data.name);
				intent.putExtra("address", data.address);
				intent.putExtra("uid", data.uid);
				context.startActivity(intent);
			}
		}
	}

}
