/*
 * Plain stand-in for the WeChat SDK's BaseResp: the answer WeChat gives to a request.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public abstract int getType();
}
