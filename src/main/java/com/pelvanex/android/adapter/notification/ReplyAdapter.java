/*
 * Shows like notifications in a list, with one Handler reused per row through the view tag.
 * bindData fills the avatar, name and time. It then chooses the object line by category: 1 shows
 * the target text with mentions turned into links, 3 shows a fixed text plus the photo, and 10
 * names the activity. onClick uses the same category codes to start NoteDetailActivty,
 * PhotoDetailActivity or ActivityDetailActivity with targetId.
 */
package com.pelvanex.android.adapter.notification;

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
import com.android.base.textview.TextViewUtils;
import com.android.base.utils.TimeUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.activity.ActivityDetailActivity;
import com.pelvanex.android.adapter.DataBaseAdapter;
import com.pelvanex.android.album.PhotoDetailActivity;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.decide.notification.NReplyModle;
import com.pelvanex.android.user.NoteDetailActivty;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.Date;
import java.util.List;

public class ReplyAdapter extends DataBaseAdapter<NReplyModle> {

	public ReplyAdapter(Context context, List<NReplyModle> lists) {
		super(context, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Handler handler = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_comment, null);
			handler = new Handler(convertView, null);
			convertView.setTag(handler);
		} else {
			handler = (Handler) convertView.getTag();
		}
		handler.bindData(lists.get(position));
		return convertView;
	}

	public class Handler extends AbsDycView implements TextViewUtils.IClickableSpan, View.OnClickListener {

		@Click
		public LinearLayout lyContainer;
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvName;
		@Initialize
		public TextView tvContent;
		@Initialize
		public TextView tvObject;
		@Initialize
		public TextView tvTime;
		@Initialize
		public ImageView ivAttatcImage;

		NReplyModle data;

		public Handler(Object act, View.OnClickListener listener) {
			super(act, listener);
		}

		@Override
		public void bindData(Object obj) {
			data = (NReplyModle) obj;

			IApplication.iLoader.displayImage(QiniuUtils.getIconImageByKey(data.userHeadUrl), ivIcon);

			tvName.setText(String.valueOf(data.userName));
			// tvContent stays empty for every item. translateAlts writes into tvObject, which it
			// receives through a parameter that happens to be named tvContent.
			tvContent.setText("");
			tvTime.setText(TimeUtils.dateFormat(new Date(data.supportTime)));

			// Visibility is reset on every bind because a recycled row may have hidden tvObject or
			// shown the attached image for an earlier item.
			tvObject.setVisibility(View.VISIBLE);
			ivAttatcImage.setVisibility(View.GONE);

			// A null category, or any value other than 1, 3 and 10, hides the object line. Only
			// category 3 shows the attached image.
			if (data.category != null) {
				switch (data.category) {
				case 1:
					translateAlts(tvObject, data);
					break;
				case 3:
					tvObject.setText("赞了你的照片");
					ivAttatcImage.setVisibility(View.VISIBLE);
					// Category 3 items dereference targetObject.albumPhoto, so that field must be
					// non-null for them.
					IApplication.iLoader.displayImage(QiniuUtils.getIconImageByKey(data.targetObject.albumPhoto.imageGuid), ivAttatcImage);
					break;
				case 10:
					tvObject.setText("赞了你的活动\"" + data.targetObject.content + "\"");
					break;
				default:
					tvObject.setVisibility(View.GONE);
					break;
				}
			} else {
				tvObject.setVisibility(View.GONE);
			}
		}

		// Replaces "@_<userId>_" mentions with clickable "@name" links
		private void translateAlts(TextView tvContent, NReplyModle data) {

			// Example: content "hi @_7_" with alt {userId 7, userName Ann} at index 0 becomes "hi
			// <a href='0'>@Ann </a>". The href holds the alt's list index, not the user id.
			String content = data.targetObject.content;

			if (content != null && content.trim().length() > 0) {

				List<NReplyModle.TargetObject.Alt> alts = data.targetObject.alts;
				// The null check sits in the loop condition, so targets without alts pass through
				// unchanged. String.replace rewrites every occurrence of each token.
				for (int i = 0; alts != null && i < alts.size(); i++) {
					String id = alts.get(i).userId.toString();
					String name = alts.get(i).userName;

					if (content.contains("@_" + id + "_")) {
						content = content.replace("@_" + id + "_", "<a href='" + i + "'>" + "@" + name + " " + "</a>");
					}
				}
			} else {
				// Null or blank content falls back to the fixed image-share caption.
				content = "分享图片";
			}

			// The expanded text is wrapped in the liked-record sentence. It is handed to
			// TextViewUtils with this Handler as the span callback.
			TextViewUtils.setClickableSpan(tvContent, "赞了你的记录\"" + content + "\"", this);
		}

		@Override
		public void onClickableSpan(String url) {
		}

		@Override
		public void onClick(View v) {
			// A null or unknown category does nothing on click. The activity screen receives the
			// id under "actId", while the note and photo screens receive it under "id".
			if (data.category != null) {
				Intent intent = new Intent();
				switch (data.category) {
				case 1:
					intent.setClass(ReplyAdapter.this.context, NoteDetailActivty.class);
					intent.putExtra("id", Integer.valueOf(data.targetId.intValue()));
					ReplyAdapter.this.context.startActivity(intent);
					break;
				case 3:
					intent.setClass(ReplyAdapter.this.context, PhotoDetailActivity.class);
					intent.putExtra("id", Integer.valueOf(data.targetId.intValue()));
					ReplyAdapter.this.context.startActivity(intent);
					break;
				case 10:
					intent.setClass(ReplyAdapter.this.context, ActivityDetailActivity.class);
					intent.putExtra("actId", Integer.valueOf(data.targetId.intValue()));
					ReplyAdapter.this.context.startActivity(intent);
					break;
				}
			}
		}
	}
}
