/*
 * Receives every fix from a locator built with it; WXLocateManager gives GoogleLocate one that
 * only logs.
 */
package com.melsanor.lib.locate;

/**
 * Receives the fixes of the locators (BaseLocate.completeLocate): mark names the source (a
 * BaseLocate.LOCATE_SOURCE), latitude and longitude are in degrees.
 */
public interface WXLocationListener {
	public void onLocationChanged(String mark, double latitude, double longitude);
}
