/*
 * Shows the signed-in user's notifications as a pull-to-refresh list, loading them page by page
 * from the server and checking each one against a local database that keeps its read and deleted
 * state. Each request carries a code, and onSuccess or onFail branches on that code to decide
 * whether to clear the list, switch the load view, or end the refresh animation. translateJson
 * rebuilds notifyLists, the same list object the adapter was built on, so calling
 * notifyDataSetChanged shows its changes. Tapping a row opens a screen chosen by its cid and marks
 * the row read. A long press offers mark-as-read or delete, and both write flags to the database.
 */
package com.pelvanex.android.main.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.base.annotation.Initialize;
import com.android.base.db.DbDao;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.activity.ActivityDetailActivity;
import com.pelvanex.android.adapter.NotificationAdapter;
import com.pelvanex.android.album.PhotoDetailActivity;
import com.pelvanex.android.base.BaseLinearLayout;
import com.pelvanex.android.data.NotifyReplyData;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.msg.ActivityModle;
import com.pelvanex.android.decide.msg.DynamicModle;
import com.pelvanex.android.decide.msg.EventVoModle;
import com.pelvanex.android.decide.msg.NearModle;
import com.pelvanex.android.decide.msg.NoteModle;
import com.pelvanex.android.decide.notification.NAlbumModle;
import com.pelvanex.android.dialog.AlertDialog;
import com.pelvanex.android.dialog.ListSelectDialog;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.user.NoteDetailActivty;
import com.pelvanex.android.user.PassFriendActivity;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotificationView extends BaseLinearLayout implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener,LoadView.Listener,AdapterView.OnItemLongClickListener{

	@Initialize
	public PullToRefreshListView prListView; 
	@Initialize
	public LoadView loadView;
	
	/**
	 * Request codes are passed to HttpClient as retCode and come back in onSuccess and onFail,
	 * which tells each callback which kind of request finished and how to treat the list.
	 */
	public static final int CODE_FIRST_PERSONAL = 1;
	public static final int CODE_REFRESH_PERSONAL = 2;
	public static final int CODE_LOAD_MORE_PERSONAL = 3;
	public static final int CODE_SWITCH_PERSONAL = 4;
	
	NotificationAdapter adapter;
	NavigateView navigateView;
	/**
	 * The page number is read by sendPostGetNotification, so it must be set before each send.
	 * First load, refresh, retry and tab switch reset it to 1, and load-more increments it first.
	 */
	Integer page = 1;
	
	List<NotifyReplyData> notifyLists = new ArrayList<NotifyReplyData>();
	
	DbDao<NotifyReplyData> dbDao;
	UserInfoData gUser = GlobalVals.gUser;
	ListSelectDialog listDialog;
	AlertDialog delDialog;
	
	/**
	 * A value of -1 means tabSwitchInit has not run yet, so the first call only records the time
	 * and sends no request.
	 */
	long switchTime = -1;
	
	boolean loadFlag = true;
	
	public NotificationView(Context context) {
		super(context);
		init(context);
	}
	public NotificationView(Context context,AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	public NotificationView(Context context,NavigateView navigateView) {
		super(context);
		this.navigateView = navigateView;
		init(context);
	}
	/**
	 * Sets up the view and starts the first load. The first request goes out only after the
	 * adapter is attached, so its result has a list to fill.
	 */
	private void init(Context context){
		this.context = context;
		View root = LayoutInflater.from(context).inflate(R.layout.view_main_msg_notification, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		this.addView(root, lp);
		// Runs before anything below touches the annotated fields loadView and prListView.
		ComUtils.initialize(this);
		
		dbDao = new DbDao<NotifyReplyData>(context,NotifyReplyData.class);
		delDialog = new AlertDialog(context);
		delDialog.setTitle("警告");
		delDialog.setMsg("确定要删除该条通知吗？");
		
		// Item order matters: index 0 is the read option and index 1 is the delete option,
		// matching the switch in onItemLongClick.
		listDialog = new  ListSelectDialog(context, "已读", "删除");
		listDialog.setTitle("更多");
		
		loadView.init(prListView, "正在获取通知列表", this);
		EmptyComView emptyView = new EmptyComView(context);
		emptyView.setMsg("没有通知");
		prListView.setEmptyView(emptyView);
		prListView.setOnRefreshListener(this);
		prListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		prListView.getRefreshableView().setOnItemClickListener(this);
		prListView.getRefreshableView().setOnItemLongClickListener(this);
		
		// The adapter shares notifyLists by reference, so later changes to the list must be
		// followed by notifyDataSetChanged.
		adapter = new NotificationAdapter(context, notifyLists);
		prListView.setAdapter(adapter);
		
		loadView.showWait();//等待
		sendPostGetNotification(CODE_FIRST_PERSONAL);
	}
	/**
	 * Reloads page 1 only if more than 15 seconds have passed since the previous call. switchTime
	 * is updated on every call, so the interval counts from the last switch, not from the last
	 * reload. For example, calls at 0 s, 10 s and 30 s reload only at 30 s, because 30 − 10 = 20 >
	 * 15.
	 */
	public void tabSwitchInit(){
		if(switchTime!=-1){
			if(System.currentTimeMillis() - switchTime>15*1000){
				page = 1;
				sendPostGetNotification(CODE_SWITCH_PERSONAL);
			}
		}
		switchTime = System.currentTimeMillis();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	@Override
	public void btnRefresh() {
		page = 1;
		sendPostGetNotification(CODE_FIRST_PERSONAL);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		sendPostGetNotification(CODE_REFRESH_PERSONAL);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		sendPostGetNotification(CODE_LOAD_MORE_PERSONAL);
	}
	@Override
	public void onFail(int retCode, String errMsg) {
		switch (retCode) {
		case CODE_FIRST_PERSONAL:
			loadView.showFail();
			break;
		case CODE_REFRESH_PERSONAL:
		case CODE_LOAD_MORE_PERSONAL:
			ComUtils.showMsg(context, "加载失败");
			prListView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onSuccess(int retCode, String result) {
		
		// Every code except load-more clears the list before parsing, so the result replaces what
		// was shown. Load-more appends to the list instead.
		switch (retCode) {
		case CODE_FIRST_PERSONAL://首次加载
			try{
				notifyLists.clear();
				translateJson(result);
				loadView.showSuccess();
			}catch(Exception e){
				loadView.showFail();
			}
			break;
		case CODE_REFRESH_PERSONAL://下拉刷新
			try{
				notifyLists.clear();
				translateJson(result);
			}catch(Exception e){
				ComUtils.showMsg(context, "刷新失败");
			}
			// Runs whether or not parsing threw, so the pull-to-refresh header always stops
			// spinning.
			prListView.onRefreshComplete();
			break;
		case CODE_LOAD_MORE_PERSONAL://加载更多
			try {
				translateJson(result);
			} catch (Exception e) {
				ComUtils.showMsg(context, "加载失败");
			}
			prListView.onRefreshComplete();
			break;
		case CODE_SWITCH_PERSONAL:
			try{
				notifyLists.clear();
				translateJson(result);
			}catch(Exception e){
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		
		// Subtracts one because the list view is taken to have one row ahead of the data rows. A
		// tap on that first row would ask for index -1.
		NotifyReplyData tempData = notifyLists.get(position-1);
		//根据不同的通知获取状态
		//点击通知后，将该通知变为已读
		if(tempData.getCid().equals("NB")){
			intent.setClass(context, NoteDetailActivty.class);
			// Integer.valueOf throws NumberFormatException if the stored target id is not numeric.
			intent.putExtra("id", Integer.valueOf(tempData.getTargetObjId()));
			context.startActivity(intent);
		}else if(tempData.getCid().equals("N")){
			intent.setClass(context, NoteDetailActivty.class);
			intent.putExtra("id", Integer.valueOf(tempData.getTargetObjId()));
			context.startActivity(intent);
		}else if(tempData.getCid().equals("A")){
			intent.setClass(context, ActivityDetailActivity.class);
			intent.putExtra("actId", Integer.valueOf(tempData.getTargetObjId()));
			context.startActivity(intent);
		}else if(tempData.getCid().equals("AL")){
			intent.setClass(context, PhotoDetailActivity.class);
			intent.putExtra("id", Integer.valueOf(tempData.getTargetObjId()));
			context.startActivity(intent);
		}else if(tempData.getCid().equals("U")){
			// A friend request whose status is null or 0 opens the accept screen and hands over
			// the item through a static field, not an intent extra. Every other cid "U" item opens
			// the user's profile.
			if(tempData.getAid().equals("F")
					&&(tempData.getTargetObjStatus() == null 
					|| tempData.getTargetObjStatus() == 0)){
				intent.setClass(context, PassFriendActivity.class);
				PassFriendActivity.data = tempData;
			}else{
				intent.setClass(context, UserInfoActiviry.class);
				intent.putExtra("userId", tempData.getUserId());
				intent.putExtra("userName", tempData.getUserName());
			}
			context.startActivity(intent);
		}
		// Marks the row read only once. The query uses the same eight key fields as getSelection,
		// and the loop breaks after the first match, so at most one database row is updated. The
		// in-memory item is flagged read even when no row matched.
		if(!tempData.getFlag()){
			
			NotifyReplyData selection = new NotifyReplyData();
			selection.setOwnerId(tempData.getOwnerId());
			selection.setAid(tempData.getAid());
			selection.setCid(tempData.getCid());
			selection.setTargetObjId(tempData.getTargetObjId());
			selection.setTitle(tempData.getTitle());
			selection.setAttachImage(tempData.getAttachImage());
			selection.setContent(tempData.getContent());
			selection.setTime(tempData.getTime());
			
			List<NotifyReplyData> lists = dbDao.query(selection);
			for(NotifyReplyData data:lists){
				data.setFlag(true);
				dbDao.update(data,selection);
				break;
			}
			tempData.setFlag(true);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Parses the server JSON into NotifyReplyData entries appended to notifyLists, then reconciles
	 * each entry with the local database. Parse errors are rethrown so that onSuccess can report
	 * them for the current request code.
	 */
	private void translateJson(String result)throws Exception{
		try{
			LogHelpter.i("result length:",result.length()+"");
			DynamicModle allModle = DecideUtils.getModle(DynamicModle.class, result);
			
			List<EventVoModle> msgs = allModle.messages;
			
			LogHelpter.i(HttpClient.Tag, "get server data msgs size:"+msgs.size());
			for(int i = 0;msgs!=null && i<msgs.size();i++){
				EventVoModle vo = msgs.get(i);
				if(vo == null){
					continue;
				}
				LogHelpter.i(HttpClient.Tag, i+"msg aid ："+vo.aid+"---msg cid:"+vo.cid+"targetObj:"+(vo.targetObj==null));
				// Skips entries missing aid or cid. A missing targetObj is allowed only for cid
				// "U", because the other branches parse targetObj.
				if(vo.aid == null || vo.cid == null || (vo.targetObj == null&& !vo.cid.equals("U")))
					continue;
				NotifyReplyData entity = new NotifyReplyData();
				entity.setAid(vo.aid);
				entity.setCid(vo.cid);
				entity.setUserId(vo.uid);
				entity.setUserHeadUrl(vo.uh);
				entity.setUserName(vo.un);
				entity.setTime(vo.ct);
				// The owner id ties each stored row to the current user, and it is one of the
				// match fields in getSelection.
				entity.setOwnerId(gUser.getId());
				if(vo.cid.equals("N")){
					NoteModle nmodle = DecideUtils.getModle(NoteModle.class, vo.targetObj.toString());
					entity.setTargetObjId(nmodle.id);
					String content = nmodle.content;
					if(nmodle.albumPhotoPOList != null &&nmodle.albumPhotoPOList.size()>0){
						entity.setAttachImage(nmodle.albumPhotoPOList.get(0).imageGuid);
					}
					// For comment notices the content is the first reply's text, with the
					// placeholder used when there is no comment, no replies, or a null reply text.
					// The title quotes the note text only when it is not blank.
					if(vo.aid.equals("C")){
						if(vo.comment != null && vo.comment.commentReplies != null && vo.comment.commentReplies.size() > 0){
							String content1 = vo.comment.commentReplies.get(0).content;
							if(content1 == null)
								content1 = "评论已删除";
							entity.setContent(content1);
						}else{
							entity.setContent("评论已删除");
						}
						if(content == null || content.trim().length() == 0){
							entity.setTitle("评论了我的记录");
						}else
							entity.setTitle("评论了我的记录\""+content+"\"");
						notifyLists.add(entity);
					}else if(vo.aid.equals("PR")){
						entity.setContent("赞了我");
						if(content!=null&&content.trim().length() > 0)
							entity.setTitle("\""+content+"\"");
						else
							entity.setTitle("赞了我的记录");
						notifyLists.add(entity);
					}
				}
				// Handled the same way as cid "N", but the attached image and quoted text come
				// from the album model's imageGuid and title.
				if(vo.cid.equals("AL")){//相片通知
					NAlbumModle aModle = DecideUtils.getModle(NAlbumModle.class, vo.targetObj.toString());
					entity.setTargetObjId(aModle.id);
					entity.setAttachImage(aModle.imageGuid);
					String content = aModle.title;
					if(vo.aid.equals("C")){
						if(vo.comment != null && vo.comment.commentReplies != null && vo.comment.commentReplies.size() > 0){
							String content1 = vo.comment.commentReplies.get(0).content;
							if(content1 == null)
								content1 = "评论已删除";
							entity.setContent(content1);
						}else{
							entity.setContent("评论已删除");
						}
						if(content == null || content.trim().length() == 0){
							entity.setTitle("评论了我的相片");
						}else
							entity.setTitle("评论了我的相片\""+content+"\"");
						notifyLists.add(entity);
					}else if(vo.aid.equals("PR")){
						entity.setContent("赞了我");
						if(content!=null&&content.trim().length() > 0)
							entity.setTitle("\""+content+"\"");
						else
							entity.setTitle("赞了我的照片");
						notifyLists.add(entity);
					}
					
				}
				// Only aid "F" stores targetObjStatus, which onItemClick checks. Entries with aid
				// "UH" get content but are never added to the list, so they are not shown or
				// stored.
				if(vo.cid.equals("U")){//好友通知
					if(vo.aid.equals("F")){
						//申请
						entity.setTargetObjId(vo.targetObj.get("id").getAsString());
						entity.setTargetObjStatus(vo.targetObj.get("status").getAsInt());
						entity.setContent("申请添加你为好友");
						notifyLists.add(entity);
					}else if(vo.aid.equals("AGF")){
						//通过申请
						entity.setTargetObjId(vo.targetObj.get("id").getAsString());
						entity.setContent("和你已成为好友");
						entity.setTitle("去看看TA");
						notifyLists.add(entity);
					}else if(vo.aid.equals("AT")){
						//提到
						entity.setContent("提到了我@");
						notifyLists.add(entity);
					}else if(vo.aid.equals("UH")){
						//更换头像
						entity.setContent("更换了头像");
					}
				}
				// The quoted activity title is set first. The comment branch then replaces it with
				// its own title, while every other aid keeps the quoted title.
				if(vo.cid.equals("A")){//活动通知
					ActivityModle aModle = DecideUtils.getModle(ActivityModle.class, vo.targetObj.toString());
					entity.setTargetObjId(aModle.id);
					entity.setAttachImage(aModle.picorigin);
					String content = aModle.title;
					if(content!=null&&content.trim().length() > 0){
						entity.setTitle("\""+content+"\"");
					}
					if(vo.aid.equals("C")){
						if(vo.comment != null && vo.comment.commentReplies != null && vo.comment.commentReplies.size() > 0){
							String content1 = vo.comment.commentReplies.get(0).content;
							if(content1 == null)
								content1 = "评论已删除";
							entity.setContent(content1);
						}else{
							entity.setContent("评论已删除");
						}
						if(content == null || content.trim().length() == 0){
							entity.setTitle("评论了我的活动");
						}else
							entity.setTitle("评论了我的活动\""+content+"\"");
						notifyLists.add(entity);
					}else if(vo.aid.equals("PR")){
						entity.setContent("赞了我");
						notifyLists.add(entity);
					}else if(vo.aid.equals("J")){
						entity.setContent("报名了你的活动");
						notifyLists.add(entity);
					}else if(vo.aid.equals("I")){
						entity.setContent("感兴趣你参加的活动");
						notifyLists.add(entity);
					}else if(vo.aid.equals("AP")){
						entity.setContent("恭喜，你发起的活动通过审核咯");
						notifyLists.add(entity);
					}else if(vo.aid.equals("SC")){
						entity.setContent("很抱歉，你报名参加的活动已被取消");
						notifyLists.add(entity);
					}else if(vo.aid.equals("RC")){
						entity.setContent("邀请你参加活动");
						notifyLists.add(entity);
					}else if(vo.aid.equals("SE")){
						entity.setContent("你发布的活动已经圆满结束");
						notifyLists.add(entity);
					}else if(vo.aid.equals("LMA")){
						entity.setContent("你发起的活动已达人数上限，报名截止");
						notifyLists.add(entity);
					}else if(vo.aid.equals("LMM")){
						entity.setContent("恭喜，你发起的活动已达最低报名人数");
						notifyLists.add(entity);
					}else if(vo.aid.equals("JA")){
						entity.setContent("通过了你的报名申请");
						notifyLists.add(entity);
					}
				}
				// Unlike the other branches, this one checks the description only for null, so an
				// empty description still produces a quoted title.
				if(vo.cid.equals("NB")){//社区画像通知
					NearModle nModle = DecideUtils.getModle(NearModle.class, vo.targetObj.toString());
					entity.setTargetObjId(nModle.id);
					entity.setAttachImage(nModle.imageGuid);
					String content = nModle.description;
					if(vo.aid.equals("C")){
						if(vo.comment != null && vo.comment.commentReplies != null && vo.comment.commentReplies.size() > 0){
							String content1 = vo.comment.commentReplies.get(0).content;
							if(content1 == null)
								content1 = "评论已删除";
							entity.setContent(content1);
						}else{
							entity.setContent("评论已删除");
						}
						if(content == null)
							entity.setTitle("评论了我的社区画像");
						else
							entity.setTitle("评论了我的社区画像\""+content+"\"");
						notifyLists.add(entity);
					}else if(vo.aid.equals("PR")){
						entity.setContent("赞了我");
						if(content != null)
							entity.setTitle("\""+content+"\"");
						notifyLists.add(entity);
					}
				}		
			}
		}catch(Exception e){
			// the caller shows the failure
			throw e;
		}
		
		// If the local table is empty before this parse, this is treated as the first load. New
		// rows are then stored as already read, so the whole backlog does not show as unread.
		boolean firstFlag = false;
		if(dbDao.query(null).size() == 0){
			firstFlag = true;
		}
		
		// The iterator is used so that rows deleted earlier can be removed while looping without a
		// ConcurrentModificationException. No match inserts a new row. One match copies its read
		// flag and drops the item if its delete flag is set. More than one match deletes the first
		// match and inserts the item again as read.
		for(Iterator<NotifyReplyData> it = notifyLists.iterator();it.hasNext();){
			NotifyReplyData tempData = it.next();
			
			List<NotifyReplyData> tempNotify = dbDao.query(getSelection(tempData));
			if(tempNotify.size() == 0){
				tempData.setDelFlag(false);
				if(firstFlag){
					tempData.setFlag(true);
				}else{
					tempData.setFlag(false);
				}
				dbDao.insert(tempData);
			}else if (tempNotify.size() == 1){
				tempData.setFlag(tempNotify.get(0).getFlag());
				if(tempNotify.get(0).getDelFlag() != null && tempNotify.get(0).getDelFlag()){
					it.remove();
				}
			}else{
				dbDao.delete(tempNotify.get(0));
				tempData.setDelFlag(false);
				tempData.setFlag(true);
				dbDao.insert((tempData));
			}
		}
		// Only the in-memory top item is shown as unread on a first load; its database row stays
		// read. For example, with an empty table and three results, all three are stored read and
		// only item 0 is displayed unread.
		if(firstFlag && notifyLists.size()>0){
			notifyLists.get(0).setFlag(false);
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Sends nothing if the user id is null, so no callback arrives for that request code. The user
	 * id goes both in the path and in the body, with a page size of 50, and this view is the
	 * listener.
	 */
	private void sendPostGetNotification(int retCode){
		if(gUser.getId() != null){
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("userid", gUser.getId());
			HttpClient.postDataAndPager(context, String.format("/pcenter.getnotices/%d", gUser.getId()), page, 50, data, retCode, this);
		}
	}
	/**
	 * Builds the match key used for database lookups. It leaves out the read flag, delete flag,
	 * user id and user name. Because title and content are text built in translateJson, changing
	 * that wording stops new results from matching rows stored earlier.
	 */
	public static NotifyReplyData getSelection(NotifyReplyData entity){
		NotifyReplyData selection = new NotifyReplyData();
		selection.setOwnerId(entity.getOwnerId());
		selection.setAid(entity.getAid());
		selection.setCid(entity.getCid());
		selection.setTargetObjId(entity.getTargetObjId());
		selection.setTitle(entity.getTitle());
		selection.setAttachImage(entity.getAttachImage());
		selection.setContent(entity.getContent());
		selection.setTime(entity.getTime());
		return selection;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selected item and its key are final so that the dialog callback can use them. The
		// listener is replaced on every long press, so the dialog always acts on the most recently
		// pressed row.
		final NotifyReplyData tempData = notifyLists.get(position-1);
		final NotifyReplyData selection = new NotifyReplyData();
		selection.setOwnerId(tempData.getOwnerId());
		selection.setAid(tempData.getAid());
		selection.setCid(tempData.getCid());
		selection.setTargetObjId(tempData.getTargetObjId());
		selection.setTitle(tempData.getTitle());
		selection.setAttachImage(tempData.getAttachImage());
		selection.setContent(tempData.getContent());
		selection.setTime(tempData.getTime());
		listDialog.setOnItemSelectedListener(new ListSelectDialog.OnSelectListener() {
			
			@Override
			public void onSelect(int index) {
				List<NotifyReplyData> lists = dbDao.query(selection);
				switch(index){
				// Marks only the first matching row read. The in-memory item changes only if a
				// database row was found.
				case 0://flag
					for(NotifyReplyData data:lists){
						data.setFlag(true);
						dbDao.update(data,selection);
						tempData.setFlag(true);
						break;
					}
					break;
				// Sets the delete flag on the first matching row so later parses drop this
				// notification. The item is removed from the visible list even when no row
				// matched.
				case 1://delete
					for(NotifyReplyData data:lists){
						data.setFlag(true);
						data.setDelFlag(true);
						dbDao.update(data,selection);
						break;
					}
					notifyLists.remove(tempData);
					break;
				}
				adapter.notifyDataSetChanged();
			}
		});
		listDialog.show();
		return true;
	}
}
