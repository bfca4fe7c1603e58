/*
 * Binds one user-related message: the shared sub-views take the data, and then lyPhotos is rebuilt
 * with images chosen by data.unite.aid. Because the row is reused, every bind clears lyPhotos
 * before adding new images. As in the other message views, an adapter that implements
 * OperateListener is passed to the reply and operation sub-views.
 */
package com.pelvanex.android.adapter.msg;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.TypeBaseAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.msg.MsgData;
import com.pelvanex.android.data.msg.MsgUserData;
import com.pelvanex.android.utils.QiniuUtils;

/**
 * 用户相关消息
 */
public class MsgUserView extends TypeBaseAdapter.ViewHandler<MsgUserData> {

	@Initialize public ComHeaderView headerView;
	
	@Initialize public UserView userView;
	
	@Initialize public ComSupView supView;
	
	@Initialize public ComReplyView replyView;

	@Initialize public ComOpeView opeView;
	

	@Click public LinearLayout lyPhotos;

	public MsgUserView(Context context, TypeBaseAdapter tAdapter) {
		super(context, tAdapter);
		setListener(tAdapter);
	}

	@Override
	public int getResLayoutId() {
		return R.layout.item_msg_user;
	}

	@Override
	public void bindData(int position, MsgUserData data) {
		userView.bindData(position, data);
		headerView.bindData(position, data);
		supView.bindData(position, data);
		replyView.bindData(position, data);
		opeView.bindData(position, data);
		
		lyPhotos.removeAllViews();
		final String aid = data.unite.aid;
		// aid must be non-null here. UH shows one 120dp square image from newHeadUrl.
		if (aid.equals("UH")) {
			ImageView img = new ImageView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ComUtils.dip2px(120), ComUtils.dip2px(120));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setLayoutParams(params);
			lyPhotos.addView(img);
			IApplication.iLoader.displayImage(
					QiniuUtils.getSmallImageByKey(data.newHeadUrl), img);
		} else if ((aid.equals("R") || aid.equals("CA"))
				&& data.unite.userItems.size() > 1) {

			// R or CA with more than one user adds one 80dp square per user head, so three users
			// give three images.
			for (int i=0;i<data.unite.userItems.size();i++) {
				final MsgData.Unite.Item usr = data.unite.userItems.get(i);
				ImageView img = new ImageView(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ComUtils.dip2px(80), ComUtils.dip2px(80));
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setLayoutParams(params);
				lyPhotos.addView(img);
				IApplication.iLoader.displayImage(
						QiniuUtils.getSmallImageByKey(usr.headUrl), img);
			}
		} else if (aid.equals("CA") && data.unite.userItems.size()==1) {
			// CA with exactly one user shows a full-width, 150dp-tall image from areaKey. R with
			// one user, and any other aid, leave lyPhotos empty.
			ImageView img = new ImageView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT
					, ComUtils.dip2px(150));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setLayoutParams(params);
			lyPhotos.addView(img);
			IApplication.iLoader.displayImage(
					QiniuUtils.getSmallImageByKey(data.areaKey), img);
		}
		this.data = data;
		this.position = position;
	}

	//点赞/取消点赞、回复/获取更多回复
	private void setListener(Object obj){
		// The adapter passed to the constructor receives like, reply and more-reply actions only
		// if it implements OperateListener.
		if(obj instanceof OperateListener){
			replyView.setOperateListener((OperateListener) obj);
			opeView.setOperateListener((OperateListener) obj);
		}
		
	}

}
