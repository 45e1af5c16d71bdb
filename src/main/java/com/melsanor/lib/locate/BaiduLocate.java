/*
 * Implements BaseLocate with the Baidu LocationClient. The constructor prepares options for a
 * detailed address, gcj02 coordinates and no cache. startLocate picks network or GPS priority and
 * refuses when neither source is allowed; otherwise it creates a client, registers the listener
 * and starts it. The first callback reports coordinates through completeLocate when they look
 * valid, then stopLocate unregisters the listener and drops the client, so each start builds a new
 * one.
 */
package com.melsanor.lib.locate;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melsanor.lib.global.SessionApp;
import com.melsanor.lib.util.CommonUtils;
import com.melsanor.lib.util.LogUtil;

public class BaiduLocate extends BaseLocate {

	private LocationClient mLocationClient;
	private LocationClientOption option;
	private final String TAG = "BaiduLocate";
	private LogUtil log = LogUtil.createInstance(TAG);
	
	public BaiduLocate(Context context, WXLocationListener listener) {
		super(context, listener);
		mLocationClient = null;
		log.makeLogText("初始化Baidu定位");
		option = new LocationClientOption();
		option.setAddrType("detail");
		option.setCoorType("gcj02");
		option.disableCache(true);
        option.setProdName("locSDKDemo2");
	}

	@Override
	public boolean startLocate() {
		boolean flag = true;

		// The option object persists between starts; GPS is switched on only in the GPS branch and
		// switched back off in stopLocate.
		if (CommonUtils.isNetworkLocationAllow(context)) {
			option.setPriority(2);// 网络优先
		} else {
			option.setOpenGps(true);
			option.setPriority(1);// GPS优先
		}
		//百度定位也需要这些判断
		if (!CommonUtils.isNetworkLocationAllow(context)
				&& !CommonUtils.isGPSLocationAllow(context)) {
			// When refused, no client is created, but the priority set above stays on the option.
			flag = false;
		} else {
			// The client is given the application context rather than the caller's context.
			mLocationClient = new LocationClient(SessionApp.getInstance().getApplicationContext());
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(locationListener);
			mLocationClient.start();
			log.makeLogText("Baidu开始定位");
		}
		return flag;
	}

	@Override
	public boolean stopLocate() {
		if (mLocationClient != null) {
			log.makeLogText("Baidu停止定位");
			// Turning GPS off here means a later start that takes the network branch does not
			// carry GPS over.
			if (option.isOpenGps()) {
				option.setOpenGps(false);
			}
			mLocationClient.unRegisterLocationListener(locationListener);
			mLocationClient.stop();
			mLocationClient = null;
		}
		return true;
	}

	private BDLocationListener locationListener = new BDLocationListener() {
		
		@Override
		public void onReceivePoi(BDLocation arg0) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			int code = location.getLocType();
			log.makeLogText("Baidu locType = " + code);
			// String.valueOf(double) uses E notation for values below 1e-3 or from 1e7 up. For
			// example, 1.0E-4 is skipped, while 31.23 passes and is then filtered again by
			// completeLocate's positivity check.
			if (String.valueOf(location.getLatitude()).indexOf("E") == -1) {// 纬度为科学计数法时视为定位失败
				completeLocate(LOCATE_SOURCE.Baidu.toString(), location.getLatitude(), location.getLongitude());
				// The flag is set even when completeLocate drops non-positive coordinates.
				isLocateSuccess = true;
			}
			// Stopping after any callback, successful or not, makes each start a single fix
			// attempt.
			stopLocate();
		}
	};
}
