/*
 * Reports whether location can be obtained: true when either the GPS or the network provider is
 * enabled.
 */
package com.obtelor.android.project.hjb.utils;

import android.content.Context;
import android.location.LocationManager;

public class GPSUtils {

	/**
	 * 定位服务（GPS或网络定位）是否开启
	 */
	public static boolean isOPen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
