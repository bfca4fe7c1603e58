/*
 * Shows a pull-to-refresh list of message events. When a user id is given it loads that user's
 * messages for a range; otherwise it loads public messages for one fixed area. freshing or a pull
 * gesture calls sendPostGetNeighbor, and its HTTP reply comes back to onSuccess or onFail tagged
 * with a refresh or load code. onSuccess resets or advances the page counter and hands the JSON to
 * translateJson, which builds one typed MsgData entry per event, fills the shared parts through
 * msgDataInit and appends it to dataLists. The adapter holds that same list, so
 * notifyDataSetChanged shows the result.
 */
package com.pelvanex.android.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.msg.MsgsAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseLinearLayout;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.data.msg.MsgActivityData;
import com.pelvanex.android.data.msg.MsgAlbumData;
import com.pelvanex.android.data.msg.MsgData;
import com.pelvanex.android.data.msg.MsgNearData;
import com.pelvanex.android.data.msg.MsgNoteData;
import com.pelvanex.android.data.msg.MsgUserData;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.msg.ActivityModle;
import com.pelvanex.android.decide.msg.AlbumModle;
import com.pelvanex.android.decide.msg.AltModle;
import com.pelvanex.android.decide.msg.CommentReplyModle;
import com.pelvanex.android.decide.msg.CommentSupportModle;
import com.pelvanex.android.decide.msg.DynamicModle;
import com.pelvanex.android.decide.msg.EventVoModle;
import com.pelvanex.android.decide.msg.NearModle;
import com.pelvanex.android.decide.msg.NoteModle;
import com.pelvanex.android.decide.msg.UserModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.empty.EmptyComView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//消息
public class MsgView extends BaseLinearLayout implements PullToRefreshBase.OnRefreshListener2<ListView>{

	static final String Tag = "neighbor";
	/**
	 * Negative request codes are sent with each HTTP call and handed back to onSuccess and onFail,
	 * telling a first-page refresh apart from a next-page load.
	 */
	static final int CODE_NEIGHBOR_REFRESH = -1;
	static final int CODE_NEIGHBOR_LOAD = -2;
	
	/**数据集*/
	MsgsAdapter adapter;
	/**显示数据列表*/
	@Initialize public PullToRefreshListView prListView;
	/**
	 * Next page index to request on pull-up; onSuccess updates it, not the request itself.
	 */
	int page = 0;
	/**
	 * The adapter is built over this exact list, so entries are changed here and then shown
	 * through notifyDataSetChanged.
	 */
	List<MsgData> dataLists = new ArrayList<MsgData>();
	EmptyComView emptyView;
	UserInfoData gUser = GlobalVals.gUser;
	/**数据范围标志*/
	int rangId = 1;
	/**
	 * Null selects public messages in sendPostGetNeighbor; a non-null value selects that user's
	 * messages, filtered by rangId.
	 */
	Integer userId;

	
	public MsgView(Context context) {
		super(context);
		init(context);
	}
	
	public MsgView(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		init(context);
	}
	
	
	private void init(Context context){
		
		View view = LayoutInflater.from(context).inflate(R.layout.view_main_msg, null);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		addView(view,params);
		
		// Runs after the layout is added and before prListView is first used, since prListView is
		// an @Initialize field.
		ComUtils.initialize(this);
		
		emptyView = new EmptyComView(context);
		emptyView.setMsg("没有任何记录");
		
		adapter = new MsgsAdapter(context,dataLists);
		
		prListView.setAdapter(adapter);
		prListView.setOnRefreshListener(this);
		//设置是否往下滑刷新，或是往上滑刷新
		prListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		//监听listview滑动事件
		prListView.setOnScrollListener(new PauseOnScrollListener(IApplication.iLoader,false,false));
	}
	
	
	public void freshing(int rangId, Integer userId){
		freshing(rangId,userId, true);
	}
	/**
	 * Stores the range and user so later pull-up loads reuse them, then starts a first-page
	 * request. flag only decides whether the refreshing indicator is shown.
	 */
	public void freshing(int rangId,Integer userId,boolean flag){
		this.rangId = rangId;
		this.userId = userId;
		prListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		prListView.setRefreshing(flag);
		// The pull-to-refresh library (2.1.1) calls no refresh listener from setRefreshing.
		onPullDownToRefresh(prListView);
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		sendPostGetNeighbor(0,CODE_NEIGHBOR_REFRESH);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		sendPostGetNeighbor(page,CODE_NEIGHBOR_LOAD);
	}

