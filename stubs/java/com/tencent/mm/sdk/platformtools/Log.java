/*
 * Stand-in for the WeChat SDK's log helper (com.tencent.mm.sdk.platformtools.Log), which no package
 * registry serves. Hands the lines on to android.util.Log.
 */
package com.tencent.mm.sdk.platformtools;

public final class Log {

	private Log() {
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
