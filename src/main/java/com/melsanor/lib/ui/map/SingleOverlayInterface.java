/*
 * Supplies SingleOverlay's point and marker resource, fills the pop view on a tap, and gets a hook
 * with the marker's pixel point after drawing.
 */
package com.melsanor.lib.ui.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.GeoPoint;

public interface SingleOverlayInterface {
	public GeoPoint initGeoPoint(); 
	public View createPopView();
	public void showPopView(View mPopView);
	public int markerId();
	/**
	 * 当其他自定义时使用
	 */
	public void draw(Canvas canvas,Point point);
}
