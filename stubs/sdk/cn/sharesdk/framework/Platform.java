/*
 * Plain stand-in for ShareSDK's Platform. There is no QQ or WeChat client behind it: a sign-in
 * (authorize, showUser) never succeeds by itself, it answers the listener with onError at once.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;

	private final PlatformDb mDb = new PlatformDb();
	private PlatformActionListener mListener;

	public Platform(Context context) {
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return mDb;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** true: do not sign in through the platform's own client (there is none here either way). */
	public void SSOSetting(boolean disabled) {
	}

	public void removeAccount() {
		mDb.removeAccount();
	}

	public void authorize() {
		request(ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		request(ACTION_USER_INFOR);
	}

	private void request(int action) {
		mListener.onError(this, action, new Throwable(getName() + " client is not available"));
	}
}
