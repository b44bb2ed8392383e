/*
 * Plain stand-in for ShareSDK's entry class. It starts no SDK and reaches no platform.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}
}
