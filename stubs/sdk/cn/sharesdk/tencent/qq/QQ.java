/*
 * Plain stand-in for ShareSDK's QQ platform: a Platform named "QQ" with no client behind it
 * (see Platform: a sign-in signs in the stand-in's own account of the platform).
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
