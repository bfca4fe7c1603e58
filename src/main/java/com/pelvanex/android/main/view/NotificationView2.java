package com.pelvanex.android.main.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.FragmentUtil;
import com.google.gson.Gson;
import com.pelvanex.android.R;
import com.pelvanex.android.main.fragment.AltFragment;
import com.pelvanex.android.main.fragment.ApplyFragment;
import com.pelvanex.android.main.fragment.CommentFragment;
import com.pelvanex.android.main.fragment.FriendFragment;
import com.pelvanex.android.main.fragment.InvitationFragment;
import com.pelvanex.android.main.fragment.SupportFragment;
import com.pelvanex.android.main.fragment.SystemFragment;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.SimpleNetListener;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/**
 * Notification tab with one TextView per category. Clicking a label swaps the matching fragment
 * into NotifyContainer, and a label turns red while its category has unread items.
 */
public class NotificationView2 extends LinearLayout implements View.OnClickListener {
	@Initialize
	public TextView tvCircleInitation, tvCircleApply, tvSystem, tvFriend, tvAlt, tvSupport, tvComment;
	@Initialize
	public LinearLayout lyContainer;
	@Initialize
	public FrameLayout NotifyContainer;
	Context context;
	/**
	 * All counts start at zero, so clicks made before the count request returns show existing
	 * fragments instead of adding new ones.
	 */
	Count count = new Count();
	/**
	 * Applications and invitations share countCircleNotice, which the application tab takes; this
	 * keeps the invitation tab's own "new items" mark.
	 */
	boolean circleInvitationNew;
	NavigateView navigateView;

	public NotificationView2(Context context) {
		super(context);
		init(context);
	}
	
	public NotificationView2(Context context,NavigateView navigateView) {
		super(context);
		this.navigateView=navigateView;
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_main_msg_notification2, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(view, lp);
		// This must run before the loop below, which reads lyContainer.
		ComUtils.initialize(this);
		// 初始化点击模式
		for (int i = 0; i < lyContainer.getChildCount(); i++) {
			View child = lyContainer.getChildAt(i);
			if (child instanceof TextView) {
				child.setOnClickListener(this);
				// Only the first child starts selected, and only if it is a TextView.
				if (i == 0) {
					child.setSelected(true);
				}
			}
		}

	}

	/** 切换到通知页面 */
	public void tabSwitchInit() {
	    Map<String, Object> data = new HashMap<>();
        HttpClient.postData(context, "/notice.count", data, 100, new SimpleNetListener() {
            @Override
            public void onSuccess(int retCode, String result) {
            	 // The whole Count is replaced by the response, and fields missing from the JSON
            	 // stay zero.
            	 count=new Gson().fromJson(result, Count.class);
                 if(count.countReply>0)  tvComment.setTextColor(Color.RED);
                 if(count.countSupport>0)  tvSupport.setTextColor(Color.RED);
                 if(count.countAlt>0)        {
                	 tvAlt.setTextColor(Color.RED);
                 }
                 if(count.countFriendApply>0)    tvFriend.setTextColor(Color.RED);
                 // Applications and invitations share one counter, so both labels turn red
                 // together.
                 if(count.countCircleNotice>0)   {
                	 circleInvitationNew = true;
                	 tvCircleApply.setTextColor(Color.RED);
                	 tvCircleInitation.setTextColor(Color.RED);
                 }
                 if(count.countSystemNotice>0)    tvSystem.setTextColor(Color.RED);
                 
            }
        });
	 
	}

	@Override
	public void onClick(View v) {
		// 重置选中状态
		if (v instanceof TextView) {
			for (int i = 0; i < lyContainer.getChildCount(); i++) {
				View child = lyContainer.getChildAt(i);
				if (child instanceof TextView) {
					child.setSelected(false);
				}
			}
			TextView tv = (TextView) v;
			// Only a click here takes the red mark off a label, whatever its count still is.
			tv.setTextColor(Color.BLACK);
			tv.setSelected(true);
			// Routing goes by the visible label text, so these strings must match the layout text
			// exactly.
			String title = tv.getText().toString();
			
			if (title.equals("评论")){
				// A positive count means new items, so the fragment is added afresh and the count
				// zeroed. Later clicks only show the existing fragment.
				if(count.countReply>0){
					count.countReply=0;
					FragmentUtil.addFragment((FragmentActivity) context, R.id.NotifyContainer, CommentFragment.class);
				}else 
					FragmentUtil.showFragment((FragmentActivity) context, R.id.NotifyContainer, CommentFragment.class);
			}
			if (title.equals("点赞")){
				if(count.countSupport>0){
					count.countSupport=0;
					FragmentUtil.addFragment((FragmentActivity) context, R.id.NotifyContainer, SupportFragment.class);
				}else 
					FragmentUtil.showFragment((FragmentActivity) context, R.id.NotifyContainer, SupportFragment.class);
			} 
			if (title.equals("@点名")){
				if(count.countAlt>0){                       
					count.countAlt=0;
					FragmentUtil.addFragment((FragmentActivity) context, R.id.NotifyContainer, AltFragment.class);
				}else 
					FragmentUtil.showFragment((FragmentActivity) context, R.id.NotifyContainer, AltFragment.class);
			}
			if (title.equals("+好友")){
				if(count.countFriendApply>0){      
					count.countFriendApply=0;
					FragmentUtil.addFragment((FragmentActivity) context, R.id.NotifyContainer, FriendFragment.class);
				}else 
					FragmentUtil.showFragment((FragmentActivity) context, R.id.NotifyContainer, FriendFragment.class);
			}
			if (title.equals("圈组申请")){
				if(count.countCircleNotice>0){
					count.countCircleNotice=0;
					FragmentUtil.addFragment((FragmentActivity) context, R.id.NotifyContainer, ApplyFragment.class);
				}else 
					FragmentUtil.showFragment((FragmentActivity) context, R.id.NotifyContainer, ApplyFragment.class);
			}
			if (title.equals("圈组邀请")){
				// The application tab takes the shared counter, so this tab has its own mark.
				if(circleInvitationNew){
					circleInvitationNew=false;
					FragmentUtil.addFragment((FragmentActivity) context, R.id.NotifyContainer, InvitationFragment.class);
				}else 
					FragmentUtil.showFragment((FragmentActivity) context, R.id.NotifyContainer, InvitationFragment.class);
			} 
			if (title.equals("系统消息")){
				if(count.countSystemNotice>0){
					count.countSystemNotice=0;
					FragmentUtil.addFragment((FragmentActivity) context, R.id.NotifyContainer, SystemFragment.class);
				}else 
					FragmentUtil.showFragment((FragmentActivity) context, R.id.NotifyContainer, SystemFragment.class);
			} 
		}
	}
	
	/**
	 * Field names must match the JSON keys of the count response.
	 */
	public class Count{
		public int countFriendApply = 0;      //好友申请  
		public int countSystemNotice = 0;     //系统消息
		public int countCircleNotice = 0;			//圈子申请和邀请
		public int countReply = 0;			//回复评论
		public int countSupport = 0;							//评论点赞
		public int countAlt = 0;								//评论AT
	}

}
