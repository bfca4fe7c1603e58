/*
 * Shows a header row for a grouped message in which several users did the same thing: up to three
 * tappable names, then a count, an action text and a time. The constructor inflates the header
 * layout and builds a fixed pool of three name labels once. bindData reuses that pool on every
 * bind, and onClick maps a tapped label back to a user through its id. bindData must have run
 * before any label is tapped, because onClick reads the data it stores.
 */
package com.pelvanex.android.adapter.msg;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.TimeUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.data.msg.MsgData;
import com.pelvanex.android.data.msg.MsgUserData;
import com.pelvanex.android.user.UserInfoActiviry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserView extends LinearLayout implements View.OnClickListener {
    @Initialize
    public LinearLayout lyContainer,lyUsers;
    @Initialize
    public TextView tvDescription,tvTime;
    MsgData data;
    Context context;
    final int cacheSize = 3;
    List<TextView> cacheView = new ArrayList<TextView>(cacheSize);
    int position = -1;
    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_user_head,null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view,params);
        // Relied on to set the @Initialize fields; bindData reads lyContainer, lyUsers,
        // tvDescription and tvTime afterwards.
        ComUtils.initialize(this);
        // the view id is the index of the user it shows
        for(int i = 0 ; i < cacheSize ; i++){
            TextView tv = new TextView(context);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setTextAppearance(context, R.style.userNameStyle);
            cacheView.add(tv);
            tv.setId(i);
            tv.setOnClickListener(this);
        }
    }

    public void bindData(int position,MsgUserData data){
        MsgData.Unite dy = data.unite;
        int size = dy.userItems.size();
        String des = null;
        if(dy.aid.equals("CA")){
            des = "加入了小区";
        }else if(dy.aid.equals("R")){
            des = "进行了实名认证";
        }
        // The group shows only for the action codes "CA" or "R" and at least two users; an unknown
        // code or a single user hides the whole container and leaves tvTime unchanged.
        if(des ==null || size <= 1){
            lyContainer.setVisibility(GONE);
        }else{
            lyContainer.setVisibility(VISIBLE);
            // The pooled labels may still be children from the last bind, and a view can have only
            // one parent, so they are removed before being added again.
            lyUsers.removeAllViews();
            // Capped at the pool size: with 5 users s is 3, the labels read "A,", "B," and "C",
            // and the description says 等5人 plus the action, counting every user, not only those
            // shown.
            int s = size > 3 ? 3 : size;
            for(int i = 0 ; i < s ; i++){
                TextView tv = cacheView.get(i);
                if(i != s - 1){
                    tv.setText(dy.userItems.get(i).name+",");
                }else{
                    tv.setText(dy.userItems.get(i).name);
                }
                lyUsers.addView(tv);
            }
            tvDescription.setText("等"+dy.userItems.size()+"人"+des);
            tvTime.setText(data.header.time == null ? "" : TimeUtils.dateFormat(new Date(data.header.time)));
        }
        this.position = position;
        this.data = data;
    }
    @Override
    public void onClick(View v) {
        int position = v.getId();
        Intent intent = new Intent(context, UserInfoActiviry.class);
        intent.putExtra("userId", data.unite.userItems.get(position).id);
        intent.putExtra("userName", data.unite.userItems.get(position).name);
        context.startActivity(intent);
    }
}
