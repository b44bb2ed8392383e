/*
 * Callbacks for ad events: a generic event string plus ready, failure, show and click.
 */
package com.obdabex.sdk;

/**
 * SDK回调接口
 * 
 */
public interface AdViewListener {
	/**
	 * 业务方可以设置接收广告事件的回调，在广告数据准备完毕、加载失败、发生点击或展示事件时均有对应回调
	 * @param event
	 */
	void onEvent(String event);
	
	
	void onAdReady();

	void onAdFailed(String error);
	
	void onAdShow();
	
	void onAdClick();

}
