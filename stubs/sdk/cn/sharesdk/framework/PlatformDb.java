/*
 * Plain stand-in for ShareSDK's PlatformDb: the signed-in user of a platform, the stand-in's own account
 * (see Platform), empty until a sign-in and after removeAccount.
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

	void signIn(String userId, String userName, String userIcon) {
		mUserId = userId;
		mUserName = userName;
		mUserIcon = userIcon;
	}

	void removeAccount() {
		mUserId = null;
		mUserName = null;
		mUserIcon = null;
	}
}
