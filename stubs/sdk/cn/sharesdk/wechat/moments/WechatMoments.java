/*
 * Plain stand-in for ShareSDK's WechatMoments platform: a Platform named "WechatMoments" with no client behind it
 * (see Platform: sign-in and share never succeed by themselves).
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
