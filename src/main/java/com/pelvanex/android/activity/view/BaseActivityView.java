/*
 * Shared body of the activity-list tabs: a pull-to-refresh list backed by activityLists, a loading
 * view for the first load, and the paging state. Subclasses only build the request in
 * sendPostGetActivityLists. The base sends it with one of three request codes, and onSuccess and
 * onFail treat each reply as a first load, a pull-down refresh that replaces the list, or a
 * pull-up that appends the next page. translateJson turns each reply into ActivityData rows and
 * decides whether pull-up is allowed.
 */
package com.pelvanex.android.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.ActivityAdapter;
import com.pelvanex.android.base.BaseLinearLayout;
import com.pelvanex.android.data.ActivityData;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.decide.ActivityListsModle;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动列表/所有活动列表
 */
public abstract class BaseActivityView extends BaseLinearLayout implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, LoadView.Listener {
	/**
	 * ui
	 */
	@Initialize
	public PullToRefreshListView prListView;
	@Initialize
	public LoadView loadView;

	/**
	 * params
	 */
	public Integer type = 0;
	/**
	 * 1-based page sent with each request; it is reset to 1 on pull-down, advanced on pull-up and
	 * stepped back when that load fails.
	 */
	public Integer page = 1;
	public Integer pageSize = 15;
	/**
	 * The adapter holds this same list, so it is cleared and filled in place and never reassigned.
	 */
	public List<ActivityData> activityLists = new ArrayList<ActivityData>();
	public UserInfoData gUser = GlobalVals.gUser;
	public NavigateView navigateView;

	/**
	 * some instances
	 */

	EmptyComView emptyView;
	public ActivityAdapter adapter;

	/**
	 * Tell onSuccess and onFail which kind of load a reply belongs to.
	 */
	public static final int CODE_FIRST_ACTIVITY = 1,
			CODE_REFRESH_ACTIVITY = 2, CODE_LOAD_MORE_ACTIVITY = 3;

	public BaseActivityView(Context context, NavigateView navigateView) {
		super(context);
		this.context = context;
		this.navigateView = navigateView;
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_activity_base, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(view, lp);
		ComUtils.initialize(this);

		loadView.init(prListView, "正在获取活动列表", this);

		emptyView = new EmptyComView(context);
		emptyView.setMsg("没有活动");
		prListView.setEmptyView(emptyView);
		prListView.setOnRefreshListener(this);
		// Only pull-down is allowed until translateJson finds at least one row.
		prListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		adapter = new ActivityAdapter(context, activityLists);
		prListView.setAdapter(adapter);

		loadView.showWait();

		// The first load starts as soon as the view is built, with the wait state already showing.
		sendPostGetActivityLists(CODE_FIRST_ACTIVITY);
	}

	public void tabSwitchInit() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void btnRefresh() {
		sendPostGetActivityLists(CODE_FIRST_ACTIVITY);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		sendPostGetActivityLists(CODE_REFRESH_ACTIVITY);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		sendPostGetActivityLists(CODE_LOAD_MORE_ACTIVITY);
	}

	@Override
	public void onFail(int retCode, String errMsg) {

		switch (retCode) {
		case CODE_FIRST_ACTIVITY:
			loadView.showFail();
			break;
		case CODE_REFRESH_ACTIVITY:
			ComUtils.showMsg(context, "刷新失败");
			prListView.onRefreshComplete();
			break;
		case CODE_LOAD_MORE_ACTIVITY:
			// Undoes the increment from onPullUpToRefresh; for example, a failed load of page 3
			// leaves page at 2, so the next pull-up asks for 3 again.
			page--;
			ComUtils.showMsg(context, "加载失败");
			prListView.onRefreshComplete();
			break;
		}
	}

	@Override
	public void onSuccess(int retCode, String result) {
		switch (retCode) {
		case CODE_FIRST_ACTIVITY:
			try {
				// Clearing first makes a first load or a refresh replace the rows instead of
				// appending to them.
				activityLists.clear();
				translateJson(result);
				loadView.showSuccess();
			} catch (Exception e) {
				// The list may be cleared or only partly filled when parsing throws, so the
				// adapter is told to redraw it.
				adapter.notifyDataSetChanged();
				loadView.showFail();
			}
			break;
		case CODE_REFRESH_ACTIVITY:
			try {
				activityLists.clear();
				translateJson(result);
			} catch (Exception e) {
				adapter.notifyDataSetChanged();
				ComUtils.showMsg(context, "刷新数据异常");
			} finally {
				// Hides the pull header whether or not parsing succeeded.
				prListView.onRefreshComplete();
			}
			break;

		case CODE_LOAD_MORE_ACTIVITY:
			try {
				translateJson(result);
			} catch (Exception e) {
				// as in onFail: the next pull-up asks for the same page again
				page--;
				ComUtils.showMsg(context, "加载数据异常");
			} finally {
				prListView.onRefreshComplete();
			}
			break;
		}

	}

	/**
	 * Appends one row per Act in the reply. If the reply has no rows but the list already has
	 * some, it shows the no-more message. The mode becomes BOTH, which enables pull-up, when the
	 * list has rows, and pull-down only when it is empty. A null lists field is treated like an
	 * empty one.
	 */
	protected void translateJson(String result) throws Exception {
		List<ActivityListsModle.Act> lists;
		ActivityListsModle modle = DecideUtils.getModle(
				ActivityListsModle.class, result);
		lists = modle.ActivityList;

		for (int i = 0; lists != null && i < lists.size(); i++) {
			ActivityListsModle.Act act = lists.get(i);
			ActivityData data = new ActivityData();
			data.setId(act.id);
			// A null isfree counts as not free; otherwise only 0 marks the activity as free.
			data.setFreeFlag(act.isfree == null ? false : act.isfree == 0);
			data.setStatus(act.status);
			data.setAddress(act.address);
			data.setImageUrl(act.picorigin);
			data.setTimeStr(act.beginTimeView1);
			data.setTitle(act.title);
			data.setDistance("100米");

			// Sign-up and interest counts stay unset when the reply has no statistics.
			if (act.statistics != null) {
				data.setAddNum(act.statistics.enrollsum);
				data.setInterestNum(act.statistics.interestsum);
			}

			activityLists.add(data);
		}

		// 查看是否有更多数据
		if (lists == null || lists.size() == 0)
			if (activityLists.size() > 0)
				ComUtils.showMsg(context, "没有更多");

		// 初始化就空了
		if (activityLists.size() == 0)
			prListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		else
			prListView.setMode(PullToRefreshBase.Mode.BOTH);

		adapter.notifyDataSetChanged();
	}
	/**
	 * Implementations post the request with the given code and this view as the callback, using
	 * page and pageSize for paging.
	 */
	public abstract void sendPostGetActivityLists(int retCode);
}
