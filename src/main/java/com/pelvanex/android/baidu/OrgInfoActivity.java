/*
 * Route screen that, on top of everything ActRouteActivity does, keeps a place uid from the intent
 * and can show a telephone number from a place detail result.
 */
package com.pelvanex.android.baidu;

import android.os.Bundle;
import android.view.View;

import com.android.base.utils.ComUtils;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

public class OrgInfoActivity extends ActRouteActivity implements OnGetPoiSearchResultListener {
    String uid;
    PoiSearch mPoiSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, so the first route search is already under way by this point.
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

    }

    /**
     * The phone line that the parent hides is shown only when the detail result carries a non-null
     * telephone.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult != null) {
            String phone = poiDetailResult.getTelephone();
             if(phone!=null){
                 tvPhone.setVisibility(View.VISIBLE);
                 tvPhone.setText(ComUtils.getLightText("电话:"+phone,phone));
             }
        }

    }
}
