/*
 * Stand-in for the Baidu map SDK's MKGeneralListener (com.baidu.mapapi), which no package registry serves.
 * The listener that BMapManager.init reports network and key (permission) errors to.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	/** Called when the map engine cannot reach the network; iError is the engine's error code. */
	void onGetNetworkState(int iError);

	/** Called when the map key is refused; 300 means a wrong key. */
	void onGetPermissionState(int iError);
}
