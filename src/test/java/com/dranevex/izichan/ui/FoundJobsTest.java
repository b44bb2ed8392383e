/*
 * Drives the discover tab and its web page screen under Robolectric. The first test starts the
 * stub server and opens the main screen on tab 4. It waits for the feed to fill, taps the first
 * row and builds the web screen from the captured intent. It then opens the share dialog and
 * checks the WeChat requests recorded by WXAPIFactory for both share targets. The second test
 * builds the web screen directly and reports a load error to its WebViewClient. It then follows
 * the error screen that starts, taps refresh and hands the OK result back, after which the page
 * loads its url again.
 */
package com.dranevex.izichan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.NetExceptionActivity;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Discover: an activity of the discover tab's feed opened and shared; a page that fails to load offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundJobsTest {

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void activityPageShowsTheActivityAndSharesIt() {
		// Starts the server first, so the izichan.server property is set before the main screen
		// sends any request.
		TestServer.get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling after the tab switch lets the fragment attach, so it can be found by its tag.
		main.gotoAssets(4);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("发现").getView().findViewById(R.id.autolist);
		// header row, the first page of found.json (10), footer row
		Await.until("the feed", () -> list.getAdapter().getCount() == 12);
		// Position 1 is the first feed item, because position 0 is the header.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("新手理财季：记一笔资产送体验金", ((TextView) first.findViewById(R.id.tv_found_title)).getText().toString());
		// Each getNextStartedActivity call removes one intent, so the loop empties the list of
		// earlier starts.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts are not this tap's
		}
		list.performItemClick(first, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FoundMegWebActivity.class.getName(), intent.getComponent().getClassName());
		FoundMegWebActivity page = Robolectric.buildActivity(FoundMegWebActivity.class, intent).setup().get();
		// The page loads the url carried by the tapped feed item.
		assertEquals("http://hfs.assetapp.example/activity/newcomer.htm",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("活动信息", ((TextView) page.findViewById(R.id.title)).getText().toString());

		page.findViewById(R.id.ib_nav_right).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		// Clearing the last request here means the request checked below can only come from this
		// click.
		WXAPIFactory.clearLastReq();
		share.findViewById(R.id.imgShareWx).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		// The WeChat button shares to a chat (WXSceneSession), while the friend button below
		// shares to the timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("新手理财季：记一笔资产送体验金", req.message.title);
		assertEquals("首次记录任意一笔资产，即可领取理财体验金，体验金收益可提现。", req.message.description);
		assertEquals("http://hfs.assetapp.example/activity/newcomer.htm", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		share.findViewById(R.id.imgShareWxFriend).performClick();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.getLastReq()).scene);
		share.findViewById(R.id.txtCancelDialog).performClick();
		// The cancel button dismisses the share dialog.
		assertFalse(share.isShowing());
	}

	@Test
	public void loadErrorOffersARetryThatReloadsThePage() {
		Intent intent = new Intent();
		intent.putExtra("url", "http://hfs.assetapp.example/activity/invite.htm");
		FoundMegWebActivity page = Robolectric.buildActivity(FoundMegWebActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView);
		// Reports a failed load of the page's last url to the page's own WebViewClient.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());

		// The error screen is started for a result, and the same intent is later handed back
		// through receiveResult.
		Intent error = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(NetExceptionActivity.class.getName(), error.getComponent().getClassName());
		NetExceptionActivity retry = Robolectric.buildActivity(NetExceptionActivity.class, error).setup().get();
		// without a title bar only the refresh button leaves the screen
		retry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key does not finish the error screen.
		assertFalse(retry.isFinishing());
		retry.findViewById(R.id.btnRefresh).performClick();
		// Refresh ends the error screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(retry).getResultCode());

		// Loading a blank page first makes the url check below prove that the page really loaded
		// again.
		web.loadUrl("about:blank");
		// Delivers the OK result to the page, as if the error screen had returned, so the page
		// reloads its url.
		shadowOf(page).receiveResult(error, Activity.RESULT_OK, null);
		assertEquals("http://hfs.assetapp.example/activity/invite.htm", shadowOf(web).getLastLoadedUrl());
	}
}
