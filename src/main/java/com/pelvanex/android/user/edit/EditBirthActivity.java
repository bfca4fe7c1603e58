/*
 * Lets the user pick a birth date in a DatePicker capped at today, then either saves it to the
 * server or hands it back to registration. The intent extra "action" picks the mode. Mode 0 edits
 * the logged-in user's birth from GlobalVals.gUser, and any other value reads and writes the
 * static BaseInfoActivity.birth. In mode 0, onClick posts the date to /user.update/<id>. onSuccess
 * then re-reads the picker, stores the date on GlobalVals.gUser and finishes, while onFail only
 * shows a message and leaves the screen open.
 */
package com.pelvanex.android.user.edit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.register.BaseInfoActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改生日
 */
public class EditBirthActivity extends BaseActivity implements View.OnClickListener,
		DatePicker.OnDateChangedListener {
	@Initialize
	public NavigateView navigateView;
	@Initialize
	public DatePicker dpBirth;

	/**
	 * Mode from the "action" extra, 0 when absent; it decides both where the starting date comes
	 * from and where the chosen date goes.
	 */
	int action;

	Calendar cal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_birthady);
		ComUtils.initialize(this);
		action = getIntent().getIntExtra("action", 0);
		navigateView.setOperateButton("保存", this);
		navigateView.setReturnImageIcon(R.drawable.icon_return);
		// Today's time is the upper bound, so no future date can be picked.
		dpBirth.setMaxDate(new Date().getTime());
		Long longTime;
		if (action == 0) {
			navigateView.setTitle("编辑出生年月");
			longTime = GlobalVals.gUser.getBirth();
		} else {
			navigateView.setTitle("设置出生年月");
			longTime = BaseInfoActivity.birth;
		}
		Calendar cal = Calendar.getInstance();
		if (longTime != null) {
			cal.setTimeInMillis(longTime);
		} else {
			cal.setTime(new Date());
			// With no stored birth the picker opens 25 years back, on today's month and day; for a
			// current year Y it shows Y-25.
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 25);
		}
		// Calendar.MONTH is zero-based, the same convention DatePicker.init expects, so no offset
		// is applied here.
		dpBirth.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), this);
	}

	/**
	 * 修改字体颜色
	 */
	private void setTextColor() {
		try {
			// 通过反射取得DatePicker内部的输入框
			Field[] childFields = DatePicker.class.getDeclaredFields();
			for (Field field : childFields) {
				if (field.getType() == EditText.class) {
					field.setAccessible(true);
					Object obj = field.get(dpBirth);
					((EditText) obj).setTextAppearance(this,
							R.style.textStyle);
					((EditText) obj).setBackgroundColor(Color.WHITE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			int year = dpBirth.getYear();
			int month = dpBirth.getMonth();
			int day = dpBirth.getDayOfMonth();
			if (action == 0) {
				// 没有编辑日期
				if (cal != null && cal.get(Calendar.YEAR) == year
						&& cal.get(Calendar.MONTH) == month
						&& cal.get(Calendar.DAY_OF_MONTH) == day) {
					finish();
				} else {
					Map<String, Object> params = new HashMap<>();
					// The picker month is zero-based, hence month + 1, and the format pads each
					// part with zeros; month index 0 and day 5 become "-01-05".
					params.put(
							"birthday",
							String.format("%04d-%02d-%02d", year, month + 1,
									day));
					HttpClient.postData(
							this,
							String.format("/user.update/%d",
									GlobalVals.gUser.getId()), params, this);
					infoDialog.show("正在保存");
				}
			} else {
				// Registration mode only stores the date locally and sends nothing. Since only
				// year, month and day are set, the time of day stays at the current clock time.
				Calendar cal = Calendar.getInstance();
				cal.set(year, month, day);
				BaseInfoActivity.birth = cal.getTimeInMillis();
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		// The saved birth is read from the picker's state when the response arrives, not taken
		// from the values that were posted.
		int year = dpBirth.getYear();
		int month = dpBirth.getMonth();
		int day = dpBirth.getDayOfMonth();
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);
		GlobalVals.gUser.setBirth(cal.getTimeInMillis());
		finish();
	}

	@Override
	public void onFail(int retCode, String errMsg) {
		super.onFail(retCode, errMsg);
		ComUtils.showMsg(this, "保存失败");
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
	}
}
