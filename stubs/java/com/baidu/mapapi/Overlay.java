/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi), which no package registry serves.
 * One layer of a MapView: the view draws each overlay in turn and offers it the taps.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

	/** Draws the layer; shadow is false for the one pass the stand-in view makes. */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap at the map point p; true when this layer took it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
