/*
 * Plain stand-in for ShareSDK's Platform. There is no QQ or WeChat client or server behind it: a sign-in
 * (authorize, showUser) signs in the stand-in's own account of the platform, the same one each time, and
 * answers the listener with onComplete at once.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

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

	/**
	 * account is ignored here; ShareSDK fetches that account's details (its own for null).
	 */
	public void showUser(String account) {
		request(ACTION_USER_INFOR);
	}

	private void request(int action) {
		mDb.signIn("stand-in-" + getName().toLowerCase(), getName() + "用户", "");
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("userId", mDb.getUserId());
		user.put("userName", mDb.getUserName());
		user.put("userIcon", mDb.getUserIcon());
		mListener.onComplete(this, action, user);
	}
}
