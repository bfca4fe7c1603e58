// Stand-in (stubs/) for the Baidu map SDK's driving route line.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine {
	public DrivingRouteLine(List<RouteStep> steps) {
		super(steps);
	}
}
