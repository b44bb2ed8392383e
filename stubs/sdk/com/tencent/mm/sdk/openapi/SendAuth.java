/*
 * Plain stand-in for the WeChat SDK's SendAuth: the sign-in request (scope and state).
 */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
	/** The WeChat SDK's command type of a sign-in request. */
	public static final int COMMAND_SENDAUTH = 1;

	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return COMMAND_SENDAUTH;
		}
	}
}
