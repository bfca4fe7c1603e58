/*
 * Shows the row of users who liked a message. bindData fills lvSupList with reused name TextViews:
 * all names for up to five likes, or three names plus a total-count text above five. The container
 * is hidden when there are none. Clicking a name opens that user's profile by using the view id as
 * the item index; clicking tvDescription opens the full like list for the message's target.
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

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.data.msg.MsgData;
import com.pelvanex.android.support.SupListActivity;
import com.pelvanex.android.user.UserInfoActiviry;

import java.util.ArrayList;
import java.util.List;

public class ComSupView extends LinearLayout implements
        View.OnClickListener {

    /**
     * Marked for clicks; carries the total-count text, which is empty for five likes or fewer.
     */
    @Click
    public TextView tvDescription;

    @Initialize
    public LinearLayout lvContainer, lvSupList;

    /**
     * Five cached name views with ids 0..4, matching indexes into supports.supItems.
     */
    final int cacheSize = 5;
    //先缓存5个view --- 现在只能支持5个用户显示
    List<TextView> cacheView = new ArrayList<>(cacheSize);
    //记录当前是哪一个position
    int position = -1;

    Context context;

    /**
     * 所有点击的内容都需要data ---这个data其实就是 MsgData,这个请详见{@link MsgData}
     */
    MsgData data;

    public ComSupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_com_support, null);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, param);
        ComUtils.initialize(this);
        //创建5个view
        for (int i = 0; i < cacheSize; i++) {
            TextView tmp = new TextView(context);
            tmp.setTextAppearance(context, R.style.supNameStyle);
            cacheView.add(tmp);
            tmp.setId(i);
            tmp.setOnClickListener(this);
        }
    }

    public void bindData(int position, MsgData data) {
        MsgData.Supports supports = data.supports;
        //第一行显示的部分
        int supNum = supports.supItems.size();
        // Emptied before the cached views are re-added, since a view cannot be added while it
        // still has a parent.
        lvSupList.removeAllViews();
        if (supNum > 0) {
            lvContainer.setVisibility(VISIBLE);
            //超过5个时只显示三个名字，后面跟着总人数
            int maxLength;
            // Seven likes give three names, with commas after the first two, followed by "等" +
            // supports.count + "人赞了". Four likes give four names and an empty description. The
            // total comes from supports.count, not the list size.
            if(supNum > 5)
                maxLength = 3;
            else
                maxLength = supNum;
            for(int i = 0; i < maxLength; i++){
                TextView view = cacheView.get(i);
                if(i != maxLength - 1)
                    view.setText(supports.supItems.get(i).userName + ",");
                else
                    view.setText(supports.supItems.get(i).userName);
                lvSupList.addView(view);
            }
            tvDescription.setText(supNum > 5 ? "等" + supports.count + "人赞了" : "");
        }else{
            lvContainer.setVisibility(GONE);
        }
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The tvDescription id is checked first; every other click is assumed to come from a
        // cached name view.
        if (v.getId() == R.id.tvDescription) {
            Intent intent = new Intent(context, SupListActivity.class);
            intent.putExtra("targerId", data.target.targetId);
            intent.putExtra("category", data.target.targetCategory);
            context.startActivity(intent);
        } else {
            // The view id (0..4) is the index into supItems, matching the order in which bindData
            // laid the names out.
            int posi = v.getId();
            Intent intent = new Intent(context, UserInfoActiviry.class);
            intent.putExtra("userId", data.supports.supItems.get(posi).userId);
            intent.putExtra("userName", data.supports.supItems.get(posi).userName);
            context.startActivity(intent);
        }
    }
}
