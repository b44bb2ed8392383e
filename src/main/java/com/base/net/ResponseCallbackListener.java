package com.base.net;

/**
 * 接口访问结果监听器
 * 
 * @param <T> 成功时返回的数据类型
 */
public interface ResponseCallbackListener<T> {
	/**
	 * 访问成功
	 */
	public void onSuccess(T data);

	/**
	 * 访问失败
	 * 
	 * @param errorEvent 错误码：服务器返回的status，或客户端错误（见VolleyReturnErrorEventDef）
	 * @param message 错误描述
	 */
	public void onFailure(String errorEvent, String message);
}
