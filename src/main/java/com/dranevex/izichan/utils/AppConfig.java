/*
 * Holds the app's login and session state in two forms: static fields kept in memory, and a
 * singleton around the private preference file izichan that persists user ids, tokens, profile
 * data, switches and cached responses. getInstance must run after
 * AppApplication.applicationContext is set, because the constructor reads it. Token reads go
 * through getUserToken, which expires the in-memory login after a fixed span measured from
 * setUserToken, and getUserTwoToken and getUserTwoId fall back to the anonymous values when nobody
 * is logged in. clearLoginedUserInfo resets both the stored and the in-memory state.
 */
package com.dranevex.izichan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.main.AppApplication;

import com.tencent.mm.sdk.openapi.BaseResp;

import java.io.File;

/**
 * For Application config settings. Such as User model, configure
 * 
 */
public class AppConfig {
	/**
	 * Private so that every read passes the expiry check in getUserToken and every write restamps
	 * loginTime in setUserToken.
	 */
	private static String userToken = "";
	public static String temporaryToken = "";
	/**
	 * Value from DeviceTools.getStringDayDatess taken at the last setUserToken call; zero until
	 * then.
	 */
	public static long loginTime = 0;
	public static String userName = "";
	public static String source = "";// 来源
	public static String openId = "";// 微信openid
	public static String userId = "";// 用户ID
	public static String unloginedUserId = "";// 未登录时的用户ID
	public static int userLoginTag = 0;// 用户登录状态 0:未登录
	public static boolean otherLoginUnioned = false;
	public final static String YIXIN_HOME_PATH = File.separator + "sdcard"
			+ File.separator + "izichan" + File.separator;

	public static final String DEFAULT_DID = "000000000000000"; // 默认设备ID

	public static boolean noScroll = false;
	public static BaseResp resp = null;

	public static boolean JJRecored = false;

	public static String jpushMsg = "";

	public static boolean refreshAssetsContent = false;// 返回首页时刷新资产内容
	public static int fragNum = -1;// 返回首页时要显示的tab
	public static boolean share = false;// 正在分享

	public final static int NET_TYPE_UNKNOWN = -1; // 未知网络
	public final static String NET_TYPE_UNKNOWN_NAME = "无网络"; // 未知网络

	public static void setUserToken(String userToken) {
		loginTime = DeviceTools.getStringDayDatess();
		AppConfig.userToken = userToken;
	}

	public static String getUserToken() {
		long curTime = DeviceTools.getStringDayDatess();
		// When the current value exceeds loginTime by more than 432000000, the token, name and id
		// are wiped and stay empty until setUserToken runs again; the check repeats on every call.
		if (curTime - loginTime > 432000000) { // 登录时间超过5天 就变为未登录状态
			userToken = "";
			userName = "";
			userId = "";
		}
		return userToken;
	}

	/**
	 * 获取有效令牌，未登录时默认返回匿名令牌。
	 */
	public static String getUserTwoToken() {
		String tusertoken = AppConfig.getUserToken();
		if (TextUtils.isEmpty(tusertoken)) {
			// Falls back to temporaryToken when the login token is empty or has just expired;
			// temporaryToken may itself be empty.
			tusertoken = temporaryToken;
		}
		return tusertoken;
	}

	public static String getUserTwoId() {
		// Calls equals on userId, so userId must not be null; an empty id selects unloginedUserId.
		return userId.equals("") ? unloginedUserId : userId;
	}

	private static AppConfig mAppConfig;
	private SharedPreferences mSp;

	private AppConfig() {
		// Only reachable through getInstance, so the preference file is opened once and shared by
		// every caller.
		mSp = getAppContext().getSharedPreferences("izichan", Context.MODE_PRIVATE);
	}

	/**
	 * 应用的Context：AppApplication
	 */
	public static Context getAppContext() {
		return AppApplication.applicationContext;
	}

	/**
	 * 应用配置，保存在本地（izichan）
	 */
	public static synchronized AppConfig getInstance() {
		if (mAppConfig == null) {
			mAppConfig = new AppConfig();
		}
		return mAppConfig;
	}

