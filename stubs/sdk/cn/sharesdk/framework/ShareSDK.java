/*
 * Plain stand-in for ShareSDK's entry class. It starts no SDK and reaches no platform. It keeps
 * a record of the last request a Platform was given (platform name, action, share params), so a
 * test can see which platform and content the app chose.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static Context sContext;

	private static String sLastPlatformName;
	private static int sLastAction;
	private static Platform.ShareParams sLastShareParams;

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
		sContext = context.getApplicationContext();
	}

	public static void initSDK(Context context, String appKey) {
		initSDK(context);
	}

	/** The platform of the given name (QQ.NAME, Wechat.NAME, WechatMoments.NAME), else null. */
	public static Platform getPlatform(String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ(sContext);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(sContext);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(sContext);
		}
		return null;
	}

	public static Platform getPlatform(Context context, String name) {
		if (sContext == null) {
			initSDK(context);
		}
		return getPlatform(name);
	}

	static synchronized void noteRequest(String platformName, int action, Platform.ShareParams params) {
		sLastPlatformName = platformName;
		sLastAction = action;
		sLastShareParams = params;
	}

	/** Name of the platform of the last request, null when none was made. */
	public static synchronized String getLastPlatformName() {
		return sLastPlatformName;
	}

	/** Platform.ACTION_* of the last request. */
	public static synchronized int getLastAction() {
		return sLastAction;
	}

	/** Share params of the last request, null unless it was a share. */
	public static synchronized Platform.ShareParams getLastShareParams() {
		return sLastShareParams;
	}

	/** Forgets the last request. */
	public static synchronized void clearLastRequest() {
		noteRequest(null, 0, null);
	}
}
