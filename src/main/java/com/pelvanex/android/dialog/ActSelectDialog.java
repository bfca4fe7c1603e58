/*
 * Centered dialog offering three buttons: btnHot, btnNum and btnDistance. onClick passes the
 * tapped view to the listener set through setOnClickListener and then cancels the dialog, so the
 * listener must tell the choices apart by the view's id.
 */
package com.pelvanex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.android.base.annotation.Click;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;

/**
 * 显示活动列表的排列顺序
 */
public class ActSelectDialog extends Dialog implements View.OnClickListener{

	Context context;
	View.OnClickListener listener;

	@Click
	public Button btnHot;
	@Click
	public Button btnNum;
	@Click
	public Button btnDistance;
	
	public ActSelectDialog(Context context){
		super(context, R.style.dialogStyle);
		this.context=context;
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_activity_select, null);
		setContentView(view);
		ComUtils.initialize(this);
	}
	@Override
	public void show() {
		Window window=getWindow();
		WindowManager.LayoutParams lp=window.getAttributes();
		lp.gravity=Gravity.CENTER;
		lp.x=0;
		lp.y=0;
		// Integer division runs first: an mWidth of 1080 gives 1080/5=216, then 216*4=864, and
		// 1082 also gives 864 because the remainder is dropped.
		lp.width=IApplication.mWidth/5*4;
		lp.dimAmount=0.5f;
		window.setAttributes(lp);
		super.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		// The listener is optional; the dialog cancels after a tap either way.
		if(listener!=null)
			listener.onClick(v);
		cancel();
		return;
	}

	public void setOnClickListener(View.OnClickListener listener){
		this.listener=listener;
	}

}
