/*
 * A lazily created singleton that POSTs a parameter map through NetEngine and parses the reply
 * into a ServiceResponse with Gson. Every failure leaves as a NetVisitException: one that is
 * already of that type is rethrown as is, and any other exception, including a Gson parse error,
 * is wrapped by netError.
 */
package com.dranevex.izichan.net;

import android.content.Context;

import com.base.net.NetEngine;
import com.base.net.NetVisitException;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Restful 接口访问对象
 * 
 */
public class ClientAPI {

	private static ClientAPI mInstance;

	/**
	 * 返回单例对象
	 */
	public static ClientAPI getInstance(Context context) {
		// Only the first caller's context is stored; a context passed on later calls is ignored
		// once the instance exists.
		if (mInstance == null) {
			synchronized (ClientAPI.class) {
				if (mInstance == null) {
					mInstance = new ClientAPI(context);
				}
			}
		}
		return mInstance;
	}
	private Context mContext;
	private ClientAPI(Context context) {
		this.mContext = context;
	}

	/**
	 * POST 请求接口并将返回结果解析为 ServiceResponse
	 */
	public ServiceResponse getResponse(Context context, String urlString, Map<String, Object> Map)
			throws NetVisitException {
		try {
			// Uses the context argument of this call, not the stored mContext.
			String res = NetEngine.httpPost(context, urlString, Map);
			Gson gson = new Gson();
			return gson.fromJson(res, ServiceResponse.class);
		} catch (Exception e) {
			if (e instanceof NetVisitException){
				throw (NetVisitException) e;
			} else {
				throw NetVisitException.netError(e);
			}
		}
	}
}
