package com.dranevex.izichan.common;

import android.text.TextUtils;

import com.dranevex.izichan.tools.DeviceTools;
import com.tencent.mm.sdk.openapi.BaseResp;

import java.io.File;

/**
 * For Application config settings. Such as User model, configure
 * 
 */
public class AppConfig {
	private static String userToken = "";
	public static String temporaryToken = "";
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

	public final static int NET_TYPE_UNKNOWN = -1; // 未知网络
	public final static String NET_TYPE_UNKNOWN_NAME = "无网络"; // 未知网络

	public static void setUserToken(String userToken) {
		loginTime = DeviceTools.getStringDayDatess();
		AppConfig.userToken = userToken;
	}

	public static String getUserToken() {
		long curTime = DeviceTools.getStringDayDatess();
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
			tusertoken = temporaryToken;
		}
		return tusertoken;
	}

	public static String getUserTwoId() {
		return userId.equals("") ? unloginedUserId : userId;
	}
}
