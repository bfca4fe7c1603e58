/*
 * Renders an activity detail screen as one list in which each element is either an
 * ActivityDetailData, shown as the header, or a ReplyData, shown as a comment row. Every row holds
 * both layouts stacked in a FrameLayout, and each handler hides its own container when the element
 * is not its type, so one recycled view serves both kinds. The header handler also sends the join
 * and interest requests. It updates the screen before the answer arrives and rolls back in onFail,
 * and request codes 1 and 2 tell the two requests apart. Inline images in the HTML introduction
 * are loaded through an ImageGetter whose completion callback re-renders the text.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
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
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvanex.android.R;
import com.pelvanex.android.activity.ActivityListsActivity;
import com.pelvanex.android.activity.JoinUserListActivity;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.ActivityDetailData;
import com.pelvanex.android.data.ReplyData;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.NetListener;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDetailAdapter extends DataBaseAdapter<Object> {
	/**
	 * Taken once when the adapter is built. The join and interest requests send this user's
	 * details, while the login check in onClick reads GlobalVals.gUser again.
	 */
	UserInfoData gUser = GlobalVals.gUser;
	public ActivityDetailAdapter(Context context, List<Object> lists) {
		super(context, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeadViewHandler headHandler;
		ReplyViewHandler replyHandler;
		// Both layouts go into every new row, and each handler is kept under its own tag id, since
		// a row can later be reused for either element type.
		if(convertView == null){
			FrameLayout view = new FrameLayout(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			View head = LayoutInflater.from(context).inflate(R.layout.item_activity_detail_head, null);
			View reply = LayoutInflater.from(context).inflate(R.layout.item_activity_detail_reply, null);
			
			view.addView(head);
			view.addView(reply);
			convertView = view;
			headHandler = new HeadViewHandler(head,null);
			replyHandler = new ReplyViewHandler(reply, null);
			convertView.setTag(R.id.tag_activity_detail_adapter_1, headHandler);
			convertView.setTag(R.id.tag_activity_detail_adapter_2, replyHandler);
		}else{
			headHandler = (HeadViewHandler)convertView.getTag(R.id.tag_activity_detail_adapter_1);
			replyHandler = (ReplyViewHandler)convertView.getTag(R.id.tag_activity_detail_adapter_2);
		}
		// Both handlers get the same element, and the one whose type does not match sets its
		// container to GONE. If the element is neither type, both are hidden.
		headHandler.bindData(lists.get(position));

		replyHandler.bindData(lists.get(position));
		return convertView;
	}
	
	/**
	 * Header part of a row, bound to ActivityDetailData. It passes itself as the listener to
	 * HttpClient and the image loader, so the results of its requests and loads come back here and
	 * act on the data it last bound.
	 */
	private class HeadViewHandler extends AbsDycView implements View.OnClickListener, NetListener,ImageLoadingListener{
		@Initialize
		public LinearLayout lyContainer;
		@Initialize
		public LinearLayout lyAdd;
		@Initialize
		public TextView tvState;
		@Initialize
		public TextView tvTitle;
		@Initialize
		public TextView tvTime;
		@Initialize
		public ImageView ivImage;
		@Click
		public Button btnJoin;
		@Click
		public Button btnIntrest;
		@Initialize
		public TextView tvAddress;
		@Initialize
		public TextView tvIntroduce;
		@Click
		public ImageView ivName;
		@Click
		public LinearLayout lyAddContainer;
		
		
		/**
		 * The element last bound. onClick, the request builders and the network callbacks all read
		 * and change this same object in the list, so notifyDataSetChanged redraws from the
		 * changed values.
		 */
		ActivityDetailData data;
		public HeadViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {
			if(!(obj instanceof ActivityDetailData)){
				lyContainer.setVisibility(View.GONE);
				return;
			}
			data = (ActivityDetailData)obj;
			lyContainer.setVisibility(View.VISIBLE);
			
			ActivityListsActivity.setActState(context, tvState, data.getStatus());
			IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getImageUrl()), ivImage);
			if(data.getFreeFlag()!=null 
					&& data.getFreeFlag()){
				
			}else{

			}
			tvTitle.setText(data.getTitle()==null?"":data.getTitle());
			tvTime.setText(data.getTimeStr()==null?"":data.getTimeStr());
			tvAddress.setText(data.getAddr()==null?"":data.getAddr());
			// This first pass starts the inline image loads through the image getter. The images
			// appear when onLoadingComplete re-renders the text.
			if(data.getIntrodue()!=null){
				tvIntroduce.setText(Html.fromHtml(data.getIntrodue(), imgGetter, null));
			}else{
				tvIntroduce.setText("暂无介绍");
			}
			
			if(data.getCreateUser()!=null){
				ActivityDetailData.User user = data.getCreateUser();
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(user.getHeadUrl()),ivName);
			}
			
			// The join button appears only for status 3; every other status hides it.
			if(data.getStatus() == 3){
				btnJoin.setVisibility(View.VISIBLE);
			}else{
				btnJoin.setVisibility(View.GONE);
			}
			
			// A true add flag locks the button and shows it as signed up. The interest flag below
			// works the same way for its own button.
			if(data.getAddFlag()!=null
					&& data.getAddFlag()){
				btnJoin.setEnabled(false);
				btnJoin.setText("已报名");
			}else{
				btnJoin.setText("报名");
			}
			if(data.getIntrestFlag()!=null
					&& data.getIntrestFlag()){
				btnIntrest.setEnabled(false);
				btnIntrest.setText("已感兴趣");
			}else{
				btnIntrest.setText("感兴趣");
			}
			
			bindDataToAdd(data.getAddLists());
		}
		
		/**
		 * Clears and rebuilds the avatar strip each time, so calling it again after the list
		 * changes does not duplicate views. A null list leaves the strip empty.
		 */
		private void bindDataToAdd(List<ActivityDetailData.User> lists){
			//bind addUser
			lyAdd.removeAllViews();
			if(lists == null){
				return;
			}
			// At most six avatars are shown: with 10 users k is 6, and with 4 users k is 4. The
			// full list opens from lyAddContainer.
			int k = lists.size()>6?6:lists.size();
			for(int i = 0;i<k;++i){
				View view = getAddUserView(lists.get(i));
				lyAdd.addView(view);
			}
		}

		@Override
		public void onClick(View v) {
			// Every click first needs a logged-in user. After that, a true return from
			// ComUtils.showNetMsg stops it before any view changes or request.
			if(GlobalVals.gUser.getId() == null){
				ComUtils.showLoginDialog(context);
				return;
			}
			if(ComUtils.showNetMsg(context)){
				return;
			}
			switch (v.getId()) {
			case R.id.btnJoin://报名活动
				// Optimistic update: the flag, the button text and your own avatar change before
				// the request is sent, and the button waits for the answer. onFail undoes all four.
				data.setAddFlag(true);//已报名
				btnJoin.setText("已报名");
				btnJoin.setEnabled(false);
				if(data.getAddLists() == null){
					data.setAddLists(new ArrayList<ActivityDetailData.User>());
				}
				//将自己的头像加入报名列表
				ActivityDetailData.User user = new ActivityDetailData.User();
				user.setId(gUser.getId());
				user.setName(gUser.getName());
				user.setHeadUrl(gUser.getHeadUrl());
				// Your own entry goes in at index 0, which is the slot onFail removes when the
				// join fails.
				data.getAddLists().add(0,user);
				bindDataToAdd(data.getAddLists());
				
				sendPostJoinActivity();
				break;
			case R.id.btnIntrest://感兴趣
				data.setIntrestFlag(true);
				btnIntrest.setText("已感兴趣");
				btnIntrest.setEnabled(false);
				
				sendPostIntrestActivity();
				break;
			case R.id.ivName://用户详情
				// an activity without a creator has no page to open
				if(data.getCreateUser() == null){
					break;
				}
				Intent intent2 = new Intent(context, UserInfoActiviry.class);
				intent2.putExtra("userId",data.getCreateUser().getId());
				intent2.putExtra("userName",data.getCreateUser().getName());
				context.startActivity(intent2);
				break;
			case R.id.lyAddContainer:
				//查看参加活动的人列表
				Intent intent = new Intent(context, JoinUserListActivity.class);
				// The participant list screen gets the activity id under "actId", the same key
				// ActivityAdapter uses for the detail screen.
				intent.putExtra("actId", data.getId());
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
		
		/**
		 * Builds one avatar: a 25dp square image inside a horizontal container with 2dp of padding
		 * on its right, which spaces the avatars in lyAdd.
		 */
		private View getAddUserView(ActivityDetailData.User user){
			int width = ComUtils.dip2px(25);
			int height = ComUtils.dip2px(25);
			
			LinearLayout lyContainer = new LinearLayout(context);
			lyContainer.setOrientation(LinearLayout.HORIZONTAL);
			ViewGroup.LayoutParams lyparams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, height);
			lyContainer.setLayoutParams(lyparams);
			lyContainer.setPadding(0, 0, ComUtils.dip2px(2), 0);
			
			ImageView image = new ImageView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
			image.setLayoutParams(params);

			IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(user.getHeadUrl()),image);
			
			lyContainer.addView(image);
			return lyContainer;
		}
		
		/**
		 * Request code 1 marks this as a join, so onSuccess and onFail can tell its answer apart.
		 * Every value is turned into a string with +"", so a missing creator is sent as the text
		 * null.
		 */
		private void sendPostJoinActivity(){
			Map<String, Object> params = new HashMap();
			params.put("userId", gUser.getId()+"");
			params.put("activityid",data.getId()+"");
			ActivityDetailData.User creator = data.getCreateUser();
			params.put("actuserid", (creator == null ? null : creator.getId())+"");
			params.put("enrollaudit", "0");
			params.put("uppnum", "-1");
			HttpClient.postData(context, String.format("/activity.join/%d",data.getId()), 
					params, 1, this);
		}
		
		/**
		 * Request code 2 marks this as an interest request. Unlike the join, the ids go in as the
		 * objects themselves, not as strings.
		 */
		private void sendPostIntrestActivity(){
			Map<String, Object> params = new HashMap();
			params.put("userid", gUser.getId());
			params.put("activityid",data.getId());
			HttpClient.postData(context, String.format("/activity.interest/%d",data.getId()), 
					params, 2, this);
		}
		
		/**
		 * Holds one off-screen ImageView per image URL in the introduction for the life of this
		 * handler, so each URL starts loading only once, however often the text is re-rendered.
		 */
		HashMap<String,ImageView> images = new HashMap();
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			
			@Override
			public Drawable getDrawable(String source) {
				
				Drawable drawable = null;
				if(source!=null){
					LogHelpter.d("image", source);
					if(!images.containsKey(source)){
						images.put(source, new ImageView(context));
						IApplication.iLoader.displayImage(source, images.get(source),
								HeadViewHandler.this);
					}
					// Until the load finishes, the cached view has no drawable and null is
					// returned. Once it has one, its bounds are set to the image's intrinsic size.
					drawable = images.get(source).getDrawable();
					if (drawable != null) {
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
			        }
				}
	            return drawable;
			}
		};
		
		/**
		 * The flags were already set in onClick, so success only shows a message and has the
		 * adapter redraw its rows from the data.
		 */
		@Override
		public void onSuccess(int retCode, String result) {
			if(retCode == 1){
				ComUtils.showMsg(context, "报名成功");
			}else if(retCode == 2){
				ComUtils.showMsg(context, "感兴趣成功");
			}
			notifyDataSetChanged();
		}

		@Override
		public void onFail(int retCode, String errMsg) {
			// Reverses the changes that onClick made for the matching request. remove(0) relies on
			// the user's own avatar still being first in the list.
			if(retCode ==1 ){
				ComUtils.showMsg(context, "报名失败");
				data.setAddFlag(false);
				btnJoin.setText("报名");
				btnJoin.setEnabled(true);
				data.getAddLists().remove(0);
				bindDataToAdd(data.getAddLists());
			}else if(retCode == 2){
				data.setIntrestFlag(false);
				btnIntrest.setText("感兴趣");
				btnIntrest.setEnabled(true);
				ComUtils.showMsg(context, "感兴趣失败");
			}
			notifyDataSetChanged();
		}

		@Override
		public void onStartReuqest(int retCode) {
			
		}

		@Override
		public void onProgress(int retCode, double percent) {
			
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Each finished image re-parses the whole introduction. URLs already in images are not
			// loaded again, so this does not start a new round of loads.
			if(data.getIntrodue()!=null){
				tvIntroduce.setText(Html.fromHtml(data.getIntrodue()
						,imgGetter, null));
			}else{
				tvIntroduce.setText("暂无介绍");
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
		
	}
	
	/**
	 * Comment part of a row, bound to ReplyData. It shows the avatar, name, text and time, each
	 * falling back to empty when null.
	 */
	private class ReplyViewHandler extends AbsDycView{
		@Initialize
		public LinearLayout lyReplyItem;
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvName;
		@Initialize
		public TextView tvComment;
		@Initialize
		public TextView tvTime;
		
		public ReplyViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {
			if(!(obj instanceof ReplyData)){
				lyReplyItem.setVisibility(View.GONE);
				return;
			}
			ReplyData data = (ReplyData)obj;
			lyReplyItem.setVisibility(View.VISIBLE);
			
			IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getIcon()), ivIcon);
			tvName.setText(data.getName()==null?"":data.getName());
			tvComment.setText(data.getContent()==null?"":data.getContent());
			tvTime.setText(data.getTime()==null?"":data.getTime());
		}
	}
}
