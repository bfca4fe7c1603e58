/*
 * Sizes a ListView so that it shows every row at once. getHeightBasedOnChild measures each row the
 * adapter builds and adds the dividers between rows. setHeightBasedOnChild writes that sum into
 * the list's layout params.
 */
package com.android.base.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 高度工具
 */
public class AbsListViewUtils {

	/**
	 * 按所有子项的高度设置 ListView 的高度
	 * The height is written into the list's own layout params, so a params object shared with
	 * another view changes that view too.
	 */
	public static void setHeightBasedOnChild(ListView listView) {
		// With no adapter the list is left as it is. An adapter with no rows still goes on, and
		// the list is set to height 0.
		if (listView.getAdapter() == null) {
			return;
		}
		int height = getHeightBasedOnChild(listView);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			// A list without params gets new ones that fill the parent's width.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		// Setting the params again is what asks for a new layout, even when the same object was
		// only changed.
		listView.setLayoutParams(params);
	}

	/**
	 * 所有子项测量高度与分割线之和(px)，没有 adapter 时为 0
	 */
	public static int getHeightBasedOnChild(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// An empty adapter returns 0 here, so the divider count below is never -1.
		if (adapter == null || adapter.getCount() == 0) {
			return 0;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a new row view for every position. The
			// measured height therefore does not depend on views the list already shows.
			View item = adapter.getView(i, null, listView);
			// UNSPECIFIED lets each row take its natural height with no width limit. A row whose
			// height depends on its width is measured as if it had unlimited room.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		// There are n rows and n - 1 dividers. For example, 3 rows of 100 px with a 2 px divider
		// give 300 + 2 * 2 = 304 px.
		return height + listView.getDividerHeight() * (adapter.getCount() - 1);
	}
}
