/*
 * Exercises the nearby-places screens for a logged-in account: a category chosen from the Near
 * tab's grid, the keyword search screen, and the standalone org screen. Results are read straight
 * from each list's adapter by rows, which flattens every data row into name, distance and address
 * strings, so whole result sets are compared in order. The search test also shows that the status
 * text appears while a query runs, that an empty result says so, and that an answer arriving after
 * the box is cleared is dropped.
 */
package com.pelvanex.android.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvanex.android.Backend;
import com.pelvanex.android.R;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.baidu.OrgInfoActivity;
import com.pelvanex.android.main.MainActivity;

/** The Near tab's categories and the keyword search, centred on the user's area (阳光花园). */
@RunWith(RobolectricTestRunner.class)
public class OrgSearchTest {

	@Test
	public void categoryListsNearbyPlacesAndARowOpensItsRoute() {
		MainActivity main = Screens.open(Backend.login("13800000001", "123456"));
		main.lyNear.performClick();
		// Grid position 4 is expected to open the category screen that lists banks.
		click(main.nearView.gridView, 4);
		OrgCategoryActivity category = Screens.follow(main, 1000);
		assertTrue(Screens.texts(category).contains("银行"));

		ListView list = category.prListView.getRefreshableView();
		// The result is not asserted; if the adapter never arrives, rows fails on the null adapter
		// instead.
		Backend.idleUntil(() -> list.getAdapter() != null, 5000);
		// 湖景银行 is 1.7 km away, outside the 1000 m radius; the stand-in's order stays.
		assertEquals(Arrays.asList("阳光路银行", "217米", "阳光路45号", "滨江银行", "702米", "滨江路33号"),
				rows(list));
		assertEquals(View.VISIBLE, category.prListView.getVisibility());

		// The first dialogue-free data row sits right after the headers.
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The row's container carries the click listener, so it is clicked rather than the list
		// item.
		first.findViewById(R.id.lyContainer).performClick();
		OrgInfoActivity info = Screens.follow(category, 1000);
		assertTrue(Screens.texts(info).contains("地址:阳光路45号"));
	}

	@Test
	public void moreSearchesAsTypedAndSaysWhenNothingIsFound() {
		MainActivity main = Screens.open(Backend.login("13800000001", "123456"));
		main.lyNear.performClick();
		click(main.nearView.gridView, 7);
		OrgSerachActivity search = Screens.follow(main, 1000);
		ListView list = search.prListView.getRefreshableView();

		search.searchView.etSearch.setText("超市");
		// The status text is set as soon as the text changes, before any result comes back.
		assertEquals("正在搜索超市", search.tvInfo.getText().toString());
		// tvInfo going GONE marks the end of a search; the list is read only after that.
		Backend.idleUntil(() -> search.tvInfo.getVisibility() == View.GONE, 5000);
		assertEquals(Arrays.asList("阳光超市", "131米", "阳光路20号", "滨江超市", "874米", "滨江路50号"), rows(list));

		search.searchView.etSearch.setText("邮局");
		Backend.idleUntil(() -> search.tvInfo.getVisibility() == View.GONE, 5000);
		// A query with no hits empties the list instead of leaving the previous results.
		assertTrue(rows(list).isEmpty());
		assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains("没有搜到任何内容"));

		// the box cleared before the answer comes: the list stays empty
		search.searchView.etSearch.setText("超市");
		// The second setText follows at once, so the answer to the first query can only arrive
		// after the box is empty and must be ignored.
		search.searchView.etSearch.setText("");
		Backend.idleUntil(() -> true, 0);
		assertTrue(rows(list).isEmpty());
	}

	@Test
	public void orgScreenOpensACategoryAndTheSearch() {
		Backend.login("13800000001", "123456");
		OrgActivity org = Screens.open(new Intent(IApplication.context, OrgActivity.class));
		// The org screen's grid is expected to hold 7 cells, and position 1 to pass its title in
		// the next intent.
		assertEquals(7, org.gridView.getAdapter().getCount());
		click(org.gridView, 1);
		assertEquals("公园", Screens.next(org, 1000).getStringExtra("title"));
		org.searchView.etSearch.performClick();
		assertEquals(OrgSerachActivity.class.getName(), Screens.next(org, 1000).getComponent().getClassName());
	}

	/** Taps a grid cell as a person does. */
	private static void click(AdapterView<?> grid, int position) {
		// Builds a fresh cell view and passes the position as both position and id, giving the
		// item listener the same arguments as a tap.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The texts of every row the list shows. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Same header and footer skipping as the dialogue list: only data rows are read.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Each row contributes three strings in this fixed order, which is why expected lists
			// come in triples.
			for (int id : new int[] { R.id.tvName, R.id.tvDistance, R.id.tvAddress }) {
				out.add(((TextView) row.findViewById(id)).getText().toString());
			}
		}
		return out;
	}
}
