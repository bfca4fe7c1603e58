/*
 * Drives a pull-to-refresh list together with a LoadView. start, btnRefresh, pull-down and pull-up
 * call the subclass's sendPost with a page number and a flag, and the NetListener callbacks use
 * that flag to choose the UI update. The flag -16 marks the first load, -17 a refresh and -18 the
 * next page. handleResult should append the parsed items to dataLists, which the adapter shares.
 */
package com.pelvanex.android.net;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.load.LoadView;

import java.util.List;

/***
 * 列表+加载view
 * 
 */
public abstract class LPNListener implements LoadView.Listener, NetListener,
		PullToRefreshBase.OnRefreshListener2 {
	/**
	 * The current page, counted from 1; every fresh load resets it to 1 and each pull-up raises
	 * it.
	 */
	int page = 1;

	LoadView loadView;
	PullToRefreshAdapterViewBase<? extends AbsListView> fefreshView;
	PullToRefreshGridView prGridView;
	List<?> dataLists;

	BaseAdapter adapter;
    EmptyComView emptyView;
	Context context;

	public LPNListener(Context context, LoadView loadView, View contentView,
			PullToRefreshAdapterViewBase<? extends AbsListView> fefreshView,
			List<?> dataLists, BaseAdapter adapter) {
		this.loadView = loadView;
		this.fefreshView = fefreshView;
		this.dataLists = dataLists;
		this.adapter = adapter;
		this.context = context;
		this.loadView.init(contentView, "获取数据失败", this);
		this.fefreshView.setOnRefreshListener(this);
		this.fefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		this.fefreshView.setAdapter(adapter);
		this.emptyView=new EmptyComView(context);
		emptyView.setMsg("没有数据");
		this.fefreshView.setEmptyView(emptyView);
	}

	public LPNListener(Context context, LoadView loadView,
                       PullToRefreshAdapterViewBase<? extends AbsListView> fefreshView,
                       List<?> dataLists, BaseAdapter adapter) {
		// Uses the refresh view itself as the content that LoadView shows or hides.
		this(context, loadView, fefreshView, fefreshView, dataLists, adapter);
	}

	/***
	 * 设置显示信息
	 */
	public void setInfo(String failInfo, String emptyInfo) {
		if (emptyInfo != null) {
			emptyView.setMsg(emptyInfo);
		}
	}

	/***
	 * 进入页面执行获取列表值
	 */
	public void start() {
		page = 1;
		loadView.showWait();
		sendPost(page, -16);
	}

	@Override
	public void btnRefresh() {
		page = 1;
		sendPost(page, -16);
	}

	@Override
	public void onStartReuqest(int retCode) {
	}

	@Override
	public void onProgress(int retCode, double percent) {
	}

	@Override
	public void onSuccess(int retCode, String result) {
		LogHelpter.d("result:", result);

		// The cases fall through on purpose: -16 also ends the wait state, -16 and -17 clear the
		// list, and all three parse the result and refresh the list.
		switch (retCode) {
		case -16:
			loadView.showSuccess();
		case -17:
			dataLists.clear();
		case -18:
			int size = dataLists.size();
			try {
				handleResult(page, result);
				// "No more" shows only when the page added nothing to a non-empty list. For
				// example, 20 items before and 20 after shows the toast. After a clear, size is 0,
				// so an empty first page shows the empty view instead.
				if (dataLists.size() <= size && dataLists.size() > 0)
					ComUtils.showMsg(context, "没有更多");
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				ComUtils.showMsg(context, "数据解析异常");
			} finally {
				// Always ends the pull animation, even when parsing fails.
				fefreshView.onRefreshComplete();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onFail(int retCode, String errMsg) {
		switch (retCode) {
		case -16:
			loadView.showFail();
			break;
		case -17:
			ComUtils.showMsg(context, "刷新失败，请重试");
			fefreshView.onRefreshComplete();
			break;
		case -18:
			// Undoes the increment from onPullUpToRefresh so that the next pull-up asks for the
			// same page again.
			page--;
			ComUtils.showMsg(context, "加载失败，请重试");
			fefreshView.onRefreshComplete();
			break;
		default:
			break;
		}

	}

	/****
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		sendPost(page, -17);
	}

	/***
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		page++;
		sendPost(page, -18);
	}

	public abstract void sendPost(int page, int retCodeFlag);

	public abstract void handleResult(int page, String retJson) throws Exception;
}
