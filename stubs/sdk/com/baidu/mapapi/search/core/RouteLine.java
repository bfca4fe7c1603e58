// Stand-in (stubs/) for the Baidu map SDK's route line: its steps and its length.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine {
	private final List<RouteStep> steps;

	public RouteLine(List<RouteStep> steps) {
		this.steps = steps;
	}

	public List<RouteStep> getAllStep() {
		return steps;
	}

	/** In metres, the sum of the steps. */
	public int getDistance() {
		int distance = 0;
		for (RouteStep step : steps) {
			distance += step.getDistance();
		}
		return distance;
	}
}
