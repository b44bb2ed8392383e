/*
 * Fetches one detail record by access token, asset category number and asset number, and parses
 * the JSON reply into a PJDetailBean. The three values go into paramterData through the
 * four-argument constructor or through setParamters. getResult then posts them and passes the
 * parsed bean, or the error code and message, to the listener.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.PJDetailBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetPJDetailServiceVisit extends InterfaceServiceVisit {

	public static final String FUNC_ID_PJ_DETAIL = "ZB0044";

	/**
	 * Caching is turned off for this request, so each getResult call gets a fresh reply.
	 */
	public GetPJDetailServiceVisit(Context context) {
		super(context);
		setFunctionId(FUNC_ID_PJ_DETAIL);
		setNeedCache(false);
		setNeedSign(true);
	}
	
	/**
	 * This constructor also sets the parameters from its arguments.
	 */
	public GetPJDetailServiceVisit(Context context, String accessToken, String assetCateNo, String assetNo) {
		this(context);
		setParamters(accessToken, assetCateNo, assetNo);
	}

	/**
	 * All three keys must be set before getResult, because that method adds no parameters of its
	 * own.
	 */
	public void setParamters(String accessToken, String assetCateNo, String assetNo) {
		paramterData.put("accessToken", accessToken);
		paramterData.put("assetCateNo", assetCateNo);
		paramterData.put("assetNo", assetNo);
	}

	public void getResult(final ResponseCallbackListener<PJDetailBean> listener) {
		doPost(new StringResponseCallbackListener() {

			@Override
			public void onSuccess(String data) {
				System.out.println("票据详情："+data);

				// The TypeToken is built for the single type PJDetailBean, so the reply is
				// expected to be one JSON object, not an array.
				Type listType = new TypeToken<PJDetailBean>() {
				}.getType();
				Gson gson = new Gson();
				// If the reply is not valid JSON, Gson throws JsonSyntaxException here and neither
				// listener method runs.
				PJDetailBean bean = gson.fromJson(data, listType);
				if (listener != null)
					listener.onSuccess(bean);
			}

			@Override
			public void onFailure(String errCode, String errMessage) {
				if (listener != null) {
					listener.onFailure(errCode, errMessage);
				}
			}
		});
	}

}
