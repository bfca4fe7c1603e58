/*
 * Adapter for the message list that maps each data class to its row view and carries out the rows'
 * support, reply and more-reply actions. Each action updates the MsgData in lists at once, posts a
 * request through HttpClient, and uses CodeUtils to encode the action type and list position into
 * retCode. onSuccess and onFail decode that code back to the same item, confirm or undo the
 * change, and call notifyDataSetChanged. Replies go through SendMsgDialog: postReply shows the
 * dialog, and the dialog calls sendComment.
 */
package com.pelvanex.android.adapter.msg;

import android.content.Context;

import com.android.base.utils.LogHelpter;
import com.pelvanex.android.adapter.TypeBaseAdapter;
import com.pelvanex.android.data.msg.MsgActivityData;
import com.pelvanex.android.data.msg.MsgAlbumData;
import com.pelvanex.android.data.msg.MsgData;
import com.pelvanex.android.data.msg.MsgNearData;
import com.pelvanex.android.data.msg.MsgNoteData;
import com.pelvanex.android.data.msg.MsgUserData;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.ReplyListsModle;
import com.pelvanex.android.dialog.SendMsgDialog;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.NetListener;
import com.pelvanex.android.utils.CodeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MsgsAdapter extends TypeBaseAdapter<MsgData> implements NetListener,
		OperateListener,SendMsgDialog.SendListener {

	public MsgsAdapter(Context context, List<MsgData> lists) {
		super(context, lists);
		// Each data class is tied to its view handler so the base adapter can pick the row type
		// for each item.
		registerView(MsgNoteData.class, MsgNoteView.class);
		registerView(MsgActivityData.class, MsgActivityView.class);
		registerView(MsgNearData.class, MsgNearView.class);
		registerView(MsgAlbumData.class, MsgAlbumView.class);
		registerView(MsgUserData.class, MsgUserView.class);

		replyDialog = new SendMsgDialog(context, this);
	}
	
	SendMsgDialog replyDialog;

	/**
	 * Action types packed into retCode; the callbacks switch on them after CodeUtils.getType.
	 */
	final static int TYPE_REMOVE_SUP = 12;
	final static int TYPE_ADD_SUP = 13;
	final static int TYPE_ADD_REPLLY = 14;
	final static int TYPE_GET_REPLLY = 15;
	@Override
	public void onStartReuqest(int retCode) {

	}

	@Override
	public void onProgress(int retCode, double percent) {

	}

	@Override
	public void onSuccess(int retCode, String result) {
		
		int type = CodeUtils.getType(retCode);
		int position = CodeUtils.getPositon(retCode);
		// The position taken from retCode must still index lists when the response arrives.
		MsgData data = lists.get(position);
		
		LogHelpter.d(this, "success type:"+CodeUtils.getType(retCode));
		LogHelpter.d(this, "success position:"+CodeUtils.getPositon(retCode));
		LogHelpter.d(this, "success count:"+CodeUtils.getCount(retCode));
		
		switch (type) {
		case TYPE_REMOVE_SUP:
			data.supports.postIng = false;
			break;
		case TYPE_ADD_SUP:
			try {
				// postIng is cleared before parsing, so a bad response still ends the posting
				// state. The server's support uniqueId is then stored so a later removal can send
				// it.
				data.supports.postIng = false;
				JSONObject jsonObject = new JSONObject(result);
				JSONObject object = jsonObject.getJSONObject("support");
				data.supports.addOwnerSup(object.getString("uniqueId"));
			} catch (Exception e) {
			}
			break;
		case TYPE_ADD_REPLLY:
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject.getJSONObject("reply");
			} catch (Exception e) {
			}
			break;
		case TYPE_GET_REPLLY:
			try {
				// dataStatus is 1 while loading, 2 once loaded and 3 on failure. count is reset to
				// the number of replies already held and then raised once per fetched reply, so 3
				// held plus 5 fetched gives 8.
				data.replys.dataStatus = 2;
				data.replys.count = data.replys.replyItems.size();
				ReplyListsModle modle= DecideUtils.getModle(ReplyListsModle.class, result);
				for(int i = 0; modle.replies != null && i < modle.replies.size(); i++){
					ReplyListsModle.Reply reply = modle.replies.get(i);
					data.replys.count++;
					data.replys.addReply(-1, reply.uniqueId, reply.userId, reply.userName, reply.altUserId, reply.altUserName, reply.userHeadUrl, reply.content, reply.createTimeStr);
				}				
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void onFail(int retCode, String errMsg) {
		int type = CodeUtils.getType(retCode);
		int position = CodeUtils.getPositon(retCode);
		MsgData data = lists.get(position);
		
		LogHelpter.d(this, "fail type:"+CodeUtils.getType(retCode));
		LogHelpter.d(this, "fail position:"+CodeUtils.getPositon(retCode));
		LogHelpter.d(this, "fail count:"+CodeUtils.getCount(retCode));
		
		switch (type) {
		case TYPE_REMOVE_SUP:
			// A failed removal is undone: the support is marked on again and re-added with the
			// uniqueId kept in supports.
			data.supports.flag = true;
			data.supports.postIng = false;
			data.supports.addOwnerSup(null);
			data.supports.addOwnerSup(data.supports.uniqueId);
			break;
		case TYPE_ADD_SUP:
			// A failed add is undone by dropping the owner's optimistic support.
			data.supports.flag = false;
			data.supports.postIng = false;
			data.supports.removeOwnerSup();
			break;
		case TYPE_ADD_REPLLY:
			// The reply sendComment showed at once is taken back.
			data.replys.removeOwnerReply();
			break;
		case TYPE_GET_REPLLY:
			data.replys.dataStatus = 3;
			break;
		default:
			break;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void getMoreReply(int position, String uniqueId) {
		MsgData data = lists.get(position);
		// Once status is 2, no further request is sent, but the list is still refreshed.
		if(data.replys.dataStatus != 2){
			data.replys.dataStatus = 1;
			Map<String, Object> params = new HashMap<String, Object>(2);
			params.put("targetId", data.target.targetId);
			params.put("category", data.target.targetCategory);
			params.put("uniqueId", uniqueId);
			HttpClient.postData(context, String.format("/reply.getmorereplys/%s", data.target.targetId), params, CodeUtils
					.getCode(TYPE_GET_REPLLY, position, 0), this);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void postSup(int position, boolean flag) {
		MsgData data = lists.get(position);
		// postIng stays true until onSuccess or onFail clears it.
		data.supports.postIng = true;
		if(flag){
			Map<String, Object> params = new HashMap<String, Object>(2);
			params.put("targetId", data.target.targetId);
			params.put("targetUserId", data.target.targetUserId);
			params.put("category", data.target.targetCategory);
			params.put("cid", data.unite.cid);
			// aid is PRH only when cid is U and aid is UH; cid U with aid R gives PR.
			String aid = (!data.unite.cid.equals("U") || 
					!data.unite.aid.equals("UH")) 
					? "PR":"PRH";
			params.put("aid", aid);
			HttpClient.postData(context, String.format("/support.add/%s", data.target.targetId), params, CodeUtils
					.getCode(TYPE_ADD_SUP, position, 0), this);
		}else{
			// Removal needs the stored support uniqueId, both as a parameter and in the request
			// path.
			Map<String, Object> params = new HashMap<String, Object>(2);
			params.put("uniqueId", data.supports.uniqueId);
			params.put("targetId", data.target.targetId);
			params.put("category", data.target.targetCategory);
			params.put("targetUserId", data.target.targetUserId);
			params.put("cid", data.unite.cid);
			String aid = (!data.unite.cid.equals("U") || 
					!data.unite.aid.equals("UH")) 
					? "PR":"PRH";
			params.put("aid", aid);
			HttpClient.postData(context, String.format("/support.del/%s", data.supports.uniqueId), params, CodeUtils
					.getCode(TYPE_REMOVE_SUP, position, 0), this);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void postReply(int position, int subPosition) {
		String title = "";
		// A subPosition of -1 means a reply to the message itself and gives an empty title;
		// otherwise the title names the author of that reply.
		if(subPosition > -1){
			title += "回复 @" + lists.get(position).replys.replyItems.get(subPosition).userName;
		}
		replyDialog.show(position, subPosition, title);

	}

	@Override
	public void sendComment(int position, int subPosition, String content) {
		MsgData data = lists.get(position);
		Map<String, Object> params = new HashMap<String, Object>(2);
		params.put("targetId", data.target.targetId);
		params.put("targetUserId", data.target.targetUserId);
		params.put("category", data.target.targetCategory);
		params.put("replyContent", content);
		params.put("whisper", 0);
		params.put("cid", data.unite.cid);
		String aid = (!data.unite.cid.equals("U") || 
				!data.unite.aid.equals("UH")) 
				? "C":"CH";
		params.put("aid", aid);
		params.put("targetObjId", data.targetObjId);
		params.put("eventId", data.eventId);
		// A reply to a reply also sends that reply's author as altUserId.
		if(subPosition != -1){
			params.put("altUserId", data.replys.replyItems.get(subPosition).userId);	
		}
		HttpClient.postData(context, String.format("/reply.add/%s", data.target.targetId), params, CodeUtils
				.getCode(TYPE_ADD_REPLLY, position, 0), this);
		// The reply is shown at once, before the server answers; onFail for TYPE_ADD_REPLLY
		// removes it again.
		data.replys.addOwnerReply(subPosition,null, content);
		this.notifyDataSetChanged();
	}

}
