/*
 * Lets the user pick a residential area, either from a nearby list built after a location fix or
 * from a name search over the local area table. onLocation keeps the first usable position, posts
 * it to the nearby-area service and stops the location client, and onSuccess turns the returned
 * ids into rows of the local table. searchResult, run by the base class off the main thread,
 * queries the same table by name. A tap in either list hands the area to chooseItem, which acts
 * according to the classCode extra.
 */
package com.pelvanex.android.area;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.base.utils.ActivityManager;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.AreaAdapter;
import com.pelvanex.android.baidu.BaiduMapUtils;
import com.pelvanex.android.comparator.NearAreaComparator;
import com.pelvanex.android.data.AreaData;
import com.pelvanex.android.db.DbHelper;
import com.pelvanex.android.main.MainActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.register.BaseInfoActivity;
import com.pelvanex.android.utils.GeoUtils;
import com.pelvanex.android.utils.GlobalVals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaSearchActivity extends BaseSearchActivity implements BaiduMapUtils.ILocationListener, AdapterView.OnItemClickListener {
    public static final String FLAG = "classCode";
    /**
     * Values of the classCode extra that chooseItem acts on; any other value, including the
     * default 0, makes a tap do nothing.
     */
    public static final int REGISTER_CODE = 1, PUBLISH_CODE = 2, MAIN_CODE = 3;
    PullToRefreshListView prListView;
    /**
     * Hides the tvInfo field of BaseSearchActivity: this one is bound in onCreate to the text view
     * of the inflated area-list layout, so every setText in this class writes there, not to the
     * search status line.
     */
    TextView tvInfo;
    LocationClient client;
    Double lat, lng;
    SQLiteDatabase db;
    int classCode;//0为默认,1为注册,2为发布,3为首页
    /**
     * The like query caps a name search at 100 rows; the id query is run once per id from the
     * nearby response.
     */
    public static String sql_qure_like = "select * from " + DbHelper.AREA_LIST + " where name like ? limit 100";
    public static String sql_qure_by_Id = "select * from " + DbHelper.AREA_LIST + " where id = ?";

    /**
     * Rows behind the nearby list and the search list; the click handlers index into them, so each
     * must match the adapter currently showing it.
     */
    List<AreaData> defaultLists = new ArrayList<AreaData>();
    List<AreaData> searchLists = new ArrayList<AreaData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = setDefaultContentView(R.layout.activity_area_lists);
        prListView = (PullToRefreshListView) view.findViewById(R.id.prListView);
        tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        prListView.setMode(PullToRefreshBase.Mode.DISABLED);
        prListView.setOnItemClickListener(this);
        searchView.setMainIcon();
        searchView.hideButton();
        searchView.setSearchHint("请输入小区名字");
        // Kept open until onDestroy; searchResult also uses it from a background thread.
        db = new DbHelper(this).getWritableDatabase();
        client = BaiduMapUtils.getLocationClient(this, this);
        classCode = getIntent().getIntExtra(FLAG, 0);
        client.start();
        // The result comes back through onLocation, which keeps requesting until it gets a
        // location with an address.
        client.requestLocation();
        tvInfo.setText("正在定位附近人气小区...");
    }

    @Override
    protected void onDestroy() {
        client.stop();
        db.close();
        super.onDestroy();
    }

    @Override
    public BaseAdapter searchResult(String search) {
        BaseAdapter adapter = null;
        // The text is wrapped in % signs for a contains match, so typing park finds any name
        // containing it, at most 100 rows.
        Cursor cursor = db.rawQuery(sql_qure_like, new String[]{"%" + search + "%"});
        if (cursor != null) {
            searchLists.clear();
            while (cursor.moveToNext()) {
                AreaData area = getAreaData(cursor);
                searchLists.add(area);
            }
            cursor.close();
            // An empty result returns null, which the base class shows as no results.
            if (searchLists.size() != 0) {
                Collections.sort(searchLists, new NearAreaComparator());
                adapter = new AreaAdapter(AreaSearchActivity.this, search, searchLists);
            }
        }
        return adapter;
    }

    /**
     * Position 1 maps to defaultLists index 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //防止与顶部刷新栏冲突
        chooseItem(defaultLists.get(position - 1));
    }

    /**
     * The search list has no offset, so position maps straight to searchLists.
     */
    public void onSearchItemClick(AdapterView<?> parent, View view, int position, long id) {
        chooseItem(searchLists.get(position));
    }


    /**
     * Reads columns by index, so it relies on the table's column order: id, name, traffic,
     * latitude, longitude.
     */
    private AreaData getAreaData(Cursor cursor) {
        AreaData areaData = new AreaData();
        areaData.setId(cursor.getInt(0));
        areaData.setName(cursor.getString(1));
        areaData.setTraffic(cursor.getString(2));
        areaData.setLatitude(cursor.getDouble(3));
        areaData.setLongitude(cursor.getDouble(4));
        // Distance is computed only when the row has coordinates and a location fix exists.
        if (areaData.getLatitude() != null && areaData.getLongitude() != null && lat != null && lng != null) {
            areaData.setDistance(GeoUtils.getDistance(areaData.getLatitude(), areaData
                    .getLongitude(), lat, lng));
        }
        return areaData;
    }

    /**
     * A fix with no location or no address is discarded and another is requested; a usable fix is
     * kept and the client is stopped.
     */
    @Override
    public void onLocation(BDLocation location, double latitude, double longitude, String address) {
        if (location != null && address != null) {
            lat = latitude;
            lng = longitude;
            searchAreaPost(latitude, longitude);
            client.stop();
        } else {
            client.requestLocation();
        }
    }

    /**
     * Register starts BaseInfoActivity with the area extras, main closes all activities, stores
     * the area id on the user and opens MainActivity, and publish returns the extras as this
     * activity's result.
     */
    private void chooseItem(AreaData data) {
        Intent intent = new Intent();
        intent.putExtra("id", data.getId());
        intent.putExtra("name", data.getName());
        intent.putExtra("address", data.getTraffic());
        intent.putExtra("latitude", data.getLatitude());
        intent.putExtra("longitude", data.getLongitude());
        switch (classCode) {
            case REGISTER_CODE:
                intent.setClass(this, BaseInfoActivity.class);
                startActivity(intent);
                break;
            case MAIN_CODE:
                ActivityManager.finishAll();
                GlobalVals.gUser.setAreaId(data.getId());
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                break;
            case PUBLISH_CODE:
                setResult(RESULT_OK, intent);
                this.finish();
                break;
        }
    }

    @Override
    public void onSuccess(int retCode, String retMsg) {
        try {
            defaultLists.clear();
            JSONArray jsonArray = new JSONObject(retMsg).getJSONArray("arealist");
            // The arealist array holds area ids and at most 200 are used, so 350 ids give 200
            // lookups and 50 give 50. Ids missing from the local table add nothing, and any parse
            // error shows the not-found message.
            int length = jsonArray.length() < 200 ? jsonArray.length() : 200;
            for (int i = 0; jsonArray != null && i < length; i++) {
                Cursor eachCursor = db.rawQuery(sql_qure_by_Id, new String[]{jsonArray.get(i) + ""});
                while (eachCursor != null && eachCursor.moveToNext()) {
                    defaultLists.add(getAreaData(eachCursor));
                }
                if (eachCursor != null) {
                    eachCursor.close();
                }
            }
            Collections.sort(defaultLists, new NearAreaComparator());
            if (defaultLists.size() > 0) {
                tvInfo.setText("附近人气小区");
                prListView.setAdapter(new AreaAdapter(this, defaultLists));
            } else {
                tvInfo.setText("没有定位到附近人气小区");
            }
        } catch (Exception e) {
            tvInfo.setText("没有定位到附近人气小区");
        }
    }

    @Override
    public void onFail(int retCode, String errMsg) {
        tvInfo.setText("没有定位到附近人气小区");
    }

    /**
     * Coordinates and the search radius are sent as strings; the reply arrives in onSuccess or
     * onFail.
     */
    private void searchAreaPost(double lat, double lng) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("lng", "" + lng);
        params.put("lat", "" + lat);
        params.put("distance", "500");
        HttpClient.postData(this, "/area.getnearby", params, this);
    }
}
