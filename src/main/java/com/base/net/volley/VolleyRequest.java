/*
 * Sends JSON POST requests through one shared Volley queue and reports the text reply to a
 * StringResponseCallbackListener. postVisit checks connectivity first and fails at once when
 * offline. Otherwise it builds a StringRequest whose body is the JSON object's text, turns off
 * caching and retries, and queues it. The timeout set through setTimeOutMills is read only when
 * postVisit builds the retry policy, so it must be set before that call.
 */
package com.base.net.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.base.net.ServerAddress;
import com.base.net.StringResponseCallbackListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 通过Volley访问接口：POST 一个JSON对象，返回服务器反馈的字符串
 */
public class VolleyRequest {

	/**
	 * Shared by every instance and created once, on first use, from the application context rather
	 * than the context passed in.
	 */
	private static RequestQueue mRequestQueue;

	private int mTimeOutMills = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;

	public void setTimeOutMills(int timeOutMills) {
		this.mTimeOutMills = timeOutMills;
	}

	/**
	 * Synchronized so that two first calls on different threads cannot each create a queue.
	 */
	private static synchronized RequestQueue getRequestQueue(Context context) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return mRequestQueue;
	}

	/**
	 * POST 访问接口。结果在主线程回调：成功时为服务器反馈的字符串；
	 * 失败时为 ERROR_NET_DISCONNECTED（网络未连接）或 ERROR_VOLLEY（访问出错）
	 */
	public void postVisit(Context context, String url, final JSONObject paramter, final StringResponseCallbackListener listener) {
		// The offline failure is reported directly on the calling thread, before anything is
		// queued.
		if (!isConnected(context)) {
			listener.onFailure(VolleyReturnErrorEventDef.ERROR_NET_DISCONNECTED, "网络未连接");
			return;
		}
		StringRequest request = new StringRequest(Request.Method.POST, ServerAddress.apply(url), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				listener.onSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// getMessage can be null; String.valueOf then passes the text "null" to the
				// listener.
				listener.onFailure(VolleyReturnErrorEventDef.ERROR_VOLLEY, String.valueOf(error.getMessage()));
			}
		}) {
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() {
				try {
					return paramter.toString().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					return paramter.toString().getBytes();
				}
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
				try {
					// Decodes with the charset named in the Content-Type header and falls back to
					// UTF-8 when the header names none.
					parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					parsed = new String(response.data);
				}
				return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		request.setShouldCache(false);
		// Zero retries means a single attempt, which waits up to mTimeOutMills.
		request.setRetryPolicy(new DefaultRetryPolicy(mTimeOutMills, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getRequestQueue(context).add(request);
	}

	private static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and the absence of an active network both count as
		// disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}
