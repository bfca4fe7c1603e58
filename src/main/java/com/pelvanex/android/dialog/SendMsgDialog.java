/*
 * Bottom-anchored comment input that hands trimmed text to a SendListener. show(position, index,
 * hint) clears the field, shows the dialog at full width and toggles the keyboard after 200 ms.
 * btnSend is enabled only while the trimmed text is non-empty. onClick passes position, index and
 * text to sendComment and then cancels.
 */
package com.pelvanex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于显示发送评论对话框
 */
public class SendMsgDialog extends Dialog implements View.OnClickListener,TextWatcher{

    SendListener listener;
    Context context;
    /**
     * These are returned unchanged through sendComment and stay 0 until a show(int,int,String) or
     * initDialogData call sets them.
     */
    int _position,_index;
    String _id;

    @Initialize
    public EditText etComment;
    @Click
    public Button btnSend;

    public SendMsgDialog(Context context){
        super(context, R.style.dialogStyle);
        this.context=context;
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_neighor_comment, null);
        setContentView(view);
        ComUtils.initialize(view, this);
        // Because of this watcher, the setText("") in show and initDialogData fires
        // afterTextChanged, so btnSend starts each session disabled.
        etComment.addTextChangedListener(this);
    }
    public SendMsgDialog(Context context,SendListener listener){
        this(context);
        this.listener=listener;
    }
    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    /**
     * 用于new SendMsgDialog(context)，显示对话框
     * @param index
     * @param id
     */
    public void initDialogData(int index,String id,String hint){
        // Resets _index, _id, the text and the hint, but leaves _position unchanged and does not
        // display the dialog.
        this._index=index;
        this._id=id;
        etComment.setText("");
        etComment.setHint(hint==null?"":hint);
    }

    @Override
    public void show() {
        Window window=getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        // Bottom-centre, full IApplication.mWidth, and zero dim, so the content behind stays fully
        // visible.
        lp.gravity= Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.x=0;
        lp.y=0;
        lp.width= IApplication.mWidth;
        lp.dimAmount=0.0f;
        window.setAttributes(lp);
        super.show();
    }
    /**
     * Fields are reset before show, and showKey follows it so the 200 ms delay starts once the
     * window is shown.
     */
    public void show(int position,int index,String hint) {
        this._position=position;
        this._index=index;
        etComment.setText("");
        etComment.setHint(hint==null?"":hint);
        show();
        showKey();
    }
    private void showKey(){
        // This one-shot timer fires 200 ms after show on the Timer's own thread, not the UI
        // thread, and then ends that thread. toggleSoftInput flips the keyboard's state rather
        // than forcing it open.
        final Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 200);
    }

    //----------------------------------------------------------------------
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before,int count) {}
    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes whitespace-only input count as empty: "  " disables the button, while " a
        // " enables it.
        btnSend.setEnabled(etComment.getText().toString().trim().length() > 0);

    }
    @Override
    public void onClick(View v) {
        // Only btnSend is handled; taps on any other view leave the dialog open.
        if(v.getId() == R.id.btnSend){
            // With no listener, the text is dropped and the dialog cancels without any empty-text
            // check.
            if(listener != null){
                // Empty text shows a toast and returns before cancel, so the dialog stays open for
                // more typing.
                if(etComment.getText().toString().trim().length() == 0){
                    ComUtils.showMsg(context,"请输入评论内容");
                    return;
                }
                // The text is trimmed again on send, and position and index are whatever the last
                // show or initDialogData stored.
                listener.sendComment(_position,_index, etComment.getText().toString().trim());
            }
            cancel();
        }
    }
    //----------------------------------------------------------------------
    public interface SendListener{
        /**
         * msg arrives trimmed and non-empty.
         */
        public void sendComment(int position,int index,String msg);
    }
}
