/*
 * Plain stand-in for ShareSDK's Wechat platform: a Platform named "Wechat" with no client behind it
 * (see Platform: a sign-in signs in the stand-in's own account of the platform).
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
