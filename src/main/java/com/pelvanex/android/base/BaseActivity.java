/*
 * Base activity that fixes portrait orientation, registers each instance with ActivityManager, and
 * gives subclasses a shared wait dialog, toast and handler. It also acts as the network listener:
 * success closes the dialog and the toast, and failure shows the error message.
 */
package com.pelvanex.android.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.base.utils.ActivityManager;
import com.pelvanex.android.dialog.WaitDialog;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.NetListener;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity implements Handler.Callback, NetListener {


    public Handler handler;

    public   WaitDialog infoDialog;
    public  Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityManager.add(this);
        infoDialog = new WaitDialog(this);
        infoDialog.setCanceledOnTouchOutside(false);
        // One toast is reused, so each new error text replaces the shown one instead of stacking.
        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        handler = new Handler(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Network work keyed to this activity is cancelled before super.onDestroy runs.
        HttpClient.cancle(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The removal is by class, undoing the ActivityManager.add made in onCreate.
        ActivityManager.remove(this.getClass());
        super.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so messages count as unhandled unless a subclass overrides this.
        return false;
    }

    @Override
    public void onStartReuqest(int retCode) {

    }

    @Override
    public void onProgress(int retCode ,double percent) {
    }

    @Override
    public void onSuccess(int retCode, String result) {
        toast.cancel();
        infoDialog.cancel();
    }

    @Override
    public void onFail(int retCode, String errMsg) {
        toast.setText(errMsg);
        toast.show();
        infoDialog.cancel();
    }

}
