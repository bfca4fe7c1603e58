// Stand-in (stubs/) for the Baidu map SDK's transit route result.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {
	private final List<TransitRouteLine> routeLines;

	public TransitRouteResult(ERRORNO error, List<TransitRouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines;
	}

	/** Null unless the error is NO_ERROR. */
	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
