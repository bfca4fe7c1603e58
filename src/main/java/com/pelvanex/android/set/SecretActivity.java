/*
 * Lets the user pick visibility for profile info and for activity updates with two spinners, both
 * starting at index 1. Spinner listeners record each new choice beside the original, and
 * judgeModify compares them. Leaving with a change shows a dialog whose result either discards the
 * change or posts a save, after which onSuccess leaves the screen. A failed save shows a message
 * and keeps the user here.
 */
package com.pelvanex.android.set;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.SpinnerAdapter;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.dialog.AlertDialog;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类描述的是： 隐私设置
 * 
 */
public class SecretActivity extends BaseActivity implements View.OnClickListener, AlertDialog.Listener {
 
	@Initialize
	public NavigateView navigateView;
	@Initialize
	public Spinner spInfo, spDynamic;
	
	/**
	 * Pairs of original (P) and newly chosen (NP) spinner positions; only whether they differ
	 * matters.
	 */
	int infoP, infoNP, dynamicP, dynamicNP;
	AlertDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_secret);
		
		ComUtils.initialize(this, this);
		
		dialog = new AlertDialog(this);
		
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
		navigateView.setTitle("隐私设置");

		spinnerInit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (judgeModify()){
			dialog.show();
			dialog.setListener(this);
		}else
			super.onBackPressed();
	}
	
	@Override
	public void onResult(int resultCode) {
		// 0 leaves without saving; any other result starts the save.
		if (resultCode==0)
			super.onBackPressed();
		else{
			Map<String, Object> data = new HashMap<>();
			
			HttpClient.postData(this, "/user.echo", data, 1, this);
			infoDialog.show("正在保存，请稍后...");
		}
	}
	
	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		// Calls the base back handling directly, because the override would see the changed
		// positions again and reopen the dialog.
		super.onBackPressed();
	}
	
	@Override
	public void onFail(int retCode, String errMsg) {
		super.onFail(retCode, errMsg);
		ComUtils.showMsg(this, "保存失败");
	}
	
	
	/**
	 * Spinner组件初始化
	 */
	private void spinnerInit() {
		infoNP = infoP = 1;
		dynamicNP = dynamicP = 1;
		
		spInfo.setAdapter(new SpinnerAdapter(this, new String[] { "所有人可见", "仅好友可见" }));
		// The selection is set before the listener and equals infoP, so an initial selection
		// callback leaves infoNP at 1; picking 所有人可见 (0) makes a back press ask first.
		spInfo.setSelection(infoP);
		spInfo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				infoNP = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spDynamic.setAdapter(new SpinnerAdapter(this, new String[] { "所有人",
				"仅邻里好友" }));
		// Same arrangement as spInfo, starting at dynamicP.
		spDynamic.setSelection(dynamicP);
		spDynamic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				dynamicNP = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private boolean judgeModify(){
		return (infoP != infoNP) || (dynamicP != dynamicNP);
	}
}
