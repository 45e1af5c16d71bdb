/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), which no package registry serves.
 * The app's handle on WeChat, made by WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	/** Registers the app id with WeChat; true on success. */
	boolean registerApp(String appId);

	/** Sends a request to WeChat; true when it was handed over. */
	boolean sendReq(BaseReq req);

	/** Hands a request that WeChat delivered in the intent to handler; false when the intent holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
