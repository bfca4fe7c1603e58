/*
 * Shows a one-to-one conversation with the user whose id and name arrive as intent extras, loading
 * the message history over HTTP and sending new messages. Replies come back through onSuccess and
 * onFail, keyed by request code: -1 for the first load, -2 for a refresh, and any other code is
 * the sendId of an outgoing message. translateJson rebuilds chatLists from the server reply.
 * addChatData appends a local copy of each sent message before its request goes out, so
 * setSendState can later find it by sendId. Both paths share oldTime to decide which messages get
 * a time header.
 */
package com.pelvanex.android.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.ChatAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.ChatData;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.decide.ChatListModle;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看聊天界面
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,LoadView.Listener,PullToRefreshBase.OnRefreshListener<ListView>,TextWatcher {
	@Initialize public EditText etComment;
	@Initialize public PullToRefreshListView prListView;
	@Initialize public LoadView loadView;
	@Initialize public NavigateView navigateView;
	@Click public Button btnSend;
	/**
	 * page is not changed anywhere in this class, so every history request asks for the same page.
	 */
	Integer page = 1,fromUserId;
	List<ChatData> chatLists = new ArrayList<ChatData>();
	UserInfoData gUser = GlobalVals.gUser;
	String fromUserName;
	ChatAdapter adapter;
	/**
	 * Incremented before each send, so the first message uses 2; it doubles as the request code,
	 * which lets onSuccess and onFail tell send replies apart from the negative list codes.
	 */
	int sendId = 1;
	/**
	 * Send time of the last message that received a time header; null means the next message with
	 * a send time gets one.
	 */
	Long oldTime ;
	long diffTime = 60*1000;	//60秒
	public static final int CODE_GET_CHAT_LIST = -1;//获取聊天列表
	public static final int CODE_REFRESH_CHAT_LIST = -2;//刷新聊天列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		ComUtils.initialize(this);
		loadView.init(prListView,"正在获取聊天列表",this);
		fromUserId = getIntent().getIntExtra("fromUserId", 0);
		fromUserName = getIntent().getStringExtra("fromUserName"); 
		etComment.addTextChangedListener(this);//监听EditText的变化
		navigateView.setTitle(fromUserName==null?"聊天" : fromUserName);
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
		//设置空布局
		EmptyComView emptyView = new EmptyComView(this);
		emptyView.setMsg("没有聊天记录");
		prListView.setEmptyView(emptyView);
		// Pulling only from the top, which reloads the whole history through onRefresh.
		prListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		prListView.setOnScrollListener(new PauseOnScrollListener(IApplication.iLoader, true, true));
		prListView.setOnRefreshListener(this);//下拉刷新
		adapter = new ChatAdapter(this, chatLists);
		prListView.setAdapter(adapter);
		
		loadView.showWait();
		sendPostGetChatList(CODE_GET_CHAT_LIST);
	}
	
	@Override
	public void onSuccess(int retCode, String result) {
		if(retCode ==CODE_GET_CHAT_LIST){
			try {
				// Shown first, so the fail view translateJson shows for a reply without a linkman
				// stays.
				loadView.showSuccess();
				translateJson(result);
			} catch (Exception e) {
				loadView.showFail();
			}
		}else if(retCode==CODE_REFRESH_CHAT_LIST){
			// The pull indicator is stopped before parsing, so it ends even when translateJson
			// throws.
			prListView.onRefreshComplete();
			try {
				// Reset so time headers are recomputed from the first message of the reloaded list
				// instead of continuing from the last header shown.
				oldTime = null;
				translateJson(result);
			} catch (Exception e) {
				ComUtils.showMsg(this, "刷新异常");
			}
		}else{
			// Any other code is a sendId passed by sendPostSendMsg.
			setSendState(retCode, true);
		}
	}
	
	@Override
	public void onFail(int retCode, String errMsg) {
		if(retCode==CODE_GET_CHAT_LIST){
			loadView.showFail();
		}else if(retCode==CODE_REFRESH_CHAT_LIST){
			prListView.onRefreshComplete();
			ComUtils.showMsg(this, "刷新失败");
		}else{
			setSendState(retCode, false);
		}
	}
	
	/**
	 * 解析返回的json数据
	 * @param result
	 * @throws Exception
	 */
	private void translateJson(String result) throws Exception{
		ChatListModle modle = DecideUtils.getModle(ChatListModle.class, result);
		// A reply without a linkman id counts as a failure and shows the fail view without
		// touching the list.
		if(modle.linkman != null && modle.linkman.id != null){
			//聊天人的信息
			int chatUserId = modle.linkman.id;//聊天人的id
			String chatUserName = modle.linkman.name;
			String chatUserHeadUrl = modle.linkman.headpiclarge;
			//数据处理
			chatLists.clear();
			List<ChatListModle.Chat> lists = modle.messageList;//数据源
			for(int i=0;lists!=null && i<lists.size();i++){
				ChatListModle.Chat chat = lists.get(i);
				// Messages missing either user id are skipped.
				if(chat.fromUserId !=null  && chat.toUserId != null){
					ChatData data = new ChatData();
					data.setChatId(chat.id);
					// isRead of 1 gives true; null or any other value gives false.
					data.setNoReadFlag(chat.isRead==null?false : chat.isRead==1);
					data.setContent(chat.contents);//聊天内容
					data.setTime(chat.sendTime);//发送时间
					// A header is shown when no earlier header exists or this message is more than
					// diffTime after the last header. For example, messages at 0s, 30s and 90s get
					// headers at 0s and 90s only, since 30000 is not above 60000 but 90000 is. A
					// null sendTime never gets a header and leaves oldTime unchanged.
					if(oldTime==null || (chat.sendTime!=null?(chat.sendTime-oldTime>diffTime) : false)){//相差超过diffTime
						if(chat.sendTime != null){
							oldTime = chat.sendTime;//赋值最近一次的时间
							Date date = new Date(chat.sendTime);
							data.setTimeStr(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));//发送时间
						}
					}
					data.setUserId(chat.fromUserId);//发送者id
					data.setToUserId(chat.toUserId);//接收者id
					// Only messages sent by the linkman or by the current user are added; messages
					// from any other sender are dropped.
					if(chat.fromUserId!=null && chat.fromUserId.intValue() == chatUserId){//对方为接收到的消息
						data.setUserName(chatUserName); 
						data.setUserHeadUrl(chatUserHeadUrl);//头像
						chatLists.add(data);
					}
					if(chat.fromUserId!=null && chat.fromUserId.intValue() == gUser.getId().intValue() ){//自己发送的消息
						data.setUserName(gUser.getName());
						data.setUserHeadUrl(gUser.getHeadUrl());//头像
						chatLists.add(data);
					}
				}
			}
			adapter.notifyDataSetChanged();
			// Scrolls to the newest message at the bottom.
			prListView.getRefreshableView().setSelection(adapter.getCount()-1);
		}else{
			loadView.showFail();
		}
	}
	
	/**
	 * 设置发送状态的改变
	 * @param sendId
	 * @param isSuccess
	 */
	private void setSendState(int sendId,boolean isSuccess){
		// Only the first entry with this sendId is updated: success clears the id to null and
		// failure sets it to -1.
		for(int i=0;i<chatLists.size();i++){
			if(chatLists.get(i).getSendId()!=null && chatLists.get(i).getSendId().intValue()==sendId){
				if(isSuccess){
					chatLists.get(i).setSendId(null);
				}else{
					chatLists.get(i).setSendId(-1);
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * 获取聊天的详细记录
	 */
	private void sendPostGetChatList(int dataCode){
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("fromUserId", fromUserId);
		data.put("lastMessageId", "0");
		data.put("type", "2");
		// The path carries the current user's id and the body carries the other party's id.
		HttpClient.postDataAndPager(this,String.format("/dialogue.messagelist/%d",gUser.getId()),page,50, data,dataCode,this);
	}
	
	/**
	 * 发送聊天内容
	 * @param sendId
	 * @param content
	 */
	private void sendPostSendMsg(int sendId,String content){
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("toUserId", fromUserId);
		data.put("contents", content);
		// The sendId is passed as the request code, so the reply is routed to setSendState for
		// this message.
		HttpClient.postData(this, String.format("/dialogue.sendmessage/%d", gUser.getId()),data,sendId,this);
	}
	
	/**
	 * 添加聊天的数据
	 * @param sendId
	 * @param content
	 */
	private void addChatData(int sendId,String content){
		ChatData data = new ChatData();
		// A non-null sendId marks this entry as the local copy of an outgoing message until
		// setSendState changes it.
		data.setSendId(sendId);//发送id
		Date date = new Date();
		data.setTime(date.getTime());
		// Same header rule as translateJson, using the current clock time.
		if(oldTime==null || (data.getTime()-oldTime > diffTime)){//相差超过diffTime
			oldTime = data.getTime();//最近一次的发送时间
			data.setTimeStr(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));//发送时间
		}
		data.setUserId(gUser.getId());
		data.setToUserId(fromUserId);//接收方
		data.setUserName(gUser.getName());
		data.setUserHeadUrl(gUser.getHeadUrl());//头像
		data.setContent(content);
		chatLists.add(data);
		adapter.notifyDataSetChanged();
		prListView.getRefreshableView().setSelection(adapter.getCount()-1);
	}

	@Override
	public void btnRefresh() {
		// Retry from the load view repeats the initial load request.
		sendPostGetChatList(CODE_GET_CHAT_LIST);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft://返回
			finish();
			break;
		case R.id.btnSend://发送聊天消息
			// When showNetMsg returns true, nothing is sent and the typed text stays.
			if(ComUtils.showNetMsg(this)){
			}else{
				String msg = etComment.getText().toString().trim();
				if(msg.length() == 0){
					ComUtils.showMsg(this, "不能发送空消息");
					return;
				}
				// The local entry is added before the request is posted, so it already exists when
				// the reply calls setSendState.
				sendId ++;
				etComment.setText("");//清空文本
				addChatData(sendId,msg);
				sendPostSendMsg(sendId,msg);
			}
			break;
		case R.id.btnRight://刷新聊天列表
			sendPostGetChatList(CODE_REFRESH_CHAT_LIST);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// The send button is enabled only while the trimmed text is non-empty.
		btnSend.setEnabled(etComment.getText().toString().trim().length()>0);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		sendPostGetChatList(CODE_REFRESH_CHAT_LIST);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

}
