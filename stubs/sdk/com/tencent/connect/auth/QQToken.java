/*
 * Plain stand-in for the Tencent QQ SDK's QQToken: holds the access token and its expiry time
 * that Tencent is given (the open id changes nothing here). It talks to no server.
 */
package com.tencent.connect.auth;

public class QQToken {
	private String mAccessToken;
	private long mExpireTime = -1;

	public void setOpenId(String openId) {
	}

	/** expiresIn is the lifetime in seconds, as the SDK's login answer gives it. */
	public void setAccessToken(String accessToken, String expiresIn) throws NumberFormatException {
		mAccessToken = accessToken;
		mExpireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mExpireTime;
	}
}
