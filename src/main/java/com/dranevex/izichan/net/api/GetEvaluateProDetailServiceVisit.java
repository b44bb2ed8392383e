/*
 * Fetches how a product matches the user's risk-tolerance assessment. The access token and product
 * id can be given to the constructor or to setParamters. getResult posts a signed request with
 * caching off and delivers a Gson-parsed EvaluateProDetailBean, or the error, to the listener.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.EvaluateProDetailBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;

/**
 * 此类描述的是：获取风险承受能力评估的产品匹配情况接口
 */
public class GetEvaluateProDetailServiceVisit extends InterfaceServiceVisit {
	/**
	 * This instance field is initialized before the constructor body runs, so setFunctionId in the
	 * constructor reads the value set here.
	 */
	public String FUNC_ID_EVALUATE_PRO_DETAIL = "IZC0121_V2";

	public GetEvaluateProDetailServiceVisit(Context context) {
		super(context);
		setFunctionId(FUNC_ID_EVALUATE_PRO_DETAIL);
		setNeedCache(false);
		setNeedSign(true);
	}

	/**
	 * This constructor calls the one-argument constructor and then fills in parameters.
	 */
	public GetEvaluateProDetailServiceVisit(Context context,String accessToken , String productId){
		this(context);
		// Runs after the one-argument constructor has set the function id and flags, so the
		// parameters join a request that is already configured.
		setParamters(accessToken, productId);
	}

	/**
	 * 设置请求参数
	 *
	 * @param accessToken
	 */
	public void setParamters(String accessToken,String productId) {
		paramterData.put("accessToken", accessToken);
		paramterData.put("productId", productId);
	}

	/**
	 * Sends the current parameters from getParamter(). A null listener means neither the result
	 * nor the error reaches anyone.
	 */
	public void getResult(final ResponseCallbackListener<EvaluateProDetailBean> listener) {
		doPost(this.getParamter(), new StringResponseCallbackListener(){
			@Override
			public void onSuccess(String data) {
				Gson gson = new Gson();
				// A null or empty body gives a null EvaluateProDetailBean, which is passed to the
				// listener as is.
				EvaluateProDetailBean bean = gson.fromJson(data, EvaluateProDetailBean.class);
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
