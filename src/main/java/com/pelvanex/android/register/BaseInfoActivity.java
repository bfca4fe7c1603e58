/*
 * Second registration step, which collects name, gender and birth date and posts them with the
 * chosen area and the global user's id and account. Each row opens a separate edit screen. The
 * values live in public static fields: onCreate clears them and onResume copies them into the text
 * views, so they appear whenever this screen comes back to the front. The confirm button validates
 * the fields, formats the date and posts them. On success the global user is updated, activities
 * are closed through ActivityManager and login is opened.
 */
package com.pelvanex.android.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ActivityManager;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.login.LoginActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.user.edit.EditBirthActivity;
import com.pelvanex.android.user.edit.EditInfoActivity;
import com.pelvanex.android.user.edit.EditSexActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册-基本信息填写
 */
public class BaseInfoActivity extends BaseActivity implements View.OnClickListener{
	
	public static int CODE_SUBMIT_USER_INFO = 1;
	
	@Initialize
	public NavigateView navigateView;
	@Initialize
	public TextView tvName;
	@Initialize
	public TextView tvGender;
	@Initialize
	public TextView tvBirth;
	@Click
	public TextView tvInfo;
	@Click
	public LinearLayout lyName;
	@Click
	public LinearLayout lySex;
	@Click
	public LinearLayout lyBirth;
	Integer areaId;
	
	/**
	 * These are static so that values written while another activity is in front are still there
	 * when onResume reads them; onCreate resets them so values from an earlier attempt do not
	 * carry over.
	 */
	public static String name;
	public static Integer gender;
	public static Long birth;
	
	UserInfoData gUser = GlobalVals.gUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_baseinfo);
		ComUtils.initialize(this);
		
		name = null;
		gender = null;
		birth = null;
		// This is the area id chosen on the previous screen; it is 0 when the extra is missing.
		areaId = getIntent().getIntExtra("id", 0);//之前的页面传过来
		navigateView.setTitle("基本信息");
		navigateView.setOperateButton("确定", this);
		navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);
		LogHelpter.d("Other","choose areaid "+areaId);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//编辑完用户信息后返回数据
		if(null!=name ) tvName.setText(name);
		// Gender code 1 shows as male, and any other non-null value shows as female.
		if(null!=gender ) tvGender.setText(gender==1?"男":"女");
		if(null!=birth){
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(birth);
			// Calendar months are zero-based, hence the +1: MONTH 2 with day 5 formats as -03-05,
			// and the year is zero-padded to four digits.
			tvBirth.setText(String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH)));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvInfo:
			startActivity(new Intent(this, SecretActivity.class));
			break;
		case R.id.lyName:
			Intent itentName = new Intent(this, EditInfoActivity.class);
			itentName.putExtra("action", 3);
			startActivity(itentName);
			break;
		case R.id.lySex:
			Intent itentSex= new Intent(this, EditSexActivity.class);
			itentSex.putExtra("action", 1);
			startActivity(itentSex);
			break;
		case R.id.lyBirth:
			Intent itentBirth = new Intent(this, EditBirthActivity.class);
			itentBirth.putExtra("action", 1);
			startActivity(itentBirth);
			break;
		case R.id.btnRight:
			// Validation also reloads name from the text view, so the posted name is the trimmed
			// text on display.
			if(isCheckBaseInfo()){
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(birth);
				String birthStr = String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
				
				Map<String, Object> params = new HashMap<String,Object>();
				params.put("areaid", areaId);
				params.put("name", name);
				params.put("sex", ""+gender);
				params.put("birthday", birthStr);
				params.put("userid", gUser.getId().toString());
				params.put("account", gUser.getAccount());
				HttpClient.postData(this,"/register.step2",params,CODE_SUBMIT_USER_INFO,this);
				
				infoDialog.show("正在提交数据....");
			}
			break;
			default:
				break;
		}
	}
	
	/**
	 * Returns true only when the trimmed name is non-empty and both gender and birth are set;
	 * otherwise it shows a prompt and returns false.
	 */
	private boolean isCheckBaseInfo() {
		boolean flag = false;
		name = tvName.getText().toString().trim();
		if( null == name || null == gender|| null ==birth||name.length() == 0){
			ComUtils.showMsg(this, "请完善信息");
		}else{
			flag = true;
		}
		return flag;
	}

	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		if(retCode==CODE_SUBMIT_USER_INFO){
			// Gender code 1 is stored as byte 1, and every other code as byte 2.
			gUser.setGender(gender==1?(byte)1:(byte)2);
			gUser.setName(name);
			gUser.setAreaId(areaId);
			ActivityManager.finishAll();
			startActivity(new Intent(this,LoginActivity.class));
		}
	}
}
