// Plain stand-in for the Baidu location SDK's BDLocationListener (no location device here): receives the
// location reports of the stand-in LocationService.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
