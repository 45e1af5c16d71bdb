/*
 * Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi), which no package
 * registry serves. A message shared with WeChat: title, description, thumbnail and the object it carries.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	/** The thumbnail as PNG bytes. */
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** What a message carries (here: WXAppExtendObject). */
	public interface IMediaObject {
	}
}
