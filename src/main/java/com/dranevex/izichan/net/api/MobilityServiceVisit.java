/*
 * Requests a list for an access token, with the cache flag on and the sign flag on, and parses the
 * JSON reply into a list of MobilityBean. The raw reply is printed before parsing. The listener
 * gets either the list or the error code and message.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.MobilityBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.utils.Printout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MobilityServiceVisit extends InterfaceServiceVisit {
	
	public MobilityServiceVisit(Context context) {
		super(context);
		setFunctionId("ZB0054");
		setNeedCache(true);
		setNeedSign(true);
	}

	/**
	 * Must be called before getResult, since that method adds no parameters.
	 */
	public void setParamters(String accessToken) {
		paramterData.put("accessToken", accessToken);
	}

	public void getResult(final ResponseCallbackListener<ArrayList<MobilityBean>> listener) {
		doPost(new StringResponseCallbackListener() {
			
			@Override
			public void onSuccess(String data) {
				Printout.println("--- :" + data);
				
				// The anonymous TypeToken keeps the element type MobilityBean, so Gson builds
				// typed elements instead of plain maps.
				Type listType = new TypeToken<ArrayList<MobilityBean>>() {
				}.getType();
				Gson gson = new Gson();
				ArrayList<MobilityBean> bean = gson.fromJson(data, listType);
				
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
