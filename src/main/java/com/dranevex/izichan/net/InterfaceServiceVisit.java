/*
 * Builds a JSON request body from ordered string parameters plus an optional signature, posts it
 * through the inherited postVisit, and unwraps the server's status/message/beans reply for the
 * caller. Callers set functionId and parameters, then call getStringResult or doPost, which build
 * the body at call time. When caching is on, successful beans are stored under a key derived from
 * the parameters, and on transport or parse failure the stored value is delivered as a success
 * instead. A MockService, when set, answers the callback directly without any network call.
 */
package com.dranevex.izichan.net;

import android.content.Context;
import android.text.TextUtils;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.base.net.volley.VolleyRequest;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.mockdata.MockService;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.LogTools;
import com.dranevex.izichan.utils.Printout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceServiceVisit extends VolleyRequest {
	
	/**
	 * Compared with the reply's "status" field; any other status is passed to onFailure with the
	 * server's own code and message.
	 */
	public static final String SERVICE_RETURN_SUCCESSFUL = "1";
	/**
	 * 私钥
	 */
	private static final String SECURITY_KEY = "YOUR_SECURITY_KEY";
	/**
	 * 接口ID 标识
	 */
	public static final String PARAM_FUNCTION_ID = "functionId";
	/**
	 * params 标识
	 */
	public static final String PARAM_PARAMS = "params";
	/**
	 * accessToken 标识
	 */
	public static final String PARAM_PARAMS_ACCESS_TOKEN = "accessToken";
	/**
	 * sign 标识
	 */
	public static final String PARAM_PARAMS_SIGN = "sign";
	
	/**
	 * A LinkedHashMap keeps insertion order, so body fields and cache keys follow the order of
	 * putParamter calls; the same parameters added in a different order give a different cache
	 * key. setParamterData replaces this map outright.
	 */
	protected HashMap<String, String> paramterData = new LinkedHashMap<String, String>();
	private String functionId;
	/**
	 * 是否需要数据缓存
	 */
	private boolean needCache = false;
	/**
	 * 是否需要签名
	 */
	private boolean needSign = true;
	/**
	 * Each doPost overwrites this, and the response handler reads it only when the reply arrives,
	 * so a reply is reported to whichever listener the latest doPost stored.
	 */
	private StringResponseCallbackListener mCallback = null;
	private Context mContext;
	private MockService mMockService = null;

	/**
	 * Construct Function
	 */
	public InterfaceServiceVisit(Context context) {
		super();
		this.mContext = context;
		// 20000 ms, so a request gives up after 20 seconds.
		setTimeOutMills(20000);
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public void setMockService(MockService mockService) {
		this.mMockService = mockService;
	}

	public void putParamter(String key, String value) {
		paramterData.put(key, value);
	}

	public void setParamterData(LinkedHashMap<String, String> paramterData) {
		this.paramterData = paramterData;
	}

	/**
	 * Joins entries as "key":"value" pairs without braces, for example a=1 and b=2 give "a":"1",
	 * "b":"2"; an empty map gives an empty string.
	 */
	protected String getParams() {
		String params = "";
		Set<Entry<String, String>> paramsSet = paramterData.entrySet();
		Iterator<Entry<String, String>> it = paramsSet.iterator();
		Entry<String, String> item;
		while (it.hasNext()) {
			item = it.next();
			if (TextUtils.isEmpty(params)) {
				params = "\"" + item.getKey() + "\":\"" + item.getValue() + "\"";
			} else {
				params = params + ", \"" + item.getKey() + "\":\"" + item.getValue() + "\"";
			}
		}
		return params;
	}

	public String getParamter() {
		String sign = "";
		if (isNeedSign()) {
			// An empty map is passed to genSign as null rather than as an empty map.
			if (paramterData.size() == 0) {
				sign = SignUtil.genSign(null, SECURITY_KEY);
			} else {
				sign = SignUtil.genSign(paramterData, SECURITY_KEY);
			}
		}

		String params = getParams();

		// The sign field is appended after all parameters and is not itself in paramterData, so it
		// never feeds into its own computation.
		if (!TextUtils.isEmpty(sign)) {
			if (TextUtils.isEmpty(params)) {
				params = "\"sign\":\"" + sign + "\"";
			} else {
				params = params + ", \"" + "sign" + "\":\"" + sign + "\"";
			}
		}
		params = "{" + params + "}";

		LogTools.i("传入参数：{\"functionId\":\"" + getFunctionId() + "\"}");
		// Example: functionId f, parameter a=1 and sign s give {"functionId":"f",
		// "params":{"a":"1", "sign":"s"}}.
		return "{\"functionId\":\"" + getFunctionId() + "\", \"params\":" + params + "}";
	}

	public boolean isNeedCache() {
		return needCache;
	}

	public void setNeedCache(boolean needCache) {
		this.needCache = needCache;
	}

	public boolean isNeedSign() {
		return needSign;
	}

	public void setNeedSign(boolean needSign) {
		this.needSign = needSign;
	}

	/**
	 * Same shape as the request body but with no sign, and with no parameters the key is just the
	 * functionId.
	 */
	public String getCacheKey() {
		if (paramterData.size() > 0) {
			String params = "";
			Set<Entry<String, String>> paramsSet = paramterData.entrySet();
			Iterator<Entry<String, String>> it = paramsSet.iterator();
			Entry<String, String> item;
			String key;
			String value;
			while (it.hasNext()) {
				item = it.next();
				key = item.getKey();
				value = item.getValue();
				// 缓存键中用 userId 代替 accessToken
				if(PARAM_PARAMS_ACCESS_TOKEN.equals(key)){
					// The token is swapped for the current user's id, so this needs a current user
					// to be set whenever an accessToken parameter is present.
					key = "userId";
					value = UserInfo.getInstance().getCurrentUser().getUserId();
				}
				if (TextUtils.isEmpty(params)) {
					params = "\"" + key + "\":\"" + value + "\"";
				} else {
					params = params + ", \"" + key + "\":\"" + value + "\"";
				}
			}
			return "{\"functionId\":\"" + getFunctionId() + "\", \"params\":" + params + "}";
		} else {
			return getFunctionId();
		}
	}

	/**
	 * Returns null when caching is off; the overload taking a key reads the cache regardless of
	 * the flag.
	 */
	public String getCacheData() {
		if (!isNeedCache()) {
			return null;
		}
		return AppConfig.getInstance().getInfCacheData(getCacheKey());
	}

	public String getCacheData(String cacheKey) {
		return AppConfig.getInstance().getInfCacheData(cacheKey);
	}

	/**
	 * With caching on, a stored non-empty value turns the failure into onSuccess with that value;
	 * otherwise the original code and message reach onFailure.
	 */
	private void cacheCallback(String errorCode, String message){
		if (mCallback != null) {
			if(needCache){
				String lastData = getCacheData();
				if (TextUtils.isEmpty(lastData)) {
					mCallback.onFailure(errorCode, message);
				} else {
					mCallback.onSuccess(lastData);
				}
			} else {
				mCallback.onFailure(errorCode, message);
			}
		}
	}
	
	protected void doPost(StringResponseCallbackListener callback) {
		doPost(getParamter(), callback);
	}

	protected void doPost(String paramter, StringResponseCallbackListener callback) {
		doPost("https://api.service.example/rest/index", paramter, callback);
	}

	protected void doPost(String url, final String paramter, StringResponseCallbackListener callback) {
		mCallback = callback;

		// The mock answers at once, so the parameter string is not parsed and nothing is cached.
		if (mMockService != null) {
			if (mMockService.isReturnSuccessfulData()) {
				if (callback != null) {
					callback.onSuccess(mMockService.getSuccessfulData());
				}
			} else {
				if (callback != null) {
					callback.onFailure(mMockService.getFailureMessageCode(), mMockService.getFailureMessageText());
				}
			}

		} else {
			try {
				// An unparseable parameter string never reaches the network and is reported as
				// failure code "00".
				JSONObject obj = new JSONObject(paramter);
				postVisit(mContext, url, obj, new StringResponseCallbackListener() {

					@Override
					public void onSuccess(String response) {
						Printout.println("0  :" + response);
						try {
							JSONObject obj = new JSONObject(response);

							// getString throws when message, status or beans is missing, which
							// lands in the catch below as code "03" with the cache fallback.
							String message = obj.getString("message");
							String code = obj.getString("status");

							if (code.equals(SERVICE_RETURN_SUCCESSFUL)) {
								if (mCallback != null){
									String beans = obj.getString("beans");
									// The cache is written before onSuccess, and only when a
									// listener is set, since this block runs only for a non-null
									// mCallback.
									if(needCache){
										String cacheKey = getCacheKey();
										if(!TextUtils.isEmpty(cacheKey)){
											AppConfig.getInstance().setInfChcheData(cacheKey, beans);
										}
									}
									mCallback.onSuccess(beans);
								}
							} else {
								LogTools.e("请求异常:" + code + "(" + message + ")");
								if (mCallback != null) {
									mCallback.onFailure(code, message);
								}
							}
						} catch (Exception ex) {
							cacheCallback("03", ex.getMessage());
						}
					}

					@Override
					public void onFailure(String errorCode, String message) {
						cacheCallback(errorCode, message);
					}
				});
			} catch (JSONException ex) {
				ex.printStackTrace();
				if (mCallback != null) {
					mCallback.onFailure("00", ex.getMessage());
				}
			}
		}
	}

	/**
	 * 通过调用接口获取返回的数据
	 * 
	 * @param listener
	 *            接口字符串监听
	 */
	public void getStringResult(final ResponseCallbackListener<String> listener) {
		getStringResult(getParamter(), listener);
	}

	/**
	 * 通过调用接口获取返回的数据
	 * 
	 * @param listener
	 *            接口字符串监听
	 */
	public void getStringResult(String paramter, final ResponseCallbackListener<String> listener) {
		// Adapts the generic listener to the string listener; a null listener makes the request
		// still run but drop its result.
		doPost(paramter, new StringResponseCallbackListener() {
			@Override
			public void onSuccess(String response) {
				if (listener != null) {
					listener.onSuccess(response);
				}
			}

			@Override
			public void onFailure(String errorCode, String message) {
				if (listener != null) {
					listener.onFailure(errorCode, message);
				}
			}
		});
	}

	@Deprecated
	public static void postVisit(Context context, String parames, final ResponseCallbackListener<String> listener) {
		InterfaceServiceVisit visitService = new InterfaceServiceVisit(context);
		visitService.getStringResult(parames, listener);
	}
}
