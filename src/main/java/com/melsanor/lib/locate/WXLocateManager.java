/*
 * Drives location from one Handler on the main looper, so tick, fallback and address delivery
 * never overlap each other. Call setCurrentLocationListener, then initLocateManager, then
 * startTimer or getAddress: the runnables and getAddress use the locators that initLocateManager
 * builds, and GoogleLocate keeps whichever currentLocationListener was set when it was built. Each
 * round, tick restarts Baidu and arms fallback, which starts Google only if that round gave no
 * Baidu fix.
 */
package com.melsanor.lib.locate;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.melsanor.lib.global.Constants;
import com.melsanor.lib.ui.IWXActivity;
import com.melsanor.lib.util.CurrentLocationListener;
import com.melsanor.lib.util.LogUtil;

/**
 * Runs the locators for one screen. Each tick of its timer asks Baidu for a fix; when Baidu has
 * given none within Constants.NET_CONNECT_TIMEOUT seconds, Google (android.location) is asked
 * instead. Baidu's fixes reach the WXLocationListener; Google hands its fix to the
 * CurrentLocationListener itself.
 */
public class WXLocateManager {

	private Activity activity;
	private WXLocationListener listener;
	private IWXActivity wxActivity;
	private CurrentLocationListener currentLocationListener;
	private BaiduLocate baiduLocate;
	private GoogleLocate googleLocate;
	private Handler handler = new Handler(Looper.getMainLooper());
	private int period;
	private LogUtil log = LogUtil.createInstance("WXLocateManager");

	public WXLocateManager(Activity activity, WXLocationListener listener, IWXActivity wxActivity) {
		this.activity = activity;
		this.listener = listener;
		this.wxActivity = wxActivity;
	}

	public void setCurrentLocationListener(CurrentLocationListener currentLocationListener) {
		this.currentLocationListener = currentLocationListener;
	}

	/**
	 * Builds the locators; call it after setCurrentLocationListener.
	 */
	public void initLocateManager() {
		baiduLocate = new BaiduLocate(activity, listener);
		// Google already gives its fix to currentLocationListener; passing it on to listener as
		// well would deliver the same fix to the screen twice.
		googleLocate = new GoogleLocate(activity, new WXLocationListener() {
			@Override
			public void onLocationChanged(String mark, double latitude, double longitude) {
				log.makeLogText(mark + " latitude=" + latitude + ",longitude=" + longitude);
			}
		}, currentLocationListener);
	}

	/**
	 * 开始定位：the first time after delay seconds, then every period seconds; a period of 0
	 * locates once.
	 */
	public void startTimer(int delay, int period) {
		// Clears pending runs first, so a second startTimer call does not leave two tick chains
		// running.
		stopTimer();
		this.period = period;
		// Example: delay 2 and period 30 run tick at about 2 s, 32 s, 62 s, and so on.
		handler.postDelayed(tick, delay * 1000L);
	}

	public void stopTimer() {
		// Removing fallback too stops a pending timeout from starting Google after the timer is
		// stopped.
		handler.removeCallbacks(tick);
		handler.removeCallbacks(fallback);
		if (baiduLocate != null) {
			baiduLocate.stopLocate();
		}
		if (googleLocate != null) {
			googleLocate.stopLocate();
		}
	}

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Stopping and clearing the flag before each start means fallback judges only this
			// round's fix.
			baiduLocate.stopLocate();
			baiduLocate.isLocateSuccess = false;
			if (baiduLocate.startLocate()) {
				handler.postDelayed(fallback, Constants.NET_CONNECT_TIMEOUT * 1000L);
			} else {
				// Neither network nor GPS location is allowed.
				wxActivity.removeCover();
			}
			// Rescheduled from inside the run; with period 0 no further tick is posted.
			if (period > 0) {
				handler.postDelayed(tick, period * 1000L);
			}
		}
	};

	private Runnable fallback = new Runnable() {
		@Override
		public void run() {
			if (!baiduLocate.isLocateSuccess) {
				log.makeLogText("Baidu定位超时，改用Google定位");
				// Baidu is stopped so only Google is locating, and Google is stopped first so each
				// fallback starts it afresh.
				baiduLocate.stopLocate();
				googleLocate.stopLocate();
				googleLocate.startLocate();
			}
		}
	};

	/**
	 * 地理编码：looks the address of the coordinate up off the main thread and gives it to
	 * listener on the main thread.
	 */
	public void getAddress(double latitude, double longitude, final LocateGeocoderListener listener) {
		// A Location is built only to carry the coordinate into getAddressbyGeoPoint.
		final Location location = new Location("");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		new Thread() {
			@Override
			public void run() {
				final String address = googleLocate.getAddressbyGeoPoint(location);
				// Posted to the main-looper Handler so the listener can touch views directly.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onGetAddress(address);
					}
				});
			}
		}.start();
	}
}
