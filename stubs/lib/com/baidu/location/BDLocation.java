// Plain stand-in for the Baidu location SDK's BDLocation (no location device here): one location report,
// made by the stand-in LocationService.
package com.baidu.location;

public class BDLocation {

	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final int locType;
	private final String city, district;

	public BDLocation(int locType, String city, String district) {
		this.locType = locType;
		this.city = city;
		this.district = district;
	}

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
