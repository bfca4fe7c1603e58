/*
 * Builds the "me" tab. It inflates the profile layout, uses an inner DycView to show the user's
 * avatar, name, gender-and-age line and signature, and opens a different activity for each tapped
 * row. GlobalVals.gUser is captured once in a field. switchInit throttles a server fetch of the
 * user's details, and onSuccess writes the reply into that same object and rebinds it. onResume
 * only rebinds what the object already holds.
 */
package com.pelvanex.android.main.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.pelvanex.android.R;
import com.pelvanex.android.album.NetAlbumListActiivty;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseLinearLayout;
import com.pelvanex.android.circle.CircleActivity;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.friend.FriendListActivity;
import com.pelvanex.android.friend.NeighborListActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.set.SetActivity;
import com.pelvanex.android.set.SuggestActivity;
import com.pelvanex.android.user.MeInfoActiviry;
import com.pelvanex.android.user.UserDynamicActivity;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.utils.QiniuUtils;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MeView extends BaseLinearLayout implements View.OnClickListener, LoadView.Listener {

    @Click
    public LinearLayout lyInfo;
    @Click
    public LinearLayout lyRecord;
    @Click
    public LinearLayout lyAlbum;
    @Click
    public LinearLayout lyNeighbor;
    @Click
    public LinearLayout lyFriend;
    @Click
    public LinearLayout lyCircle;
    @Click
    public LinearLayout lySuggest;
    @Click
    public LinearLayout lySet;
    @Initialize
    public ScrollView svContainer;


    @Initialize
    public LoadView loadView;

    @Override
    public void btnRefresh() {

    }

    @Override
    public void onSuccess(int retCode, String result) {
        try {
            UserInfoActiviry.translateUserInfo(gUser, result);
            dycView.bindData(gUser);
        } catch (Exception e) {
            LogHelpter.e("MeView", "getMeInfo Json error");
        }
    }

    @Override
    public void onFail(int retCode, String errMsg) {

    }

    NavigateView navigateView;

    DycView dycView;

    public MeView(Context context) {
        super(context);
        init(context);
    }

    public MeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only this constructor sets navigateView. switchInit dereferences it, so views built with the
     * other two constructors must not have switchInit called.
     */
    public MeView(Context context, NavigateView navigateView) {
        super(context);
        this.navigateView = navigateView;
        init(context);
    }

    Context context;

    private void init(Context context) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.view_main_me, null);
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(v, lp);
        ComUtils.initialize(this);

        // DycView receives this view for both constructor arguments. The first bindData fills the
        // page from the cached user before any fetch has returned.
        dycView = new DycView(this, this);
        dycView.bindData(gUser);
    }


    /**
     * Field initializers run before the constructor bodies, so gUser is already set when init
     * binds it. It holds the object GlobalVals.gUser referenced at construction; if that global is
     * later replaced, this view keeps showing and updating the old object.
     */
    UserInfoData gUser = GlobalVals.gUser;

    public void onResume() {
        dycView.bindData(gUser);
    }

    /**
     * Starting at zero means the first switchInit always fetches, because the current time in
     * milliseconds is far past 30 000.
     */
    long clickTime = 0;

    public void switchInit() {
        navigateView.setTitle("我");
        // refresh the user info at most every 30 seconds
        if ((System.currentTimeMillis() - clickTime) > 30 * 1000) {
            sendPostGetMe(0);
            clickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.lyNeighbor:
                intent.setClass(context, NeighborListActivity.class);
                context.startActivity(intent);
                break;
            case R.id.lyFriend:
                intent.setClass(context, FriendListActivity.class);
                context.startActivity(intent);
                break;
            case R.id.lySuggest:
                intent.setClass(context, SuggestActivity.class);
                context.startActivity(intent);
                break;
            case R.id.lyInfo:
                intent.setClass(context, MeInfoActiviry.class);
                context.startActivity(intent);
                break;
            case R.id.lyCircle:
                intent.setClass(context, CircleActivity.class);
                context.startActivity(intent);
                break;
            case R.id.lyRecord:
                intent.putExtra("userName", "我");
                // This reads the global user's id directly, while lyAlbum below uses the captured
                // gUser; the two agree unless GlobalVals.gUser has been replaced.
                intent.putExtra("userId", GlobalVals.gUser.getId());
                intent.setClass(context, UserDynamicActivity.class);
                context.startActivity(intent);
                break;
            case R.id.lyAlbum:
                intent.setClass(context, NetAlbumListActiivty.class);
                intent.putExtra("userId", gUser.getId());
                context.startActivity(intent);

                break;
            case R.id.lySet:
                intent.setClass(context, SetActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 界面数据动态化
     */
    private class DycView extends AbsDycView {

        @Initialize
        public ImageView ivIcon;
        @Initialize
        public TextView tvName;
        @Initialize
        public TextView tvAge;
        @Initialize
        public TextView tvSign;

        @Initialize
        public TextView tvNeighborNum;
        @Initialize
        public TextView tvAlbumNum;
        @Initialize
        public TextView tvFriendNum;

        @Initialize
        public ImageView ivIdentity;

        public DycView(Object act, OnClickListener listener) {
            super(act, listener);
        }

        @Override
        public void bindData(Object obj) {
            if (obj instanceof UserInfoData) {
                UserInfoData data = (UserInfoData) obj;

                String icon = QiniuUtils.getSmallImageByKey(data.getHeadUrl());
                IApplication.iLoader.displayImage(icon, ivIcon);

                // getRank may be null, so it is checked before the unboxed comparison. Only rank 2
                // shows ivIdentity, and INVISIBLE keeps its space in the layout.
                if (data.getRank() != null && data.getRank() == 2) {
                    ivIdentity.setVisibility(VISIBLE);
                } else {
                    ivIdentity.setVisibility(INVISIBLE);
                }

                String name;
                if (data.getName() == null) {
                    name = "外星人";
                } else {
                    name = data.getName();
                }

                String sex;
                if (data.getGender() == null) {
                    sex = "";
                } else if (data.getGender() == 1) {
                    sex = "男  ";
                } else {
                    sex = "女  ";
                }
                Long mBirth = data.getBirth();
                if (mBirth != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(mBirth);
                    // Age is only the difference in calendar years, in the default time zone. A
                    // birth year Y read in year Y+30 shows 30 even before the birthday. With
                    // gender 1 the text is that label, two spaces and 30; with no gender it is
                    // just 30.
                    sex = sex + (Calendar.getInstance().get(Calendar.YEAR) - calendar.get(Calendar.YEAR));
                }

                String sign;
                if (data.getSign() == null) {
                    sign = "亲比较懒，没有设置个性签名！";
                } else {
                    sign = data.getSign();
                }


                tvName.setText(name);
                tvAge.setText(sex);
                tvSign.setText(sign);

                // All three count views are hidden on every bind, so whatever text they hold is
                // never shown.
                tvNeighborNum.setVisibility(GONE);
                tvAlbumNum.setVisibility(GONE);
                tvFriendNum.setVisibility(GONE);
            }
        }
    }


    /**
     * The user id goes both into the path and into the userid parameter. The retCode of 0 from
     * switchInit is not examined by onSuccess.
     */
    private void sendPostGetMe(int retCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", gUser.getId());
        HttpClient.postData(context, String.format("/user.viewdetail/%d", gUser.getId()), params, retCode, this);
    }


}
