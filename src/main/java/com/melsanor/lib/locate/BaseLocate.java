/*
 * Abstract base for locators: subclasses implement start and stop, share the context, listener and
 * success flag, and report through completeLocate, which forwards a fix only when both latitude
 * and longitude are positive.
 */
package com.melsanor.lib.locate;

import android.content.Context;

public abstract class BaseLocate {
	protected abstract boolean startLocate();
	protected abstract boolean stopLocate();
	
	public enum LOCATE_SOURCE {Wifi, Station, Google, Baidu};

	
	protected Context context;
	protected WXLocationListener listener;
	
	protected boolean isLocateSuccess = false;

	public BaseLocate(Context context, WXLocationListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	protected void completeLocate(String mark, double lat, double lng) {
		if (lat > 0. && lng > 0.) {
			listener.onLocationChanged(mark, lat, lng);
		}
	}
}
