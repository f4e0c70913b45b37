// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one position fix and its kind.
package com.baidu.location;

public class BDLocation {
	/**
	 * These codes are not the Baidu SDK's own values (it uses 61 for a GPS fix), so they match
	 * only by name.
	 */
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;
	public static final int TypeOffLineLocation = 3;
	public static final int TypeServerError = 4;
	public static final int TypeNetWorkException = 5;
	public static final int TypeCriteriaException = 6;

	private int locType;
	private double latitude;
	private double longitude;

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
