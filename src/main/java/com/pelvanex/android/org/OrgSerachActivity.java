/*
 * Searches places near the user as the query is typed. Each non-empty text change reuses one
 * shared PoiNearbySearchOption: it sets the keyword, starts a Baidu map nearby search and shows a
 * "searching" line in tvInfo. onGetPoiResult later swaps in a new list adapter and hides that
 * line. Clearing the text empties the list without searching. onCreate also focuses the search
 * field and opens the soft keyboard after a short delay, and onDestroy releases the PoiSearch.
 */
package com.pelvanex.android.org;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.OrgSearchAdapter;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.utils.GeoUtils;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.navigate.SearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrgSerachActivity extends BaseActivity implements 
													OnGetPoiSearchResultListener,SearchView.TextChangedListener{

	@Initialize
	public SearchView searchView;
	@Initialize
	public PullToRefreshListView prListView;
	@Initialize
	public TextView tvInfo;
	
	PoiSearch mPoiSearch = null;
	/**
	 * Built once in onCreate with location, radius and page size. onTextChanged only changes its
	 * keyword, so the search centre is fixed when the screen opens.
	 */
	PoiNearbySearchOption option;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_search);
		ComUtils.initialize(this);
		
		
		searchView.setReturnIcon();
		searchView.hideButton();
		searchView.setOnTextChangedListener(this);
		searchView.setSearchHint("请输入搜索内容");
		
		EmptyComView empty = new EmptyComView(this);
		empty.setMsg("没有搜到任何内容");
		prListView.setEmptyView(empty);
		prListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// The searching line stays hidden until the first non-empty text.
		tvInfo.setVisibility(View.GONE);
		option = new PoiNearbySearchOption();
		option.pageCapacity(50);
		// The user's area is read from GlobalVals.gUser, which must be set before this screen
		// opens.
		option.location(GeoUtils.getUserAreaLatLng(this, GlobalVals.gUser.getAreaId()));
		option.radius(1000);
		
		// The field gets focus before the keyboard is toggled, so typed text goes to it.
		searchView.etSearch.requestFocus();
		showKey();
	}
	
	
	// 延迟弹出软键盘
	private void showKey() {
		 // Runs the toggle 200 ms later on the Timer's thread, which then ends. toggleSoftInput
		 // flips the current state, so it opens the keyboard only if the keyboard is hidden at
		 // that moment.
		 final Timer timer = new Timer();
	        timer.schedule(new TimerTask() {
	            @Override
	            public void run() {
	                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
	                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
	                timer.cancel();
	            }
	        }, 200);
	}



	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// A search answered after the box was cleared is not shown.
		if(searchView.etSearch.getText().toString().trim().length() == 0) {
			return;
		}
		// A null result or a null POI list still installs an empty adapter. Earlier results are
		// therefore cleared, and the empty view with its no-results message shows.
		if(poiResult != null) {
			List<PoiInfo> poiInfoLists = poiResult.getAllPoi();
			if(poiInfoLists != null) {
				prListView.setAdapter(new OrgSearchAdapter(this, poiInfoLists));
			} else {
				prListView.setAdapter(new OrgSearchAdapter(this, new ArrayList<PoiInfo>()));
			}
		} else {
			prListView.setAdapter(new OrgSearchAdapter(this, new ArrayList<PoiInfo>()));
		}
		// The searching line is hidden once an answer is shown.
		tvInfo.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		
	}



	@Override
	public void onTextChanged(String search) {
		// Empty text starts no search; it hides the searching line and installs an empty adapter.
		if(search.length() == 0) {
			tvInfo.setVisibility(View.GONE);
			prListView.setAdapter(new OrgSearchAdapter(this, new ArrayList<PoiInfo>()));
		} else {
			tvInfo.setVisibility(View.VISIBLE);
			tvInfo.setText("正在搜索"+search);
			// Each call overwrites the keyword on the shared option and starts a new search. For
			// example, "银" then "银行" issues two searches, and each answer replaces the list when
			// it arrives.
			option.keyword(search);
			mPoiSearch.searchNearby(option);
		}
		
	}
	
	
	
}
