/*
 * Shares a web page to WeChat. Each call creates an API object and registers it with the app id
 * from Constants, wraps the url, title and description in a media message, and sends it with a
 * transaction tag made unique by the current millisecond.
 */
package com.dranevex.izichan.wxapi;

import android.content.Context;

import com.dranevex.izichan.common.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享
 */
public class WXUtils {

	/**
	 * 分享到：wchat 微信好友，wxfriend 朋友圈
	 */
	public enum WXKind {
		wchat, wxfriend
	}

	/**
	 * 把网页分享到微信
	 */
	public static void shareWebpageToWx(Context context, String title, String description, String url, WXKind kind) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID_WX, true);
		api.registerApp(Constants.APP_ID_WX);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// wchat goes to a chat session; any other kind, here wxfriend, goes to the timeline.
		req.scene = kind == WXKind.wchat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
}
