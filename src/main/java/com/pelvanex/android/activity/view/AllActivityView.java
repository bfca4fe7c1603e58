/*
 * Supplies the all-activities tab: the base view handles paging and parsing, and this subclass
 * only posts a search ordered by add time with an empty tag, using the base's current page and
 * page size.
 */
package com.pelvanex.android.activity.view;

import android.content.Context;

import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

public class AllActivityView extends BaseActivityView {

	public AllActivityView(Context context, NavigateView navigateView) {
		super(context, navigateView);
	}

	@Override
	public void sendPostGetActivityLists(int retCode) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("tag", "");
		data.put("order", "ADDTIME");
		HttpClient.postDataAndPager(context, "/activity.search", page, pageSize,
				data, retCode, this);
	}
}
