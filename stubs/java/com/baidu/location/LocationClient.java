package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (a device's position): start() reports one fixed
 * location, the system property baidu.location ("lat,lon") or the default, to each listener.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		String[] latLon = System.getProperty("baidu.location", "39.7497,116.3731").split(",");
		BDLocation location = new BDLocation(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}
}
