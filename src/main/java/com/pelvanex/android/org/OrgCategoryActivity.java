/*
 * Lists places of one category near the user. The category title arrives in the "title" extra, and
 * onCreate starts a Baidu map nearby POI search for it while a wait view shows. The search answers
 * through onGetPoiResult, which puts the results in the list and switches the load view to
 * success. The PoiSearch instance is created in onCreate and destroyed in onDestroy.
 */
package com.pelvanex.android.org;

import android.os.Bundle;
import android.view.View;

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
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.List;

public class OrgCategoryActivity extends BaseActivity implements 
												View.OnClickListener,LoadView.Listener,OnGetPoiSearchResultListener{

	String title;
	@Initialize
	public NavigateView navigateView;
	@Initialize
	public PullToRefreshListView prListView;
	@Initialize
	public LoadView loadView;
	
	PoiSearch mPoiSearch = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activit_org_category);
		ComUtils.initialize(this);
		
		// Set by OrgActivity from the tapped cell. It serves as the page title, appears in the
		// wait and empty messages, and is the search keyword.
		title = getIntent().getStringExtra("title");
		
		loadView.init(prListView, "正在搜索附近"+title, this);
		navigateView.setReturnImageIcon(R.drawable.ic_launcher,this);
		navigateView.setTitle(title);
		EmptyComView empty = new EmptyComView(this);
		empty.setMsg("附近没有"+title);
		prListView.setEmptyView(empty);
		// Pull-to-refresh is off; the list is filled only once, by the search result.
		prListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		
		mPoiSearch = PoiSearch.newInstance();
		// The listener is set before searchNearby so the answer reaches onGetPoiResult.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// 以用户所在区域为中心搜索周边 1000 米内的同类机构
		PoiNearbySearchOption option = new PoiNearbySearchOption();
		option.keyword(title);
		// At most 50 places are asked for in one page.
		option.pageCapacity(50);
		// GlobalVals.gUser is dereferenced here, so a user must be set before this screen opens.
		option.location(GeoUtils.getUserAreaLatLng(this, GlobalVals.gUser.getAreaId()));
		option.radius(1000);
		mPoiSearch.searchNearby(option);
		loadView.showWait();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPoiSearch.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;

		default:
			break;
		}
	}



	@Override
	public void btnRefresh() {
		
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// A null result or a null POI list leaves the list without an adapter, so nothing is
		// listed.
		if(poiResult != null) {
			List<PoiInfo> poiInfoLists = poiResult.getAllPoi();
			if(poiInfoLists != null) {
				prListView.setAdapter(new OrgSearchAdapter(this, poiInfoLists));
			}
		}
		// Runs on every answer, null or not, so the wait view shown in onCreate is replaced once
		// any answer arrives.
		loadView.showSuccess();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		
	}
	
}
