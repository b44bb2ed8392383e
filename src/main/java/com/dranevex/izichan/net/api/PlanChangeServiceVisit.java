/*
 * Sends a change request with accessToken, id and status, with the cache flag off and the sign
 * flag on. The raw reply string is passed to the listener without parsing. Failures are passed
 * through unchanged.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.net.InterfaceServiceVisit;

public class PlanChangeServiceVisit extends InterfaceServiceVisit {

	public PlanChangeServiceVisit(Context context) {
		super(context);
		setFunctionId("ZB0039");
		setNeedCache(false);
		setNeedSign(true);
	}

	/**
	 * All three values must be set before getResult, since that method adds none.
	 */
	public void setParamters(String accessToken, String id, String status) {
		paramterData.put("accessToken", accessToken);
		paramterData.put("id", id);
		paramterData.put("status", status);
	}

	public void getResult(final ResponseCallbackListener<String> listener) {
		doPost(new StringResponseCallbackListener() {

			@Override
			public void onSuccess(String data) {
				// The data string is handed on as is, so any parsing is left to the caller.
				if (listener != null)
					listener.onSuccess(data);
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
