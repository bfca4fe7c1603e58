/*
 * Hosts a MsgView as the neighbor-circle tab and loads its feed as soon as it is built, using
 * range 1 and the global user's id. For a guest that id is null, which makes MsgView load public
 * messages. switchInit puts a title and a camera button in the navigation bar. The button opens
 * the photo picker for signed-in users.
 */
package com.pelvanex.android.main.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.album.PhotoListActivity;
import com.pelvanex.android.base.BaseLinearLayout;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

//邻里圈
public class NeighborView extends BaseLinearLayout implements android.view.View.OnClickListener {

	static final String Tag = "neighbor";
	static final int CODE_NEIGHBOR_REFRESH = -1;
	static final int CODE_NEIGHBOR_LOAD = -2;
	
	NavigateView navigateView;
	/**主视图*/
	@Initialize public MsgView msgView;

	
	public NeighborView(Context context,NavigateView navigateView) {
		super(context);
		// switchInit uses navigateView, and only this constructor sets it.
		this.navigateView = navigateView;
		init(context);
	}
	public NeighborView(Context context) {
		super(context);
		init(context);
	}
	public NeighborView(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		init(context);
	}
	private void init(Context context){

		View view = LayoutInflater.from(context).inflate(R.layout.view_main_neighbor, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		addView(view, params);
		
		ComUtils.initialize(this);
		
		refreshList();
	}
	
	public void refreshList(){
		msgView.freshing(1, GlobalVals.gUser.getId());
	}
	public void refreshList(boolean flag){
		msgView.freshing(1, GlobalVals.gUser.getId(), flag);
	}

	/**初始化控件*/
	public void switchInit(){
		navigateView.setTitle("邻里圈");
		navigateView.setOperateButton(R.drawable.rank_camera, this);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnRight://选择照片上传
			if( GlobalVals.gUser.getId()==null  ){
				ComUtils.showLoginDialog(context);
			}else if(!ComUtils.showNetMsg(context)){
				// The shared selection is reset to empty with a limit of 9 before the picker
				// opens. The picker starts only when showNetMsg returns false.
				GlobalVals.chooseMax = 9;
				GlobalVals.chooseLists.clear();
				Intent intent = new Intent(context,PhotoListActivity.class);
				context.startActivity(intent);
			}
			break;
		}
	}
}
