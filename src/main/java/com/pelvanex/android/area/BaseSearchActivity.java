/*
 * Base screen for searching: it puts a search box above a container for the subclass's own content
 * and swaps that container for a result list while text is entered. Each text change cancels the
 * running search task and starts a new one, which calls the subclass's searchResult off the main
 * thread and shows the returned adapter. setView switches among four states, and a tap on a result
 * goes to onSearchItemClick.
 */
package com.pelvanex.android.area;

import android.os.AsyncTask;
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
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.view.navigate.SearchView;

public abstract class BaseSearchActivity extends BaseActivity implements SearchView.TextChangedListener {
    public static String Tag = "SerachActivity";
    @Initialize
    public LinearLayout lySearch;
    @Initialize
    public LinearLayout lyContainer;
    @Initialize
    public TextView tvInfo;
    @Initialize
    public ListView listView;

    @Initialize
    public SearchView searchView;

    /**
     * The only search in flight; replaced on every non-empty text change.
     */
    SearchAsycTask searchTask;

    /**
     * setView codes.
     */
    final int DEFAULT_VIEW = 0, ING_SEARCH_VIEW = 1, DIS_RESULT_VIEW = 2, NO_RESULT_VIEW = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search_list_base);
        // Called after setContentView and before searchView and listView are first used below.
        ComUtils.initialize(this);
        searchView.setOnTextChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSearchItemClick(parent, view, position, id);
            }
        });
        setView(DEFAULT_VIEW);
    }

    @Override
    public void onTextChanged(String msg) {
        if (msg.length() > 0) {
            setView(ING_SEARCH_VIEW);
            if (searchTask != null) {
                // A cancelled task's onPostExecute is not run, so an older, slower query cannot
                // replace newer results.
                searchTask.cancel(true);
            }
            searchTask = new SearchAsycTask();
            searchTask.execute(msg);
        } else {
            setView(DEFAULT_VIEW);
        }
    }

    /**
     * Runs on a background thread; a null or empty adapter makes the screen show no results.
     */
    public abstract BaseAdapter searchResult(String msg);


    private class SearchAsycTask extends AsyncTask<String, Object, BaseAdapter> {
        String msg;

        @Override
        protected BaseAdapter doInBackground(String... params) {
            // Kept for the result count line, which quotes the query next to the adapter's count.
            msg = params[0];
            return searchResult(msg);
        }

        @Override
        protected void onPostExecute(BaseAdapter adapter) {
            if (adapter != null && adapter.getCount() != 0) {
                tvInfo.setText("共" + adapter.getCount() + "个关于\"" + msg + "\"的搜索结果");
                listView.setAdapter(adapter);
                setView(DIS_RESULT_VIEW);
            } else {
                setView(NO_RESULT_VIEW);
            }

        }

    }

    /**
     * Inflates a layout into lyContainer at full width and height and returns it so the subclass
     * can look up its views; this content is visible only in the default state.
     */
    public View setDefaultContentView(int id) {
        View view = LayoutInflater.from(this).inflate(id, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        lyContainer.addView(view, params);
        return view;
    }

    /**
     * Every state but the result state clears the adapter, so old rows do not stay tappable; the
     * result state keeps the count text set just before it.
     */
    private void setView(int viewCode) {
        switch (viewCode) {
            case DEFAULT_VIEW:
                listView.setAdapter(null);
                tvInfo.setVisibility(View.INVISIBLE);
                lyContainer.setVisibility(View.VISIBLE);
                break;
            case ING_SEARCH_VIEW:
                listView.setAdapter(null);
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText("正在搜索请稍后");
                lyContainer.setVisibility(View.GONE);
                break;
            case DIS_RESULT_VIEW:
                tvInfo.setVisibility(View.VISIBLE);
                lyContainer.setVisibility(View.GONE);
                break;
            case NO_RESULT_VIEW:
                listView.setAdapter(null);
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText("没有查找到任何结果");
                lyContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Receives positions from listView as they are, with no header offset.
     */
    public abstract void onSearchItemClick(AdapterView<?> parent, View view, int position, long id);
}
