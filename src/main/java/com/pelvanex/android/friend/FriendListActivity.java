/*
 * Shows the signed-in user's friends. They are read first from a local table, and fetched from the
 * server only when that table is empty. A server answer replaces the table's rows and the shown
 * list, and the side index is then keyed on each friend's pinyin. Searches run through the base
 * class and fill searchLists, which searchAdapter draws. Tapping a row opens the user info screen
 * with that friend's id and name, and getLocalList rebuilds the request envelope to look up a
 * cached answer.
 */
package com.pelvanex.android.friend;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.base.db.DbDao;
import com.android.base.utils.LogHelpter;
import com.android.base.utils.PinYinUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.FriendAdapter;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.db.SQLCache;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.decide.DecideUtils;
import com.pelvanex.android.decide.FriendListsModle;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.net.NetListener;
import com.pelvanex.android.user.UserInfoActiviry;
import com.pelvanex.android.utils.SignUtils;
import com.pelvanex.android.view.control.IndexView;
import com.pelvanex.android.view.empty.EmptyComView;
import com.pelvanex.android.view.load.LoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListActivity extends NetSearchActivity implements AdapterView.OnItemClickListener {
    /**
     * Draws defaultLists, so every change to that list has to be followed by notifyDataSetChanged
     * on the UI thread.
     */
    public FriendAdapter adapter;
    /**
     * Bound to searchLists once here, so translateNetSearchResult refills that same list in place
     * instead of replacing it.
     */
    public FriendAdapter searchAdapter;

    DbDao<FriendData> dbDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the base class's container, so its views are found on the returned
        // root.
        View view = setDefaultContentView(R.layout.activity_friend_lists);

        dbDao = new DbDao<>(this, FriendData.class);

        indextView = (IndexView) view.findViewById(R.id.indextView);

        prListView = (PullToRefreshListView) view.findViewById(R.id.prListView);
        loadView = (LoadView) view.findViewById(R.id.loadView);
        loadView.init(prListView, "正在获取好友列表", this);
        EmptyComView emptyComView = new EmptyComView(this);
        emptyComView.setMsg("没有好友");
        prListView.setEmptyView(emptyComView);
        // 关闭拉伸效果
        prListView.setMode(PullToRefreshBase.Mode.DISABLED);
        prListView.setOnItemClickListener(this);

        searchAdapter = new FriendAdapter(this, searchLists);
        adapter = new FriendAdapter(this, defaultLists);
        prListView.setAdapter(adapter);

        // searchView
        searchView.setReturnIcon();
        searchView.hideButton();
        searchView.setSearchHint("输入好友姓名");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen rereads the table that a server
        // fetch has refilled.
        loadView.showWait();
        //查询本地数据库; the rows reach the shown list on the UI thread
        new AsyncTask<String, String, List<FriendData>>() {
            @Override
            protected List<FriendData> doInBackground(String... params) {
                // Runs off the UI thread; defaultLists is touched only in onPostExecute, on the UI
                // thread, as the adapter requires.
                return dbDao.query(null, "pinyin");
            }

            @Override
            protected void onPostExecute(List<FriendData> s) {
                super.onPostExecute(s);
                defaultLists.clear();
                defaultLists.addAll(s);
                if (defaultLists.size() > 0) {
                    loadView.showSuccess();
                    searchView.setSearchHint("共" + defaultLists.size() + "位好友");
                    // Each row's key for the side index is its stored lowercase pinyin, written
                    // when the row was inserted in onSuccess.
                    indextView.initListData(prListView.getRefreshableView(), defaultLists, new IndexView.SortListener() {
                        @Override
                        public String getSortLowCasePinyin(Object sortStr) {
                            if (sortStr instanceof FriendData) {
                                return ((FriendData) sortStr).getPinyin();
                            }
                            return null;
                        }
                    });
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty table means nothing has been fetched yet. The full list is
                    // requested with an empty name filter and this activity as listener, so the
                    // answer lands in onSuccess or onFail below while the wait view stays up.
                    sendPostGetList("", FriendListActivity.this);
                }
            }
        }.execute("");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Subtracts one so that list position 1 maps to defaultLists index 0; the search list's
        // positions need no shift.
        selectPosition(defaultLists, i - 1);
    }

    @Override
    public void onSearchItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        selectPosition(searchLists, i);
    }

    private void selectPosition(List<FriendData> lists, int position) {
        // A position at or past the list's size opens nothing.
        if (lists != null && position < lists.size()) {
            LogHelpter.d("friend select position", position + "");
            FriendData friendData = lists.get(position);
            Intent intent = new Intent(FriendListActivity.this, UserInfoActiviry.class);
            intent.putExtra("userId", friendData.getId());
            intent.putExtra("userName", friendData.getName());
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(int retCode, String result) {
        super.onSuccess(retCode, result);
        // Only the full-list request reaches here, because search requests use the same code but
        // their own listener in the base class.
        if (retCode == CODE_GET_FRIEND_LIST) {
            new AsyncTask<String, String, String>() {
                // filled here, and put in the shown list on the UI thread
                List<FriendData> rows = new ArrayList<>();
                @Override
                protected String doInBackground(String... params) {
                    // Returns "" on success and null on any exception, and onPostExecute tells the
                    // two apart by null.
                    try {
                        FriendListsModle friendListsModle = DecideUtils
                                .getModle(FriendListsModle.class, result);
                        List<FriendListsModle.Friend> friendLists = friendListsModle.userFriendList;
                        // A parse failure before this point leaves both the list and the table
                        // untouched. A failure inside the loop leaves only the friends added so
                        // far in the table.
                        dbDao.delete(null);
                        // friendLists may be null; the loop condition then ends at once, leaving
                        // the table empty with a success result.
                        for (int i = 0; friendLists != null && i < friendLists.size(); i++) {
                            FriendListsModle.Friend bean = friendLists.get(i);
                            FriendData friend = new FriendData();
                            friend.setId(bean.friendId);
                            friend.setIcon(bean.friendHeadUrl);
                            friend.setName(bean.friendName);
                            friend.setOther(bean.friendAreaName);
                            // The same object is added to rows and to the table, so the pinyin set
                            // below also reaches the shown list.
                            rows.add(friend);

                            //pinyin
                            friend.setPinyin(PinYinUtil.getLowerPinYin(friend.getName()));
                            // The lowercase pinyin set just above is the side index's key, and it
                            // is stored so the next onResume can index rows read from the table.
                            dbDao.insert(friend);
                        }
                    } catch (Exception e) {
                        return null;
                    }
                    return "";
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (s == null) {
                        // On failure the shown list keeps its previous rows.
                        loadView.showFail();
                    } else {
                        defaultLists.clear();
                        defaultLists.addAll(rows);
                        searchView.setSearchHint("共" + defaultLists.size() + "位好友");
                        // Rows arrive in server order; the listener supplies each row's pinyin,
                        // with "" for anything that is not a FriendData.
                        indextView.sortListData(prListView.getRefreshableView(), defaultLists, new IndexView.SortListener() {
                            @Override
                            public String getSortLowCasePinyin(Object sortStr) {
                                if (sortStr instanceof FriendData) {
                                    return ((FriendData) sortStr).getPinyin();
                                }
                                return "";
                            }
                        });
                        adapter.notifyDataSetChanged();
                    }
                }
            }.execute("");
        }
    }

    @Override
    public void onFail(int retCode, String errMsg) {
        // Only the base reaction applies, which for the full-list code switches the load view to
        // its failed state.
        super.onFail(retCode, errMsg);
    }

    @Override
    public BaseAdapter translateNetSearchResult(String result) {
        // Cleared first so that a failed parse yields an empty list, which the base class shows as
        // no results.
        searchLists.clear();
        try {
            FriendListsModle friendListsModle = DecideUtils.getModle(FriendListsModle.class, result);
            List<FriendListsModle.Friend> friendLists = friendListsModle.userFriendList;

            for (int i = 0; friendLists != null && i < friendLists.size(); i++) {
                FriendListsModle.Friend bean = friendLists.get(i);
                FriendData friend = new FriendData();
                friend.setId(bean.friendId);
                friend.setIcon(bean.friendHeadUrl);
                friend.setName(bean.friendName);
                friend.setOther(bean.friendAreaName);
                // Search rows get no pinyin, since they are shown through searchAdapter only and
                // never stored.
                searchLists.add(friend);
            }
        } catch (Exception e) {
        }
        // The same adapter is returned each time; the caller sets it on the result list and reads
        // its count.
        return searchAdapter;
    }

    @Override
    protected void sendPostGetList(String searchInfo, NetListener listener) {
        Map<String, Object> map = new HashMap<>();
        // gUser's id fills both the body and the %d in the path, so it must be an integral number
        // for String.format.
        map.put("userid", gUser.getId());
        // Empty for the full list; a search passes the term already wrapped in percent signs by
        // the base class.
        map.put("friendName", searchInfo);
        map.put("firstLetter", "");
        HttpClient.postData(this, String.format("/user.getfriends/%d", gUser.getId())
                , map, CODE_GET_FRIEND_LIST, listener);
    }


    /**
     * Returns the cached answer, if any, for the full-list request without touching the network.
     */
    public String getLocalList() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        data.put("userid", gUser.getId());
        data.put("friendName", "");
        data.put("firstLetter", "");
        paramsMap.put("appid", null);
        paramsMap.put("v", IApplication.VERSION);
        paramsMap.put("token", SharedPreUtils.getToken(this));
        paramsMap.put("device", "client/android");
        if (data != null) {
            String str = new Gson().toJson(data);
            paramsMap.put("data", str);
            paramsMap.put("sign", SignUtils.getSign(str));
        }

        String obj = new Gson().toJson(paramsMap);
        String url = getResources().getString(R.string.http_host)
                + String.format("/user.getfriends/%d", gUser.getId());
        // The cache key is the host, the path and the envelope JSON joined together, so any
        // differing field, such as a new token, gives a different key.
        return SQLCache.get(url + obj);
    }


}
