/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no package registry
 * serves. The IWXAPI it makes talks to no WeChat: registering always succeeds, and each request the
 * app sends is kept, in order, in SENT_REQUESTS (so a run or a test can see what the app would share)
 * and sent nowhere. A message opened "from WeChat" reaches the app as an intent whose extra
 * EXTRA_EXT_INFO holds the extInfo of the WXAppExtendObject that was shared.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WXAPIFactory {
	public static final String EXTRA_EXT_INFO = "_wxappextendobject_extInfo";
	public static final List<BaseReq> SENT_REQUESTS = Collections.synchronizedList(new ArrayList<BaseReq>());

	private WXAPIFactory() {
	}

	/**
	 * appId and checkSignature are ignored here, while the SDK's factory binds the handle to the
	 * app id and, when checkSignature is set, checks WeChat's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				SENT_REQUESTS.add(req);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				String extInfo = intent == null ? null : intent.getStringExtra(EXTRA_EXT_INFO);
				if (extInfo == null) {
					return false;
				}
				WXAppExtendObject obj = new WXAppExtendObject();
				obj.extInfo = extInfo;
				ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
				req.message = new WXMediaMessage(obj);
				// Only requests reach the handler in this stub; onResp is never called, while the
				// SDK's handleIntent also hands WeChat's answers to onResp.
				handler.onReq(req);
				return true;
			}
		};
	}
}
