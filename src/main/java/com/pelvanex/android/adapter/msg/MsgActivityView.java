/*
 * Binds one activity message in the typed adapter. It passes the same position and data to the
 * shared header, unite, operate, like and reply sub-views, then fills the activity's own cover
 * image, free/paid label, title, time, address and join and interest counts. Clicking the activity
 * block opens its detail screen with targetObjId converted to an Integer.
 */
package com.pelvanex.android.adapter.msg;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.pelvanex.android.R;
import com.pelvanex.android.activity.ActivityDetailActivity;
import com.pelvanex.android.adapter.TypeBaseAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.msg.MsgActivityData;
import com.pelvanex.android.utils.QiniuUtils;

public class MsgActivityView extends TypeBaseAdapter.ViewHandler<MsgActivityData>{
    @Initialize
    public ComHeaderView headerView;

    //活动，比较特殊，会有一个整体的活动框
    @Initialize
    public LinearLayout lyActContainer;

    @Initialize
    public ImageView ivImage;

    @Initialize
    public TextView tvTitle, tvFree, tvTime, tvAddress, tvAddNum, tvIntrestNum, tvDistance;

    @Click
    public LinearLayout lyActivity;

    @Initialize
    public ComUniteView uniteView;
    @Initialize
    public ComOpeView opeView;
    @Initialize
    public ComSupView supView;
    @Initialize
    public ComReplyView replyView;

    /**
     * The adapter becomes the operate and reply listener only when it implements OperateListener;
     * otherwise those sub-views have none.
     */
    public MsgActivityView(Context context, TypeBaseAdapter adapter) {
        super(context, adapter);
        lyActContainer.setBackgroundResource(R.color.act_bg);
        setListener(adapter);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_msg_activity;
    }

    @Override
    public void bindData(int position, MsgActivityData data) {
        uniteView.bindData(position, data);
        headerView.bindData(position, data);
        opeView.bindData(position, data);
        supView.bindData(position, data);
        replyView.bindData(position, data);
        //活动自身的内容
        IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.coverUrl), ivImage);
        tvFree.setText(data.freeFlag ? "免费" : "付费");
        tvTitle.setText((data.title == null) ? ("") : (data.title));
        tvTime.setText((data.bTimeStr == null) ? "" : data.bTimeStr);
        tvAddress.setText((data.address == null) ? "" : data.address);
        tvAddNum.setText((data.joinNum == null) ? ("0") : (data.joinNum + ""));
        tvIntrestNum.setText((data.intrestNum == null) ? ("0") : (data.intrestNum + ""));
        tvDistance.setText("");
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        // Integer.valueOf converts targetObjId to the Integer id the detail screen receives as
        // "actId".
        intent.putExtra("actId", Integer.valueOf(data.targetObjId));
        context.startActivity(intent);
    }

    /**
     * Only the operate and reply sub-views take the listener; the like and unite views handle
     * their own clicks.
     */
    private void setListener(Object obj){
        if(obj instanceof OperateListener){
            opeView.setOperateListener((OperateListener)obj);
            replyView.setOperateListener((OperateListener)obj);
        }
    }
}
