/*
 * Lists comment notifications, one row per item, with the text and target screen chosen by the
 * item's category: 1 for a note, 2 and 3 for a photo, 10 for an activity. getView recycles rows
 * through the view tag, keeping one Handler per row and rebinding it. The Handler's bindData fills
 * the common fields, then the category switch writes the object line and, for photos, shows a
 * thumbnail. onClick uses the same categories to open the matching detail screen.
 */
package com.pelvanex.android.adapter.notification;

import android.app.Activity;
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
import com.pelvanex.android.decide.notification.NCommentModle;
import com.pelvanex.android.user.NoteDetailActivty;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends DataBaseAdapter<NCommentModle> {


    public CommentAdapter(Context context,List<NCommentModle> lists) {
        super(context,lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Handler handler;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_comment,null);
            handler = new Handler(convertView,null);
            convertView.setTag(handler);
        }else{
            handler = (Handler) convertView.getTag();
        }
        handler.bindData(lists.get(position));
        return convertView;
    }

    public class Handler extends AbsDycView implements TextViewUtils.IClickableSpan,View.OnClickListener{
        @Initialize
        public ImageView ivIcon,ivAttatcImage;
        @Initialize
        public TextView tvName,tvContent,tvTime,tvObject;
        @Click
        public LinearLayout lyContainer;
        NCommentModle data;
        public Handler(Object act, View.OnClickListener listener) {
            super(act, listener);
        }

        @Override
        public void bindData(Object obj) {
            data = (NCommentModle) obj;
            IApplication.iLoader.displayImage(QiniuUtils.getIconImageByKey(data.userHeadUrl), ivIcon);
            tvName.setText(String.valueOf(data.userName));
            tvContent.setText(String.valueOf(data.content));
            tvTime.setText(TimeUtils.dateFormat(new Date(data.replyTime)));
            // A recycled row may still carry a thumbnail or a hidden object line from its last
            // item, so both are reset before the switch.
            tvObject.setVisibility(View.VISIBLE);
            ivAttatcImage.setVisibility(View.GONE);
            if (data.category != null) {
            switch (data.category) {
                case 1:
                    translateAlts(tvObject,data);
                    break;
                case 2:
                case 3:
                    // Without altUserName the line says the user's photo was commented on; with
                    // one it says the comment answered that user's comment on the photo. The
                    // thumbnail comes from the album photo's imageGuid.
                    if(data.altUserName == null){
                        tvObject.setText("评论了你的照片");
                    }else{
                        tvObject.setText("评论了\""+data.altUserName+"\"对你相片的评论");
                    }
                    ivAttatcImage.setVisibility(View.VISIBLE);
                    IApplication.iLoader.displayImage(QiniuUtils.getIconImageByKey(data.targetObject.albumPhoto.imageGuid), ivAttatcImage);
                    break;
                case 10:

                    // With altUserName "Wang" and content "Run" this reads 评论了你,在Wang的活动"Run"; a
                    // null altUserName drops the ",在..." part.
                    tvObject.setText("评论了你"+(data.altUserName == null ? "" : ",在"+data.altUserName)+"的活动\""+data.targetObject.content+"\"");
                    break;
                // Unknown categories hide the object line; a null category skips the switch and
                // leaves the line visible.
                default:
                    tvObject.setVisibility(View.GONE);
                    break;
            }
            }
        }
        // turns the @_userId_ markers into clickable links
        private void translateAlts(TextView tvContent, NCommentModle data){
            // Same marker handling as the mention list: each "@_<userId>_" found becomes an anchor
            // whose href is the alt's list index, and null or blank content falls back to the
            // placeholder text.
            String content = data.targetObject.content;
            if(content != null && content.trim().length() > 0){
                List<NCommentModle.TargetObject.Alt> alts = data.targetObject.alts;
                for(int i = 0;alts != null && i < alts.size();i++){
                    String userId = alts.get(i).userId.toString();
                    String name = alts.get(i).userName;
                    if (content.contains("@_" + userId + "_")) {
                        content = content.replace("@_" + userId + "_", "<a href='" + i + "'>@" + name + " </a>");
                    }
                }
            }else{
                content = "分享图片";
            }
            // Here the target is called a record (记录) rather than an activity, and the text goes
            // through the span helper with this Handler as callback.
            TextViewUtils.setClickableSpan(tvContent,"评论了你"+(data.altUserName == null ? "" : ",在"+data.altUserName)+"的记录\""+content+"\"",this);
        }
        @Override
        public void onClickableSpan(String userId) {

        }

        @Override
        public void onClick(View v) {
            if (data.category != null) {
                Intent intent = new Intent();
            // Every branch sends targetId as an int; the note and photo screens read it as "id",
            // the activity screen as "actId".
            switch (data.category) {
                case 1:
                    intent.setClass(CommentAdapter.this.context, NoteDetailActivty.class);
                    intent.putExtra("id", Integer.valueOf(data.targetId.intValue()));
                    CommentAdapter.this.context.startActivity(intent);
                    break;
                case 2:
                case 3:
                    intent.setClass(CommentAdapter.this.context, PhotoDetailActivity.class);
                    intent.putExtra("id", Integer.valueOf(data.targetId.intValue()));
                    // The cast below requires the adapter's context to be an Activity; the photo
                    // animations replace the default transition for the screen just started.
                    CommentAdapter.this.context.startActivity(intent);
                    ((Activity)CommentAdapter.this.context).overridePendingTransition(R.anim.photo_enter,
                            R.anim.photo_exit);
                    break;
                case 10:
                    intent.setClass(CommentAdapter.this.context, ActivityDetailActivity.class);
                    intent.putExtra("actId",Integer.valueOf(data.targetId.intValue()));
                    CommentAdapter.this.context.startActivity(intent);
                    ((Activity)CommentAdapter.this.context).overridePendingTransition(R.anim.photo_enter,
                            R.anim.photo_exit);
                    break;
                default:
                    break;
            }
            }
        }
    }
}
