/*
 * Shows a grid of users who gave a like (MemberData), with an avatar and a name in each cell.
 * getView creates a cell's ViewHandler only once, sets the avatar height to the screen width
 * divided by the column count at that time, and rebinds the handler for every position. An entry
 * that is not a MemberData is logged and left unbound.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.LogHelpter;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.MemberData;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.List;

/**
 * 赞列表的Adapter
 * 
 * 
 */
public class SupListAdapter extends DataBaseAdapter<MemberData> {
	/**
	 * 一行显示几个
	 */
	int columNum = 3;
	
	public SupListAdapter(Context context, int columNum, List<MemberData> lists) {
		super(context, lists);
		this.columNum = columNum;
	}
	
	/**
	 * This constructor keeps the default of 3 columns.
	 */
	public SupListAdapter(Context context, List<MemberData> lists) {
		super(context, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler handler;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sup_lists, null);
			handler = new ViewHandler(convertView, null);
			// The height is set only on new cells, because recycled cells keep the layout params
			// they already have.
			handler.initParams();
			convertView.setTag(handler);
		}else{
			handler = (ViewHandler) convertView.getTag();
		}
		handler.bindData(lists.get(position));
		return convertView;
	}
	
	private class ViewHandler extends AbsDycView{
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvName;
		
		public ViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void initParams(Object ...data) {
			android.view.ViewGroup.LayoutParams params = ivIcon.getLayoutParams();
			// Integer division: a screen width of 1080 with 3 columns gives 360, and a width of
			// 1000 gives 333.
			params.height = IApplication.mWidth / columNum;
			ivIcon.setLayoutParams(params);
		}
		
		
		@Override
		public void bindData(Object obj) {
			if(obj instanceof MemberData){
				MemberData data = (MemberData) obj;
				// The avatar key is turned into a small-image URL and loaded by the
				// application-wide loader.
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getUserHeadUrl()), ivIcon);
				// A null name shows as "未知".
				tvName.setText((data.getUserName() == null) ? "未知" : data.getUserName());
			}else{
				// A non-matching entry is only logged, so the cell keeps whatever it showed before
				// being recycled.
				LogHelpter.e(this, obj.getClass().getSimpleName() + "not instanceof SupData");
			}
		}
	}
}
