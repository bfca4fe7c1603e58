/*
 * Shows the introduction text of the current user's residential area, read from GlobalVals.gUser,
 * under a navigation bar with a title and a return icon.
 */
package com.pelvanex.android.area;

import android.os.Bundle;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

public class AreaInfoActivity extends BaseActivity {
    @Initialize
    public NavigateView navigateView;
    @Initialize
    public TextView tvIntroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_area_info);
        ComUtils.initialize(this);
        navigateView.setTitle("小区介绍");
        navigateView.setReturnImageIcon(R.drawable.icon_return);
        // The text view is only written when an introduction exists; when it is null the view
        // keeps whatever the layout gives it.
        if(GlobalVals.gUser.getAreaIntroduce()!=null){
            tvIntroduce.setText(GlobalVals.gUser.getAreaIntroduce()==null?"暂无小区介绍":GlobalVals.gUser.getAreaIntroduce().trim());
        }
    }
}
