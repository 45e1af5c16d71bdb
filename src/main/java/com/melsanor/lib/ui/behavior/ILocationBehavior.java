/*
 * Contract for location features: start periodic position updates to a listener, stop them, and
 * look up the address for a latitude and longitude, delivered to a listener.
 */
package com.melsanor.lib.ui.behavior;

import com.melsanor.lib.locate.LocateGeocoderListener;
import com.melsanor.lib.util.CurrentLocationListener;

public interface ILocationBehavior {
	public boolean startLocation(CurrentLocationListener listener,int second);
	public void stopLocation();
	/**
	 * 地理编码，由坐标得到地址 
	 * @param latitude
	 * @param longitude
	 * @param listenter
	 */
	public void getAddress(double latitude,double longitude,LocateGeocoderListener listenter);
}
