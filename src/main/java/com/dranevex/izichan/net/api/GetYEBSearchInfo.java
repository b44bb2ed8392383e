/*
 * Sets up a search by productName with the cache flag on and the sign flag on. It has no send
 * method of its own.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

public class GetYEBSearchInfo extends InterfaceServiceVisit {
	public static final String FUNC_ID_MONETARY_FUND_SEARCH = "ZB0015";

	public GetYEBSearchInfo(Context context) {
		super(context);
		setFunctionId(FUNC_ID_MONETARY_FUND_SEARCH);
		setNeedCache(true);
		setNeedSign(true);
	}

	public void setParamters(String productName) {
		paramterData.put("productName", productName);
	}

}
