/*
 * Shows a paged, pull-to-refresh list of notices for the current user, fetched from
 * pcenter.getAltsNotices with the user's id in the path. An LPNListener subclass drives loading.
 * sendPost builds each page request with a last-item cursor, and handleResult appends parsed items
 * to dataLists, the same list the adapter displays. The views must be bound before the listener is
 * built from them.
 */
package com.pelvanex.android.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.notification.AltAdapter;
import com.pelvanex.android.decide.notification.NAltModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.LPNListener;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.load.LoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AltFragment extends Fragment {
    @Initialize
    public LoadView loadView;
    @Initialize
    public PullToRefreshListView ptrListView;
    /**
     * Shared by the adapter and the listener. handleResult appends to it, and sendPost reads its
     * last item's id as the cursor.
     */
    List<NAltModle> dataLists = new ArrayList<>();
    AltAdapter adapter;
    LPNListener listener;
    public AltFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification, null);
        // Inflating with a null parent drops the layout root's own params, so full-size params are
        // set here.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view built in onCreateView. loadView and ptrListView must be bound
        // here before the listener below receives them.
        ComUtils.initialize(getView(), this);
        adapter = new AltAdapter(getActivity(), dataLists);
        listener = new LPNListener(getActivity(), loadView, ptrListView, dataLists, adapter) {
            @Override
            public void sendPost(int page, int retCode) {
                Map<String, Object> p = new HashMap<>();

                // For requests with page above 1, the id of the last loaded item is the paging
                // cursor. Otherwise, or when the list is empty, uniqueId is sent empty.
                if (page > 1 && AltFragment.this.dataLists.size() > 0)
                    p.put("uniqueId", String.valueOf(AltFragment.this.dataLists.get(AltFragment.this.dataLists.size() - 1).id));
                else p.put("uniqueId", "");
                // Requests pages of 20 items; the user id fills the %d in the path. retCode and
                // this listener are passed to HttpClient unchanged.
                HttpClient.postDataAndPager(AltFragment.this.getActivity(), String.format("/pcenter.getAltsNotices/%d", GlobalVals.gUser.getId()), page, 20, p, retCode, this);
            }

            @Override
            public void handleResult(int page, String result) throws Exception {
                // Expects an object with a messages array. A missing key or wrong type throws, and
                // the exception leaves handleResult. Items are only appended; nothing here clears
                // the list for page 1.
                JsonObject root = new JsonParser().parse(result).getAsJsonObject();
                Gson json = new Gson();
                JsonArray atList = root.get("messages").getAsJsonArray();
                for (int i = 0; i < atList.size(); i++) {
                    NAltModle atModle = json.fromJson(atList.get(i), NAltModle.class);
                    // Null elements and items whose targetId is null are skipped, so a page can
                    // add fewer than 20 rows.
                    if (atModle != null) {
                        if (atModle.targetId != null) AltFragment.this.dataLists.add(atModle);
                    }
                }
            }
        };
        listener.setInfo(null, "没有@通知");
        // setInfo is called before start(), so its settings are in place when loading begins.
        listener.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only forwards to the superclass; showing or hiding the fragment does not reload.
        super.onHiddenChanged(hidden);
    }
}
