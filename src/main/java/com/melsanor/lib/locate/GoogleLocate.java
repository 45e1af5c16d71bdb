/*
 * Locates the device through the Android LocationManager. startLocate depends on initGoogleLocate,
 * which gives up (logging and sending the log file) when neither network nor GPS location is
 * allowed. Otherwise it gets the manager once and picks a provider from coarse criteria, after
 * which updates are requested. The location callback writes each outcome to the SessionApp log
 * buffer. On a usable fix it passes the Location to the CurrentLocationListener and reports
 * through completeLocate, then stops updates and sends the log file. getAddressbyGeoPoint is a
 * separate reverse-geocoding helper.
 */
package com.melsanor.lib.locate;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.melsanor.lib.global.SessionApp;
import com.melsanor.lib.util.CommonUtils;
import com.melsanor.lib.util.CrashHandler;
import com.melsanor.lib.util.CurrentLocationListener;
import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GoogleLocate extends BaseLocate {

	/**
	 * When this is null, fixes are logged as successes but never reported or marked successful.
	 */
	public CurrentLocationListener currentLocationListener;
	private LocationManager locationManager;
	private String provider;
	private LogUtil log = LogUtil.createInstance(GoogleLocate.class);
	private final String TAG = "GoogleLocate";

	public GoogleLocate(Context context, WXLocationListener listener, CurrentLocationListener currentLocationListener) {
		super(context, listener);
		this.currentLocationListener = currentLocationListener;
	}

	@Override
	public boolean startLocate() {
		log.makeLogText("开始Google定位");
		// initGoogleLocate must run first, because it sets locationManager and provider, which
		// requestLocationUpdates uses.
		if (!initGoogleLocate()) {
			log.makeLogText("error in Google location");
			return false;// google定位初始化失败
		} else {
			SessionApp.appendLogString("Google Locate start, locate time for " + DateUtils.getDate() + " " + DateUtils.getTime());
			// A minimum time and distance of 0 ask for updates as often as the provider produces
			// them; the listener stops after the first callback anyway.
			locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
			return true;
		}
	}

	@Override
	public boolean stopLocate() {
		log.makeLogText("停止google定位");
		// Nulling the manager makes repeated calls only log, and forces initGoogleLocate to fetch
		// the manager and choose a provider again on the next start.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}
		return true;
	}

	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
			log.makeLogText("google定位onLocationChanged");
			if (location == null) {
				SessionApp.appendLogString("Google Locate is null!  locate time for " + DateUtils.getDate() + " "
						+ DateUtils.getTime());
			} else {
				// Only latitude is tested. For example, 0.05 or any negative latitude is logged as
				// "00" and not reported.
				if (location.getLatitude() < 0.1) {
					SessionApp.appendLogString("Google Locate is 00  locate time for " + DateUtils.getDate() + " "
							+ DateUtils.getTime());
				} else {
					SessionApp.appendLogString("Google Locate Success  locate time for " + DateUtils.getDate() + " "
							+ DateUtils.getTime());
					
					if (currentLocationListener != null) {
						currentLocationListener.dealCurrentLocation(location);
						completeLocate(LOCATE_SOURCE.Google.toString(), location.getLatitude(), location.getLongitude());
						log.makeLogText("google" + "定位成功，" + "Latitude=" + location.getLatitude() + ",Longitude=" + location.getLongitude());
						isLocateSuccess = true;
						// This stop and the one below both run on success; the second finds
						// locationManager null and only logs.
						stopLocate();
					}
				}
			}
			stopLocate();			
			
			// The log file is sent after every callback, whatever the outcome.
			CrashHandler.getInstance().sendLogFile(SessionApp.getInstance().getApplicationContext());// 发送日志文件
		}
	};

	/**
	 * 获得当前定位信息，初始化
	 */
	public boolean initGoogleLocate() {
		if (!CommonUtils.isNetworkLocationAllow(context)
				&& !CommonUtils.isGPSLocationAllow(context)) {
			SessionApp.appendLogString("Locate Failure！Network and GPS not start   locate time for "
							+ DateUtils.getDate() + " " + DateUtils.getTime());
			CrashHandler.getInstance().sendLogFile(context);
			return false;// 网络定位和GPS均未开启
		} else {
			log.makeLogText("初始化initGoogleLocate");
			// A manager kept from an earlier start skips this block and reuses the earlier
			// provider.
			if (locationManager == null) {
				// 定位条件
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 设置为粗略精度
				criteria.setAltitudeRequired(false);// 不要求海拔
				criteria.setBearingRequired(false);// 不要求方位
				criteria.setCostAllowed(true);// 允许有花费
				criteria.setPowerRequirement(Criteria.POWER_HIGH);// 高耗电
				criteria.setSpeedRequired(false);// 不要求速度

				// 获取LocationManager对象
				if (CommonUtils.isNetworkLocationAllow(context)) {
					provider = LocationManager.NETWORK_PROVIDER;// 获取网络信息
				} else {
					provider = LocationManager.GPS_PROVIDER;// 获取GPS信息
				}
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				String bestProvider = locationManager.getBestProvider(criteria, true);
				provider = bestProvider;
			}
			return true;
		}
	}

	/**
	 * 通过指定位置（经度/纬度）得到地址信息
	 * 
	 * @param location
	 */
	public String getAddressbyGeoPoint(Location location) {
		StringBuilder sb = new StringBuilder();
		Geocoder gc = new Geocoder(context, Locale.getDefault());
		List<Address> lstAddr = null;
		try {
			// At most one result is requested; on IOException the list stays null and an empty
			// string is returned.
			lstAddr = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		if (lstAddr != null && lstAddr.size() > 0) {
			Address addr = lstAddr.get(0);

			if (addr.getAddressLine(1) != null) {
				sb.append(addr.getAddressLine(1)).append(" ");
			}
			if (addr.getAddressLine(2) != null) {
				sb.append(addr.getAddressLine(2)).append(" ");
				sb.append(" ±" + location.getAccuracy() + "米");
			}
		}

		return sb.toString();
	}

}
