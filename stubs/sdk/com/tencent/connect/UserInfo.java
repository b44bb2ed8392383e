/*
 * Plain stand-in for the Tencent QQ SDK's UserInfo. There is no QQ server to ask: getUserInfo
 * answers the listener with onError at once and never with a user.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		listener.onError(new UiError(-1, "QQ user info is not available", null));
	}
}
