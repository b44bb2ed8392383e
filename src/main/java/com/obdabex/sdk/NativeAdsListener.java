package com.obdabex.sdk;

import org.json.JSONObject;

/**
 * 原生广告回调监听类
 * 
 */
public interface NativeAdsListener {
	/**
	 * 加载成功后的回调方法
	 */
	public abstract void onAdReady(JSONObject ad);

	/**
	 * 加载失败后的回调方法
	 */
	public abstract void onAdFailed(JSONObject error);
}
