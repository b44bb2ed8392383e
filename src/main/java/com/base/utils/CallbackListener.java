/*
 * Declares a no-argument success and failure callback pair.
 */
package com.base.utils;

/**
 * 通用回调方法监听器
 */
public interface CallbackListener {
	public void onSuccess();

	public void onFailure();
}
