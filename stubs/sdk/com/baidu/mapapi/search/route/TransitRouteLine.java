// Stand-in (stubs/) for the Baidu map SDK's transit route line.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine {
	public TransitRouteLine(List<RouteStep> steps) {
		super(steps);
	}
}
