/*
 * Posts a parameter string supplied by the caller and parses the JSON reply into a list of
 * RefreshRecordBean for the listener. The constructor keeps the string and getResult passes it to
 * doPost. On success the parsed list is passed on; on failure the error code and message go to the
 * listener unchanged.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.bean.RefreshRecordBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

public class GetRefreshRecordServiceVisit extends InterfaceServiceVisit {

	/**
	 * Held for the life of the instance, so repeated getResult calls send the same string.
	 */
	private String mParamter = null;

	public GetRefreshRecordServiceVisit(Context context, String paramter) {
		super(context);
		mParamter = paramter;
	}

	public void getResult(final ResponseCallbackListener<ArrayList<RefreshRecordBean>> listener) {

		doPost(mParamter, new StringResponseCallbackListener() {

			@Override
			public void onSuccess(String data) {
				// The anonymous TypeToken subclass keeps the element type RefreshRecordBean, which
				// Gson needs to build typed elements instead of plain maps.
				Type listType = new TypeToken<ArrayList<RefreshRecordBean>>() {
				}.getType();
				Gson gson = new Gson();
				ArrayList<RefreshRecordBean> citys = gson
						.fromJson(data, listType);

				Iterator<RefreshRecordBean> iterator = citys.iterator();
				while (iterator.hasNext()) {
					RefreshRecordBean bean = iterator.next();
				}
				if (listener != null)
					listener.onSuccess(citys);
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
