/*
 * Stand-in for the WeChat SDK's ShowMessageFromWX (com.tencent.mm.sdk.openapi), which no package
 * registry serves. Req is WeChat's request to show a message that was shared from the app.
 */
package com.tencent.mm.sdk.openapi;

public final class ShowMessageFromWX {

	private ShowMessageFromWX() {
	}

	public static class Req extends BaseReq {
		public WXMediaMessage message;
	}
}