	@Override
	public void onSuccess(int retCode, String result) {
		switch(retCode){
		case CODE_NEIGHBOR_REFRESH:
			// A refresh starts over: page is set to 1 and the list is emptied, then the case falls
			// through to the load handling, which increments page. Example: a refresh requests
			// page 0, page ends at 2, and the next pull-up asks for page 2.
			page = 1;
			dataLists.clear();
		case CODE_NEIGHBOR_LOAD:
			prListView.onRefreshComplete();
			// After a load of page 2 succeeds, page becomes 3 for the next pull-up.
			page++;
			translateJson(result);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onFail(int retCode, String errMsg) {
		super.onFail(retCode, errMsg);
		// Both codes stop the refresh indicator so the list can be pulled again; the existing
		// entries and page are kept.
		switch(retCode){
			case CODE_NEIGHBOR_LOAD:
			prListView.onRefreshComplete();
			ComUtils.showMsg(context, "加载失败");
			break;
		case CODE_NEIGHBOR_REFRESH:
			prListView.onRefreshComplete();
			ComUtils.showMsg(context, "刷新失败");
			break;
		}
	}
	
	
	@SuppressWarnings("unchecked")
	private void sendPostGetNeighbor(int page,int retCode){
		
		//获取我的消息
		if(userId!=null){
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userid", userId);
			params.put("rangeId", rangId);
			// Page size is 20. This view is passed as the callback, and retCode comes back
			// unchanged to pick the branch in onSuccess or onFail.
			HttpClient.postDataAndPager(context,"/message.getMessages",page,20 ,params,retCode,this);
		//获取公开消息
		}else{
			Map<String, Object> params = new HashMap<String, Object>();
			// Public messages use a fixed areaId rather than the signed-in user's area.
			params.put("areaId", 23225);
			HttpClient.postDataAndPager(context, "/message.getPublicMessages", page, 20,params,retCode,this);
		}
	}
	
	
	@SuppressWarnings("unchecked")
	private void translateJson(String result){
		try{
			LogHelpter.i("result length:",result.length()+"");
			//try parse json to specific modle
			DynamicModle dModle = DecideUtils.getModle(DynamicModle.class, result);
			List<EventVoModle> messages = dModle.messages;
			// An empty page ends parsing early and leaves the pull mode unchanged. If entries are
			// already shown, it tells the user there is no more; otherwise it shows the empty
			// view.
			if(messages==null||messages.size()==0){
				if(dataLists.size()>0)
					ComUtils.showMsg(context, "没有更多");
				else
					prListView.setEmptyView(emptyView);
				return;
			}
			
			// Each event is dispatched on its cid, and its targetObj is parsed again into the
			// model for that type. Events with any other cid add nothing.
			for(int i=0;messages!=null&&i<messages.size();i++){
				EventVoModle msg = messages.get(i);
				
				LogHelpter.i(HttpClient.Tag, "msg cid ："+msg.cid);
				
				//消息，备忘录
				if(msg.cid.equals("N")){
					//获取服务器数据
					NoteModle server = DecideUtils.getModle(NoteModle.class, msg.targetObj.toString());
					if(uniteDataInit(msg,server.id,msg.cid,msg.aid)){
						LogHelpter.i(HttpClient.Tag, "unite server N success："+i);
						continue;
					}
					
					MsgNoteData data = new MsgNoteData();
					data.set(server.content);	
					List<NoteModle.Photo> photoLists = server.albumPhotoPOList;
					for(int j=0;photoLists!=null&&j<photoLists.size();j++){
						NoteModle.Photo photo = photoLists.get(j);
						data.addPhoto(photo.id, photo.albumId, photo.ownerId, photo.imageGuid, photo.category);
					}
					List<NoteModle.Alt> altLists = server.alts;
					for(int j=0;altLists!=null&&j<altLists.size();j++){
						NoteModle.Alt alt = altLists.get(j);
						data.addAlt(alt.userId, alt.userName, alt.userHeadUrl);
					}
					// msgDataInit fills the shared header, unite, reply, support and alt parts
					// after the type-specific fields are set.
					msgDataInit(data,msg, server.id,msg.cid,msg.aid,"发布了记录",null, null);

					LogHelpter.i(HttpClient.Tag, "translate server N success："+i);
					dataLists.add(data);
				}
				
				//活动
				if(msg.cid.equals("A")){
					
					ActivityModle server = DecideUtils.getModle(ActivityModle.class, msg.targetObj.toString());
					if(uniteDataInit(msg, server.id,msg.cid,msg.aid)){
						LogHelpter.i(HttpClient.Tag, "unite server A success："+i);
						continue;
					}
					
					MsgActivityData data = new MsgActivityData();
					// An isfree of null or 0 is passed as true; any other value is passed as
					// false.
					data.set(server.title, server.picorigin, server.address, server.beginTimeView1,
							server.statistics.enrollsum, server.statistics.interestsum, ( server.isfree==null||server.isfree==0 )?true:false);
					
					msgDataInit(data,msg,server.id,msg.cid,msg.aid,"发布了活动",server.title,null);
					// These checks read data.unite.uaid, so they must come after msgDataInit,
					// which passes msg.updateAid to setAction. With "I" the interested users join
					// the unite list; with "J" the joined users do.
					if(data.unite.uaid!=null&&data.unite.uaid.equals("I")){
						if(server.interestUsers!=null){
							for(ActivityModle.InterestUsers users : server.interestUsers){
								data.unite.addUnitUser(users.id, users.name, users.headpiclarge);
							}
						}
					}
					if(data.unite.uaid!=null&&data.unite.uaid.equals("J")){
						if(server.joinUsers!=null){
							for(ActivityModle.JoinUsers users : server.joinUsers){
								data.unite.addUnitUser(users.id, users.name, users.headpiclarge);
							}
						}
					}
					
					LogHelpter.i(HttpClient.Tag, "translate server A success："+i);
					dataLists.add(data);
				}
				
				//附近图像
				if(msg.cid.equals("NB")){
					NearModle server = DecideUtils.getModle(NearModle.class, msg.targetObj.toString());
					if(uniteDataInit(msg, server.id,msg.cid,msg.aid)){
						LogHelpter.i(HttpClient.Tag, "unite server NB success："+i);
						continue;
					}
					MsgNearData data = new MsgNearData();
					data.set(server.albumId, server.ownerId, server.imageGuid, server.description);

					msgDataInit(data,msg,server.id,msg.cid,msg.aid,"发布了社区画像",null,null);

					LogHelpter.i(HttpClient.Tag, "translate server NB success："+i);
					dataLists.add(data);
				}
				
				//相册
				if(msg.cid.equals("AL")){
					AlbumModle server = DecideUtils.getModle(AlbumModle.class, msg.targetObj.toString());
					if(uniteDataInit(msg, server.id,msg.cid,msg.aid)){
						LogHelpter.i(HttpClient.Tag, "unite server AL success："+i);
						continue;
					}
					
					MsgAlbumData data = new MsgAlbumData();	
					List<AlbumModle.Photo> lists = server.albumPhotoPOList;
					// At most 9 photos are added. data.set runs for each one, so the album id,
					// title and owner end up as those of the last photo added.
					for(int j=0;lists!=null&&j<( lists.size()>9?9:lists.size() );j++){
						AlbumModle.Photo photo = lists.get(j);
						data.addPhoto(photo.id,photo.albumId,photo.title,photo.ownerId,photo.imageGuid,photo.category);
						data.set(photo.albumId, photo.title, photo.ownerId);
					}
					
					// The count uses the full list size, so 12 photos give a text for 12 even
					// though only 9 are kept. With no photo list the count is left out, and a null
					// albumName falls back to a generic album label.
					msgDataInit(data,msg, server.id,msg.cid,msg.aid,"上传了"+(lists==null?"":lists.size()+"张")+"照片到",data.albumName==null?"相册":data.albumName,null);
					LogHelpter.i(HttpClient.Tag, "translate server AL success："+i);
					dataLists.add(data);
				}
				
				//用户
				if(msg.cid.equals("U")){
					UserModle server = DecideUtils.getModle(UserModle.class, msg.targetObj.toString());
					if(uniteDataInit(msg, server.id,msg.cid,msg.aid)){
						LogHelpter.i(HttpClient.Tag, "unite server AL success："+i);
						continue;
					}
					MsgUserData data = new MsgUserData();
					// Only the UH, CA and R actions make an entry; any other aid skips the event
					// through continue.
					if(msg.aid.equals("UH")){
						data.newHeadUrl = server.imageGuid;
						msgDataInit(data,msg,server.id,msg.cid,msg.aid,"更换了头像",null,null);
					}else if(msg.aid.equals("CA")){
						data.areaName = server.name;
						data.areaKey = server.areaKey;
						data.areaId = server.areaId;
						msgDataInit(data,msg,server.id,msg.cid,msg.aid,"加入了小区",server.name,null);
					}else if(msg.aid.equals("R")){//实名认证
						msgDataInit(data,msg,server.id,msg.cid,msg.aid,"进行了实名认证",null,null);
					}else{
						continue;
					}
					LogHelpter.i(HttpClient.Tag, "translate server AL success："+i);
					dataLists.add(data);
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Pull-up loading is offered only once the list holds entries.
		if(dataLists.size()>0){
			prListView.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			prListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	
	private boolean uniteDataInit(EventVoModle msg,String id,String cid,String aid){
		return false;
	}
	
	@SuppressWarnings("unchecked")
	static public void msgDataInit(MsgData data,EventVoModle msg,String id,String cid,String aid,String des,String targerName,String addr){
		data.eventId = msg.id;
		data.targetObjId = id;
		
		String uaid = msg.updateAid;
		data.unite.setAction( id , cid, aid , uaid);
		data.header.set(msg.tuid, msg.tuh, msg.tun, des, targerName, msg.ct, addr);
		// identity is true only when turank is 2; null or any other rank gives false.
		data.header.identity = (msg.turank==null||msg.turank!=2)?false:true;
		data.target.set(msg.targetCommentId, msg.targetUserId, msg.targetCommentCategory);
		
		if(msg.comment!=null){
			// With updateAid C or CH, each replier is also added to the unite users.
			boolean rflag = (uaid==null||!(uaid.equals("C")||uaid.equals("CH")))?false:true;
			// A null reply amount counts as 0, and so does a null support amount below.
			data.replys.set(msg.comment.replyAmount==null?0:msg.comment.replyAmount);
			List<CommentReplyModle> replyLists = msg.comment.commentReplies;
			for(int j=0;replyLists!=null&&j<replyLists.size();j++){
				CommentReplyModle reply = replyLists.get(j);
				data.replys.addReply(-1, reply.uniqueId, reply.userId, reply.userName, reply.altUserId, 
						reply.altUserName, reply.userHeadUrl, reply.content, reply.createTimeStr);
				if(rflag){
					data.unite.addUnitUser(reply.userId, reply.userName,reply.userHeadUrl);
				}
			}
			
			// With updateAid PR or PRH, each supporter is also added to the unite users; replies
			// and supports keep the server's order.
			boolean sflag = (uaid==null||!(uaid.equals("PR")||uaid.equals("PRH")))?false:true;
			data.supports.setSupState((msg.comment.supportStatus==1),msg.comment.supportUniqueId,
					msg.comment.supportAmount==null?0:msg.comment.supportAmount);
			List<CommentSupportModle> supLists = msg.comment.commentSupports;
			for(int j=0;supLists!=null&&j< supLists.size();j++){
				CommentSupportModle sup = supLists.get(j); 
				data.supports.addSup(-1, sup.uniqueId, sup.userId, sup.userName, sup.userHeadUrl, sup.createTimeStr);
				if(sflag){
					data.unite.addUnitUser(sup.userId, sup.userName, sup.userHeadUrl);
				}
			}
			
			List<AltModle> altLists = msg.comment.alts;
			for(int j=0;altLists!=null&&j< altLists.size();j++){
				AltModle alt = altLists.get(j);
				data.alts.addAlt(-1, alt.userId, alt.userName, alt.userHeadUrl);
			}
		}
	}
}
