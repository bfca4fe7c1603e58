/*
 * Dialog that lists strings or a caller's adapter and reports the tapped position. Both
 * constructors inflate the same layout, set the adapter and call
 * AbsListViewUtils.setHeightBasedOnChild after it. They then register the dialog as the item-click
 * listener. onItemClick cancels the dialog and then calls OnSelectListener.onSelect.
 */
package com.pelvanex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.annotation.Initialize;
import com.android.base.utils.AbsListViewUtils;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.adapter.DataBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择对话框
 */
public class ListSelectDialog extends Dialog implements AdapterView.OnItemClickListener{

    Context context;
    OnSelectListener listener;

    @Initialize
    public TextView tvTitle;
    @Initialize
    public ListView listView;

    /**
     * The varargs items are copied into a new ArrayList; with no items, the list is empty.
     */
    public ListSelectDialog(Context context,String... items){
        super(context, R.style.dialogStyle);
        this.context=context;
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_list_select,null);
        setContentView(view);
        ComUtils.initialize(this);
        List<String> lists=new ArrayList<String>();
        for(int i=0;i<items.length;i++){
            lists.add(items[i]);
        }
        listView.setAdapter(new ListSelectAdapter(context,lists));
        AbsListViewUtils.setHeightBasedOnChild(listView);
        listView.setOnItemClickListener(this);
    }
    /**
     * The caller's adapter supplies both the rows and their views. setHeightBasedOnChild runs only
     * here, so this class does not run it again if the adapter's data changes later.
     */
    public ListSelectDialog(Context context,BaseAdapter adapter){
        super(context, R.style.dialogStyle);
        this.context=context;
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_list_select, null);
        setContentView(view);
        ComUtils.initialize(this);
        listView.setAdapter(adapter);
        AbsListViewUtils.setHeightBasedOnChild(listView);
        listView.setOnItemClickListener(this);
    }
    @Override
    public void show() {
        Window window=getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.gravity=Gravity.CENTER;
        lp.x=0;
        lp.y=0;
        // Same fixed dip2px(260) width as AlertDialog.
        lp.width=ComUtils.dip2px(260);
        lp.dimAmount=0.5f;
        window.setAttributes(lp);
        super.show();
    }
    /**
     * 设置选择列表标题
     */
    public void setTitle(String title){
        // A null title is shown as empty text.
        tvTitle.setText(title==null?"":title);
    }

    /**
     * 设置默认选中项
     */
    public void setSelected(int position){
        // Positions at or past getCount() are ignored; in a 3-item list, 3 does nothing and 2
        // selects the last row.
        if(position<listView.getAdapter().getCount())
            listView.setSelection(position);
    }

    public void setOnItemSelectedListener(OnSelectListener listener){
        this.listener=listener;
    }

    /**
     * 列表项选择
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // cancel runs before the callback, so the dialog is already closing when onSelect receives
        // the position.
        cancel();
        if(listener!=null)
            listener.onSelect(position);
    }

    //----------------------------------------------------------------------
    public interface OnSelectListener{
        /**
         * position is the zero-based row index that the ListView reports.
         */
        public void onSelect(int position);
    }

    //----------------------------------------------------------------------
    private class ListSelectAdapter extends DataBaseAdapter<String>{
        public ListSelectAdapter(Context context,List<String> lists) {
            super(context, lists);
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view is ignored. Inflating with
            // a null parent drops the row root's layout_ parameters.
            view=LayoutInflater.from(context).inflate(R.layout.dialog_list_item, null);
            TextView text=(TextView)view.findViewById(R.id.tvItem);
            text.setText(lists.get(position));
            return view;
        }
    }

}
