/*
 * Stand-in for the Baidu map SDK's BMapManager (com.baidu.mapapi), which no package registry serves.
 * The map engine the Application creates once. The stand-in contacts no server: init always
 * succeeds, so the listener is never called, and destroy has nothing to release.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/** The real engine checks the key here; the stand-in accepts any. */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public void destroy() {
	}
}
