/*
 * Sets up a redeem request with six string parameters, with the cache flag off and the sign flag
 * on. The seven-argument constructor or setParamters fills them. It has no send method of its own.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

public class JJRedeemServiceVisit extends InterfaceServiceVisit {

	/**
	 * This instance field is initialized after super(context) returns and before the constructor
	 * body goes on, so it already holds its value when setFunctionId reads it.
	 */
	private String FUNC_ID_JJ_REDEEM = "ZB0038";

	public JJRedeemServiceVisit(Context context) {
		super(context);
		setFunctionId(FUNC_ID_JJ_REDEEM);
		setNeedCache(false);
		setNeedSign(true);
	}

	public JJRedeemServiceVisit(Context context, String accessToken, String assetNo, String redeemMoney,
			String fundShares, String isBeforeFifteen, String redeemDate) {
		this(context);
		setParamters(accessToken, assetNo, redeemMoney, fundShares, isBeforeFifteen, redeemDate);
	}

	/**
	 * isBeforeFifteen and redeemDate are strings passed on as given; no value is checked here.
	 */
	public void setParamters(String accessToken, String assetNo, String redeemMoney,
			String fundShares, String isBeforeFifteen, String redeemDate) {
		paramterData.put("accessToken", accessToken);
		paramterData.put("assetNo", assetNo);
		paramterData.put("redeemMoney", redeemMoney);
		paramterData.put("fundShares", fundShares);
		paramterData.put("isBeforeFifteen", isBeforeFifteen);
		paramterData.put("redeemDate", redeemDate);
	}
}
