package com.melsanor.lib;

import com.melsanor.lib.global.AppManager;

/**
 * The app's SessionApp for the library's tests. Robolectric calls onTerminate after every test,
 * and the real one ends with System.exit(0), which would stop the test JVM; this one does the
 * same clean-up without the exit.
 */
public class TestSessionApp extends com.wx.icampus.global.SessionApp {
	@Override
	public void onTerminate() {
		AppManager.getAppManager().finishAllActivity();
		onDestroy();
	}
}
