/*
 * Stand-in for the Baidu map SDK's OverlayItem (com.baidu.mapapi), which no package registry serves.
 * One marked point of an ItemizedOverlay, with an optional own marker. The stand-in shows no
 * title or snippet, so it does not keep them.
 */
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}

	/** The item's own marker, or null when it uses the overlay's default one. */
	public Drawable getMarker(int stateBitset) {
		return marker;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}
}
