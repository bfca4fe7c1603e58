/*
 * Shows one incoming friend request, taken from the static data field, which must be set before
 * this activity starts; without it the activity closes at once. Tapping the user row opens that
 * user's profile. The two buttons send the answer to the server, type 1 to accept and type 2 to
 * refuse. On success the chosen type is written back into the same request object as its status.
 */
package com.pelvanex.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.NotifyReplyData;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.SimpleNetListener;
import com.pelvanex.android.utils.QiniuUtils;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 审核好友，当收到好友申请时可以打开该界面审核
 */
public class PassFriendActivity extends BaseActivity implements View.OnClickListener {

    @Initialize
    public NavigateView navigateView;

    @Initialize
    public ImageView ivIcon;

    @Click
    public LinearLayout lyUser;
    @Click
    public Button btnPass;
    @Click
    public Button btnRefuse;
    @Initialize
    public TextView tvName;
    /**
     * Static, so the request object is handed over without an Intent; the same object receives the
     * status after an answer.
     */
    public static NotifyReplyData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A process the system restarted has no request to show; back to the list.
        if (data == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_user_pass_friend);
        ComUtils.initialize(this);
        navigateView.setTitle("好友申请");
        navigateView.setReturnImageIcon(R.drawable.ic_launcher, this);

        IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getUserHeadUrl()), ivIcon);
        tvName.setText(data.getUserName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyUser:
                Intent intent = new Intent(this, UserInfoActiviry.class);
                intent.putExtra("userId", data.getUserId());
                intent.putExtra("userName", data.getUserName());
                startActivity(intent);
                break;
            case R.id.btnPass:
                sendPostHandleFriend(1);
                break;
            case R.id.btnRefuse:
                sendPostHandleFriend(2);
                break;
        }
    }

    /**
     * type is final so the anonymous listener can store it as the request's status. Only success
     * is overridden here, so a failed request shows no message from this code.
     */
    private void sendPostHandleFriend(final int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", data.getTargetObjId());
        // Sent as a string: "1" accepts and "2" refuses.
        params.put("type", type + "");
        HttpClient.postData(this, String.format("/user.agreeaddfriend/%s", data.getTargetObjId()),
                params, new SimpleNetListener() {
                    @Override
                    public void onSuccess(int iApi, String content) {
                        super.onSuccess(iApi, content);
                        ComUtils.showMsg(PassFriendActivity.this, "已处理好友申请");
                        // Written through the static field, so the status lands on the request
                        // object this screen was showing.
                        PassFriendActivity.data.setTargetObjStatus(type);
                    }
                });
    }

}
