/*
 * Holds one residential area: its name, traffic text, coordinates and distance. All fields are
 * boxed and null until set.
 */
package com.pelvanex.android.data;

/**
 * A residential area from the local area table; distance is in metres from the located
 * position, null while there is no location.
 */
public class AreaData {

	private Integer id;
	private String name;
	private String traffic;
	/**
	 * Latitude and longitude are boxed, so an area without coordinates keeps null instead of 0.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * Whole metres. null means no distance has been worked out.
	 */
	private Integer distance;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}
}
