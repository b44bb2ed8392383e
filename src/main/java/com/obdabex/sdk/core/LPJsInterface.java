/*
 * Same pattern for a WebView: each action string from JavaScript is posted, wrapped in an action
 * that holds this interface, to the given handler's thread.
 */
package com.obdabex.sdk.core;

import android.os.Handler;
import android.webkit.WebView;

import com.obdabex.sdk.common.SdkLog;

public class LPJsInterface {

	WebView webView;
	Handler handler;
	
	public LPJsInterface(WebView webView, Handler handler) {
		this.webView = webView;
		this.handler = handler;
	}
	
	public void doAction(final String action) {
		SdkLog.log("JsInterface.doAction,"+action + " thread:"+Thread.currentThread());
		handler.post(new LPJsInterfaceAction(this, action));
	}
}
