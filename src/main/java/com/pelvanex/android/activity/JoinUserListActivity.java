/*
 * Shows the users signed up for one activity in a three-column grid; the activity id arrives as
 * the actId intent extra. onCreate sets up the grid and the loading view, then posts a request.
 * onSuccess parses the reply into joinLists and installs a new adapter, while onFail or a parse
 * error puts the loading view in its failure state, whose retry calls btnRefresh. Tapping a cell
 * opens that user's profile, found by position in joinLists.
 */
package com.pelvanex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.SupListAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.MemberData;
import com.pelvanex.android.decide.ActivityJoinUserListsModle;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报名用户列表
 */
public class JoinUserListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, LoadView.Listener {

	@Initialize
	public NavigateView navigateView;
	@Initialize
	public PullToRefreshGridView prGridView;
	@Initialize
	public LoadView loadView;

	/**
	 * Request code that routes the reply to the matching case in onSuccess and onFail.
	 */
	public static final int CODE_JOIN_USERS_LIST = 1;

	public static final int COLUM_NUM = 3;

	List<MemberData> joinLists;

	Integer actId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support_list);
		ComUtils.initialize(this);

		loadView.init(prGridView, "正在获取报名用户列表", this);
		// A missing extra gives 0, which is still sent in both the request path and the params.
		actId = getIntent().getIntExtra("actId", 0);

		navigateView.resetAll();
		navigateView.setTitle("报名者");
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);

		EmptyComView textView = new EmptyComView(this);
		textView.setMsg("没有报名用户");
		prGridView.setEmptyView(textView);

		// Pull-to-refresh is off, so reloading happens only through the loading view's retry.
		prGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		prGridView.getRefreshableView().setNumColumns(COLUM_NUM);
		prGridView.setOnItemClickListener(this);
		// Pauses image loading while the grid scrolls or flings.
		prGridView.setOnScrollListener(new PauseOnScrollListener(IApplication.iLoader,
				true, true));

		loadView.showWait();
		sendPostGetSup();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes joinLists directly, which matches the adapter built from that same
		// list.
		Integer _userId = joinLists.get(position).getUserId();
		String _userName = joinLists.get(position).getUserName();

		Intent intent = new Intent(this, UserInfoActiviry.class);
		intent.putExtra("userId", _userId);
		intent.putExtra("userName", _userName);
		startActivity(intent);
	}

	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);

		switch (retCode) {
		case CODE_JOIN_USERS_LIST:
			try {
				// Must finish before the adapter is built, since it replaces joinLists with a new
				// list.
				translateJson(result);
				loadView.showSuccess();
				prGridView.setAdapter(new SupListAdapter(this, COLUM_NUM,
						joinLists));
			} catch (Exception e) {
				loadView.showFail();
				ComUtils.showMsg(this, "join users lists json error");
				LogHelpter.e(JoinUserListActivity.class.getSimpleName(),
						"join users lists json error");
			}
			break;
		}
	}

	private void translateJson(String result) throws Exception {
		List<ActivityJoinUserListsModle.JoinUserList.JoinUser> lists;
		ActivityJoinUserListsModle modle = DecideUtils.getModle(
				ActivityJoinUserListsModle.class, result);

		// A reply without members yields an empty list, so the grid falls back to its empty view.
		lists = modle.members == null ? null : modle.members.all;
		joinLists = new ArrayList<MemberData>();

		for (int i = 0; lists != null && i < lists.size(); i++) {
			ActivityJoinUserListsModle.JoinUserList.JoinUser join = lists.get(i);
			MemberData data = new MemberData();
			data.setUserId(join.id);
			data.setUserHeadUrl(join.headPic);
			data.setUserName(join.name);
			joinLists.add(data);
		}
	}

	@Override
	public void onFail(int retCode, String errMsg) {
		super.onFail(retCode, errMsg);
		switch (retCode) {
		case CODE_JOIN_USERS_LIST:
			loadView.showFail();
			break;
		}

	}

	@Override
	public void btnRefresh() {
		sendPostGetSup();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		}
	}

	/**
	 * Posts to a path built from actId, with aid and a type of 0 in the body; for example, actId
	 * 42 gives /activity.members/42. The reply comes back through onSuccess or onFail under
	 * CODE_JOIN_USERS_LIST.
	 */
	private void sendPostGetSup() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", actId);
		params.put("type", 0);
		HttpClient.postData(this, String.format("/activity.members/%d", actId),
				params, CODE_JOIN_USERS_LIST, this);
	}

}
