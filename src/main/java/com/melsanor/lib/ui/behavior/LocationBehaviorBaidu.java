/*
 * Location strategy backed by WXLocateManager, where startLocation checks its preconditions in
 * order. With no network, it removes the activity's cover and shows a "network unstable" toast.
 * With neither network nor GPS location enabled, it offers a dialog that leads to the system
 * location settings. Otherwise it builds a manager whose callback turns each reported coordinate
 * into an android Location for the listener, then starts the manager's timer. stopLocation stops
 * that timer.
 */
package com.melsanor.lib.ui.behavior;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import com.melsanor.lib.locate.LocateGeocoderListener;
import com.melsanor.lib.locate.WXLocateManager;
import com.melsanor.lib.locate.WXLocationListener;
import com.melsanor.lib.ui.IWXActivity;
import com.melsanor.lib.util.CommonUtils;
import com.melsanor.lib.util.CurrentLocationListener;
import com.melsanor.lib.util.LogUtil;

public class LocationBehaviorBaidu implements ILocationBehavior {

	private IWXActivity activity;
	private final String TAG = "LocationBehaviorBaidu";

	private WXLocateManager locateManage;

	public LocationBehaviorBaidu(IWXActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean startLocation(final CurrentLocationListener listener,final int second) {
		// Stays false on both early branches, so the caller learns only whether updates were
		// actually started.
		boolean bRet = false;

		if (!CommonUtils.isNetworkAvailable(activity.getActivity())) {
			activity.removeCover();
			Toast.makeText(
					activity.getActivity(),
					"当前网络连接不稳定，请确保网络连接", Toast.LENGTH_SHORT)
					.show();
		} else if (!CommonUtils.isNetworkLocationAllow(activity.getActivity())
				&& !CommonUtils.isGPSLocationAllow(activity.getActivity())) {
			// Any exception while building or showing the dialog is printed and swallowed, and the
			// method still returns false.
			try {
				new AlertDialog.Builder(activity.getActivity())
						.setTitle("提示")
						.setMessage("定位服务没有启动，请点击确定去设置该选项")
						.setPositiveButton(
								"确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Intent locationSettingsIntent = CommonUtils
												.getIntentForLocationSetting(activity
														.getActivity());
										activity.getActivity()
												.startActivity(
														locationSettingsIntent);
									}
								})
						.setNegativeButton(
								"取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Toast.makeText(
												activity.getActivity(),
												"没有获取到当前位置，请重试...",
												Toast.LENGTH_SHORT).show();
									}
								}).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			locateManage = new WXLocateManager(activity.getActivity(), new WXLocationListener() {

				@Override
				public void onLocationChanged(String addr, double latitude,
						double longitude) {
					Location location;
					// The provider name only labels the Location, and it is re-checked on every
					// callback, so it follows whether network location is enabled at that moment.
					if (CommonUtils.isNetworkLocationAllow(activity
							.getActivity())) {
						location = new Location(
								LocationManager.NETWORK_PROVIDER);
					} else {
						location = new Location(LocationManager.GPS_PROVIDER);
					}
					location.setLatitude(latitude);
					location.setLongitude(longitude);
					LogUtil.createInstance(
							TAG).makeLogText(addr + " latitude="
							+ latitude + ",longitude=" + longitude);
					if (listener != null)
						listener.dealCurrentLocation(location);
				}
			},activity);
			// The listener is also handed to the manager directly, besides the wrapping callback
			// above.
			locateManage.setCurrentLocationListener(listener);
			locateManage.initLocateManager();
			// The manager is initialized before its timer starts.
			locateManage.startTimer(1, second);
			bRet = true;
		}

		return bRet;
	}

	@Override
	public void stopLocation() {
		if (null != locateManage) {
			locateManage.stopTimer();
			locateManage = null;
		}
	}

	@Override
	public void getAddress(double latitude, double longitude,
			LocateGeocoderListener listenter) {
		// Needs the manager from a successful startLocation that has not yet been stopped.
		locateManage.getAddress(latitude, longitude, listenter);
	}

}
