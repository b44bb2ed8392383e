/*
 * Requests the profit and loss summary through signed, cached request ZB0062, with only the access
 * token as a parameter. getResult posts it, logs the raw reply, parses it into a single
 * ProfitAndLossBean and hands that bean to the listener; errors pass straight through.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.ProfitAndLossBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.utils.Printout;
import com.google.gson.Gson;

/**
 * 盈亏分析
 */
public class ProfitAndLossServiceVisit extends InterfaceServiceVisit {

	public ProfitAndLossServiceVisit(Context context) {
		super(context);
		setFunctionId("ZB0062");
		setNeedCache(true);
		setNeedSign(true);
	}

	public void setParamters(String accessToken) {
		paramterData.put("accessToken", accessToken);
	}

	/**
	 * doPost is called with the callback alone; setParamters must run before this so the token is
	 * in paramterData.
	 */
	public void getResult(final ResponseCallbackListener<ProfitAndLossBean> listener) {
		doPost(new StringResponseCallbackListener() {

			@Override
			public void onSuccess(String data) {
				Printout.println("盈亏分析 :" + data);
				Gson gson = new Gson();
				// A null or empty reply makes Gson return null, which reaches the listener as is.
				ProfitAndLossBean bean = gson.fromJson(data, ProfitAndLossBean.class);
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
