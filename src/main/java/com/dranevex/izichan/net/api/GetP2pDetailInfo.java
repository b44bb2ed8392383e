/*
 * Sets up a detail request with the cache flag on and the sign flag on, and puts accessToken and
 * assetNo into paramterData. It has no send method of its own.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

public class GetP2pDetailInfo extends InterfaceServiceVisit {
	public static final String FUNC_ID_P2P_DETAIL = "ZB0012";
	public GetP2pDetailInfo(Context context) {
		super(context);
		setFunctionId(FUNC_ID_P2P_DETAIL);
		setNeedCache(true);
		setNeedSign(true);
	}

	public void setParamters(String accessToken, String assetNo) {
		paramterData.put("accessToken", accessToken);
		paramterData.put("assetNo", assetNo);
	}

}
