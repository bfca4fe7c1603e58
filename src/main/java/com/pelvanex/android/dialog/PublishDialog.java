/*
 * Shows photo-upload progress in three states: setProgress shows the count and percent,
 * setFailInfo shows an error, and setMsg shows one line of text. Each setter also sets whether an
 * outside tap dismisses the dialog, and only the failure state allows it. A back press cancels
 * HttpClient requests for the context.
 */
package com.pelvanex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.net.HttpClient;

/**
 * 用于显示上传过程中的进度条等信息
 */
public class PublishDialog extends Dialog{

	Context context;
	
	@Initialize
	public TextView tvInfo;
	@Initialize
	public TextView tvPercent;
	
	public PublishDialog(Context context) {
		super(context, R.style.dialogStyle);
		this.context=context;
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_publish, null);
		setContentView(view);
		ComUtils.initialize(view , this);
	}
	
	@Override
	public void show() {
		Window window=getWindow();
		WindowManager.LayoutParams lp=window.getAttributes();
		lp.gravity=Gravity.CENTER;
		lp.x=0;
		lp.y=0;
        // No width is set here, unlike the sibling dialogs, and the dim is 0.6 instead of 0.5.
        lp.dimAmount=0.6f;
		window.setAttributes(lp);
		super.show();
	}
	/**
	 * 设置进度信息
	 */
	public void setProgress(int total,int cur,double percent) {
		tvPercent.setVisibility(View.VISIBLE);
		tvInfo.setVisibility(View.VISIBLE);
		tvInfo.setText("正在上传照片"+cur+"/"+total);
		tvPercent.setText("第"+cur+"张："+(int)(percent*100)+"%");
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示错误信息
	 */
	public void setFailInfo(String info){
		tvPercent.setVisibility(View.VISIBLE);
		tvInfo.setVisibility(View.VISIBLE);
		tvInfo.setText("照片上传失败");
		tvPercent.setText("错误信息:"+info);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * 显示一般信息
	 */
	public void setMsg(String info){
		tvPercent.setVisibility(View.GONE);
		tvInfo.setVisibility(View.VISIBLE);
		tvInfo.setText(info);
		setCanceledOnTouchOutside(false);
	}
	/**
	 * 取消当前网络请求
	 */
	@Override
	public void onBackPressed() {
		// Requests are cancelled before super runs, and this happens even when the dialog is not
		// cancelable and stays open.
		HttpClient.cancle(context);
		super.onBackPressed();
	}
}
