package com.dranevex.izichan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.NetExceptionActivity;
import com.dranevex.izichan.bean.FoundBean;
import com.dranevex.izichan.bean.FoundChildBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.FoundServiceVisit;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Discover: an activity of the feed opened as the discover tab opens it, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class FoundJobsTest {

	/** The second page's first activity of the feed, as the discover tab lists it (10 a page). */
	private static FoundChildBean secondPageFirst() {
		TestServer.get();
		Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
		AtomicReference<FoundBean> page = new AtomicReference<FoundBean>();
		FoundServiceVisit visit = new FoundServiceVisit(tab);
		visit.setParamters("10", "2");
		visit.getResult(new NetVisitCallback<FoundBean>(tab) {
			@Override
			public void onSuccess(FoundBean data) {
				page.set(data);
			}
		});
		Await.until("feed page", () -> page.get() != null);
		assertEquals("2", page.get().getCountPage());
		return page.get().getList().get(0);
	}

	@Test
	public void activityPageShowsTheActivityAndSharesIt() {
		FoundChildBean item = secondPageFirst();
		Intent intent = new Intent();
		intent.putExtra("title", item.getActivityTitle());
		intent.putExtra("description", item.getActivityContent());
		intent.putExtra("url", item.getActivityLinkUrl());
		FoundMegWebActivity page = Robolectric.buildActivity(FoundMegWebActivity.class, intent).setup().get();
		assertEquals(item.getActivityLinkUrl(), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("活动信息", ((TextView) page.findViewById(R.id.title)).getText().toString());

		page.findViewById(R.id.ib_nav_right).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		WXAPIFactory.clearLastReq();
		share.findViewById(R.id.imgShareWx).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(item.getActivityTitle(), req.message.title);
		assertEquals(item.getActivityContent(), req.message.description);
		assertEquals(item.getActivityLinkUrl(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		share.findViewById(R.id.imgShareWxFriend).performClick();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.getLastReq()).scene);
		share.findViewById(R.id.txtCancelDialog).performClick();
		assertFalse(share.isShowing());
	}

	@Test
	public void loadErrorOffersARetryThatReloadsThePage() {
		Intent intent = new Intent();
		intent.putExtra("url", "http://hfs.assetapp.example/activity/invite.htm");
		FoundMegWebActivity page = Robolectric.buildActivity(FoundMegWebActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView);
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());

		Intent error = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(NetExceptionActivity.class.getName(), error.getComponent().getClassName());
		NetExceptionActivity retry = Robolectric.buildActivity(NetExceptionActivity.class, error).setup().get();
		// without a title bar only the refresh button leaves the screen
		retry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(retry.isFinishing());
		retry.findViewById(R.id.btnRefresh).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(retry).getResultCode());

		web.loadUrl("about:blank");
		shadowOf(page).receiveResult(error, Activity.RESULT_OK, null);
		assertEquals("http://hfs.assetapp.example/activity/invite.htm", shadowOf(web).getLastLoadedUrl());
	}
}
