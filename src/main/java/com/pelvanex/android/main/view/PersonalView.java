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
import com.android.base.utils.ComUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.PersonalAdapter;
import com.pelvanex.android.base.BaseLinearLayout;
import com.pelvanex.android.chat.ChatActivity;
import com.pelvanex.android.data.ChatData;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.PersonalListsModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Private message list on the message tab. Every request reports back to onSuccess or onFail with
 * one of the CODE_ values as retCode.
 */
public class PersonalView extends BaseLinearLayout implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, LoadView.Listener {
	public static final int CODE_FIRST_PERSONAL = 1; //第一次切换当前主页
	public static final int CODE_REFRESH_PERSONAL = 2; //下拉刷新
	public static final int CODE_LOAD_MORE_PERSONAL = 3; //上拉加载更多
	public static final int CODE_SWITCH_PERSONAL = 4; //长时间切换当前主页
	@Initialize
	public LoadView loadView;
	@Initialize
	public PullToRefreshListView prListView;
	/**
	 * Page numbers start at 1, with 50 rows per page. Every full reload resets this to 1.
	 */
	Integer page = 1;//页数
	PersonalAdapter adapter;
	List<ChatData> dialogLists = new ArrayList<>();
	UserInfoData gUser = GlobalVals.gUser;
	/**
	 * This stays -1 until the second switch, so the 30-second check only applies from the third
	 * switch onward.
	 */
	long  switchTime=-1;
	boolean firstFlag = true;
	NavigateView navigateView;

	public PersonalView(Context context) {
		super(context);
		init(context);
	}
	
	public PersonalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public PersonalView(Context context,NavigateView navigateView) {
		super(context);
		this.navigateView=navigateView;
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_main_msg_personal, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, lp);
		ComUtils.initialize(this);
		// 初始化LoadView
		loadView.init(prListView, "正在获取私信列表", this);
		// 初始化监听 以及 ListView
		EmptyComView emptyView = new EmptyComView(context);
		emptyView.setMsg("没有私信");
		prListView.setEmptyView(emptyView);
		prListView.setOnRefreshListener(this);
		// Only pull-down is enabled, so onPullUpToRefresh fires only if this mode is changed.
		prListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		prListView.setOnItemClickListener(this);
		adapter = new PersonalAdapter(context, dialogLists);
		prListView.setAdapter(adapter);
	}

	/**切换到消息页面私信*/
	public void tabSwitchInit() {
		// The first switch shows the wait screen and loads. Later switches quietly reload page 1
		// if more than 30 s passed since the previous switch. Example: switches at 0 s, 10 s and
		// 50 s reload at 0 s and at 50 s (a 40 s gap).
		if (firstFlag) {
			firstFlag = false;
			loadView.showWait();
			sendPostGetPersonal(CODE_FIRST_PERSONAL);
		}else {
			if(switchTime!=-1 && (System.currentTimeMillis()-switchTime)>30*1000){
			  page = 1;
		      sendPostGetPersonal(CODE_SWITCH_PERSONAL);
			}
			switchTime=System.currentTimeMillis();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void btnRefresh() {
		page = 1;
		sendPostGetPersonal(CODE_FIRST_PERSONAL);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		sendPostGetPersonal(CODE_REFRESH_PERSONAL);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		sendPostGetPersonal(CODE_LOAD_MORE_PERSONAL);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list counts its header as position 0, so subtract one to index
		// dialogLists.
		int i = position - 1;
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("fromUserId", dialogLists.get(i).getUserId());
		intent.putExtra("fromUserName", dialogLists.get(i).getUserName());
		context.startActivity(intent);
	}

	/** 请求失败提示 */
	@Override
	public void onFail(int retCode, String errMsg) {
		// A failed background reload after a long switch shows nothing.
		switch (retCode) {
		case CODE_FIRST_PERSONAL:
			loadView.showFail();
			break;
		case CODE_REFRESH_PERSONAL:
		case CODE_LOAD_MORE_PERSONAL:
			ComUtils.showMsg(context,"加载失败");
			prListView.onRefreshComplete();
			break;
		}
	}

	@Override
	public void onSuccess(int retCode, String result) {
		switch (retCode) {
		// Errors from the background reload show nothing; the list view is told of what is left.
		case CODE_SWITCH_PERSONAL:
			try {
				dialogLists.clear();
				translateJson(result);
			} catch (Exception e) {
				adapter.notifyDataSetChanged();
			}
			break;
		case CODE_FIRST_PERSONAL:
			try {
				dialogLists.clear();
				translateJson(result);
				loadView.showSuccess();
			} catch (Exception e) {
				adapter.notifyDataSetChanged();
				loadView.showFail();
			}
			break;
		case CODE_REFRESH_PERSONAL:
			try {
				dialogLists.clear();
				translateJson(result);
			} catch (Exception e) {
				adapter.notifyDataSetChanged();
				ComUtils.showMsg(context,"刷新失败");
			}
			prListView.onRefreshComplete();
			break;
		case CODE_LOAD_MORE_PERSONAL:
			// Load-more appends to the existing rows, while the other codes clear the list first.
			try {
				translateJson(result);
			} catch (Exception e) {
				ComUtils.showMsg(context,"加载失败");
			}
			prListView.onRefreshComplete();
			break;
		}
	}

	private void translateJson(String result) throws Exception {
		// A null dialogueList adds no rows, but the adapter is still notified.
		PersonalListsModle modle = DecideUtils.getModle(PersonalListsModle.class, result);
		List<PersonalListsModle.Personal> lists = modle.dialogueList;
		for (int i = 0; lists != null && i < lists.size(); i++) {
			PersonalListsModle.Personal dialog = lists.get(i); 
			ChatData data = new ChatData();
			data.setUserId(dialog.fromUserId);
			data.setUserName(dialog.fromUserName);
			data.setUserHeadUrl(dialog.fromUserHeadUrl);
			data.setToUserId(dialog.toUserId);
			data.setNoReadCount(dialog.noReadCount);
			data.setTime(dialog.sendTime);
			// sendTime is in epoch milliseconds, and timeStr stays unset when it is null.
			if(dialog.sendTime!=null){
				Date date=new Date(dialog.sendTime);
				data.setTimeStr(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
			}
			data.setContent(dialog.contents);
			dialogLists.add(data);
		}
		adapter.notifyDataSetChanged();
	}

	/** 发送请求获取私信列表 */
	private void sendPostGetPersonal(int retCode) {
		// Without a user id no request is sent, so neither callback runs and any wait or refresh
		// state stays as it is.
		if(gUser.getId()!=null){
		  Map<String, Object> data = new HashMap<String, Object>();
		  HttpClient.postDataAndPager(context,
		    String.format("/user.dialogueuserlist/%d", gUser.getId()), 
		    page, 50, data, retCode,this);
		}
	}

}
