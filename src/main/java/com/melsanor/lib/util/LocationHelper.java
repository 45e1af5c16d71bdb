/*
 * Wraps LocationManager for one Activity. init() stores the listener and the interval and picks a
 * provider, startLocate() registers for updates on the main looper, and stopLocate() removes them.
 * init must pick a provider before startLocate, which otherwise returns false.
 */
package com.melsanor.lib.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 用 Android 的 LocationManager 定位，每次得到位置交给 CurrentLocationListener（主线程）
 */
public class LocationHelper {

	private Activity activity;
	private LocationManager locationManager;
	private CurrentLocationListener listener;
	private String provider;
	private int second;

	public LocationHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * second 为更新间隔（秒）；provider 为空时网络定位优先，其次 GPS。没有可用的定位方式时返回 false
	 */
	public boolean init(CurrentLocationListener listener, int second, String provider) {
		this.listener = listener;
		this.second = second;
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return false;
		}
		if (provider != null && !"".equals(provider)) {
			// A named provider that is disabled leaves provider null, with no fallback to network
			// or GPS.
			this.provider = locationManager.isProviderEnabled(provider) ? provider : null;
		} else if (CommonUtils.isNetworkLocationAllow(activity)) {
			this.provider = LocationManager.NETWORK_PROVIDER;
		} else if (CommonUtils.isGPSLocationAllow(activity)) {
			this.provider = LocationManager.GPS_PROVIDER;
		} else {
			this.provider = null;
		}
		return this.provider != null;
	}

	public boolean startLocate() {
		if (locationManager == null || provider == null) {
			return false;
		}
		try {
			// Seconds are converted to milliseconds, so 30 gives 30000. A minimum distance of 0
			// means updates are not filtered by distance.
			locationManager.requestLocationUpdates(provider, second * 1000L, 0, locationListener, Looper.getMainLooper());
		} catch (RuntimeException e) {
			// 没有定位权限或定位方式不存在
			return false;
		}
		return true;
	}

	public void stopLocate() {
		if (locationManager != null) {
			// Does nothing until init has obtained the LocationManager.
			locationManager.removeUpdates(locationListener);
		}
	}

	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Drops null locations and any update that arrives while no listener is set.
			if (location != null && listener != null) {
				listener.dealCurrentLocation(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};
}
