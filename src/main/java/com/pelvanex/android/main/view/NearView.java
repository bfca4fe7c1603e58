/*
 * Builds the nearby tab: a grid of category shortcuts plus area, activity and circle entries. init
 * inflates the layout and binds widgets, then switchInit sets the title and area label. It then
 * fills lists from the titles and icons arrays for the grid adapter. Grid taps open a category
 * screen, or a search screen for the last cell. Entries that need an account are hidden or ignored
 * when the global user has no id.
 */
package com.pelvanex.android.main.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.activity.ActivityListsActivity;
import com.pelvanex.android.adapter.OrgNavigateAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.area.AreaInfoActivity;
import com.pelvanex.android.base.BaseLinearLayout;
import com.pelvanex.android.circle.CircleActivity;
import com.pelvanex.android.org.OrgCategoryActivity;
import com.pelvanex.android.org.OrgSerachActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearView extends BaseLinearLayout implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{

	OrgNavigateAdapter adapter;
	@Click public LinearLayout lyActivity,lyOrg;
	@Click public TextView tvAreaName;
	@Click public ImageView ivArea,ivArrow;
	@Initialize public FrameLayout flArea;
	@Initialize public GridView gridView;
	
	List<Map<String,Object>> lists = new ArrayList<Map<String,Object>>();
	
	String[] titles = new String[]{"公交","公园","餐饮","医院","银行","学校","超市","更多"};
	Integer[] icons = new Integer[]{R.drawable.rank_traffic,R.drawable.rank_park,R.drawable.rank_hotel,R.drawable.rank_hospital,
			R.drawable.rank_bank,R.drawable.rank_school,R.drawable.rank_market,R.drawable.rank_more};
	NavigateView navigateView;
	/**
	 * Kept so the click handlers can start activities.
	 */
	Context context;
	
	public NearView(Context context) {
		super(context);
		init(context);
	}
	public NearView(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		init(context);
	}
	public NearView(Context context,NavigateView navigateView) {
		super(context);
		// Only this constructor sets navigateView. It is assigned before init because switchInit
		// uses it; without it the title is left alone.
		this.navigateView = navigateView;
		init(context);
	}
	private void init(Context context){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_main_near, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		addView(view, params);
		// switchInit reads tvAreaName and ivArrow, so it must run after this binding.
		ComUtils.initialize(this,this);
		
		switchInit();
		// lists must be filled before the adapter is built over it.
		getListsData();
		adapter = new OrgNavigateAdapter(context,lists);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		//动态设置gridview高度
		ViewGroup.LayoutParams gridParams = gridView.getLayoutParams();
		// The height is half of IApplication.mWidth plus one vertical spacing; for example, 1080
		// and 10 give 550.
		gridParams.height = IApplication.mWidth / 2 + gridView.getVerticalSpacing();
		gridView.setLayoutParams(gridParams);
		if( GlobalVals.gUser.getId()==null){
			lyOrg.setVisibility(View.GONE);
		}
	}
	
	
	private void getListsData(){
		// Pairs titles with icons up to the shorter array; with eight of each this gives eight
		// cells.
		int length = titles.length<icons.length? titles.length:icons.length;
		for(int i=0;i<length;i++){
			Map<String,Object> data = new HashMap<String,Object>();
			data.put("title", titles[i]);
			data.put("icon", icons[i]);
			lists.add(data);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The last cell opens the search screen and every other cell opens the category screen;
		// both pass the cell's title as the "title" extra.
		if(position==lists.size()-1){
			Intent intent = new Intent(context,OrgSerachActivity.class);
			intent.putExtra("title", lists.get(position).get("title").toString());
			context.startActivity(intent);
		}
		else{	
			Intent intent = new Intent(context,OrgCategoryActivity.class);
			intent.putExtra("title", lists.get(position).get("title").toString());
			context.startActivity(intent);
		}
	}
	
	/**
	 * This view sends no request, so both callbacks are empty.
	 */
	@Override
	public void onSuccess(int retCode, String result) {}
	@Override
	public void onFail(int retCode, String errMsg) {}
	
	

	/**初始化控件*/
	public void switchInit(){
		if(navigateView != null) navigateView.setTitle("附近");
		// The area name and arrow are hidden when either the area name or the user id is missing.
		if( GlobalVals.gUser.getAreaName()==null||  GlobalVals.gUser.getId()==null  ){
			tvAreaName.setVisibility(View.GONE);
			ivArrow.setVisibility(View.GONE);
		}else{
			tvAreaName.setText(GlobalVals.gUser.getAreaName());
		}
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tvAreaName:
		case R.id.ivArea:
			// Without a user id, area and circle taps are ignored; the activity list opens for
			// everyone.
			if( GlobalVals.gUser.getId()==null  ){
				
			}else{
				context.startActivity(new Intent(context,AreaInfoActivity.class));
			}
			break;
		case R.id.lyActivity://活动
			context.startActivity(new Intent(context,ActivityListsActivity.class));
			break;
		case R.id.lyOrg:
			if( GlobalVals.gUser.getId()==null  ){
				
			}else{
				context.startActivity(new Intent(context,CircleActivity.class));
			}
			break;
		}
	}
}
