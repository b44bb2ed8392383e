/*
 * Sends a check request keyed by an access token and hands the raw reply string to the listener
 * without parsing it. Calls must go in order: setParamters first, then getResult.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.utils.LogTools;

public class HousingFundCheckServiceVisit extends InterfaceServiceVisit {

	public HousingFundCheckServiceVisit(Context context) {
		super(context);
		setFunctionId("IZC0117_V2");
		setNeedCache(false);
		setNeedSign(true);

	}

	/**
	 * Must run before getResult, since the single-argument constructor adds no parameters.
	 */
	public void setParamters(String accessToken) {
		paramterData.put("accessToken", accessToken);
	}

	public void getResult(final ResponseCallbackListener<String> listener) {

		// getParamter() is evaluated when getResult runs, so parameters set later are not included
		// in this request.
		doPost(getParamter(), new StringResponseCallbackListener() {

			@Override
			public void onSuccess(String data) {
				// Logs the whole reply before passing it on unchanged.
				LogTools.systemout("住房公积金检查success  ：" + data);
				if (listener != null) {
					listener.onSuccess(data);
				}
			}

			// Failures are passed on, so the listener is told when this call fails.
			@Override
			public void onFailure(String errCode, String errMessage) {
				if (listener != null) {
					listener.onFailure(errCode, errMessage);
				}
			}
		});

	}

}
