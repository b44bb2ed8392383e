/*
 * Sets up signed, uncached request IZC0015 with the app package name and version code as
 * parameters; sending it is left to the inherited methods.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

//IZC0015
public class UpdataServiceVisit extends InterfaceServiceVisit {
	public UpdataServiceVisit(Context context) {
		super(context);
		setFunctionId("IZC0015");
		setNeedCache(false);
		setNeedSign(true);
	}

	/**
	 * The version code is passed as a string, not a number.
	 */
	public void setParamters(String packageName,String versionCode) {
		paramterData.put("packageName", packageName);
		paramterData.put("versionCode", versionCode);
	}
}
