/*
 * Renders a topic's detail list, where each item is either a TopicIntroduceModle (the topic post)
 * or a TopicReplyModle (a reply). Every row is a FrameLayout that stacks an introduce layout and a
 * reply layout. getView binds the same item to both holders, and each holder shows itself only for
 * its own model type and hides itself otherwise. The introduce holder renders HTML whose inline
 * images load asynchronously, and each finished load re-renders the content.
 */
package com.pelvanex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.LogHelpter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.circle.ReplyDetailActivity;
import com.pelvanex.android.decide.version2.TopicIntroduceModle;
import com.pelvanex.android.decide.version2.TopicReplyModle;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.HashMap;
import java.util.List;

public class TopicDetailAdapter extends DataBaseAdapter<Object> {


	public TopicDetailAdapter(Context context, List<Object> lists) {
		super(context, lists);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicIntroduce topicIntroduce;
		TopicReply topicReply;
		// A new row inflates both layouts once and stores their holders under two separate tag
		// ids, so a recycled row gets both holders back without inflating again.
		if(convertView == null){
			FrameLayout view = new FrameLayout(context);
			AbsListView.LayoutParams params = new  AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			View sum_view = LayoutInflater.from(context).inflate(R.layout.item_topic_detail, null);
			View item_view = LayoutInflater.from(context).inflate(R.layout.item_topic_reply, null);
			view.addView(sum_view);
			view.addView(item_view);
			convertView = view;
			topicIntroduce = new TopicIntroduce(sum_view,null);
			topicReply = new TopicReply(item_view,null);
			convertView.setTag(R.id.tag_topic_sum, topicIntroduce);
			convertView.setTag(R.id.tag_topic_reply, topicReply);
		}else{
			topicIntroduce = (TopicIntroduce)convertView.getTag(R.id.tag_topic_sum);
			topicReply = (TopicReply)convertView.getTag(R.id.tag_topic_reply);
		}
		// Both holders receive every item; the one whose model class does not match sets its view
		// to GONE, so only the matching layout stays visible.
		topicIntroduce.bindData(lists.get(position));
		topicReply.bindData(lists.get(position));
		return convertView;
	}

	/**
	 * The whole reply view is its own click target, and a click opens ReplyDetailActivity with the
	 * bound reply's HTML content.
	 */
	private class TopicReply extends AbsDycView implements View.OnClickListener {
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvName;
		@Initialize
		public TextView tvTime;
		@Initialize
		public TextView tvPostName;
		@Initialize
		public TextView tvRR;
		@Initialize
		public TextView tvComment;
		TopicReplyModle data;
		View view;
		public TopicReply(Object act, View.OnClickListener listen) {
			super(act, listen);
			view = (View)act;
			view.setOnClickListener(this);
		}
		
		@Override
		public void bindData(Object obj) {
			if (obj instanceof TopicReplyModle) {
				data = (TopicReplyModle) obj;
				view.setVisibility(View.VISIBLE);
				IApplication.iLoader.displayImage(QiniuUtils.getIconImageByKey(data.getUserIcon()), this.ivIcon);
				// String.valueOf turns a null user name into the text "null" instead of throwing.
				tvName.setText(String.valueOf(data.getUserName()).trim());
				// Without a quoted post owner, tvRR is hidden and the post name is cleared, so a
				// recycled row does not keep the previous reply's quote.
				if (data.getQuotePostOwnerName() == null) {
					this.tvRR.setVisibility(View.GONE);
					tvPostName.setText("");
				} else {
					this.tvRR.setVisibility(View.VISIBLE);
					tvPostName.setText(String.valueOf(data.getQuotePostOwnerName()));
				}
				if (data.getUserComment() != null){
					// The comment is parsed as HTML and then replaced by its trimmed plain string,
					// which drops the spans Html.fromHtml produced; the HTML content is the
					// fallback when there is no user comment.
					tvComment.setText(Html.fromHtml(data.getUserComment()));
                    tvComment.setText(tvComment.getText().toString().trim());
                }else{
					tvComment.setText(Html.fromHtml(String.valueOf(data.getHtmlContent())));
                    tvComment.setText(tvComment.getText().toString().trim());
                }
				tvTime.setText(String.valueOf(data.getTimeStr()));
			} else {
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.setClass(TopicDetailAdapter.this.context, ReplyDetailActivity.class);
			// data is the last reply bound; a click can only reach here while the view is visible,
			// and bindData makes it visible only after assigning data.
			i.putExtra("html",data.getHtmlContent());
			TopicDetailAdapter.this.context.startActivity(i);
		}
	}
	
	private class TopicIntroduce extends AbsDycView implements ImageLoadingListener {
		@Initialize
		public ImageView ivImage;
		@Initialize
		public ImageView ivTop;
		@Initialize
		public TextView tvName;
		@Initialize
		public TextView tvAdmin;
		@Initialize
		public TextView tvTime;
		@Initialize
		public TextView tvCommentSum;
		@Initialize
		public TextView tvContent;
	
		/**
		 * Maps each image URL to the off-screen ImageView that loads it; the map belongs to the
		 * holder, so it persists when this row is rebound to other topics.
		 */
		HashMap<String,ImageView> images = new HashMap<String, ImageView>();
		
		Html.ImageGetter imgGetter;
		TopicIntroduceModle data;
		View view;
		public TopicIntroduce(Object act, View.OnClickListener listen) {
			super(act, listen);
			view = (View)act;
			imgGetter = new Html.ImageGetter() {  
		        @Override  
		        public Drawable getDrawable(String source) {  
		            Drawable drawable = null;  
		            if(source!=null){
		               LogHelpter.d("image", source);
					   // The first request for a URL creates an ImageView and starts its load with
					   // this holder as listener; later requests reuse that ImageView, so each URL
					   // loads at most once per holder.
					   if (!images.containsKey(source)) {
						   images.put(source, new ImageView(TopicDetailAdapter.this.context));
						   IApplication.iLoader.displayImage(source, images.get(source),TopicIntroduce.this);
					   }
		               // Until the load finishes the ImageView has no drawable and null is
		               // returned; the bounds use the intrinsic size, so the image appears at its
		               // natural size.
		               drawable = images.get(source).getDrawable();
		               if(drawable!=null){
		                 drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());  
		               }
		            }
		            return drawable;  
		        }
		    };  
			
		}
		
		@Override
		public void bindData(Object obj) {
			if (obj instanceof TopicIntroduceModle) {
				data = (TopicIntroduceModle) obj;
				view.setVisibility(View.VISIBLE);
				IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getImageKey()), this.ivImage);
				tvName.setText(String.valueOf(data.getName()));
				tvTime.setText(String.valueOf(data.getTimeStr()));
				tvAdmin.setText("");
				ivTop.setVisibility(View.GONE);
				tvCommentSum.setText(String.valueOf(data.getReplyCount()));
				tvContent.setText(Html.fromHtml(data.getContent(),imgGetter,null));
				// LinkMovementMethod lets links in the rendered HTML respond to taps.
				tvContent.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Re-rendering makes the ImageGetter run again, and it now finds the loaded drawable
			// in its cached ImageView; each completed image triggers one full re-render of the
			// content.
			tvContent.setText(Html.fromHtml(data.getContent(),imgGetter,null));
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
	
		}
	
	}
	
	
}
