/*
 * Writes messages to Android's log under one shared tag, at info or error level, or prints them to
 * standard output.
 */
package com.dranevex.izichan.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogTools {

	public static final String TAG = "izichan";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void systemout(String msg) {
		System.out.println(msg);
	}
}
