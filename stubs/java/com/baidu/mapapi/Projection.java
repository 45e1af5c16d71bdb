/*
 * Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi), which no package registry serves.
 * Converts between map points and the MapView's pixels with plain arithmetic: the map centre sits in
 * the middle of the view and one degree is 256 * 2^zoom / 360 pixels on both axes (no Mercator bend).
 */
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/** Pixels per microdegree at the map's zoom level. */
	private double scale() {
		return 256.0 * Math.pow(2, mapView.zoom) / 360.0 / 1E6;
	}

	/** The pixel of the view where the point lies; fills out when it is given, else a new Point. */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double s = scale();
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (in.getLongitudeE6() - mapView.center.getLongitudeE6()) * s);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - (in.getLatitudeE6() - mapView.center.getLatitudeE6()) * s);
		return out;
	}

	/** The map point under the pixel (x, y) of the view. */
	public GeoPoint fromPixels(int x, int y) {
		double s = scale();
		return new GeoPoint((int) Math.round(mapView.center.getLatitudeE6() - (y - mapView.getHeight() / 2.0) / s),
				(int) Math.round(mapView.center.getLongitudeE6() + (x - mapView.getWidth() / 2.0) / s));
	}
}
