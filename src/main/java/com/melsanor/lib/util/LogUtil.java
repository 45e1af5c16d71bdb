/*
 * Tagged info logging through android.util.Log, with one static switch that mutes every instance
 * at once.
 */
package com.melsanor.lib.util;

import android.util.Log;

/**
 * 带标签的调试日志，有一个全局开关（SessionApp 在发布版中关闭）。
 */
public class LogUtil {

	private static final String DEFAULT_TAG = "melsanor";
	// 全局开关，对所有实例生效
	private static boolean showLogInfo = true;

	private String tag;

	private LogUtil(String tag) {
		this.tag = tag;
	}

	public static LogUtil createInstance() {
		return new LogUtil(DEFAULT_TAG);
	}

	public static LogUtil createInstance(String tag) {
		return new LogUtil(tag == null ? DEFAULT_TAG : tag);
	}

	public static LogUtil createInstance(Class<?> cls) {
		return new LogUtil(cls.getSimpleName());
	}

	public void setShowLogInfo(boolean show) {
		// Writes the static switch, so a call on any instance affects all of them.
		showLogInfo = show;
	}

	public void makeLogText(String text) {
		if (showLogInfo) {
			// A null text is logged as the word "null".
			Log.i(tag, String.valueOf(text));
		}
	}
}
