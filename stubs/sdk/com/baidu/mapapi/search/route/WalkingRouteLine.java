// Stand-in (stubs/) for the Baidu map SDK's walking route line.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine {
	public WalkingRouteLine(List<RouteStep> steps) {
		super(steps);
	}
}
