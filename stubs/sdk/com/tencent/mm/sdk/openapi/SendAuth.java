/*
 * Plain stand-in for the WeChat SDK's SendAuth: the sign-in request (scope and state).
 */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
