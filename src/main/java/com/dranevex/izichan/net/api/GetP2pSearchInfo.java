/*
 * Sets up a search by platName with the cache flag on and the sign flag on, and adds accessToken,
 * page and pageSize. It has no send method of its own.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

public class GetP2pSearchInfo extends InterfaceServiceVisit {
	public static final String FUNC_ID_P2P_SEARCH = "IZC0113_V2";

	public GetP2pSearchInfo(Context context) {
		super(context);
		setFunctionId(FUNC_ID_P2P_SEARCH);
		setNeedCache(true);
		setNeedSign(true);
	}

	/**
	 * Paging is passed as strings, for example page "2" and pageSize "10".
	 */
	public void setParamters(String accessToken, String platName, String page, String pageSize) {
		paramterData.put("accessToken", accessToken);
		paramterData.put("platName", platName);
		paramterData.put("page", page);
		paramterData.put("pageSize", pageSize);
	}

}
