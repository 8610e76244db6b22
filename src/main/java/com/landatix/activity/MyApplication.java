package com.landatix.activity;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/** Holds the location client; each fix it reports becomes the Lat/Lon the shop and POI screens read. */
public class MyApplication extends Application {
	public static double Lat;
	public static double Lon;
	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				Lat = location.getLatitude();
				Lon = location.getLongitude();
			}
		});
	}
}
