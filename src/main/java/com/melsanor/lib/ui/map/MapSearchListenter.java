package com.melsanor.lib.ui.map;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKWalkingRouteResult;

public interface MapSearchListenter {
	public void onGetWalkingRouteResult(MKWalkingRouteResult res);
	public void onGetAddrResult(GeoPoint geoPoint, String strInfo);
}
