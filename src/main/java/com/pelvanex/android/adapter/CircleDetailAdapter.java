/*
 * Lists a circle's detail page, with an introduction header, plain text notices and topic rows, in
 * one list whose items are typed only as Object. Each row is a FrameLayout stacking all three
 * layouts, and getView passes the same item to all three handlers. Each handler shows its view
 * only when the item is a CircleIntroduceModle, a String or a TopicItemModle respectively, and
 * hides it otherwise, so an item of any other type leaves the row blank. Clicks open member lists,
 * user profiles or topic details, and topic clicks check access against the introduction expected
 * at position 0.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.circle.CircleMemberActivity;
import com.pelvanex.android.circle.TopicDetailActivity;
import com.pelvanex.android.decide.version2.CircleIntroduceModle;
import com.pelvanex.android.decide.version2.TopicItemModle;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.List;

public class CircleDetailAdapter extends DataBaseAdapter<Object> {

	public CircleDetailAdapter(Context context, List<Object> lists) {
		super(context, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleIntroduce circleIntroduce = null;
		CircleWait circleWait = null;
		TopicItem topicItem = null;
		if (convertView == null) {
			// 三种布局叠放在同一个容器中，按数据类型切换显示
			FrameLayout view = new FrameLayout(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);

			View introduceView = LayoutInflater.from(context).inflate(
					R.layout.item_topic_introduce, null);
			View waitView = LayoutInflater.from(context).inflate(
					R.layout.item_topic_wait, null);
			View topicView = LayoutInflater.from(context).inflate(
					R.layout.item_topic_item, null);

			view.addView(introduceView);
			view.addView(waitView);
			view.addView(topicView);

			convertView = view;

			circleIntroduce = new CircleIntroduce(introduceView, null);
			circleWait = new CircleWait(waitView, null);
			topicItem = new TopicItem(topicView, null);

			// Three keyed tags let one recycled row carry all three handlers; the getTag calls in
			// the else branch must use the same ids.
			convertView.setTag(R.id.tag_topic_introduce, circleIntroduce);
			convertView.setTag(R.id.tag_topic_wait, circleWait);
			convertView.setTag(R.id.tag_topic_item, topicItem);

		} else {

			circleIntroduce = (CircleIntroduce) convertView
					.getTag(R.id.tag_topic_introduce);
			circleWait = (CircleWait) convertView.getTag(R.id.tag_topic_wait);
			topicItem = (TopicItem) convertView.getTag(R.id.tag_topic_item);

		}
		circleIntroduce.bindData(lists.get(position));
		circleWait.bindData(lists.get(position));
		topicItem.bindData(lists.get(position));
		return convertView;
	}

	/**
	 * 圈组介绍
	 */
	private class CircleIntroduce extends AbsDycView implements
			View.OnClickListener {

		View view;

		@Initialize
		public ImageView ivImage;

		@Initialize
		public LinearLayout lvAmdin;

		@Click
		public ImageView ivAdminIcon;

		@Initialize
		public TextView tvTitle;

		@Initialize
		public TextView tvTopicNum;

		@Initialize
		public TextView tvCommentNum;

		@Initialize
		public TextView tvNotify;

		@Initialize
		public TextView tvIconNum;

		@Initialize
		public TextView tvIntroduce;

		@Initialize
		public LinearLayout lyContainer;
		@Click
		public ImageView ivMore;

		CircleIntroduceModle data;

		public CircleIntroduce(Object act, View.OnClickListener listener) {
			super(act, listener);
			// Keeps the inflated layout so bindData can show or hide the whole block, not only its
			// child views.
			view = (View) act;
		}

		@Override
		public void bindData(Object obj) {
			int length;
			if (obj instanceof CircleIntroduceModle) {
				data = (CircleIntroduceModle) obj;
				view.setVisibility(View.VISIBLE);
				IApplication.iLoader.displayImage(
						QiniuUtils.getSmallImageByKey(data.getImageKey()),
						ivImage);
				tvTitle.setText(String.valueOf(data.getName()));
				tvTopicNum.setText(String.valueOf(data.getTopicCount()));
				tvCommentNum.setText(String.valueOf(data.getReplyCount()));
				// A null notice shows a fixed placeholder instead; any other value is turned into
				// text by string concatenation.
				tvNotify
						.setText(data.getNotify() == null ? "暂无公告" : data
								.getNotify() + "");
				tvIconNum.setText(String.valueOf(data.getMemberCount()));
				tvIntroduce.setText(String.valueOf(data.getIntroduce()));
				
				// 最多显示10个成员头像
				lyContainer.removeAllViews();
				// Caps the avatar count at 10: a list of 14 users gives 10 avatars, and a list of
				// 3 gives 3.
				length = data.getUserList().size() > 10?10:data.getUserList().size();
				for(int i=0;i<length;i++){
					View  view = getAddUserView(data.getUserList().get(i));
					lyContainer.addView(view);
				}
				
				// The admin row is hidden when an area id is set and positive, for example 5; a
				// null or non-positive area id loads the admin's icon and shows the row.
				if (data.getAreaid() != null && data.getAreaid() > 0) {
					lvAmdin.setVisibility(View.GONE);
				} else {
					IApplication.iLoader.displayImage(
							QiniuUtils.getSmallImageByKey(data
									.getAdminIconKey()), ivAdminIcon);
					lvAmdin.setVisibility(View.VISIBLE);

				}
			} else {
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Dispatches on the clicked view's id; data is the item from the latest bindData, so
			// the ids and names sent belong to the circle shown now.
			switch (v.getId()) {
			case R.id.ivMore:
				intent.setClass(context, CircleMemberActivity.class);
				intent.putExtra("circleId", data.getId());
				context.startActivity(intent);
				break;
			case R.id.ivAdminIcon:
				intent.setClass(context, UserInfoActiviry.class);
				intent.putExtra("userId", data.getAdminId());
				intent.putExtra("userName", data.getAdminName());
				context.startActivity(intent);
				break;
			}
		}
		
		/**
		 * Builds one avatar: a horizontal LinearLayout 25dp high with 2dp of right padding,
		 * wrapping a 25 by 25 dp ImageView; tapping it opens that user's profile with the user's
		 * id and name.
		 */
		private View getAddUserView(CircleIntroduceModle.User user){
			int width = ComUtils.dip2px(25);
			int height = ComUtils.dip2px(25);
			LinearLayout lyContainer = new LinearLayout(context);
			lyContainer.setOrientation(LinearLayout.HORIZONTAL);
			ViewGroup.LayoutParams lyparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
			lyContainer.setLayoutParams(lyparams);
			lyContainer.setPadding(0, 0, ComUtils.dip2px(2), 0);
			ImageView image = new ImageView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
			image.setLayoutParams(params);
			IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(user.getUserHeadPic()), image);
			lyContainer.addView(image);
			// The listener captures this user object, so each avatar keeps opening the profile it
			// was built for even after the row is rebound.
			image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, UserInfoActiviry.class);
					intent.putExtra("userId", user.getUserid());
					intent.putExtra("userName", user.getUserName());
					context.startActivity(intent);
				}
			});
			return lyContainer;
		}
	}

	/**
	 * 提示文字
	 */
	private class CircleWait extends AbsDycView {

		View view;

		@Initialize
		public TextView tvWait;

		public CircleWait(Object act, View.OnClickListener listener) {
			super(act, listener);
			view = (View) act;
		}

		@Override
		public void bindData(Object obj) {
			// Any String item is shown as the notice text; items of other types hide this block.
			if (obj instanceof String) {
				view.setVisibility(View.VISIBLE);
				tvWait.setText(String.valueOf(obj));
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 圈组话题
	 */
	private class TopicItem extends AbsDycView implements View.OnClickListener {
		View view;

		@Initialize
		public ImageView ivImage;

		@Initialize
		public ImageView ivTop;

		@Initialize
		public TextView tvTitle;

		@Initialize
		public TextView tvName;

		@Initialize
		public TextView tvTime;

		@Initialize
		public TextView tvAdmin;

		@Initialize
		public TextView tvCommentSum;

		TopicItemModle data;

		public TopicItem(Object act, View.OnClickListener listener) {
			super(act, listener);
			view = (View) act;
			// The whole topic row is the click target.
			view.setOnClickListener(this);
		}

		@Override
		public void bindData(Object obj) {
			if (obj instanceof TopicItemModle) {
				data = (TopicItemModle) obj;
				view.setVisibility(View.VISIBLE);
				IApplication.iLoader.displayImage(QiniuUtils.getIconImageByKey(data.getIconKey()),ivImage);
				tvName.setText(String.valueOf(data.getName()));
				tvTime.setText(String.valueOf(data.getTimeStr()));
				// The admin label and top marker are hidden for every topic bound here.
				tvAdmin.setVisibility(View.GONE);
				ivTop.setVisibility(View.GONE);

				tvCommentSum.setText(String.valueOf(data.getReplies()));

				tvTitle.setText(String.valueOf(data.getTopicName()));
			} else {
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			// 第一项为圈组介绍，据此判断访问权限
			Object obj = lists.get(0);
			if (obj instanceof CircleIntroduceModle) {
				int circleId = ((CircleIntroduceModle) obj).getId();
				int permmit = ((CircleIntroduceModle) obj).getAccesspermmit();
				boolean flag = ((CircleIntroduceModle) obj).isPersion();
				// Access is granted when isPersion is true or the access setting is 2; for
				// example, permmit 1 with isPersion false shows a no-permission message instead of
				// opening the topic.
				if (flag || (permmit == 2)) {
					Intent intent = new Intent(context,
							TopicDetailActivity.class);
					intent.putExtra("circleId", circleId);
					intent.putExtra("flag", flag);
					intent.putExtra("topicId", data.getId());
					intent.putExtra("topicName", data.getTopicName());
					context.startActivity(intent);
				} else {
					ComUtils.showMsg(context, "没有权限，请申请加入");
				}

			}

		}
	}
}
