/*
 * Posts a parameter string supplied by the caller and parses the JSON reply into one
 * HousingFundDetailBean for the listener. Errors from doPost are passed through unchanged.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.HousingFundDetailBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetHousingFundDetailServiceVisit extends InterfaceServiceVisit {
	/**
	 * Kept from the constructor and sent as the first argument of doPost on each getResult call.
	 */
	private String mParamter = null;

	public GetHousingFundDetailServiceVisit(Context context,String paramter) {
		super(context);
		mParamter = paramter;
	}
	
	public void getResult(final ResponseCallbackListener<HousingFundDetailBean> listener){
		
		doPost(mParamter, new StringResponseCallbackListener() {
			
			@Override
			public void onSuccess(String data) {
				Type listType = new TypeToken<HousingFundDetailBean>() {
				}.getType();
				Gson gson = new Gson();
				// If the reply is not valid JSON, Gson throws JsonSyntaxException here and the
				// listener is not called.
				HousingFundDetailBean bean = gson.fromJson(data, listType);
				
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
