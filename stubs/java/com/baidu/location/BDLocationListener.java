/*
 * Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), which no package
 * registry serves. Receives the fixes of a LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	/** Places of interest near a fix; the stand-in never sends any. */
	void onReceivePoi(BDLocation location);
}
