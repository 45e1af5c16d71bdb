/*
 * Lets MyLocation replace the drawn position (null keeps it) and receive taps along with the last
 * drawn point.
 */
package com.melsanor.lib.ui.map;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

public interface MyLocationInterface {
	
	public GeoPoint initGeoPoint(GeoPoint myLocation);
	
	public void onTap(GeoPoint lastPoint,GeoPoint getPoint,MapView mapView);
}
