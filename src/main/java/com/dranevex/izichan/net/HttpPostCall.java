/*
 * Posts a parameter string to a URL on AsyncTask's thread pool and hands the raw response string
 * to an IServiceReturnProcess callback on the UI thread. The static doPost methods build and start
 * the task, and the Context overload skips the request and returns false when NetTools reports no
 * connection. doInBackground calls MainNet.PostNetContent, and onPostExecute casts that result to
 * String before passing it on.
 */
package com.dranevex.izichan.net;

import android.content.Context;
import android.os.AsyncTask;

import com.dranevex.izichan.utils.LogTools;
import com.dranevex.izichan.tools.NetTools;

/**
 * 以异步方式返回的服务器接口调用
 * 
 *
 */
public class HttpPostCall extends AsyncTask {

	private Context context;
	private  String url = "";
	private  String paramterString = "";
	IServiceReturnProcess proc; 
	public HttpPostCall(String AUrl, String AParamter, IServiceReturnProcess pro)
	{
		url = AUrl;
		paramterString = AParamter;
		proc = pro;
	}
	
	public static void doPost(String AUrl, String AParamter, IServiceReturnProcess pro){
		HttpPostCall  call = new HttpPostCall(AUrl, AParamter, pro);
		// THREAD_POOL_EXECUTOR lets several posts run in parallel instead of queuing one after
		// another.
		call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
	}

	/**
	 * 无网络将返回false,请注意处理
	 * @param context
	 * @param AUrl
	 * @param AParamter
	 * @param pro
	 * @return
	 */
	public static boolean doPost(Context context,String AUrl, String AParamter, IServiceReturnProcess pro){
		boolean connected = true;
		if(!NetTools.isConnect(context)){
			connected = false;
		}else {
			HttpPostCall  call = new HttpPostCall(AUrl, AParamter, pro);
			call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		}
		return connected;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		LogTools.i("访问接口："+url);
		return MainNet.PostNetContent(url, paramterString);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast relies on doInBackground returning PostNetContent's value unchanged.
		String cReturn = (String) result;
		proc.process(cReturn);
	} 
}
