/*
 * Shows the profile of the user held in GlobalVals.gUser and opens an edit screen for each row the
 * user taps. onCreate builds the inner DycView over this activity. onResume binds that view to the
 * user object each time the screen returns to the front, so changes made on an edit screen show up
 * on return. Missing values are replaced by fixed placeholder texts, and an age of zero is shown
 * as blank.
 */
package com.pelvanex.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.dynamic.view.AbsDycView;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.user.edit.EditBirthActivity;
import com.pelvanex.android.user.edit.EditHeadIconActivity;
import com.pelvanex.android.user.edit.EditInfoActivity;
import com.pelvanex.android.user.edit.EditSexActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.utils.QiniuUtils;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.Calendar;

public class MeInfoActiviry extends BaseActivity implements View.OnClickListener {

    @Initialize
    public NavigateView navigateView;

    DycView dycView;

    /**
     * Read once when the activity is constructed. onResume rebinds this same object, so edits made
     * to it in place show up, but a different object stored in GlobalVals.gUser later would not.
     */
    UserInfoData gUser = GlobalVals.gUser;

    @Click
    public LinearLayout lyJob;
    @Click
    public LinearLayout lyIcon;
    @Click
    public LinearLayout lyGender;
    @Click
    public LinearLayout lyAge;
    @Click
    public LinearLayout lySign;

    public static final int RETURN_SIGN_CODE = 1;//返回类型，签名
    public static final int RETURN_INTEREST_CODE = 2;//返回类型，兴趣

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_me_info);
        // Must follow setContentView, because the navigateView calls just below rely on the
        // annotated fields this fills from the inflated layout.
        ComUtils.initialize(this);
        // The activity is passed both as the target whose views are looked up and as the click
        // listener.
        dycView = new DycView(this, this);
        navigateView.setTitle("个人资料");
        navigateView.setReturnImageIcon(R.drawable.icon_return);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding here rather than in onCreate refreshes every row after an edit screen closes.
        dycView.bindData(gUser);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lyIcon:
                intent = new Intent(this, EditHeadIconActivity.class);
                startActivity(intent);
                break;
            case R.id.lyGender:
                intent = new Intent(this, EditSexActivity.class);
                startActivity(intent);
                break;
            case R.id.lyAge:
                intent = new Intent(this, EditBirthActivity.class);
                startActivity(intent);
                break;
            case R.id.lySign:
                intent = new Intent(this, EditInfoActivity.class);
                // Sign and job both open EditInfoActivity; the action extra, 1 here and 2 for job,
                // is the only thing that tells the two launches apart.
                intent.putExtra("action", 1);
                startActivity(intent);
                break;
            case R.id.lyJob:
                intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra("action", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Holds the profile row views and fills them from a UserInfoData; bindData does nothing for
     * any other argument type.
     */
    private class DycView extends AbsDycView {
        @Initialize
        public ImageView ivIcon;
        @Initialize
        public TextView tvName;
        @Initialize
        public TextView tvGender;
        @Initialize
        public TextView tvAreaName;
        @Initialize
        public TextView tvAge;
        @Initialize
        public TextView tvSign;
        @Initialize
        public TextView tvJob;
        @Initialize
        public ImageView ivIdentity;

        public DycView(Object target, View.OnClickListener listener) {
            super(target, listener);
        }

        @Override
        public void bindData(Object t) {
            if (t instanceof UserInfoData) {
                UserInfoData data = (UserInfoData) t;
                IApplication.iLoader.displayImage(QiniuUtils.getSmallImageByKey(data.getHeadUrl()), ivIcon);
                // A null name, sign, area or job falls back to a fixed text, so those rows are
                // never blank. A null gender gives empty text, 1 gives the first label, and any
                // other value gives the second.
                String name = data.getName() == null ? "外星人" : data.getName();
                String gender = data.getGender() == null ? "" : (data.getGender() == 1 ? "男" : "女");
                // Age is only the difference of calendar years, so someone born late in a year and
                // viewed early in a later year gets one more than their full years. A null birth
                // keeps 0.
                int age = 0;
                Long userBrith = data.getBirth();

                if (userBrith != null) {
                    Calendar calBirth = Calendar.getInstance();
                    calBirth.setTimeInMillis(userBrith);
                    age = Calendar.getInstance().get(Calendar.YEAR) - calBirth.get(Calendar.YEAR);
                }

                String sign = data.getSign() == null ? "亲比较懒，没有设置个性签名！" : data.getSign();
                String area = data.getAreaName() == null ? "好像找不到小区信息耶！" : data.getAreaName();
                String job = data.getJob() == null ? "sorry亲，没有设置！" : data.getJob();

                tvName.setText(name);
                tvGender.setText(gender);
                // An age of 0 shows as empty text; it comes from a null birth or a birth in the
                // current year.
                tvAge.setText((age==0?"":""+age));
                tvAreaName.setText(area);
                tvSign.setText(sign);
                tvJob.setText(job);

                // Only rank 2 shows the identity badge. A null or any other rank hides it with
                // INVISIBLE, which keeps its space in the layout.
                if (data.getRank() != null && data.getRank() == 2)
                    ivIdentity.setVisibility(View.VISIBLE);
                else
                    ivIdentity.setVisibility(View.INVISIBLE);

            }
        }
    }
}
