/*
 * Callback through which WXLocateManager.getAddress hands an address back on the main thread.
 */
package com.melsanor.lib.locate;

/**
 * 地理编码回调：receives the address found for a coordinate (empty when none was found).
 */
public interface LocateGeocoderListener {
	public void onGetAddress(String address);
}
