/*
 * Sends signed request IZC0126_V2 with response caching on, using the access token that
 * setParamters puts into the inherited paramterData map. getResult posts those parameters, logs
 * the raw reply, parses it into one PlanNotReturnNumBean and passes it to the caller's listener;
 * failures go to the listener unchanged.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.PlanNotReturnNumBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.utils.Printout;
import com.google.gson.Gson;

/**
 * 未归还数目
 */
public class PlanNotReturnNumServiceVisit extends InterfaceServiceVisit {

	public PlanNotReturnNumServiceVisit(Context context) {
		super(context);
		setFunctionId("IZC0126_V2");
		setNeedCache(true);
		setNeedSign(true);
	}

	public void setParamters(String accessToken) {
		paramterData.put("accessToken", accessToken);
	}

	public void getResult(final ResponseCallbackListener<PlanNotReturnNumBean> listener) { { 
		doPost(getParamter(), new StringResponseCallbackListener() {
			@Override
			public void onSuccess(String data) {
				Printout.println("--- :" + data);
				Gson gson = new Gson();
				// Gson returns null for a null or empty body, so onSuccess can receive a null
				// bean.
				PlanNotReturnNumBean bean = gson.fromJson(data,PlanNotReturnNumBean.class);
				if (listener != null) {
					listener.onSuccess(bean);
				}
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
}
