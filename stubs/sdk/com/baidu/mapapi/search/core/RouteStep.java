// Stand-in (stubs/) for the Baidu map SDK's route step: one straight leg of a planned route.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteStep {
	private final LatLng entrance;
	private final LatLng exit;
	private final int distance;
	private final String instructions;

	public RouteStep(LatLng entrance, LatLng exit, int distance, String instructions) {
		this.entrance = entrance;
		this.exit = exit;
		this.distance = distance;
		this.instructions = instructions;
	}

	public LatLng getEntrance() {
		return entrance;
	}

	public LatLng getExit() {
		return exit;
	}

	/** In metres. */
	public int getDistance() {
		return distance;
	}

	public String getInstructions() {
		return instructions;
	}
}
