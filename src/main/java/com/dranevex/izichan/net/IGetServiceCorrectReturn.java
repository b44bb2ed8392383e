/*
 * Declares a one-method callback that receives a server reply as a String.
 */
package com.dranevex.izichan.net;

/**
 * 回调接口，服务器反馈成功时将serviceReturn交给调用方自行解析。
 * 
 *
 */
public interface IGetServiceCorrectReturn {

	void processCorrectReturn(String serviceReturn);
}
