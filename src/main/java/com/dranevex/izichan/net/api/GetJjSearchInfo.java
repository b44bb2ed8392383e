/*
 * Sets up a search request with the cache flag on and the sign flag on, and puts queryStr, page
 * and pageSize into paramterData. It has no send method of its own.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

public class GetJjSearchInfo extends InterfaceServiceVisit {
	public static final String FUNC_ID_FUND_SEARCH = "ZB0020";

	public GetJjSearchInfo(Context context) {
		super(context);
		setFunctionId(FUNC_ID_FUND_SEARCH);
		setNeedCache(true);
		setNeedSign(true);
	}

	/**
	 * Paging values are strings, for example "1" and "20".
	 */
	public void setParamters(String queryStr, String page, String pageSize) {
		paramterData.put("queryStr", queryStr);
		paramterData.put("page", page);
		paramterData.put("pageSize", pageSize);
	}

}
