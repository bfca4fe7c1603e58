/*
 * Lists notifications in which another user mentioned the current user, one row per item of the
 * adapter's list. getView follows the holder pattern: a new row is inflated once, its Handler is
 * kept in the view tag, and a recycled row gets the same Handler rebound to the item at that
 * position. The Handler fills the row from the item's target object and turns mention markers in
 * the quoted content into link spans. On click it opens the note detail screen for category 1.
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
import com.pelvanex.android.adapter.DataBaseAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.decide.notification.NAltModle;
import com.pelvanex.android.user.NoteDetailActivty;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.Date;
import java.util.List;

public class AltAdapter extends DataBaseAdapter<NAltModle> {
    public AltAdapter(Context context,List<NAltModle> lists) {
        super(context,lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Handler handler;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_comment,null);
            handler = new Handler(convertView,null);
            // Keeping the Handler in the tag lets a recycled row skip inflation and field lookup.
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
        NAltModle data;
        public Handler(Object act, View.OnClickListener listener) {
            super(act, listener);
        }

        @Override
        public void bindData(Object obj) {
            data = (NAltModle) obj;
            IApplication.iLoader.displayImage(QiniuUtils.getIconImageByKey(data.targetObject.userHeadUrl), ivIcon);
            tvName.setText(String.valueOf(data.targetObject.userName));
            tvContent.setText("提到了你");
            tvTime.setText(TimeUtils.dateFormat(new Date(data.targetObject.creattime)));
            // Rows are recycled, so visibility is reset on every bind before the category decides
            // what to show; the attachment image is always hidden in this list.
            tvObject.setVisibility(View.VISIBLE);
            ivAttatcImage.setVisibility(View.GONE);
            if (data.category != null) {
                // Category 1 renders the mentioned content; any other non-null category hides the
                // object line.
                switch (data.category) {
                    case 1:
                        translateAlts(tvObject,data);
                        break;
                    default:
                        tvObject.setVisibility(View.GONE);
                        break;
                }
            }
        }
        // turns the @_userId_ markers into clickable links
        private void translateAlts(TextView tvContent, NAltModle data){
            // Each marker "@_<userId>_" becomes an anchor whose href is the alt's list index, not
            // the id: content "hi @_42_" with alts[0] = (42, Li) becomes "hi <a href='0'>@Li
            // </a>". Null or blank content shows the fixed placeholder instead.
            String content = data.targetObject.content;
            if(content != null && content.trim().length() > 0){
                List<NAltModle.TargetObject.Alt> alts = data.targetObject.alts;
                // A null alts list skips the loop, and any markers stay as plain text.
                for(int i = 0;alts != null && i < alts.size();i++){
                    String userId = alts.get(i).userId.toString();
                    String name = alts.get(i).userName;
                    if (content.contains("@_" + userId + "_")) {
                        content = content.replace("@_" + userId + "_", "<a href='" + i + "'>@" + name+" </a>");
                    }
                }
            }else{
                content = "分享图片";
            }
            // The whole text is wrapped in quotes and handed to the span helper, with this Handler
            // as the span callback.
            TextViewUtils.setClickableSpan(tvContent,"\""+content+"\"",this);
        }
        @Override
        public void onClickableSpan(String userId) {

        }

        @Override
        public void onClick(View v) {
            if (data.category != null) {
                Intent intent = new Intent();
                // Only category 1 navigates, passing targetId as the int extra "id" to the note
                // screen; other categories do nothing.
                switch (data.category) {
                    case 1:
                        intent.setClass(AltAdapter.this.context, NoteDetailActivty.class);
                        intent.putExtra("id", Integer.valueOf(data.targetId.intValue()));
                        AltAdapter.this.context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
