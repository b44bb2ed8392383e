/*
 * Sets up a redeem request with the cache flag off and the sign flag on. It puts accessToken,
 * assetNo, redeemMoney and redeemDate into paramterData, either through the five-argument
 * constructor or through setParamters. It has no send method of its own.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

public class HJRedeemServiceVisit extends InterfaceServiceVisit {

	public static final String FUNC_ID_HJ_REDEEM = "ZB0028";

	public HJRedeemServiceVisit(Context context) {
		super(context);
		setFunctionId(FUNC_ID_HJ_REDEEM);
		setNeedCache(false);
		setNeedSign(true);
	}
	
	/**
	 * This constructor sets the function id and flags, and sets the parameters from its
	 * arguments.
	 */
	public HJRedeemServiceVisit(Context context, String accessToken, String assetNo, String redeemMoney, String redeemDate) {
		this(context);
		setParamters(accessToken, assetNo, redeemMoney, redeemDate);
	}

	/**
	 * Amount and date are passed as strings exactly as given, so the caller is responsible for
	 * their format.
	 */
	public void setParamters(String accessToken, String assetNo, String redeemMoney, String redeemDate) {
		paramterData.put("accessToken", accessToken);
		paramterData.put("assetNo", assetNo);
		paramterData.put("redeemMoney", redeemMoney);
		paramterData.put("redeemDate", redeemDate);
	}
}
