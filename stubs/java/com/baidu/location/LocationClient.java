/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no package registry
 * serves. Instead of asking the device and Baidu's servers, it reports the position that the system
 * properties stubs.location.lat and stubs.location.lon give (degrees; default 31.2304, 121.4737,
 * Shanghai), so a run or a test sets them to move the device. After start() the registered listeners
 * get one fix, posted to the main thread, unless stop() comes first.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * The context is ignored; Baidu's client binds its location service through it.
	 */
	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	/** The position the setting gives now. */
	public BDLocation getLastKnownLocation() {
		// Built fresh from the settings and never null, unlike Baidu's, which returns its last
		// cached fix.
		return new BDLocation(option.isOpenGps() ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
				Double.parseDouble(System.getProperty("stubs.location.lat", "31.2304")),
				Double.parseDouble(System.getProperty("stubs.location.lon", "121.4737")));
	}

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = getLastKnownLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				if (started) {
					listener.onReceiveLocation(location);
				}
			}
		}
	};
}
