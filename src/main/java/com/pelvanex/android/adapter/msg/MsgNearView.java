/*
 * Binds one nearby-message item. The shared header, unite, support, reply and operation sub-views
 * each take the same position and data, and then the description and a large photo are filled in.
 * The bound data and position are kept so that a tap on the photo can open PhotoDisplayActivity
 * with that single image. When the adapter implements OperateListener, it is handed to the reply
 * and operation sub-views so their actions reach it.
 */
package com.pelvanex.android.adapter.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.TypeBaseAdapter;
import com.pelvanex.android.album.PhotoDisplayActivity;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.msg.MsgNearData;
import com.pelvanex.android.net.Net;
import com.pelvanex.android.utils.QiniuUtils;

/**
 * 附近消息
 */
public class MsgNearView extends TypeBaseAdapter.ViewHandler<MsgNearData> {

	@Initialize public ComHeaderView headerView;
	
	@Initialize public ComUniteView uniteView;
	
	@Initialize public ComSupView supView;
	
	@Initialize public ComReplyView replyView;

	@Initialize public ComOpeView opeView;
	

	@Initialize public TextView tvContent;

	@Click public ImageView ivPhoto;

	public MsgNearView(Context context, TypeBaseAdapter tAdapter) {
		super(context, tAdapter);
		setListener(tAdapter);
	}

	@Override
	public int getResLayoutId() {
		return R.layout.item_msg_near;
	}
	
	@Override
	public void bindData(int position, MsgNearData data) {
		uniteView.bindData(position, data);
		headerView.bindData(position, data);
		supView.bindData(position, data);
		replyView.bindData(position, data);
		opeView.bindData(position, data);
		
		// A description that is null or only whitespace hides the text view rather than leaving an
		// empty gap.
		if(data.description == null || data.description.trim().length() == 0){
			tvContent.setVisibility(View.GONE);
		}else{
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(data.description);
		}
		IApplication.iLoader.displayImage(QiniuUtils.getBigImageByKey(data.key), ivPhoto);
		this.data = data;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String key = data.key;
		// PhotoDisplayActivity reads its images from this static list, so the list is cleared
		// first to show only this photo; context must be an Activity for the transition cast
		// below.
		PhotoDisplayActivity.lists.clear();
		PhotoDisplayActivity.lists.add(Net.QINIU+key);
		Intent intent = new Intent(context, PhotoDisplayActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.photo_enter, R.anim.photo_exit);

	}
	
	//点赞/取消点赞、回复/获取更多回复
	private void setListener(Object obj){
		if(obj instanceof OperateListener){
			replyView.setOperateListener((OperateListener) obj);
			opeView.setOperateListener((OperateListener) obj);
		}
		
	}

}
