/*
 * Posts a parameter string supplied by the caller and turns the JSON reply into a list of CityBean
 * for a ResponseCallbackListener. The constructor stores the string, and getResult passes it to
 * the inherited doPost together with a callback that parses the reply on success and passes error
 * code and message through on failure.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.CityBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

public class GetHousingFundCitysServiceVisit extends InterfaceServiceVisit {
	
	/**
	 * Set once by the constructor and sent by every getResult call, so one instance repeats the
	 * same request.
	 */
	private String mParamter = null;
	
	public GetHousingFundCitysServiceVisit(Context context,String paramter) {
		super(context);
		mParamter = paramter;
	}
	
	public void getResult(final ResponseCallbackListener<ArrayList<CityBean>> listener){
		
		doPost(mParamter, new StringResponseCallbackListener() {
			
			@Override
			public void onSuccess(String data) {
				// The anonymous TypeToken subclass keeps the generic type ArrayList<CityBean>,
				// which Gson needs in order to build CityBean elements instead of plain maps.
				Type listType = new TypeToken<ArrayList<CityBean>>() {
				}.getType();
				Gson gson = new Gson();
				ArrayList<CityBean> citys = gson.fromJson(data, listType);
				
				Iterator<CityBean> iterator = citys.iterator();
				while(iterator.hasNext()){
					CityBean bean = iterator.next();
			
				}
				if (listener != null)
					listener.onSuccess(citys);
			}
			
			@Override
			public void onFailure(String errCode, String errMessage) {
				if(listener != null){
					listener.onFailure(errCode,errMessage);
				}
			}
		});
		
	}

}
