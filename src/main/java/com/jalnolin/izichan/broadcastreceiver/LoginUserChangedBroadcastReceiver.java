/*
 * Passes login changes to one listener: onChanged broadcasts the action through the application
 * context, and each registered instance of this receiver forwards intents with that action to its
 * listener, if one is set. Intents with other actions are ignored.
 */
package com.jalnolin.izichan.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranevex.izichan.utils.AppConfig;

/**
 * 登录用户变更（登录、退出）的广播接收器，由 AppApplication 注册
 */
public class LoginUserChangedBroadcastReceiver extends BroadcastReceiver {

	public static final String ACTION_LOGIN_USER_CHANGED = "com.dranevex.izichan.LOGIN_USER_CHANGED";

	private LoginUserChangedListener mListener;

	public interface LoginUserChangedListener {
		void onLoginUserChanged();
	}

	public void setListener(LoginUserChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_LOGIN_USER_CHANGED.equals(intent.getAction()) && mListener != null) {
			mListener.onLoginUserChanged();
		}
	}

	/**
	 * 通知登录用户已变更
	 */
	public static void onChanged() {
		AppConfig.getAppContext().sendBroadcast(new Intent(ACTION_LOGIN_USER_CHANGED));
	}
}
