package com.pelvanex.android.activity.view;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvanex.android.R;
import com.pelvanex.android.dialog.ListSelectDialog;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

public class MyActivityView extends BaseActivityView implements View.OnClickListener,
		ListSelectDialog.OnSelectListener {

	public MyActivityView(Context context, NavigateView navigateView) {
		super(context, navigateView);
		dialog = new ListSelectDialog(context, "我发布的", "我参加的", "我感兴趣的");
		dialog.setTitle("选择筛选范围");
		dialog.setOnItemSelectedListener(this);
	}

	ListSelectDialog dialog;
	public static final int CODE_CHOOSE_ACTIVITY = -1;

	@Override
	public void tabSwitchInit() {
		navigateView.setOperateButton("筛选", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			dialog.show();
			break;
		}
	}

	@Override
	public void sendPostGetActivityLists(int retCode) {
		Map<String, Object> data = new HashMap<String, Object>();
		// type stays 0 until a filter is chosen, then becomes 1–3. It is used both as a field and
		// as the path segment.
		data.put("type", type);
		data.put("targetUserId", gUser.getId());
		HttpClient.postDataAndPager(context,
				String.format("/user.activitys/%d", type), page, pageSize,
				data, retCode, this);
	}

	@Override
	public void onSelect(int position) {
		// Dialog positions 0, 1 and 2 map to types 1, 2 and 3; for example "我发布的" gives type 1.
		type = position + 1;

		prListView.getRefreshableView().setSelection(0);
		// Pull-from-start is set before setRefreshing, so the pull-down refresh can run. The
		// library's setRefreshing only shows the header, so the refresh is called here: it resets
		// page to 1 and reloads with the new type.
		prListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		prListView.setRefreshing(true);
		onPullDownToRefresh(prListView);
	}
}
