// Stand-in (stubs/) for the Baidu map SDK's POI search result: one page of POIs.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> pois;

	public PoiResult(ERRORNO error, List<PoiInfo> pois) {
		super(error);
		this.pois = pois;
	}

	/** Null when nothing matched. */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
