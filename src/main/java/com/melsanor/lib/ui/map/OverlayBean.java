/*
 * Marker position in microdegrees plus a marker resource id, as read by MoreOverlay.
 */
package com.melsanor.lib.ui.map;

/**
 * overlayBean
 */
public interface OverlayBean {
	public int getLatitudeE6();
	public int getLongitudeE6();
	public int getMarkPicture();
	public void setMarkPicture(int imageId);
}
