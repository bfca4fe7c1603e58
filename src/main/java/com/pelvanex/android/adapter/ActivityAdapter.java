/*
 * Shows a list of activities, one row per ActivityData, and opens the detail screen when a row is
 * tapped. getView inflates item_activity only when it has no row to reuse, and keeps an
 * ActivityViewHandler in the view's tag so later calls only rebind. The handler remembers the item
 * it last bound. Its onClick sends that item's id under the extra "actId" to
 * ActivityDetailActivity.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.pelvanex.android.R;
import com.pelvanex.android.activity.ActivityDetailActivity;
import com.pelvanex.android.activity.ActivityListsActivity;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.ActivityData;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.List;

public class ActivityAdapter extends DataBaseAdapter<ActivityData> {

	public ActivityAdapter(Context context, List<ActivityData> lists) {
		super(context, lists);
	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityViewHandler handler;
		// A new row is inflated only when there is no view to reuse. The handler is stored as the
		// tag so that a recycled row gets back the same field bindings.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity, null);
			handler = new ActivityViewHandler(convertView, null);
			convertView.setTag(handler);
		}else{
			handler = (ActivityViewHandler)convertView.getTag();
		}
		
		handler.bindData(lists.get(position));
		return convertView;
	}
	
	private class ActivityViewHandler extends AbsDycView implements View.OnClickListener{
		@Initialize
		public ImageView ivImage;
		@Initialize
		public TextView tvState;
		@Initialize
		public TextView tvFree;
		@Initialize
		public TextView tvTitle;
		@Initialize
		public TextView tvTime;
		@Initialize
		public TextView tvAddress;
		@Initialize
		public TextView tvAddNum;
		@Initialize
		public TextView tvIntrestNum;
		@Initialize
		public TextView tvDistance;
		@Click
		public LinearLayout lyActContainer;
		
		/**
		 * Replaced on every bind, so a click on a recycled row opens the item it shows now, not
		 * the one it first displayed.
		 */
		ActivityData data;
		
		public ActivityViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {
			// Anything that is not ActivityData leaves the row showing whatever it last held.
			if(!(obj instanceof ActivityData)){
				return;
			}
			data = (ActivityData)obj;
			
			ActivityListsActivity.setActState(context, tvState, data.getStatus());
			IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getImageUrl()), ivImage);
			// A null free flag counts as paid; the label reads free only for an explicit true.
			if(data.getFreeFlag()!=null &&
					data.getFreeFlag()){
				tvFree.setText("免费");
			}else{
				tvFree.setText("付费");
			}
			tvTitle.setText(data.getTitle()==null?"":data.getTitle());
			tvTime.setText(data.getTimeStr()==null?"":data.getTimeStr());
			tvAddress.setText(data.getAddress()==null?"":data.getAddress());
			// Null counts show 0 rather than a blank, while the text fields above fall back to an
			// empty string.
			tvAddNum.setText(data.getAddNum()==null?"0":data.getAddNum()+"");
			tvIntrestNum.setText(data.getInterestNum()==null?"0":data.getInterestNum()+"");
			tvDistance.setText(data.getDistance()==null?"":data.getDistance());
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ActivityDetailActivity.class);
			intent.putExtra("actId", data.getId());
			context.startActivity(intent);
		}
		
	}

}
