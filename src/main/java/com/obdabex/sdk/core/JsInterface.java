/*
 * Takes action strings from JavaScript and posts each one, wrapped in an action that holds this
 * interface, to run on the given handler's thread.
 */
package com.obdabex.sdk.core;

import android.os.Handler;

import com.obdabex.sdk.common.SdkLog;

/**
 * js接口
 * 
 */
public class JsInterface {

	WebBridgeHost bridge  = null;
	Handler handler;
	
	public JsInterface(WebBridgeHost bridge, Handler handler) {
		this.bridge = bridge;
		this.handler = handler;
	}
	
	public void doAction(final String action) {
		SdkLog.log("JsInterface.doAction,"+action + " thread:"+Thread.currentThread());
		handler.post(new JsInterfaceAction(this, action));
	}
}
