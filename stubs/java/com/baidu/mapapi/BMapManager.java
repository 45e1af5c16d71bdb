/*
 * Stand-in for the Baidu map SDK's BMapManager (com.baidu.mapapi), which no package registry serves.
 * The map engine the Application creates once. The real engine has Baidu's server check the app's map
 * key; there is no such server here, so the stand-in refuses every key, as that check would refuse the
 * app's placeholder key: the listener hears permission error 300. destroy has nothing to release.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		listener.onGetPermissionState(300);
		return false;
	}

	public void destroy() {
	}
}
