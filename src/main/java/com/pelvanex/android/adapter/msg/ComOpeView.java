/*
 * Support-and-reply bar under a message row that shows the support and reply counts and whether
 * the support icon is selected. onClick requires a logged-in user and a registered
 * OperateListener. It then forwards reply taps, and it toggles support locally before reporting
 * the change through the listener.
 */
package com.pelvanex.android.adapter.msg;

import android.content.Context;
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
import com.pelvanex.android.R;
import com.pelvanex.android.data.msg.MsgData;
import com.pelvanex.android.utils.GlobalVals;

public class ComOpeView extends LinearLayout implements View.OnClickListener{
	@Click
	public LinearLayout lySup;
	@Click
	public LinearLayout lyReply;
	@Initialize
	public TextView supNum;
	@Initialize
	public TextView replyNum;
	@Initialize
	public ImageView sup;
	@Initialize
	public ImageView reply;
	@Initialize
	public LinearLayout lyContainer;
	
	int position = -1;
	Context context;
	MsgData data;
	OperateListener listener;
	public ComOpeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.item_msg_com_operate, null);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(view,p);
		ComUtils.initialize(this);
	}
	
	public void bindData(int position,MsgData data){
		// Messages with aid "CA" or "R" never show the bar; here, unlike the header, the user
		// count plays no part.
		if (data.unite.aid.equals("CA") || data.unite.aid.equals("R")) {
			lyContainer.setVisibility(View.GONE);
		} else {
			lyContainer.setVisibility(View.VISIBLE);
			boolean supStatus = data.supports.flag;
			int supNumIntValue = data.supports.supItems.size();
			int replyNumIntValue = data.replys.count ;
			sup.setSelected(supStatus);
			// A count of zero shows as empty text rather than "0".
			supNum.setText(supNumIntValue > 0 ? ""+supNumIntValue :"");
			replyNum.setText(replyNumIntValue >0 ? ""+replyNumIntValue : "");
		}
		this.position = position;
		this.data = data;
	}
	
	public void setOperateListener(OperateListener listener){
		this.listener = listener;
	}

	
	@Override
	public void onClick(View v) {
			// With no user id, every tap shows the login dialog; with no listener set, taps do
			// nothing.
			if (GlobalVals.gUser.getId() == null) {
				ComUtils.showLoginDialog(context);
			} else if (listener != null) {
				int id = v.getId();
				switch (id) {
				case R.id.lyReply:
					// The reply is forwarded only when ComUtils.showNetMsg returns false.
					if (!ComUtils.showNetMsg(context)) {
						listener.postReply(position,-1);
					}
					break;
				case R.id.lySup:
					// Taps are ignored while postIng is set. Otherwise the flag and the owner's
					// entry in the support list change first, so the next bindData shows the new
					// state. The listener is then given the new flag to post.
					if(data.supports.postIng){
						break;
					}else{
						if (!ComUtils.showNetMsg(context)) {
							data.supports.flag = !data.supports.flag;
							if (data.supports.flag) {
								data.supports.addOwnerSup(null);
							} else {
								data.supports.removeOwnerSup();
							}
							listener.postSup(position,data.supports.flag);
						}
						break;
					}
				}	
			}
	}
}
