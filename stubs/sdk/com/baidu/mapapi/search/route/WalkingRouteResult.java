// Stand-in (stubs/) for the Baidu map SDK's walking route result.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private final List<WalkingRouteLine> routeLines;

	public WalkingRouteResult(ERRORNO error, List<WalkingRouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines;
	}

	/** Null unless the error is NO_ERROR. */
	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
