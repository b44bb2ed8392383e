/*
 * Plain stand-in for the WeChat SDK's WXMediaMessage: the title, description and media object
 * of a message to share.
 */
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {
	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** The content of a message (a web page here). */
	public interface IMediaObject {
	}
}
