// Stand-in (stubs/) for the Baidu map SDK's POI detail result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private final String telephone;

	public PoiDetailResult(ERRORNO error, String telephone) {
		super(error);
		this.telephone = telephone;
	}

	public String getTelephone() {
		return telephone;
	}
}
