/*
 * Shows one line naming the users who acted on a message together with the kind of action. The
 * verb is chosen by unite.uaid: "C"/"CH" comment, "PR"/"PRH" like, "I" interest, "J" join. Up to
 * three names reuse cached TextViews, and clicking one opens that user's profile using the view id
 * as the index into unite.userItems.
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
import com.pelvanex.android.R;
import com.pelvanex.android.data.msg.MsgData;
import com.pelvanex.android.user.UserInfoActiviry;

import java.util.ArrayList;
import java.util.List;

public class ComUniteView extends LinearLayout implements
        View.OnClickListener {

    @Initialize
    public TextView tvDescription;

    @Initialize
    public LinearLayout lvContainer, lyUsers;

    /**
     * Three cached name views with ids 0..2, matching the cap on names shown.
     */
    final int cacheSize = 3;
    //先缓存3个view
    List<TextView> cacheView = new ArrayList<>(cacheSize);
    //记录当前是哪一个position
    int position = -1;

    Context context;

    /**
     * 所有点击的内容都需要data ---这个data其实就是 MsgData,这个请详见{@link MsgData}
     */
    MsgData data;

    public ComUniteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_com_unite, null);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, param);
        ComUtils.initialize(this);
        //创建3个view
        for (int i = 0; i < cacheSize; i++) {
            TextView tmp = new TextView(context);
            tmp.setTextAppearance(context, R.style.uniteNameStyle);
            cacheView.add(tmp);
            tmp.setId(i);
            tmp.setOnClickListener(this);
        }
    }

    public void bindData(int position, MsgData data) {
        MsgData.Unite unite = data.unite;
        //第一行显示的部分
        String uniteTxt;
        int uniteNum;
        // Returns before position and data are saved, so a later click still reads the previous
        // bind's data.
        if(unite == null || unite.uaid == null){
            lvContainer.setVisibility(GONE);
            return;
        }else if (unite.uaid.equals("C")
                || unite.uaid.equals("CH")) {
            uniteNum = data.replys.count;
        } else if (unite.uaid.equals("PR") || unite.uaid.equals("PRH")) {
            uniteNum = data.supports.count;
        } else if(unite.uaid.equals("I")){
            uniteNum = unite.count;
        }else if(unite.uaid.equals("J")){
            uniteNum = unite.count;
        }

        // An uaid outside the listed codes leaves uniteTxt null, which hides the whole line below.
        if (unite.uaid.equals("C") || unite.uaid.equals("CH")) {
            uniteTxt = "评论了";
        } else if (unite.uaid.equals("PR") || unite.uaid.equals("PRH")) {
            uniteTxt = "赞了";
        } else if(unite.uaid.equals("I")){
            uniteTxt = "感兴趣";
        }else if(unite.uaid.equals("J")) {
            uniteTxt = "参加了";
        }else
            uniteTxt = null;

        int uniteUserNum = unite.userItems.size();
        //如果未交互或者unite中无用户交互，则隐藏View
        if(uniteTxt == null || uniteUserNum <= 0){
            lvContainer.setVisibility(GONE);
        }else{
            // Emptied before re-adding cached views, which may still be attached from the previous
            // bind.
            lyUsers.removeAllViews();
            lvContainer.setVisibility(VISIBLE);
            //最多显示三个名字
            if(uniteUserNum > 3)
                uniteUserNum = 3;
            for(int i = 0; i < uniteUserNum; i++){
                TextView view = cacheView.get(i);
                if(i != uniteUserNum - 1)
                    view.setText(unite.userItems.get(i).name + ",");
                else
                    view.setText(unite.userItems.get(i).name);
                lyUsers.addView(view);
            }

            // The leading space separates the verb from the last name.
            tvDescription.setText(" " + uniteTxt);
        }
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The view id (0..2) indexes unite.userItems in the same order bindData laid the names
        // out.
        int posi = v.getId();
        Intent intent = new Intent(context, UserInfoActiviry.class);
        intent.putExtra("userId", data.unite.userItems.get(posi).id);
        intent.putExtra("userName", data.unite.userItems.get(posi).name);
        context.startActivity(intent);
    }
}
