/*
 * Lists friend requests addressed to the current user, with a pass button on rows that are still
 * pending. getView recycles rows through the view tag and rebinds their Handler to the item at
 * each position. A tap on the pass button posts an agreement and, on success, updates the item's
 * status and refreshes the list. A tap elsewhere on a pending row hands the item and this adapter
 * to the pass screen through its static fields. On a settled row it opens the user's profile
 * instead.
 */
package com.pelvanex.android.adapter.notification;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.TimeUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.DataBaseAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.decide.notification.NFriendModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.SimpleNetListener;
import com.pelvanex.android.user.PassFriendActivity2;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendAdapter extends DataBaseAdapter<NFriendModle> {
    public FriendAdapter(Context context, List<NFriendModle> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Handler handler;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_friend2,null);
            handler = new Handler(convertView,null);
            convertView.setTag(handler);
        }else{
            handler = (Handler) convertView.getTag();
        }
        handler.bindData(lists.get(position));
        return convertView;
    }
    public class Handler extends AbsDycView implements View.OnClickListener{
        @Initialize
        public ImageView ivIcon;
        @Initialize
        public TextView tvName,tvContent,tvTime;
        @Click
        public LinearLayout lyContainer;
        @Click
        public Button btnPass;
        NFriendModle data;

        public Handler(Object act, View.OnClickListener listener) {
            super(act, listener);
        }

        @Override
        public void bindData(Object obj) {
            data = (NFriendModle) obj;
            IApplication.iLoader.displayImage(QiniuUtils.getIconImageByKey(data.userHeadUrl),ivIcon);
            tvName.setText(String.valueOf(data.userName));
            tvTime.setText(TimeUtils.dateFormat(new Date(data.applyTime)));
            // Status 0 means pending and is the only state that shows the pass button; 1 means
            // agreed, and any other value reads as ignored.
            switch (data.status) {
                case 0:
                    tvContent.setText("申请添加你为好友");
                    btnPass.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tvContent.setText("已同意好友申请");
                    btnPass.setVisibility(View.GONE);
                    break;
                default:
                    tvContent.setText("已忽略好友申请");
                    btnPass.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Both btnPass and lyContainer report here, so the view id tells the button apart from
            // a tap on the rest of the row.
            if(v.getId() == R.id.btnPass){
                sendPostHandleFriend(true,data.id);
            }else{
                Intent intent = new Intent();
                if (data.status == 0) {
                    intent.setClass(FriendAdapter.this.context, PassFriendActivity2.class);
                    // The pass screen gets its item and adapter through static fields rather than
                    // extras, so both must be set before startActivity.
                    PassFriendActivity2.data = data;
                    PassFriendActivity2.adapter = FriendAdapter.this;
                }else{
                    intent.setClass(FriendAdapter.this.context, UserInfoActiviry.class);
                    intent.putExtra("userId", data.userId);
                    intent.putExtra("userName", data.userName);
                }
                FriendAdapter.this.context.startActivity(intent);
            }
        }
        private void sendPostHandleFriend(final  boolean flag,String id){
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("id",id);
            // type is "1" for agreeing and "2" otherwise. The id goes both in the body and in the
            // path, so id "7" posts to /user.agreeaddfriend/7.
            params.put("type", flag ? "1" : "2");
            HttpClient.postData(FriendAdapter.this.context, String.format("/user.agreeaddfriend/%s",id), params, new SimpleNetListener() {
                @Override
                public void onSuccess(int retCode, String result) {
                    super.onSuccess(retCode, result);
                    // The new status (1 or 2, matching type) is written to the item this Handler
                    // is bound to when the reply arrives. The refresh then rebinds the rows, and
                    // an agreed row loses its button.
                    Handler.this.data.status = flag ? 1 : 2;
                    FriendAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
