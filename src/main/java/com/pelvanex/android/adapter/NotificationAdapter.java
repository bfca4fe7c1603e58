/*
 * Lists notifications, where each row can show a reply layout or a friend-request layout, both
 * stacked in one FrameLayout with one handler each under separate view tags. Every bind passes the
 * same NotifyReplyData to both handlers, and each decides from the aid code whether its container
 * is shown. Accepting a friend request updates the button and the model at once and posts the
 * answer to the server. For an unread notice it also marks the matching stored record and the
 * in-memory item as read, then redraws the list.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.db.DbDao;
import com.android.base.db.DbInterface;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.ComUtils;
import com.android.base.utils.TimeUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.NotifyReplyData;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.SimpleNetListener;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotificationAdapter extends DataBaseAdapter<NotifyReplyData> {
	public NotificationAdapter(Context context,
			List<NotifyReplyData> lists) {
		super(context, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHandler replyHandler;
		FriendViewHandler friendHandler;
		
		if (convertView == null) {

			FrameLayout frameLayout = new FrameLayout(context);
			AbsListView.LayoutParams frameParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			frameLayout.setLayoutParams(frameParams);

			View replyView = LayoutInflater.from(context).inflate(
					R.layout.item_notification_reply, null);

			View friendView = LayoutInflater.from(context).inflate(
					R.layout.item_notification_friend, null);

			frameLayout.addView(replyView);
			frameLayout.addView(friendView);

			convertView = frameLayout;
			replyHandler = new ReplyViewHandler(replyView, null);
			friendHandler = new FriendViewHandler(friendView, null);
			convertView.setTag(R.id.tag_notification_adapter_1, replyHandler);
			convertView.setTag(R.id.tag_notification_adapter_2, friendHandler);
			
		} else {
			replyHandler = (ReplyViewHandler) convertView.getTag(R.id.tag_notification_adapter_1);
			friendHandler = (FriendViewHandler) convertView.getTag(R.id.tag_notification_adapter_2);
		}
		// Both handlers bind every element, so a recycled row hides whichever layout its previous
		// element used.
		replyHandler.bindData(lists.get(position));
		friendHandler.bindData(lists.get(position));
		return convertView;
	}

	private class ReplyViewHandler extends AbsDycView {

		@Initialize
		public LinearLayout lyContainer;
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvName;
		@Initialize
		public TextView tvTitle;
		@Initialize
		public TextView tvTime;
		@Initialize
		public TextView tvContent;
		@Initialize
		public ImageView ivAttatcImage;
		@Initialize
		public ImageView ivMsgPoint;
		NotifyReplyData data;
		
		public ReplyViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {
			// The cast and the aid check assume each element is a NotifyReplyData with a non-null
			// aid; friend requests ("F") hide the reply layout.
			data=(NotifyReplyData)obj;
			if(data.getAid().equals("F")){
					lyContainer.setVisibility(View.GONE);
			}else{
				lyContainer.setVisibility(View.VISIBLE);
				
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getUserHeadUrl()), ivIcon);
				// Attachment and title are hidden when absent, so a recycled row shows none of the
				// previous item's values.
				if(data.getAttachImage()==null){
					ivAttatcImage.setVisibility(View.GONE);
				}else{
					ivAttatcImage.setVisibility(View.VISIBLE);
					IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getAttachImage()), ivAttatcImage);
				}
				tvName.setText(data.getUserName()==null?"":data.getUserName());
				if(data.getTitle()==null){
					tvTitle.setVisibility(View.GONE);
				}else{
					tvTitle.setVisibility(View.VISIBLE);
					tvTitle.setText(data.getTitle());
				}
				tvContent.setText(data.getContent()==null?"":data.getContent());
				// getTime() must hold a value; it is read as epoch milliseconds for the formatted
				// date.
				tvTime.setText(TimeUtils.dateFormat(new Date(data.getTime())));
				
				// The unread dot shows only when the flag is explicitly false, so a null flag
				// counts as read. INVISIBLE keeps the dot's space, so the row layout doesn't
				// shift.
				if(data.getFlag()!=null && !data.getFlag()){
					ivMsgPoint.setVisibility(View.VISIBLE);
				}else{
					ivMsgPoint.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	private class FriendViewHandler extends AbsDycView implements View.OnClickListener {

		@Initialize
		public LinearLayout lyContainer;
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvName;
		@Initialize
		public TextView tvTitle;
		@Initialize
		public TextView tvTime;
		@Initialize
		public TextView tvFriendContent;
		@Initialize
		public ImageView ivMsgPoint;
		
		@Click
		public Button btnPass;
		
		NotifyReplyData data;
		
		public FriendViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {
			data=(NotifyReplyData)obj;
			if(data.getAid().equals("F")){
				lyContainer.setVisibility(View.VISIBLE);
				
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getUserHeadUrl()), ivIcon);
				tvName.setText(data.getUserName()==null?"":data.getUserName());
				
				tvFriendContent.setText(data.getContent());
				tvTitle.setVisibility(View.GONE);
				tvTime.setText(TimeUtils.dateFormat(new Date(data.getTime())));

				if(data.getFlag()!=null && !data.getFlag()){
					ivMsgPoint.setVisibility(View.VISIBLE);
				}else{
					ivMsgPoint.setVisibility(View.INVISIBLE);
				}
				
				// A focusable button inside a list row would take focus from the row and stop row
				// item clicks, so focus is turned off on each bind.
				btnPass.setFocusable(false);
				btnPass.setVisibility(View.VISIBLE);
				// Status 0 is pending and is the only state with an enabled button; 1 is agreed
				// and 2 ignored, both shown as a disabled label.
				switch (data.getTargetObjStatus()) {
					case 0:
						btnPass.setText("同意");
						btnPass.setEnabled(true);
						break;
					case 1:
						btnPass.setText("已同意");
						btnPass.setEnabled(false);
						break;
					case 2:
						btnPass.setText("已忽略");
						btnPass.setEnabled(false);
						break;
				}
				
			}else if(data.getAid().equals("AGF")){
				// An "AGF" notice shows its title and hides the accept button.
				lyContainer.setVisibility(View.VISIBLE);
				
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getUserHeadUrl()), ivIcon);
				tvName.setText(data.getUserName()==null?"":data.getUserName());
				
				tvFriendContent.setText(data.getContent());
				
				tvTime.setText(TimeUtils.dateFormat(new Date(data.getTime())));
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(data.getTitle());
				
				btnPass.setFocusable(false);
				btnPass.setVisibility(View.GONE);
				
				if(data.getFlag()!=null && !data.getFlag()){
					ivMsgPoint.setVisibility(View.VISIBLE);
				}else{
					ivMsgPoint.setVisibility(View.INVISIBLE);
				}
			}else{
				// Any other aid hides the friend layout.
				lyContainer.setVisibility(View.GONE);
			}
		} 
		
		/**
		 * 处理申请
		 */
		@Override
		public void onClick(View v) {
			// The button and the model switch to agreed before the request is sent. The success
			// callback only sets status 1 again and shows a message; a failure takes it back.
			btnPass.setText("已同意");
			btnPass.setEnabled(false);
			data.setTargetObjStatus(1);
			sendPostHandleFriend(1);
			
			// Only unread notices touch storage; a read one just keeps the button state set above.
			if(data.getFlag()!=null && !data.getFlag()){
				// The query template copies the identifying fields of the shown item so the stored
				// row can be found; the flag is left out of it.
				NotifyReplyData selectData=new NotifyReplyData();
				selectData.setOwnerId(data.getOwnerId());
				selectData.setAid(data.getAid());
				selectData.setCid(data.getCid());
				selectData.setTargetObjId(data.getTargetObjId());
				selectData.setTitle(data.getTitle());
				selectData.setAttachImage(data.getAttachImage());
				selectData.setContent(data.getContent());
				selectData.setTime(data.getTime());
				
				DbInterface<NotifyReplyData> db=new DbDao<NotifyReplyData>(context, NotifyReplyData.class);
				List<NotifyReplyData> dataList=db.query(selectData);
				// only the first stored match is marked as read
				Iterator<NotifyReplyData> iterator=dataList.iterator();
				if(iterator.hasNext()){
					NotifyReplyData item=iterator.next();
					item.setFlag(true);
					// selectData serves again as the match criteria for the update.
					db.update(item, selectData);
				}
				
				data.setFlag(true);
				// Redrawing rebinds the rows, so this item's unread dot disappears.
				NotificationAdapter.this.notifyDataSetChanged();
			}
			
		}

		/**
		 * 处理好友申请  
		 * @param value
		 */
		private void sendPostHandleFriend(int value){
			Map<String, Object> params=new HashMap<String, Object>();
			params.put("id", data.getTargetObjId());
			// The answer value goes as a string in the type field, and the request id is both a
			// parameter and part of the path.
			params.put("type", value+"");
			// The answer goes to this item, whichever item the row shows by then.
			final NotifyReplyData handled = data;
			
			HttpClient.postData(context, String.format("/user.agreeaddfriend/%s", data.getTargetObjId()), params, new SimpleNetListener(){
				@Override
				public void onSuccess(int retCode, String cont) {
					super.onSuccess(retCode, cont);
					handled.setTargetObjStatus(1);
					ComUtils.showMsg(context, "已同意好友申请");
				}

				@Override
				public void onFail(int retCode, String errMsg) {
					// Resetting to 0 and redrawing makes the next bind show the enabled 同意 button
					// again.
					handled.setTargetObjStatus(0);
					NotificationAdapter.this.notifyDataSetChanged();
					ComUtils.showMsg(context, "同意好友申请失败");
				}
			});
		}
	}
}
