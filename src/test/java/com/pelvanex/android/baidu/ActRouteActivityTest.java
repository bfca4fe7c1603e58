/*
 * Checks the route screen against the backend's route answers. Each mode's search replaces the
 * map's single overlay with an overlay of its own type, and steps reads that overlay's instruction
 * strings. The start is the logged-in user's area, so a target at the same point yields the
 * no-route messages. An account without an area gets an error toast and no overlay. lyWait going
 * GONE marks a search as finished.
 */
package com.pelvanex.android.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.RouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteStep;
import com.pelvanex.android.Backend;
import com.pelvanex.android.Screens;
import com.pelvanex.android.application.IApplication;

/** Routes from the user's area (阳光花园, 31.2304,121.4737) to a target, drawn on the map. */
@RunWith(RobolectricTestRunner.class)
public class ActRouteActivityTest {

	@Test
	public void drivingTransitAndWalkingRoutesAreDrawn() {
		Backend.login("13800000001", "123456");
		ActRouteActivity route = Screens.open(target(31.2320, 121.4750));
		BaiduMap map = route.mMapView.getMap();
		// The wait's result is ignored; a timeout shows up as the step assertion failing.
		Backend.idleUntil(() -> route.lyWait.getVisibility() == View.GONE, 5000);
		assertEquals(Arrays.asList("驾车向东124米", "驾车向北178米"), steps(map));
		// The driving button is disabled while driving is the mode shown.
		assertFalse(route.btnJc.isEnabled());

		route.lyGj.performClick();
		// Waits on the overlay type, since the previous overlay stays until the new search
		// answers.
		Backend.idleUntil(() -> map.getOverlays().get(0) instanceof TransitRouteOverlay, 5000);
		assertEquals(Arrays.asList("乘公交向东124米", "乘公交向北178米"), steps(map));
		route.lyBx.performClick();
		Backend.idleUntil(() -> map.getOverlays().get(0) instanceof WalkingRouteOverlay, 5000);
		assertEquals(Arrays.asList("步行向东124米", "步行向北178米"), steps(map));
	}

	@Test
	public void noRouteAndMissingAddressShowTheirMessages() {
		Backend.login("13800000001", "123456");
		// The target equals the area's coordinates, so start and end coincide.
		ActRouteActivity here = Screens.open(target(31.2304, 121.4737));
		Backend.idleUntil(() -> here.lyWait.getVisibility() == View.GONE, 5000);
		assertEquals("抱歉, 没有规划出路线", ShadowToast.getTextOfLatestToast());
		here.lyGj.performClick();
		Backend.idleUntil(() -> here.lyWait.getVisibility() == View.GONE, 5000);
		assertEquals("起点终点太近，没有可用公交", ShadowToast.getTextOfLatestToast());

		// 13800000005 has picked no area yet, so there is no start point.
		Backend.login("13800000005", "123456");
		ActRouteActivity noArea = Screens.open(target(31.2320, 121.4750));
		// The message shows on opening, with no search run, and the map stays empty.
		assertEquals("地址信息有误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, noArea.mMapView.getMap().getOverlays().size());
	}

	/**
	 * Builds the explicit intent the route screen reads, with lat, lng, name and address extras.
	 */
	private static Intent target(double lat, double lng) {
		return new Intent(IApplication.context, ActRouteActivity.class).putExtra("lat", lat).putExtra("lng", lng)
				.putExtra("name", "目的地").putExtra("address", "阳光路45号");
	}

	/** The instructions of the route the map shows. */
	private static List<String> steps(BaiduMap map) {
		List<String> out = new ArrayList<String>();
		// Exactly one overlay: each new route must replace the previous one, not add to it.
		assertEquals(1, map.getOverlays().size());
		RouteOverlay<?> overlay = map.getOverlays().get(0);
		for (RouteStep step : overlay.getData().getAllStep()) {
			out.add(step.getInstructions());
		}
		return out;
	}
}
