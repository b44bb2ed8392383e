/*
 * Fetches one detail record by access token and asset number and parses the JSON reply into a
 * JJDetailBean. The two values go into the inherited paramterData, either through the
 * three-argument constructor or through a later setParamters call, before getResult posts the
 * request. Failures reach the listener unchanged.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.JJDetailBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetJJDetailServiceVisit extends InterfaceServiceVisit {

	public static final String FUNC_ID_JJ_DETAIL = "ZB0022";

	public GetJJDetailServiceVisit(Context context) {
		super(context);
		setFunctionId(FUNC_ID_JJ_DETAIL);
		setNeedCache(false);
		setNeedSign(true);
	}
	
	public GetJJDetailServiceVisit(Context context, String accessToken, String assetNo) {
		this(context);
		setParamters(accessToken, assetNo);
	}

	public void setParamters(String accessToken, String assetNo) {
		paramterData.put("accessToken", accessToken);
		paramterData.put("assetNo", assetNo);
	}

	public void getResult(final ResponseCallbackListener<JJDetailBean> listener) {
		// Uses the doPost overload with no parameter string, unlike the visits in this package
		// that are built from a raw string.
		doPost(new StringResponseCallbackListener() {

			@Override
			public void onSuccess(String data) {

				System.out.println("jj详情:"+data);
				// The TypeToken names JJDetailBean directly, so this parse gives the same result
				// as passing JJDetailBean.class.
				Type lisType = new TypeToken<JJDetailBean>() {
				}.getType();
				Gson gson = new Gson();
				JJDetailBean bean = gson.fromJson(data, lisType);
				// The null check lets a caller pass no listener when it only needs the request
				// sent.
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
