/*
 * Lists popular circles in a pull-to-refresh list, loading pages of 20 from /circle.hot through an
 * LPNListener. On the first page, handleResult appends the hotTotal count and the header string
 * "热门" before the circles. dataLists therefore mixes Integer, String and HotCircleModle items, and
 * the adapter has to tell them apart by type. The first two circles of page 1 are flagged.
 */
package com.pelvanex.android.circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.HotCircleAdapter;
import com.pelvanex.android.decide.version2.HotCircleModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.LPNListener;
import com.pelvanex.android.view.load.LoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 ：热门圈子
 */
public class HotCircleFragment extends Fragment {
    @Initialize
    public PullToRefreshListView ptrListView;
    @Initialize
    public LoadView loadView;

    List<Object> dataLists = new ArrayList<Object>();
    HotCircleAdapter adapter;
    LPNListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not applied; the next line
        // sets match-parent size by hand.
        View view =  inflater.inflate(R.layout.fragment_hot,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is only available once onCreateView has returned, which is why binding happens
        // here rather than earlier.
        ComUtils.initialize(getView(),this);
        adapter = new HotCircleAdapter(getActivity(),dataLists);

        listener = new LPNListener(getActivity(),loadView,ptrListView,dataLists,adapter) {
            @Override
            public void sendPost(int pageIndex,int retCode) {
                Map<String,Object> data = new HashMap<String, Object>();
                HttpClient.postDataAndPager(getActivity(),"/circle.hot",pageIndex,20,data,retCode,this);
            }

            @Override
            public void handleResult(int pageIndex,String result) throws Exception {
                JsonObject obj = new JsonParser().parse(result).getAsJsonObject();
                // Header items are added only for page 1, so later pages append circles only.
                if(pageIndex == 1){
                    int hotTotal = obj.get("hotTotal").getAsInt();
                    dataLists.add(hotTotal);
                    dataLists.add("热门");
                }
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                JsonArray circleLists = obj.get("circleList").getAsJsonArray();
                for(int i = 0;i<circleLists.size();i++){
                    HotCircleModle hotCircleModle = gson.fromJson(circleLists.get(i),HotCircleModle.class);
                    // For example, page 1 with five circles flags indices 0 and 1, and page 2
                    // flags none. The index counts within circleList, not within dataLists.
                    if(i<2&&pageIndex==1){
                        hotCircleModle.setFlag(true);
                    }
                    dataLists.add(hotCircleModle);
                }
            }
        };
        listener.start();
    }
}
