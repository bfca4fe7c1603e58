/*
 * Builds a Baidu LocationClient whose fixes are passed on as latitude, longitude and, for network
 * fixes, an address.
 */
package com.pelvanex.android.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位
 */
public class BaiduMapUtils {
	public interface ILocationListener {
		/**
		 * address is null when the fix failed.
		 */
		void onLocation(BDLocation location, double latitude, double longitude, String address);
	}

	/**
	 * A client whose fixes reach the listener. The caller starts and stops it.
	 */
	public static LocationClient getLocationClient(Context context, final ILocationListener listener) {
		LocationClient client = new LocationClient(context);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					// A null location is reported as 0, 0 with no location object and no address.
					listener.onLocation(null, 0, 0, null);
					return;
				}
				// The address is kept only for a network fix. Other fix types, even successful
				// ones, report a null address.
				String address = location.getLocType() == BDLocation.TypeNetWorkLocation ? location.getAddrStr() : null;
				listener.onLocation(location, location.getLatitude(), location.getLongitude(), address);
			}
		});
		return client;
	}
}
