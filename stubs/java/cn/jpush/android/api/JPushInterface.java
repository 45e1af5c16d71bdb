/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), which no package registry
 * serves. Holds the broadcast actions and extras that the app's receiver reads; there is no push
 * server, so init and setAlias do nothing and no broadcast ever comes from it.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	/**
	 * Empty in this stub, unlike JPush, where init starts the push service.
	 */
	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias) {
	}
}
