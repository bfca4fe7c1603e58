/*
 * Shows the members of one circle in a three-column pull-to-refresh grid and opens a member's user
 * info screen when one is tapped. onCreate reads the circle id from the intent and starts an
 * LPNListener. Its sendPost requests pages of 30 from /circle.member, and its handleResult turns
 * each circleMemberList entry into a MemberData appended to dataLists. The adapter and onItemClick
 * both read that same list, so the grid and the tap handler see the same order.
 */
package com.pelvanex.android.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.SupListAdapter;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.MemberData;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.LPNListener;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 ：圈子成员
 */
public class CircleMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @Initialize
    public LoadView loadView;
    @Initialize
    public NavigateView navigateView;

    @Initialize
    public PullToRefreshGridView prGridView;

    /**
     * Shared by the adapter, by the listener's handleResult, which appends to it, and by
     * onItemClick, which reads from it by position.
     */
    List<MemberData> dataLists = new ArrayList<MemberData>();
    SupListAdapter adapter;
    LPNListener listener;
    Integer circleId;//圈子id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_member);
        // The @Initialize fields are used on the following lines, so this call sits after
        // setContentView and before any of them.
        ComUtils.initialize(this);
        navigateView.enableReturnIcon();
        navigateView.setTitle("圈组成员");
        // Without the extra this is 0, and sendPost then sends circleId "0".
        circleId = getIntent().getIntExtra("circleId",0);
        adapter = new SupListAdapter(this,dataLists);
        prGridView.getRefreshableView().setNumColumns(3);
        prGridView.setOnItemClickListener(this);

        listener = new LPNListener(CircleMemberActivity.this,loadView,prGridView,dataLists,adapter) {
            @Override
            public void sendPost(int pageIndex,int retCode) {
                Map<String,Object> data = new HashMap<String, Object>();
                data.put("circleId",String.valueOf(circleId));
                // Page size is 30. pageIndex and retCode come from LPNListener, and the listener
                // itself is passed as the callback.
                HttpClient.postDataAndPager(CircleMemberActivity.this,"/circle.member",pageIndex,30,data,retCode,this);
            }

            @Override
            public void handleResult(int pageIndex,String result) throws Exception {
                JsonObject obj = new JsonParser().parse(result).getAsJsonObject();
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                // If circleMemberList is absent, get returns null and this line throws, which
                // handleResult passes on through its throws clause.
                JsonArray memberLists = obj.get("circleMemberList").getAsJsonArray();
                for(int i = 0;i<memberLists.size();i++){
                    JsonObject temp = memberLists.get(i).getAsJsonObject();
                    MemberData memberData = new MemberData();
                    // The member id is read from the lowercase key userid, while the other keys
                    // are camel case.
                    memberData.setUserId(temp.get("userid").getAsInt());
                    memberData.setUserName(temp.get("userName").getAsString());
                    memberData.setUserHeadUrl(temp.get("userHeadPic").getAsString());
                    dataLists.add(memberData);
                }
            }
        };
        listener.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as a direct index into dataLists, so grid items must match the list one
        // to one.
        //跳转到所选成员的用户信息界面
        Intent intent = new Intent(CircleMemberActivity.this, UserInfoActiviry.class);
        intent.putExtra("userId", dataLists.get(position).getUserId());
        intent.putExtra("userName", dataLists.get(position).getUserName());
        startActivity(intent);


    }
}
