/*
 * Shows a list of friends with an icon, a name and a second text line, and can switch every row
 * into selection mode with a checkbox. openSelectedCheckBox flips a shared flag and rebinds the
 * visible rows. The checkbox state is written back into each FriendData so that it survives row
 * recycling.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.LogHelpter;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.List;

public class FriendAdapter extends DataBaseAdapter<FriendData>{
	/**
	 * Read by every row in bindData; while it is false, all checkboxes are hidden.
	 */
	boolean checkFlag=false;
	public FriendAdapter(Context context, List<FriendData> lists) {
		super(context, lists);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler handler=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_search_friend, null);
			handler=new ViewHandler(convertView, null);
			convertView.setTag(handler);
		}else{
			handler=(ViewHandler)convertView.getTag();
		}
		handler.bindData(lists.get(position));
		return convertView;
	}
	/**
	 * 
	 * <p>Description:是否可选中 </p> 
	 * @param flag
	 */
	public void openSelectedCheckBox(boolean flag){
		this.checkFlag=flag;
		// Needed so that rows already on screen rebind and pick up the new flag.
		notifyDataSetChanged();
	}
	
	private class ViewHandler extends AbsDycView implements View.OnClickListener{
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvName;
		@Initialize
		public TextView tvDistance;
		@Initialize
		public TextView tvSign;
		@Click
		public CheckBox cbChoose;
		FriendData data;
		public ViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}
		@Override
		public void bindData(Object obj) {
			if(obj instanceof FriendData){
				data=(FriendData)obj;
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getIcon()), ivIcon);
				// A null, empty or all-blank name, such as "  ", shows a placeholder text instead.
				tvName.setText(data.getName()==null||data.getName().trim().length()==0?"暂无":data.getName());
				tvDistance.setText(data.getOther()==null?"暂无":data.getOther());
				tvSign.setVisibility(View.GONE);
				if(checkFlag){
					cbChoose.setVisibility(View.VISIBLE);
					// Keeps the checkbox from taking focus, so the list row itself can still
					// receive item clicks.
					cbChoose.setFocusable(false);
					// A null select flag counts as unchecked; the explicit false also clears a
					// check left on a recycled row.
					if(data.getSelectflag()!=null){
						cbChoose.setChecked(data.getSelectflag()); 
					}else{
						cbChoose.setChecked(false); 
					}
				}else{
					cbChoose.setVisibility(View.GONE);
				}
			}else{
				LogHelpter.e(this, obj.getClass().getSimpleName()+"not instanceof FriendData");
			}
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cbChoose:
				// Stores the new check state on the bound item, since the row view is reused and
				// bindData restores the box from this flag.
				data.setSelectflag(cbChoose.isChecked());
				break;
			default:
				break;
			}
			
		}
	}
}
