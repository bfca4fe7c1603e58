/*
 * Shows a map route from the user's area to a destination passed in the launching intent, and lets
 * the user switch between transit, driving and walking plans. onCreate reads the destination,
 * builds the start and end plan nodes once and starts a driving search. Each mode click goes
 * through setType, which shows the waiting layer, disables the chosen mode's button and fires one
 * asynchronous search on the shared RoutePlanSearch. The matching onGet...RouteResult callback
 * hides the waiting layer, then either shows a toast or redraws the map with the first returned
 * route line.
 */
package com.pelvanex.android.baidu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.utils.GeoUtils;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.navigate.NavigateView;

/**
 * 地图导航
 */

public class ActRouteActivity extends BaseActivity implements
        View.OnClickListener, OnGetRoutePlanResultListener {
    /**
     * Destination data read from the intent in onCreate; lat and lng become 0 when their extras
     * are missing.
     */
    protected String address;
    protected Double lat;
    protected Double lng;
    protected String name;
    protected String phone;

    @Initialize
    public MapView mMapView;

    @Initialize
    public Button btnGj;
    @Initialize
    public Button btnBx;
    @Initialize
    public Button btnJc;
    @Initialize
    public TextView tvPhone;
    @Initialize
    public TextView tvAddress;


    /**
     * Map taken from mMapView in onCreate; each successful route result clears it before adding
     * its overlay.
     */
    BaiduMap mBaiduMap;

    @Click
    public LinearLayout lyGj;
    @Click
    public LinearLayout lyJc;
    @Click
    public LinearLayout lyBx;
    @Initialize
    public RelativeLayout lyWait;
    @Initialize
    public NavigateView navigateView;

    /**
     * Single route search object whose results come back to this activity's listener callbacks;
     * created in onCreate and released in onDestroy.
     */
    RoutePlanSearch mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_baidu_route);
        // The annotated view fields are used right after this call, so it has to stay ahead of
        // them.
        ComUtils.initialize(this);
        // getDoubleExtra falls back to 0, so lat and lng are never null here.
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");

        navigateView.setReturnImageIcon(R.drawable.icon_return, this);
        navigateView.setTitle(name);
        mBaiduMap = mMapView.getMap();


        // The listener is attached before setType below issues the first search, so that search's
        // result reaches this activity.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        LatLng enLocation = new LatLng(lat, lng);
        // The start point is the location GeoUtils gives for the current user's area id. If it is
        // null, both nodes stay null and setType shows the address error instead of searching.
        LatLng stLocation = GeoUtils.getUserAreaLatLng(this, GlobalVals.gUser.getAreaId());
        if(stLocation != null && enLocation != null){

        stNode = PlanNode.withLocation(stLocation);
        enNode = PlanNode.withLocation(enLocation);
        }
        // Driving is the initial mode, so the screen opens with a driving search already running.
        setType(R.id.lyJc);


        // The phone line starts hidden; a subclass may reveal it once it has a number.
        tvPhone.setVisibility(View.GONE);
        if(address!=null){
            tvAddress.setText("地址:" + address);

        }else{
            tvAddress.setVisibility(View.GONE);
        }
    }


    /**
     * The back icon finishes the activity. The three mode layouts all go through setType with
     * their own id, and that id picks the search type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                finish();
                break;
            case R.id.lyGj:
            case R.id.lyJc:
            case R.id.lyBx:
                setType(v.getId());
                break;
        }
    }

    /**
     * These stay null when the start location is missing; setType checks both before any search.
     */
    PlanNode stNode;
    PlanNode enNode;

    /**
     * With a missing node it hides the waiting layer, shows a message and returns. For a known
     * mode id it shows the waiting layer, disables that mode's button and enables the other two,
     * so the disabled button marks the current mode. Each search is asynchronous and ends in the
     * matching callback, which hides the waiting layer again. An unknown id does nothing.
     */
    private void setType(int id) {
        if (stNode == null || enNode == null) {
            lyWait.setVisibility(View.GONE);
            ComUtils.showMsg(this, "地址信息有误");
            return;
        }
        switch (id) {
            case R.id.lyGj:
                lyWait.setVisibility(View.VISIBLE);
                btnGj.setEnabled(false);
                btnJc.setEnabled(true);
                btnBx.setEnabled(true);
                // Only the transit search is given a city, here a fixed one.
                mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city("上海").to(enNode));
                break;
            case R.id.lyJc:
                lyWait.setVisibility(View.VISIBLE);
                btnGj.setEnabled(true);
                btnJc.setEnabled(false);
                btnBx.setEnabled(true);
                mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
                break;
            case R.id.lyBx:
                lyWait.setVisibility(View.VISIBLE);
                btnGj.setEnabled(true);
                btnJc.setEnabled(true);
                btnBx.setEnabled(false);
                mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
                break;
        }
    }

    /**
     * The map view's lifecycle is forwarded so the map pauses and resumes with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Releases the route search created in onCreate.
        mSearch.destroy();

    }

    /**
     * The waiting layer is hidden first in every case. An ambiguous address shows its own toast
     * and stops. Any other error, or a null result, shows a generic toast. Success clears the map,
     * draws the first route line with a walking overlay that also handles marker taps, and zooms
     * to fit it.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        lyWait.setVisibility(View.GONE);
        //获取步行线路规划结果
        if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            Toast.makeText(this, "抱歉, 活动终点不明确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉, 没有规划出路线", Toast.LENGTH_SHORT).show();
        }

        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Clearing first keeps only the newest route on the map when the user switches modes.
            mBaiduMap.clear();
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            // Only the first route line is drawn; the cast matches the overlay type.
            overlay.setData((WalkingRouteLine) result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }

        }

    /**
     * Same flow as the walking result, but a failed transit plan is reported as the points being
     * too close for any transit line.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        //获取公交换乘路径规划结果
        lyWait.setVisibility(View.GONE);
        if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            Toast.makeText(this, "抱歉, 活动终点不明确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "起点终点太近，没有可用公交", Toast.LENGTH_SHORT).show();

        }

        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            mBaiduMap.clear();
            TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData((TransitRouteLine) result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }

    }

    /**
     * Same flow as the walking result, using a driving overlay; this is the callback for the
     * search that onCreate starts.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        lyWait.setVisibility(View.GONE);
        if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            Toast.makeText(this, "抱歉, 活动终点不明确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉, 没有规划出路线", Toast.LENGTH_SHORT).show();
        }

        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            mBaiduMap.clear();
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData((DrivingRouteLine) result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }
}
