/*
 * Sets up a request keyed only by an access token, with the cache flag off and the sign flag on.
 * The two-argument constructor fills the token at once, and setParamters can set it later. The
 * class has no send method of its own.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

public class GetRiskLevelServiceVisit extends InterfaceServiceVisit {
	public static final String FUNC_ID_RISK_LEVEL = "ZB0058";

	public GetRiskLevelServiceVisit(Context context) {
		super(context);
		setFunctionId(FUNC_ID_RISK_LEVEL);
		setNeedCache(false);
		setNeedSign(true);
	}
	
	public GetRiskLevelServiceVisit(Context context, String accessToken) {
		this(context);
		setParamters(accessToken);
	}

	public void setParamters(String accessToken) {
		paramterData.put("accessToken", accessToken);
	}
}
