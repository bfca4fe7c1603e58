/*
 * Shows a chat conversation as a list in which each row is built once as a FrameLayout holding
 * both an incoming-message layout and an outgoing-message layout. getView hands the same ChatData
 * to both handlers. Each handler keeps its own container visible only when the sender id does, or
 * does not, match the current user's id, so exactly one side shows per row. The two handlers are
 * stored on the row under separate tag ids and read back when a recycled row is reused.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.LogHelpter;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.ChatData;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.List;

public class ChatAdapter extends DataBaseAdapter<ChatData>{
	/**
	 * Copied from GlobalVals.gUser when the adapter is created, so a later reassignment of
	 * GlobalVals.gUser is not seen here; both handlers compare sender ids against this user.
	 */
	UserInfoData gUser=GlobalVals.gUser;
	public ChatAdapter(Context context, List<ChatData> lists) {
		super(context, lists);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FromChatViewHandler fromHandler=null;
		ToChatViewHandler toHandler=null;
		if(convertView==null){
			// 两种消息布局叠放在同一个容器中，按发送者切换显示
			FrameLayout view=new FrameLayout(context);
			AbsListView.LayoutParams params=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			
			View fromView=LayoutInflater.from(context).inflate(R.layout.item_chat_from, null);
			View toView=LayoutInflater.from(context).inflate(R.layout.item_chat_to, null);
			view.addView(fromView);
			view.addView(toView);
			
			convertView=view;
			
			fromHandler=new FromChatViewHandler(fromView, null);
			toHandler=new ToChatViewHandler(toView, null);
			
			// Two keyed tags are needed because a view holds only one plain tag; the else branch
			// reads them back with the same ids, so each key must stay paired with its handler
			// type.
			convertView.setTag(R.id.tag_chat_adapter_1,fromHandler);
			convertView.setTag(R.id.tag_chat_adapter_2,toHandler);
		}else{
			fromHandler=(FromChatViewHandler)convertView.getTag(R.id.tag_chat_adapter_1);
			toHandler=(ToChatViewHandler)convertView.getTag(R.id.tag_chat_adapter_2);
		}
		// Both handlers receive every item and each decides on its own whether to show, so no
		// view-type bookkeeping is needed.
		fromHandler.bindData(lists.get(position));
		toHandler.bindData(lists.get(position));
		return convertView;
	}
	
	/**
	 * 对方发送消息
	 */
	private class FromChatViewHandler extends AbsDycView{
		@Initialize
		public LinearLayout lyContainer;
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvContent;
		@Initialize
		public TextView tvTime;
		ChatData data;
		public FromChatViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}
		@Override
		public void bindData(Object obj) {
			if(obj instanceof ChatData){
				data=(ChatData)obj;
				// Compares int values rather than the Integer objects, since == on boxed Integers
				// compares references; a message whose sender id differs from the current user's
				// is shown on this incoming side.
				if(data.getUserId().intValue()!=gUser.getId().intValue()){
					lyContainer.setVisibility(View.VISIBLE);
					IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getUserHeadUrl()), ivIcon);
					tvContent.setText(data.getContent()+"");
					// A null time string hides the time label entirely rather than leaving an
					// empty gap.
					if(data.getTimeStr()==null){
						tvTime.setVisibility(View.GONE);
					}else{
						tvTime.setVisibility(View.VISIBLE);
						tvTime.setText(data.getTimeStr());
					}
				}else{
					lyContainer.setVisibility(View.GONE);	
				}
			}else{
				LogHelpter.e(this, "obj not instanceof ChatData");
			}
		}
	}
	/**
	 * 自己发送消息
	 */
	private class ToChatViewHandler extends AbsDycView{
		@Initialize
		public LinearLayout lyContainer;
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvContent;
		@Initialize
		public TextView tvTime;
		ChatData data;
		public ToChatViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}
		@Override
		public void bindData(Object obj) {
			if(obj instanceof ChatData){
				data=(ChatData)obj;
				// Mirror of the incoming handler's check: only messages sent by the current user
				// keep this container visible, so for any one item just one of the two sides is
				// shown.
				if(data.getUserId().intValue()==gUser.getId().intValue()){
					lyContainer.setVisibility(View.VISIBLE);
					IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getUserHeadUrl()), ivIcon);
					tvContent.setText(data.getContent()+"");
					if(data.getTimeStr()==null){
						tvTime.setVisibility(View.GONE);
					}else{
						tvTime.setVisibility(View.VISIBLE);
						tvTime.setText(data.getTimeStr());
					}
				}else{
					lyContainer.setVisibility(View.GONE);	
				}
			}else{
				LogHelpter.e(this, "obj not instanceof ChatData");
			}
		}
	}
}
