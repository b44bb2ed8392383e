/*
 * Shows short toasts through AppConfig's application context, so callers need no Activity; the two
 * helpers toast fixed string resources.
 */
package com.dranevex.izichan.utils;

import android.widget.Toast;

import com.dranevex.izichan.R;

/**
 * 全局提示，使用应用上下文弹出Toast
 */
public class AppToast {

	public static void toast(String msg) {
		Toast.makeText(AppConfig.getAppContext(), msg, Toast.LENGTH_SHORT).show();
	}

	// 网络未连接
	public static void toastNetDisconnected() {
		toast(AppConfig.getAppContext().getString(R.string.network_not_connected));
	}

	// 服务返回异常
	public static void toastServiceReturnError() {
		toast(AppConfig.getAppContext().getString(R.string.service_return_error));
	}
}
