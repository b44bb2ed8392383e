/*
 * Plain stand-in for the Tencent QQ SDK's Tencent entry class. There is no QQ client or QQ
 * server behind it: login never succeeds by itself, it answers the listener with onError at
 * once. The token the app sets is kept in a QQToken.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	/** The error code given when no QQ client can take the request. */
	public static final int ERROR_NO_CLIENT = -6;

	private final QQToken mToken = new QQToken();

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(ERROR_NO_CLIENT, "QQ login is not available", null));
		return 0;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		mToken.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		mToken.setOpenId(openId);
	}

	public boolean isSessionValid() {
		return mToken.isSessionValid();
	}

	public QQToken getQQToken() {
		return mToken;
	}
}
