/*
 * Lists circle join requests, either sent by the signed-in user or addressed to them, each row
 * with a status button. getView reuses one Handler per row through the view tag and rebinds it to
 * the item at each position. bindData works out the direction by comparing the item's user id with
 * the signed-in user, then sets the button text and whether it can be pressed. Pressing it posts
 * an agreement; on success it marks the item agreed and refreshes the list so the rows rebind.
 */
package com.pelvanex.android.adapter.notification;

import android.content.Context;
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
import com.pelvanex.android.decide.notification.NApplyModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.SimpleNetListener;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyAdapter extends DataBaseAdapter<NApplyModle> {
    public ApplyAdapter(Context context, List<NApplyModle> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Handler handler;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_system,null);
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
        public Button btn;
        @Initialize
        public LinearLayout lyContainer;
        NApplyModle data;
        boolean flag;//true为别人申请我，false为我申请别人
        public Handler(Object act, View.OnClickListener listener) {
            super(act, listener);
            // The button is made visible once here, and no bind hides it again.
            btn.setVisibility(View.VISIBLE);
        }

        @Override
        public void bindData(Object obj){
            data = (NApplyModle) obj;
            // A request made by the signed-in user is shown from their side: the model's userName
            // is overwritten with 我 and keeps that value on later binds, which take the same
            // branch.
            if(data.userid == GlobalVals.gUser.getId().intValue()){
                data.userName = "我";
                flag = false;
            }else {
                flag = true;
            }
            IApplication.iLoader.displayImage(QiniuUtils.getIconImageByKey(data.userHeadUrl), ivIcon);
            tvName.setText(String.valueOf(data.userName));
            tvTime.setText(TimeUtils.dateFormat(new Date(data.applytime)));
            tvContent.setText("\""+data.userName+"\"申请加入圈组#"+data.circleName+"#");
            // Only an incoming request that is still pending (status 0) leaves the button enabled,
            // as 同意; status 1 shows 已同意 and any other value 被拒绝, both disabled. Outgoing requests
            // are never enabled, and pending ones read 等待答复.
            if(flag) {
                if (data.status == 0) {
                    btn.setEnabled(true);
                    btn.setText("同意");
                }else if(data.status == 1){
                    btn.setEnabled(false);
                    btn.setText("已同意");
                }else{
                    btn.setEnabled(false);
                    btn.setText("被拒绝");
                }
            }else {
                if (data.status == 0) {
                    btn.setEnabled(false);
                    btn.setText("等待答复");
                }else if (data.status == 1) {
                    btn.setEnabled(false);
                    btn.setText("已同意");
                }else{
                    btn.setEnabled(false);
                    btn.setText("被拒绝");
                }
            }
        }

        @Override
        public void onClick(View v) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("id",String.valueOf(data.id));
            params.put("status","1");//1 是同意 2 是拒绝
            // The answer marks the item agreed here, whichever item the row shows by then.
            final NApplyModle agreed = this.data;
            HttpClient.postData(ApplyAdapter.this.context, "/circle.replyByCircle", params, new SimpleNetListener() {
                @Override
                public void onSuccess(int retCode, String result) {
                    agreed.status = 1;
                    // The refresh rebinds the visible rows, so the row holding this item now shows
                    // 已同意 with a disabled button.
                    ApplyAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
