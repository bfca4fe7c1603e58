/*
 * Confirm dialog with an optional title row, a message and two buttons. Callers set the texts and
 * a Listener, then call show. onClick reports 1 for btnOk and 0 for btnCancle, and a back press
 * also reports 0, so back reads as cancel.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;

/**
 * 显示提示对话框
 */
public class AlertDialog extends Dialog implements View.OnClickListener{

	Context context;
	Listener listener;
	
	@Initialize
	public LinearLayout lyTitle;
	@Initialize
	public TextView tvTitle;
	@Initialize
	public TextView tvMsg;
	@Click
	public Button btnOk;
	@Click
	public Button btnCancle;
	
	public AlertDialog(Context context){
		super(context, R.style.dialogStyle);
		this.context=context;
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
		setContentView(view);
		ComUtils.initialize(view, this);
	}
	@Override
	public void show() {
		Window window=getWindow();
		WindowManager.LayoutParams lp=window.getAttributes();
		lp.gravity= Gravity.CENTER;
		lp.x=0;
		lp.y=0;
		// A fixed ComUtils.dip2px(260) width, not a fraction of the screen as in ActSelectDialog.
		lp.width=ComUtils.dip2px(260);
        lp.dimAmount=0.5f;
		window.setAttributes(lp);		
		super.show();
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title){
		// A null title hides the whole title row; any non-null title, even an empty one, shows the
		// row.
		if(title==null){
			lyTitle.setVisibility(View.GONE);
		}else{
			lyTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
	}
	/**
	 * 设置信息
	 */
	public void setMsg(String msg){
		// A null message keeps the previous text.
		if(msg!=null){
			tvMsg.setText(msg);
		}
	}
	@Override
	public void onClick(View v) {
		if(listener!=null){
			// Taps on any other view id report nothing but still reach cancel().
			if(v.getId() == R.id.btnOk){
				listener.onResult(1);
			}else if(v.getId() == R.id.btnCancle){
				listener.onResult(0);
			}
		}
		cancel();
	}
	@Override
	public void onBackPressed() {
		// Dialog.onBackPressed cancels first if the dialog is cancelable, and only then does the
		// listener receive 0.
		super.onBackPressed();
		if(listener!=null){
			listener.onResult(0);
		}
	}
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	public static interface Listener{
		public void onResult(int which);
	}
}
