/*
 * Shows personal message notifications (ChatData) as rows with the sender's avatar, name, message
 * text and time. getView reuses each row's ViewHandler from the view tag, and bindData rewrites
 * every field so that a recycled row keeps nothing from its previous message.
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
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.ChatData;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.List;

/**
 * 个人消息通知的Adapter
 * 
 * 
 */
public class PersonalAdapter extends DataBaseAdapter<ChatData>{

	public PersonalAdapter(Context context, List<ChatData> lists) {
		super(context, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler handler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_personal, null);
			handler = new ViewHandler(convertView, null);
			convertView.setTag(handler);
		} else {
			handler = (ViewHandler) convertView.getTag();
		}
		handler.bindData(lists.get(position));
		return convertView;
	}
	
	private class ViewHandler extends AbsDycView{
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvName, tvContent, tvTime;
		
		ChatData data;
		
		public ViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {
			if(obj instanceof ChatData){
				data = (ChatData) obj;
				// The stored avatar key is first turned into a small-image URL, then handed to the
				// application-wide loader, which fills ivIcon.
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getUserHeadUrl()), ivIcon);
				
				// Concatenating with "" turns a null name into the text "null" instead of failing.
				tvName.setText("" + data.getUserName());
				
				String content = data.getContent();
				if(content !=  null){
					// Newlines are removed without a space in their place, so "a\nb" shows as
					// "ab". A null content clears the field, so no text is left over from a
					// recycled row.
					tvContent.setText(content.replace("\n", ""));
				}else{
					tvContent.setText("");
				}
				// A null time shows as an empty string.
				tvTime.setText( (data.getTimeStr() == null) ? "" : data.getTimeStr());
			}
		}
		
	}
}
