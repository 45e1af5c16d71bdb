/*
 * A Robolectric shadow whose onTerminate finishes every activity tracked by AppManager in place of
 * SessionApp's own method.
 */
package com.melsanor.lib.global;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric tears every test down with Application.onTerminate(), which the library's SessionApp ends
 * with System.exit(0): in a test that would kill the test JVM. Here the emulated process ends its
 * screens as the app does and is not killed. Registered in robolectric.properties.
 */
@Implements(value = SessionApp.class, isInAndroidSdk = false)
public class ShadowSessionApp extends ShadowApplication {

	@Implementation
	protected void onTerminate() {
		AppManager.getAppManager().finishAllActivity();
	}
}
