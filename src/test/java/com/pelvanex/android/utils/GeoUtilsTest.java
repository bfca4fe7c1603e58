/*
 * Checks GeoUtils.getDistance on a one-degree step along a meridian, on two nearby points and on a
 * point against itself. The first two cases allow one metre either way.
 */
package com.pelvanex.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Distances are great-circle metres on a sphere of radius 6371 km. */
@RunWith(RobolectricTestRunner.class)
public class GeoUtilsTest {

	@Test
	public void knownPointsGiveTheirDistance() {
		// One degree along a meridian: 2 * pi * 6371000 / 360 = 111195 m.
		assertEquals(111195, GeoUtils.getDistance(0, 0, 1, 0), 1);
		// Sunny Garden to Lakeview Estate, by the spherical law of cosines: 1882 m.
		assertEquals(1882, GeoUtils.getDistance(31.2304, 121.4737, 31.2400, 121.4900), 1);
	}

	@Test
	public void samePointIsZero() {
		assertEquals(0, GeoUtils.getDistance(31.2304, 121.4737, 31.2304, 121.4737));
	}
}
