/*
 * Sets up a list request with the cache flag on and the sign flag on, and puts accessToken,
 * status, page and pageSize into paramterData. It has no send method of its own.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

public class GetNewsInfos extends InterfaceServiceVisit {
	public static final String FUNC_ID_MESSAGE_LIST = "IZC0054";

	public GetNewsInfos(Context context) {
		super(context);
		setFunctionId(FUNC_ID_MESSAGE_LIST);
		setNeedCache(true);
		setNeedSign(true);
	}

	/**
	 * Each argument goes in under the key with the same name.
	 */
	public void setParamters(String accessToken, String status, String page, String pageSize) {
		paramterData.put("accessToken", accessToken);
		paramterData.put("status", status);
		paramterData.put("page", page);
		paramterData.put("pageSize", pageSize);
	}
}
