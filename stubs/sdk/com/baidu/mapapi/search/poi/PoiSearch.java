// Stand-in (stubs/) for the Baidu map SDK's POI search: answers nearby searches from the POI list
// in StubPlaces, on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * POIs whose name or category contains the keyword, within the radius of the location, one
	 * page of them.
	 */
	public void searchNearby(PoiNearbySearchOption option) {
		List<PoiInfo> matches = new ArrayList<PoiInfo>();
		if (option.keyword != null && option.location != null) {
			for (String[] poi : StubPlaces.POIS) {
				LatLng location = new LatLng(Double.parseDouble(poi[4]), Double.parseDouble(poi[5]));
				// Matching is a plain substring test on category and name, with a straight
				// great-circle distance, whereas the Baidu SDK asks its servers.
				if ((poi[1].contains(option.keyword) || poi[2].contains(option.keyword))
						&& StubPlaces.distance(option.location, location) <= option.radius) {
					matches.add(new PoiInfo(poi[0], poi[2], poi[3], location));
				}
			}
		}
		int from = Math.min(option.pageNum * option.pageCapacity, matches.size());
		List<PoiInfo> page = new ArrayList<PoiInfo>(
				matches.subList(from, Math.min(from + option.pageCapacity, matches.size())));
		final PoiResult result = page.isEmpty()
				? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
				: new PoiResult(SearchResult.ERRORNO.NO_ERROR, page);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	/** No result is delivered after this. */
	public void destroy() {
		listener = null;
	}
}
