/*
 * Writes string values into the private SharedPreferences file named by PREFS_NAME, obtained from
 * SessionApp's shared instance.
 */
package com.melsanor.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsanor.lib.global.SessionApp;

/**
 * 本地保存用户信息（SharedPreferences "sessionapp_value"，与登录页保存 userId 的同一文件）。
 */
public class SharedUtil {

	public static final String PREFS_NAME = "sessionapp_value";

	private static SharedPreferences getPreferences() {
		return SessionApp.getInstance().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	public static void setValue(String key, String value) {
		// commit() writes synchronously on the calling thread.
		getPreferences().edit().putString(key, value).commit();
	}
}
