/*
 * Base for list screens with a search box. The subclass's layout sits in lyContainer, and the
 * subclass sets the list views and the load view. Typed text starts a server search through the
 * subclass's sendPostGetList with its own listener, and translateNetSearchResult turns the answer
 * into an adapter for listView. setView switches between the container and the result area, and
 * the default network callbacks move the load view to its success or failed state.
 */
package com.pelvanex.android.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.net.NetListener;
import com.pelvanex.android.net.SimpleNetListener;
import com.pelvanex.android.utils.GlobalVals;
import com.pelvanex.android.view.control.IndexView;
import com.pelvanex.android.view.load.LoadView;
import com.pelvanex.android.view.navigate.SearchView;

import java.util.ArrayList;
import java.util.List;

public abstract class NetSearchActivity extends BaseActivity implements
        LoadView.Listener, SearchView.TextChangedListener {
    public static String Tag = "SerachActivity";
    /**
     * Request code for the full list; onFail reacts only to this code.
     */
    public static final int CODE_GET_FRIEND_LIST = 1;

    public LoadView loadView;
    public PullToRefreshListView prListView;

    @Initialize()
    public SearchView searchView;
    @Initialize()
    public TextView tvInfo;
    @Initialize()
    public ListView listView;
    @Initialize()
    public LinearLayout lySearch;
    @Initialize()
    public LinearLayout lyContainer;

    /**
     * States for setView: container shown, search running, results shown, nothing found.
     */
    final int DEFAULT_VIEW = 0;
    final int ING_SEARCH_VIEW = 1;
    final int DIS_RESULT_VIEW = 2;
    final int NO_RESULT_VIEW = 3;

    public IndexView indextView;

    public List<FriendData> defaultLists = new ArrayList<FriendData>();
    public List<FriendData> searchLists = new ArrayList<FriendData>();

    /**
     * Read once when the activity object is created; subclasses use its id in request paths.
     */
    public UserInfoData gUser = GlobalVals.gUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list_base);
        // Fills the @Initialize fields, so it must run after the layout is set and before those
        // fields are used below.
        ComUtils.initialize(this);
        searchView.setOnTextChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Forwards the tap to the subclass with its raw position.
                NetSearchActivity.this.onSearchItemClick(adapterView, view, i, l);
            }
        });

        setView(DEFAULT_VIEW);
    }

    @Override
    public void onTextChanged(final String info) {
        if (info.length() > 0) {
            setView(ING_SEARCH_VIEW);
            // The term is wrapped in percent signs, so typing "li" sends "%li%". A separate
            // listener keeps search answers out of this activity's onSuccess and onFail.
            sendPostGetList("%" + info + "%", new SimpleNetListener() {
                @Override
                public void onSuccess(int retCode, String result) {
                    // An answer for a term no longer in the box is not shown.
                    if (!info.equals(searchView.etSearch.getText().toString().trim())) {
                        return;
                    }
                    BaseAdapter adapter = translateNetSearchResult(result);
                    // A null adapter and zero rows both lead to the nothing-found state.
                    if (adapter == null || adapter.getCount() == 0) {
                        setView(NO_RESULT_VIEW);
                    } else {
                        tvInfo.setText("共" + adapter.getCount() + "个关于\"" + info + "\"的搜索结果");
                        listView.setAdapter(adapter);
                        setView(DIS_RESULT_VIEW);

                    }
                }

                @Override
                public void onFail(int retCode, String errMsg) {
                    if (!info.equals(searchView.etSearch.getText().toString().trim())) {
                        return;
                    }
                    setView(NO_RESULT_VIEW);
                }

            });
        } else {
            // Clearing the box brings back the container with the full list.
            setView(DEFAULT_VIEW);
        }

    }

    /**
     * Retry from the load view, which asks again for the full list with this activity as listener.
     */
    @Override
    public void btnRefresh() {
        // 服务器断开后重新刷新数据
        sendPostGetList("", this);
    }

    @Override
    public void onSuccess(int retCode, String result) {
        super.onSuccess(retCode, result);
        // Runs only when the subclass has set both views, and any request code counts as success.
        if (loadView != null && prListView != null) {
            loadView.showSuccess();
        }
    }

    @Override
    public void onFail(int retCode, String errMsg) {
        super.onFail(retCode, errMsg);
        if (retCode == CODE_GET_FRIEND_LIST && loadView != null) {
            loadView.showFail();
        }
    }


    /**
     * 在原有布局了 lyContainer添加View
     */
    public View setDefaultContentView(int resId) {
        View view = LayoutInflater.from(this).inflate(resId, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);//全屏
        // Added to lyContainer at full width and height; the returned root is where the subclass
        // finds its views.
        lyContainer.addView(view, params);

        return view;
    }

    private void setView(int type) {
        switch (type) {
            case DEFAULT_VIEW:
                // Clears any results so the result list is empty when the container comes back.
                listView.setAdapter(null);
                // INVISIBLE rather than GONE keeps the info line's space.
                tvInfo.setVisibility(View.INVISIBLE);
                lyContainer.setVisibility(View.VISIBLE);
                break;
            case ING_SEARCH_VIEW:
                listView.setAdapter(null);
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText("正在搜索请稍后");
                lyContainer.setVisibility(View.INVISIBLE);
                break;
            case DIS_RESULT_VIEW:
                // Keeps the adapter the caller has just set on listView.
                tvInfo.setVisibility(View.VISIBLE);
                lyContainer.setVisibility(View.INVISIBLE);
                break;
            case NO_RESULT_VIEW:
                listView.setAdapter(null);
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText("没有查找到任何结果");
                lyContainer.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    public abstract void onSearchItemClick(AdapterView<?> adapterView, View view, int i, long l);

    public abstract BaseAdapter translateNetSearchResult(String result);

    protected abstract void sendPostGetList(String searchInfo, NetListener listener);

}
