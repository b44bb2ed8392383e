/*
 * Callback that HttpPostCall.onPostExecute calls on the UI thread with the response string.
 */
package com.dranevex.izichan.net;

//接口需要自行解析服务器反馈的字符串
public interface IServiceReturnProcess {

	void process(String serviceReturn);
}
