/*
 * Posts JSON text synchronously through NetEngine; any exception is printed and yields an empty
 * string instead of propagating.
 */
package com.dranevex.izichan.net;

import com.base.net.NetEngine;

/**
 * 同步访问服务器接口
 */
public class MainNet {

	/**
	 * POST 参数（JSON文本），返回服务器反馈的字符串；访问失败时返回空字符串
	 */
	public static String PostNetContent(String url, String paramterString) {
		try {
			return NetEngine.post(url, paramterString);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
