/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no package registry
 * serves. One fix: latitude and longitude in degrees and the kind of fix.
 */
package com.baidu.location;

/**
 * Only kind and coordinates; Baidu's BDLocation also gives radius, address and time.
 */
public class BDLocation {
	/** A fix from the satellites. */
	public static final int TypeGpsLocation = 61;
	/** A fix from the network. */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;

	BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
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
}
