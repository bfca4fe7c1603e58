/*
 * Shows a grid of seven nearby-facility categories, each a title with an icon, under a search box.
 * onCreate builds the cell list, hands it to OrgNavigateAdapter, and registers this activity for
 * both the search-box click and grid item clicks. Tapping the box opens OrgSerachActivity. Tapping
 * a cell opens OrgCategoryActivity with that cell's title in the "title" extra.
 */
package com.pelvanex.android.org;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.OrgNavigateAdapter;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.view.navigate.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgActivity extends BaseActivity implements  View.OnClickListener,AdapterView.OnItemClickListener{

	@Initialize 
	public SearchView searchView;
	@Initialize
	public GridView gridView;
	
	OrgNavigateAdapter adapter;
	
	/**
	 * One map per grid cell, keyed "title" (String) and "icon" (Integer drawable id). The same
	 * list object goes to the adapter and is indexed by onItemClick, so its order is the grid
	 * order.
	 */
	List<Map<String, Object>> lists = new ArrayList<Map<String,Object>>();
	
	String[] titles = {"公交","公园","餐饮","医院","银行","学校","超市"};
	/**
	 * Paired with titles by index. getListsData stops at the shorter of the two arrays, so an
	 * extra title or icon would be dropped.
	 */
	Integer[] icons = {R.drawable.rank_traffic,R.drawable.rank_park,R.drawable.rank_hotel,
					  R.drawable.rank_hospital,R.drawable.rank_bank,R.drawable.rank_school,
					  R.drawable.rank_market};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_main);
		// The @Initialize fields are not assigned anywhere in this class, and they are used only
		// after this call.
		ComUtils.initialize(this);
		
		searchView.setReturnIcon();
		searchView.hideButton();
		searchView.setSearchHint("搜索附近机构");
		searchView.setEtSearchOnClickListener(this);
		
		
		// Fills lists before the adapter is created around it.
		getListsData();
		adapter = new OrgNavigateAdapter(this, lists);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(this);
	}
	
	
	
	private void getListsData() {
		// length = min(titles.length, icons.length); with 7 titles and 7 icons the loop adds 7
		// cells.
		int length = 0;
		if(titles.length < icons.length) {
			length = titles.length;
		} else {
			length = icons.length;
		}
		for(int i = 0; i < length;i++) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("title", titles[i]);
			data.put("icon", icons[i]);
			lists.add(data);
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etSearch:
			startActivity(new Intent(this, OrgSerachActivity.class));
			break;

		default:
			break;
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, OrgCategoryActivity.class);
		// position indexes lists directly; for example, position 3 sends "医院". OrgCategoryActivity
		// reads it back under the same "title" key.
		intent.putExtra("title", lists.get(position).get("title").toString());
		startActivity(intent);
	}
	
}
