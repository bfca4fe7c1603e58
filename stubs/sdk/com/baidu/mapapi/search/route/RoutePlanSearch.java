// Stand-in (stubs/) for the Baidu map SDK's route planner: plans a route between the two nodes'
// coordinates (a leg east or west, then a leg north or south) and reports it on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final ERRORNO error = check(option.from, option.to);
		// Always exactly one route line here, whereas the Baidu SDK can return several
		// alternatives.
		final List<DrivingRouteLine> lines = error != ERRORNO.NO_ERROR ? null
				: Collections.singletonList(new DrivingRouteLine(plan(option.from, option.to, "驾车")));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(new DrivingRouteResult(error, lines));
				}
			}
		});
	}

	/**
	 * The option's city is never read here, whereas the Baidu SDK plans transit routes within that
	 * city.
	 */
	public void transitSearch(TransitRoutePlanOption option) {
		final ERRORNO error = check(option.from, option.to);
		final List<TransitRouteLine> lines = error != ERRORNO.NO_ERROR ? null
				: Collections.singletonList(new TransitRouteLine(plan(option.from, option.to, "乘公交")));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(new TransitRouteResult(error, lines));
				}
			}
		});
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final ERRORNO error = check(option.from, option.to);
		final List<WalkingRouteLine> lines = error != ERRORNO.NO_ERROR ? null
				: Collections.singletonList(new WalkingRouteLine(plan(option.from, option.to, "步行")));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(new WalkingRouteResult(error, lines));
				}
			}
		});
	}

	/** No result is delivered after this. */
	public void destroy() {
		listener = null;
	}

	/** A missing node or point is an unclear address; two equal points have no route between them. */
	private static ERRORNO check(PlanNode from, PlanNode to) {
		if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) {
			return ERRORNO.AMBIGUOUS_ROURE_ADDR;
		}
		LatLng a = from.getLocation(), b = to.getLocation();
		if (a.latitude == b.latitude && a.longitude == b.longitude) {
			return ERRORNO.RESULT_NOT_FOUND;
		}
		return ERRORNO.NO_ERROR;
	}

	private static List<RouteStep> plan(PlanNode from, PlanNode to, String mode) {
		LatLng start = from.getLocation(), end = to.getLocation();
		LatLng corner = new LatLng(start.latitude, end.longitude);
		List<RouteStep> steps = new ArrayList<RouteStep>();
		if (start.longitude != end.longitude) {
			int distance = (int) Math.round(StubPlaces.distance(start, corner));
			String direction = end.longitude > start.longitude ? "向东" : "向西";
			steps.add(new RouteStep(start, corner, distance, mode + direction + distance + "米"));
		}
		if (start.latitude != end.latitude) {
			int distance = (int) Math.round(StubPlaces.distance(corner, end));
			String direction = end.latitude > start.latitude ? "向北" : "向南";
			steps.add(new RouteStep(corner, end, distance, mode + direction + distance + "米"));
		}
		return steps;
	}
}
