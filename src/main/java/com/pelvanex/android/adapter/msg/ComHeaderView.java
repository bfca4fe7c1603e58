/*
 * Header block of a message row that shows the actor's icon, name, description, target name,
 * identity badge and a time-and-place line. bindData fills these from the MsgData header. onClick
 * routes taps on the icon, name or target name to the user page, an activity detail or an album
 * photo list, depending on the message's category ids.
 */
package com.pelvanex.android.adapter.msg;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.TimeUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.activity.ActivityDetailActivity;
import com.pelvanex.android.album.NetPhotoListActiivty;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.msg.MsgAlbumData;
import com.pelvanex.android.data.msg.MsgData;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.Date;

public class ComHeaderView extends LinearLayout implements View.OnClickListener{
	@Click
	public ImageView ivUserIcon;
	@Click
	public TextView tvName;
	@Initialize
	public TextView tvDescription;
	@Click
	public TextView tvTargetName;
	@Initialize
	public TextView tvTimeAddr;
	@Initialize
	public ImageView ivIdentity;
	@Initialize
	public LinearLayout lyContainer;
	Context context;
	int position = -1;
	MsgData data;
	public ComHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.item_msg_com_header, null);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(view,p);
		ComUtils.initialize(this);
	}
	
	public void bindData(int position,MsgData data){
		MsgData.Unite unite = data.unite;
		int len = unite.userItems.size();
		// When aid is "CA" or "R", more than one user item hides the whole header; with a single
		// user, or with any other aid, the header is shown.
		boolean joinOrVerify = unite.aid.equals("CA") || unite.aid.equals("R");
		if (joinOrVerify && len> 1) {
			lyContainer.setVisibility(View.GONE);
		} else {
			lyContainer.setVisibility(View.VISIBLE);
			MsgData.Header header = data.header;
		    IApplication.iLoader.displayImage(QiniuUtils.getIconImageByKey(header.userHeadUrl), ivUserIcon);
		    tvName.setText(header.userName == null ?"":header.userName);
		    tvDescription.setText(header.description == null ?"":header.description);
			tvTargetName.setText(header.targetName == null ?"":header.targetName);
			// INVISIBLE rather than GONE keeps the badge's space, so the text does not shift
			// between users.
			if (header.identity) {
				ivIdentity.setVisibility(View.VISIBLE);
			} else {
				ivIdentity.setVisibility(View.INVISIBLE);
			}
		    // Produces "<formatted date>,<place>"; with no time but a place the text starts with
		    // the comma, and with neither value it is empty.
		    StringBuffer timeAndAddr = new StringBuffer("");
		    timeAndAddr.append(header.time == null?"":TimeUtils.dateFormat(new Date(header.time)));
		    timeAndAddr.append(header.addrStr == null ?"":","+header.addrStr);
			tvTimeAddr.setText(timeAndAddr);
		}
		// Position and data are stored even when the header is hidden, because onClick reads them.
		this.position = position;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvTargetName) {
			// The two category checks are independent. Cid "A" passes targetObjId through
			// Integer.valueOf as actId. Cid "AL" opens the photo list only when the data really is
			// a MsgAlbumData.
			if (data.unite.cid.equals("A")) {
				Intent intent = new Intent(context,ActivityDetailActivity.class);
				intent.putExtra("actId", Integer.valueOf(data.targetObjId));
				context.startActivity(intent);
			}
			if (data.unite.cid.equals("AL") && data instanceof MsgAlbumData) {
				MsgAlbumData album = (MsgAlbumData)data;
				Intent intent = new Intent(context,NetPhotoListActiivty.class);
				intent.putExtra("id", album.albumId);
				intent.putExtra("name", album.albumName);
				intent.putExtra("userId", data.header.userId);
				context.startActivity(intent);
			}
		}
		if (v.getId() == R.id.ivUserIcon || v.getId() == R.id.tvName) {
			Intent intent = new Intent(context,UserInfoActiviry.class);
			intent.putExtra("userId", data.header.userId);
			intent.putExtra("userName", data.header.userName);
			context.startActivity(intent);
		}
	}
	
	
}
