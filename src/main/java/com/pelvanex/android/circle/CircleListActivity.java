/*
 * Lists circles ordered by creation time, fed by an LPNListener subclass that is given the loading
 * view, the pull-to-refresh list and the data. sendPost posts a /circle.search request with an
 * empty key for the requested page of 20. handleResult turns each entry of the reply's circleList
 * into a HotCircleModle appended to dataLists, the list HotCircleAdapter was built over.
 */
package com.pelvanex.android.circle;

import android.os.Bundle;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.HotCircleAdapter;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.decide.version2.HotCircleModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.LPNListener;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈组列表
 */
public class CircleListActivity extends BaseActivity {
	@Initialize public LoadView loadView;
	@Initialize public NavigateView navigateView;
	@Initialize public PullToRefreshListView ptrListView;
	List<Object> dataLists = new ArrayList<Object>();
	HotCircleAdapter adapter;
	LPNListener listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_list);
		ComUtils.initialize(this);
		navigateView.enableReturnIcon();
		navigateView.setTitle("圈组列表");
		adapter = new HotCircleAdapter(this, dataLists);
		// The listener gets the same dataLists and adapter, so rows appended in handleResult show
		// through this adapter.
		listener = new LPNListener(this,loadView,ptrListView,dataLists,adapter) {
			
			@Override
			public void sendPost(int page,int retCode) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("key", "");
				data.put("orderRule", "createtime");//排序方式
				HttpClient.postDataAndPager(CircleListActivity.this,"/circle.search",page,20, data,retCode,this);
			}
			
			@Override
			public void handleResult(int page, String result) throws Exception {
				JsonObject json = new JsonParser().parse(result).getAsJsonObject();
				Gson gson = new GsonBuilder()
						.excludeFieldsWithoutExposeAnnotation()//执行GSON的规则：不对没有用＠Expose注解的属性进行操作
						.create();
				JsonArray array = json.get("circleList").getAsJsonArray();
				for(int i=0;i<array.size();i++){
					// A reply without circleList, or with a non-array there, throws out of
					// handleResult.
					HotCircleModle modle = gson.fromJson(array.get(i), HotCircleModle.class);
					dataLists.add(modle);
				}
			}
		};
		// Called only after the adapter and the overrides exist, since the listener was given
		// both.
		listener.start();
	}
	
}
