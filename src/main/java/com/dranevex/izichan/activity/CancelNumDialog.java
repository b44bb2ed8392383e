/*
 * Reuses FocusNumDialog's confirm-and-post flow with its own prompt, endpoint and one-key-cancel
 * parameters.
 */
package com.dranevex.izichan.activity;

import android.content.Context;
import android.os.Handler;

import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.utils.AppConfig;

/**
 * 一键取消关注确认框。确定后请求一键取消关注，结果经 handler 交回活动关注页：
 * what 1 关闭对话框（arg1 为 1 表示已全部取消），what 3 只关闭对话框。
 */
public class CancelNumDialog extends FocusNumDialog {

	/**
	 * The user token is read once, here, so the request carries whatever token was current when
	 * the dialog was created.
	 */
	public CancelNumDialog(Context context, int theme, Handler handler) {
		super(context, theme, handler, "确定取消关注全部平台吗？", "https://api.service.example/rest/index",
				ServiceInterfaceDef.getOneKeyCancelInputParamter(AppConfig.getUserToken()));
	}
}
