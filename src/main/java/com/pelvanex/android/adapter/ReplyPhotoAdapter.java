/*
 * Shows the comment list on a photo's detail page, where the list mixes comments (ReplyData) with
 * a like-summary entry (MemberData) and uses a single row type. Each row is a FrameLayout that
 * stacks both layouts. For every position, both handlers bind the same object; the handler whose
 * type matches shows its part and the other hides its part with GONE. Tapping a comment opens the
 * commenter's profile, and tapping the like summary opens SupListActivity for the target id and
 * category.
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

import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.MemberData;
import com.pelvanex.android.data.ReplyData;
import com.pelvanex.android.support.SupListActivity;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.List;

/**
 * 照片详细页面，评论的列表
 * 
 * 
 */
public class ReplyPhotoAdapter extends DataBaseAdapter<Object> {

	public ReplyPhotoAdapter(Context context, List<Object> lists) {
		super(context, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ReplyViewHandler replyHandler;
		SupViewHandler supHandler;

		if (convertView == null) {
			// Putting both layouts in one frame lets any recycled row show either kind of entry,
			// so the adapter needs only one view type.
			FrameLayout view = new FrameLayout(context);
			// 相当于LayoutParams.Wrap_Content, 让其自适应
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// AbsListView.LayoutParams is used because the parent that receives this row is a
			// list.
			view.setLayoutParams(params);

			View reply = LayoutInflater.from(context).inflate(R.layout.item_reply_photo_comment, null);
			View supTotal = LayoutInflater.from(context).inflate(R.layout.item_reply_photo_sup_total, null);
			view.addView(reply);
			view.addView(supTotal);

			convertView = view;
			replyHandler = new ReplyViewHandler(reply, null);
			supHandler = new SupViewHandler(supTotal, null);

			// Two resource-id tags are used because the plain setTag can hold only one object, and
			// both handlers must survive recycling.
			convertView.setTag(R.id.tag_photo_reply_adapter_1, replyHandler);
			convertView.setTag(R.id.tag_photo_reply_adapter_2, supHandler);

		} else {
			replyHandler = (ReplyViewHandler) convertView.getTag(R.id.tag_photo_reply_adapter_1);
			supHandler = (SupViewHandler) convertView.getTag(R.id.tag_photo_reply_adapter_2);
		}

		// Both handlers must bind on every call. If either is skipped, a recycled row can keep
		// showing the other kind of entry from its previous position. An object of neither type
		// hides both parts.
		replyHandler.bindData(lists.get(position));
		supHandler.bindData(lists.get(position));
		return convertView;
	}

	/**
	 * 总的赞记录和点赞
	 * 
	 * 
	 */
	private class SupViewHandler extends AbsDycView {
		@Initialize
		public LinearLayout lySup;
		@Initialize
		public TextView tvSupNum;

		public SupViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {
			if (obj instanceof MemberData) {

				final MemberData data = (MemberData) obj;

				// The values are captured in final locals so that the click listener below can use
				// them after bindData returns.
				final Integer _total = data.getTotal();
				final Integer _targerId = data.getTargerId();
				final Integer _category = data.getCategory();
				lySup.setVisibility(View.VISIBLE);
				// A total of 12 shows as "12条赞记录", and a null total shows as "null条赞记录".
				tvSupNum.setText(_total + "条赞记录");

				// Each bind installs a new listener, which replaces the one set for this row's
				// previous entry.
				lySup.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SupListActivity.class);
						// The target id is sent as a string, and a null id becomes the text
						// "null".
						intent.putExtra("targerId", String.valueOf(_targerId));
						intent.putExtra("category", _category);
						context.startActivity(intent);
					}
				});
			} else {
				lySup.setVisibility(View.GONE);
			}
		}
	}

	private class ReplyViewHandler extends AbsDycView {
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public LinearLayout lyReplyItem;
		@Initialize
		public TextView tvName, tvComment, tvTime;

		public ReplyViewHandler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {
			if (obj instanceof ReplyData) {
				final ReplyData data = (ReplyData) obj;

				lyReplyItem.setVisibility(View.VISIBLE);
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getIcon()), ivIcon);
				// Each text is prefixed with "" so that a null value shows as "null" rather than
				// failing.
				tvName.setText("" + data.getName());
				tvComment.setText("" + data.getContent());
				tvTime.setText("" + data.getTime());

				// The listener captures the final data of this bind, so a recycled row opens the
				// profile of the comment it currently shows.
				lyReplyItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击进入到个人主页
						Intent intent = new Intent(context, UserInfoActiviry.class);
						intent.putExtra("userId", data.getUserId());
						intent.putExtra("userName", data.getName());
						context.startActivity(intent);
					}
				});
			} else {
				lyReplyItem.setVisibility(View.GONE);
			}

		}

	}

}
