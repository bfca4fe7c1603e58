/*
 * A modal wait dialog whose message box is laid out each time it is shown, and which cancels the
 * context's HTTP requests when it is closed with Back.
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

public class WaitDialog extends Dialog {
    @Initialize
    public TextView tvMsg;

    Context context;

    /**
     * The theme comes from R.style.dialogStyle. The layout must hold the view that
     * ComUtils.initialize binds to tvMsg, because show() writes to it.
     */
    public WaitDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info,
                null);
        this.setContentView(view);
        ComUtils.initialize(this, this);
    }

    @Override
    public void show() {
        tvMsg.setText("正在连接. 请稍后..");
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.x = 0;
        lp.y = 0;
        // The height is fixed at 34 dip, converted to pixels for the window.
        lp.height = ComUtils.dip2px(34);
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
        super.show();
    }

    public void show(String msg) {
        // show() resets the text to the default message, so the custom text has to be set after
        // it.
        show();
        tvMsg.setText(msg);
    }

    @Override
    public void onBackPressed() {
        HttpClient.cancle(context);
        super.onBackPressed();
    }

}
