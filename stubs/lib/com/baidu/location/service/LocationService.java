// Plain stand-in for the Baidu location demo's LocationService wrapper (no location device here): from start()
// until stop() it reports, on the main thread, at once and then every 3 s (the demo's default scan span), a
// network location whose city and district come from the system properties "hjb.location.city" and
// "hjb.location.district"; with "hjb.location.city" unset it reports a server error with no city (no fix).
package com.baidu.location.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationService {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			String city = System.getProperty("hjb.location.city");
			BDLocation location = city == null
					? new BDLocation(BDLocation.TypeServerError, null, null)
					: new BDLocation(BDLocation.TypeNetWorkLocation, city, System.getProperty("hjb.location.district", ""));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			handler.postDelayed(this, 3000);
		}
	};

	public LocationService(Context context) {
	}

	public boolean registerListener(BDLocationListener listener) {
		return listener != null && !listeners.contains(listener) && listeners.add(listener);
	}

	public void unregisterListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/** The stand-in reports the same way whatever the options. */
	public boolean setLocationOption(LocationClientOption option) {
		return option != null;
	}

	public LocationClientOption getDefaultLocationClientOption() {
		return new LocationClientOption();
	}

	public void start() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
