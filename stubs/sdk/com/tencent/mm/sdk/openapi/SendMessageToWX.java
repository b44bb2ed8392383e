/*
 * Plain stand-in for the WeChat SDK's SendMessageToWX: the share request (message and scene).
 * Sent through the stand-in IWXAPI, it goes nowhere and sendReq returns false.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		/** Share to a chat. */
		public static final int WXSceneSession = 0;
		/** Share to the friends' timeline (朋友圈). */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
