/*
 * Stand-in for the WeChat SDK's WXAppExtendObject (com.tencent.mm.sdk.openapi), which no package
 * registry serves. A message object that points back into the app: extInfo is handed to the app again
 * when the receiver opens the message.
 */
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
}
