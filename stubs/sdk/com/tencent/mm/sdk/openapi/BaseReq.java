/*
 * Plain stand-in for the WeChat SDK's BaseReq: a request handed to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
