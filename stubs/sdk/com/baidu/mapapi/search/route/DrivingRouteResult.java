// Stand-in (stubs/) for the Baidu map SDK's driving route result.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> routeLines;

	public DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines;
	}

	/** Null unless the error is NO_ERROR. */
	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