	public String getStringValue(String key, String defValue) {
		return mSp.getString(key, defValue);
	}

	public void setStringValue(String key, String value) {
		// commit writes synchronously, so the calling thread waits until the file is saved.
		mSp.edit().putString(key, value).commit();
	}

	public void setBooleanValue(String key, boolean value) {
		mSp.edit().putBoolean(key, value).commit();
	}

	public UserInfo.LoginType getLoginType() {
		// The type is stored as its enum name and Unlogin is the default; valueOf throws
		// IllegalArgumentException if the stored text matches no constant.
		return UserInfo.LoginType.valueOf(mSp.getString("loginType", UserInfo.LoginType.Unlogin.name()));
	}

	public void setLoginType(UserInfo.LoginType type) {
		setStringValue("loginType", type.name());
	}

	public void saveLoginedUserIdAndToken(String userId, String token, UserInfo.LoginType type) {
		// Writes all three keys in one commit, so the id, token and login type are saved together.
		mSp.edit().putString("userId", userId).putString("token", token).putString("loginType", type.name()).commit();
	}

	public void saveLoginedUserExtendInfo(String userName, String headImg, String tel, String email, String gendar, String ageGroup) {
		mSp.edit().putString("userName", userName).putString("headImg", headImg).putString("tel", tel)
				.putString("email", email).putString("gendar", gendar).putString("ageGroup", ageGroup).commit();
	}

	/**
	 * 退出登录：清除登录用户的信息，回到未登录状态
	 */
	public void clearLoginedUserInfo() {
		// Removes every profile key and sets loginType to Unlogin in one commit, then resets the
		// memory fields; setUserToken restamps loginTime with an empty token, and UserInfo is
		// re-initialised last.
		mSp.edit().remove("userId").remove("token").remove("userName").remove("headImg").remove("tel")
				.remove("email").remove("gendar").remove("ageGroup")
				.putString("loginType", UserInfo.LoginType.Unlogin.name()).commit();
		setUserToken("");
		userName = "";
		userId = "";
		userLoginTag = 0;
		UserInfo.getInstance().init();
	}

	public String getLoginedUserId() {
		return getStringValue("userId", "");
	}

	public String getLoginedToken() {
		return getStringValue("token", "");
	}

	public String getLoginedUsername() {
		return getStringValue("userName", "");
	}

	public String getLoginedHeadImgUrl() {
		return getStringValue("headImg", "");
	}

	public String getLoginedTel() {
		return getStringValue("tel", "");
	}

	public String getLoginedEmail() {
		return getStringValue("email", "");
	}

	public String getLoginedGendar() {
		return getStringValue("gendar", "");
	}

	public String getLoginedAgeGroup() {
		return getStringValue("ageGroup", "");
	}

	public void saveUnloginUserIdAndToken(String userId, String token) {
		mSp.edit().putString("unlogin_userId", userId).putString("unlogin_token", token).commit();
		// UserInfo.init runs only after the new anonymous id and token have been committed.
		UserInfo.getInstance().init();
	}

	public String getUnloginUserId() {
		return getStringValue("unlogin_userId", "");
	}

	public String getUnloginToken() {
		return getStringValue("unlogin_token", "");
	}

	// 消息通知开关，默认开
	public boolean getInformSet() {
		return mSp.getBoolean("actNoticeSwitch", true);
	}

	// 提示音开关，默认开
	public boolean getWarningToneIsOpen() {
		return mSp.getBoolean("warningToneIsOpen", true);
	}

	public void saveTalkingDataInfo(String appId, String channelId) {
		mSp.edit().putString("talkingdata_appid", appId).putString("talkingdata_channelid", channelId).commit();
	}

	// 接口数据缓存
	public String getInfCacheData(String key) {
		// Cached responses share the preference file, kept apart by the inf_cache_ prefix; for key
		// home the entry is inf_cache_home, and a missing entry returns an empty string.
		return getStringValue("inf_cache_" + key, "");
	}

	/**
	 * Uses the same prefix as getInfCacheData, so data written here is read back under the same
	 * key.
	 */
	public void setInfChcheData(String key, String data) {
		setStringValue("inf_cache_" + key, data);
	}
}
