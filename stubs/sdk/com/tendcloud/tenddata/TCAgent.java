/*
 * Plain stand-in for the TalkingData analytics SDK (TCAgent). It sends nothing anywhere and
 * records nothing: each call only writes a log line when LOG_ON is set.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {
	private static final String TAG = "TCAgent";

	/** When true, each call is written to the log. */
	public static boolean LOG_ON = false;

	private TCAgent() {
	}

	public static void init(Context context) {
		log("init");
	}

	public static void init(Context context, String appId, String channelId) {
		log("init " + appId + " " + channelId);
	}

	public static void setReportUncaughtExceptions(boolean enabled) {
		log("setReportUncaughtExceptions " + enabled);
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, String eventLabel) {
		log("onEvent " + eventId + " " + eventLabel);
	}

	public static void onPageStart(Context context, String pageName) {
		log("onPageStart " + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		log("onPageEnd " + pageName);
	}

	public static void onResume(Activity activity) {
		log("onResume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		log("onPause " + activity.getClass().getSimpleName());
	}

	private static void log(String message) {
		if (LOG_ON) {
			Log.d(TAG, message);
		}
	}
}
