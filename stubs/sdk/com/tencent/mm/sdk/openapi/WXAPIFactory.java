/*
 * Plain stand-in for the WeChat SDK's WXAPIFactory. The IWXAPI it makes has no WeChat client
 * behind it: registerApp and sendReq do nothing and return false, so no sign-in or share ever
 * takes place. The last request handed to sendReq is kept, so a test can see what the app sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	private static BaseReq sLastReq;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				synchronized (WXAPIFactory.class) {
					sLastReq = req;
				}
				return false;
			}
		};
	}

	/** The last request any IWXAPI was handed, null when none (or after clearLastReq). */
	public static synchronized BaseReq getLastReq() {
		return sLastReq;
	}

	public static synchronized void clearLastReq() {
		sLastReq = null;
	}
}
