// Stand-in (stubs/) for the Baidu location SDK's client: reports the position in the string
// resource "stub_location" ("lat,lng") to its listeners on the main thread, on start() and on
// each requestLocation() while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (started) {
			deliver();
		}
	}

	/** A fix is dropped if the client was stopped before it arrives. */
	private void deliver() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation locate() {
		// A missing stub_location resource gives id 0, so getString throws; that, or a value that
		// is not two comma-separated numbers, ends in a TypeServerError fix at 0,0, whereas the
		// Baidu SDK locates the device itself.
		int id = context.getResources().getIdentifier("stub_location", "string", context.getPackageName());
		try {
			String[] parts = context.getString(id).split(",");
			double latitude = Double.parseDouble(parts[0].trim());
			double longitude = Double.parseDouble(parts[1].trim());
			return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, latitude + "," + longitude);
		} catch (RuntimeException e) {
			return new BDLocation(BDLocation.TypeServerError, 0, 0, null);
		}
	}
}
