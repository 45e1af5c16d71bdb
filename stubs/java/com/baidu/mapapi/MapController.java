/*
 * Stand-in for the Baidu map SDK's MapController (com.baidu.mapapi), which no package registry serves.
 * Moves the MapView it belongs to: a new centre or zoom level re-lays its pinned views and redraws it.
 */
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	/** Zoom levels run from 3 (the world) to 18 (streets); other values are clamped. */
	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(3, Math.min(18, zoomLevel));
		mapView.requestLayout();
		mapView.invalidate();
		return mapView.zoom;
	}
}
