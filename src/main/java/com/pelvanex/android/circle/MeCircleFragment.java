/*
 * Lists the user's own circles in a pull-to-refresh list fed by an LPNListener that loads pages of
 * 20 from /circle.my. handleResult flattens three arrays into dataLists in this order: created,
 * managed and joined circles. It puts a header string with the count before each non-empty group
 * and a TextView footer at the end. dataLists therefore holds String, MeCircleModle and TextView
 * items, which MeCircleAdapter has to handle by type.
 */
package com.pelvanex.android.circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.MeCircleAdapter;
import com.pelvanex.android.decide.version2.MeCircleModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.LPNListener;
import com.pelvanex.android.view.load.LoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 ：我的圈子
 */
public class MeCircleFragment extends Fragment {
    @Initialize
    public PullToRefreshListView ptrListView;
    @Initialize
    public LoadView loadView;

    List<Object> dataLists = new ArrayList<Object>();
    MeCircleAdapter adapter;
    LPNListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so match-parent size is set explicitly on the next line.
        View view =  inflater.inflate(R.layout.fragment_me,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because getView() is only available after onCreateView has returned.
        ComUtils.initialize(getView(),this);

        adapter = new MeCircleAdapter(getActivity(),dataLists);
        listener = new LPNListener(getActivity(),loadView,ptrListView,dataLists,adapter) {
            @Override
            public void sendPost(int pageIndex,int retCode) {
                Map<String,Object> data = new HashMap<String, Object>();
                HttpClient.postDataAndPager(getActivity(),"/circle.my",pageIndex,20,data,retCode,this);
            }

            @Override
            public void handleResult(int pageIndex,String result) throws Exception {
                JsonObject obj = new JsonParser().parse(result).getAsJsonObject();
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                // For example, 2 created, 0 managed and 3 joined circles give a header, 2 circles,
                // a header, 3 circles and the footer, 8 items in all. The empty managed group adds
                // nothing, not even a header.
                JsonArray createCircles = obj.get("createCircle").getAsJsonArray();
                if(createCircles.size()>0){
                    // The header text carries the group size, for example 我创建的圈组(2).
                    dataLists.add("我创建的圈组(" + createCircles.size() + ")");
                }
                for(int i = 0;i<createCircles.size();i++){
                    MeCircleModle meCircleModle = gson.fromJson(createCircles.get(i),MeCircleModle.class);
                    dataLists.add(meCircleModle);
                }
                JsonArray manageCircles = obj.get("manageCircle").getAsJsonArray();
                if(manageCircles.size()>0){
                    dataLists.add("我管理的圈组(" + manageCircles.size() + ")");
                }
                for(int i = 0;i<manageCircles.size();i++){
                    MeCircleModle meCircleModle = gson.fromJson(manageCircles.get(i),MeCircleModle.class);
                    dataLists.add(meCircleModle);
                }
                // Joined circles always come last, after created and managed ones, and just before
                // the footer.
                JsonArray joinCircles = obj.get("joinCircle").getAsJsonArray();
                if(joinCircles.size()>0){
                    dataLists.add("我加入的圈组(" + joinCircles.size() + ")");
                }
                for(int i = 0;i<joinCircles.size();i++){
                    MeCircleModle meCircleModle = gson.fromJson(joinCircles.get(i),MeCircleModle.class);
                    dataLists.add(meCircleModle);
                }
                //添加尾部的view
                TextView endView=new TextView(getActivity());
                endView.setText("+搜索更多感兴趣的圈组~");
                dataLists.add(endView);
            }
        };
        // Only the pull-from-top gesture is enabled on this list.
        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listener.start();
    }
}
