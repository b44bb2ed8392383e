/*
 * Plain stand-in for the Tencent QQ SDK's QQToken: holds the app id, access token, open id and
 * expiry time that Tencent is given. It talks to no server.
 */
package com.tencent.connect.auth;

public class QQToken {
	private final String mAppId;
	private String mAccessToken;
	private String mOpenId;
	private long mExpireTime = -1;

	public QQToken(String appId) {
		mAppId = appId;
	}

	public String getAppId() {
		return mAppId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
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
