/*
 * Plain stand-in for ShareSDK's PlatformDb: the signed-in user of a platform. As no sign-in
 * ever succeeds here, it stays empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	private String mUserId;
	private String mUserName;
	private String mUserIcon;

	public String getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getUserIcon() {
		return mUserIcon;
	}

	void removeAccount() {
		mUserId = null;
		mUserName = null;
		mUserIcon = null;
	}
}
