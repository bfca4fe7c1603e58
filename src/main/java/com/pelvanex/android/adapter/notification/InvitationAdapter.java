/*
 * Shows circle invitations in a list and lets the invitee accept one. getView inflates a row only
 * once and keeps its Handler in the view tag. For each position it calls bindData again on that
 * Handler. bindData relabels the current user's side as "我" and picks the button text and enabled
 * state from status. onClick posts an acceptance, then sets status to 1 on the bound model and
 * refreshes the list, so the next bind shows the accepted state.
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
import com.pelvanex.android.decide.notification.NInvitationModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.SimpleNetListener;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.utils.QiniuUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvitationAdapter extends DataBaseAdapter<NInvitationModle> {

	public InvitationAdapter(Context context, List<NInvitationModle> lists) {
		super(context, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Handler handler = null;
		// A recycled row already carries its Handler as the tag, so only a newly inflated row pays
		// for building one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_system, null);
			handler = new Handler(convertView, null);
			convertView.setTag(handler);
		} else {
			handler = (Handler) convertView.getTag();
		}
		handler.bindData(lists.get(position));
		return convertView;
	}

	public class Handler extends AbsDycView implements View.OnClickListener {

		@Initialize
		public LinearLayout lyContainer;
		@Initialize
		public ImageView ivIcon;
		@Initialize
		public TextView tvName;
		@Initialize
		public TextView tvContent;
		@Initialize
		public TextView tvTime;
		@Click
		public Button btn;
		
		NInvitationModle data;
		// true when the current user is the invitee
		boolean flag;

		public Handler(Object act, View.OnClickListener listener) {
			super(act, listener);
			// SystemAdapter inflates the same row layout but never sets this button visible; only
			// invitation rows show it here.
			btn.setVisibility(View.VISIBLE);
		}

		@Override
		public void bindData(Object obj) {
			data = (NInvitationModle) obj;
			
			// The name is overwritten in the model itself, so the "我" label stays in the list
			// data. If both ids match the current user, the second check wins and flag ends up
			// true.
			if(data.fromuserid.intValue() == GlobalVals.gUser.getId()){
				flag = false;
				data.fromUserName = "我";
			}
			if(data.touserid.intValue() == GlobalVals.gUser.getId()){
				flag = true;
				data.toUserName = "我";
			}
			IApplication.iLoader.displayImage(QiniuUtils.getIconImageByKey(data.fromUserHeadUrl), ivIcon);

			tvName.setText(String.valueOf(data.fromUserName));
			tvTime.setText(TimeUtils.dateFormat(new Date(data.invitetime)));
			tvContent.setText("邀请\""+data.toUserName+"\"加入圈组#"+data.circleName+"#");
			
			// Only the invitee gets an enabled button, and only while status is 0. For either
			// side, status 1 shows the accepted text and any other non-zero status shows the
			// refused text.
			if(flag){
				if(data.status == 0){
					btn.setEnabled(true);
					btn.setText("同意");
				}else if(data.status == 1){
					btn.setEnabled(false);
					btn.setText("已同意");
				}else{
					btn.setEnabled(false);
					btn.setText("被拒绝");
				}
			}else{
				if(data.status == 0){
					btn.setEnabled(false);
					btn.setText("等待答复");
				}else if(data.status == 1){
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
			
			// Only acceptance ("1") is ever sent.
			Map<String,Object> params = new HashMap<String,Object>();
			// The id goes as a string, for example id 42 is sent as "42".
			params.put("id", String.valueOf(data.id));
			params.put("status", "1");
			
			HttpClient.postData(InvitationAdapter.this.context, "/circle.invitationReply", params, new SimpleNetListener() {
				@Override
				public void onSuccess(int retCode, String result) {
					// The bound model is updated instead of reloading the list, so the rebind
					// triggered by notifyDataSetChanged shows "已同意" with a disabled button.
					Handler.this.data.status = 1;
					InvitationAdapter.this.notifyDataSetChanged();
				}
			});
		}
	}
}
