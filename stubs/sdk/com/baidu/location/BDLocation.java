// Stand-in (stubs/) for the Baidu location SDK's fix.
package com.baidu.location;

public class BDLocation {
	/** A good fix, with an address. */
	public static final int TypeNetWorkLocation = 161;
	/** No fix: the position setting is missing or unreadable. */
	public static final int TypeServerError = 167;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	public BDLocation(int locType, double latitude, double longitude, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
