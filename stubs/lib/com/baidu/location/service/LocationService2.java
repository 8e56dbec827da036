// Plain stand-in for the app's second copy of the Baidu location demo's wrapper, LocationService2 (no location
// device here): the same as LocationService.
package com.baidu.location.service;

import android.content.Context;

public class LocationService2 extends LocationService {

	public LocationService2(Context context) {
		super(context);
	}
}
