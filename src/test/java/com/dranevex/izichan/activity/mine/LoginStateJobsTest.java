/*
 * Tests how tabs 1 (分析) and 3 (测评) of MainActivity follow the account state that the account
 * screens set: visitor, logged in through Session.logIn, logged out, and after a password change.
 * Before each test, Session.reset returns the app to logged out, and a new phone user with its own
 * token is registered on the stub server. Tests seed that user's server data with TestServer.post
 * before launching, then poll the tab content until it shows the expected state.
 */
package com.dranevex.izichan.activity.mine;

import static com.dranevex.izichan.activity.mine.Session.PASSWORD;
import static com.dranevex.izichan.support.Screens.open;
import static com.dranevex.izichan.support.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.utils.AppConfig;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The newer screens (tabs 1 and 3) act for whom the older account screens made the user: visitor, logged in, logged out. */
@RunWith(RobolectricTestRunner.class)
public class LoginStateJobsTest {

	private final Store store = TestServer.store();
	private String tel;
	private String token;

	@Before
	public void registered() {
		Session.reset();
		tel = Session.newTel();
		// The token lets tests write this user's server data before the app itself logs in.
		token = store.newToken(Session.phoneUser(tel, PASSWORD));
	}

	/** The app started as a visitor, once the asset home has its visitor token. */
	private static MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The visitor token arrives asynchronously, so launch only returns once it is non-empty.
		Await.until("visitor token", () -> !AppConfig.temporaryToken.isEmpty());
		return main;
	}

	private static View tab(MainActivity main, int index, String label) {
		main.gotoAssets(index);
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is looked up by its label tag after idling runs the tab switch.
		return main.getSupportFragmentManager().findFragmentByTag(label).getView();
	}

	private static int evaluateLevels(MainActivity main) {
		return ((LinearLayout) tab(main, 3, "测评").findViewById(R.id.layParent)).getChildCount();
	}

	private static boolean analysisPromptShown() {
		// The prompt counts as shown when the latest dialog is showing and contains
		// rl_analysis_button.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.rl_analysis_button) != null;
	}

	/** The app started as a visitor, then the user, who holds 10000 in a money fund, logged in. */
	private MainActivity startThenLogIn() {
		// Records an investment of 10000 in product 000198, dated today, so the logged-in analysis
		// has one asset class ("1类资产").
		TestServer.post("ZB0003", token, "assetCateNo", "20", "prodNo", "000198", "investMoney", "10000",
				"investDate", LocalDate.now().toString());
		MainActivity main = launch();
		Session.logIn(tel, PASSWORD);
		return main;
	}

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void aVisitorSeesTheAnalysisPromptAndTheQuestions() {
		MainActivity main = launch();
		assertEquals(AppConfig.temporaryToken, UserInfo.getInstance().getToken());
		tab(main, 1, "分析");
		Await.until("the no-assets prompt", LoginStateJobsTest::analysisPromptShown);
		Await.until("the questions", () -> evaluateLevels(main) == 1);
	}

	@Test
	public void loggingInReloadsTheEvaluateTabWithTheSavedAnswer() {
		// Saves the answer "134" for the user, so after log-in the tab rebuilds one level per
		// digit: three.
		TestServer.post("IZC0119_V2", token, "resultCode", "134");
		MainActivity main = launch();
		Await.until("the visitor's questions", () -> evaluateLevels(main) == 1);
		Session.logIn(tel, PASSWORD);
		Await.until("the user's answer", () -> evaluateLevels(main) == 3);
		assertTrue(tab(main, 3, "测评").findViewById(R.id.btnViewResult).isEnabled());
	}

	@Test
	public void afterLoggingOutTheAnalysisTabIsTheVisitors() {
		MainActivity main = startThenLogIn();
		// The exit button on the mine screen logs out, which puts the visitor token back in
		// UserInfo.
		open(MineActivity.class, new Intent()).findViewById(R.id.btn_exit).performClick();
		assertEquals(AppConfig.temporaryToken, UserInfo.getInstance().getToken());
		// tab() is called on every poll, so each check reads the current fragment's view; the
		// visitor has no assets, hence "0类资产".
		Await.until("the visitor's analysis", () -> "0类资产".equals(text(tab(main, 1, "分析"), R.id.iv_distribution_bak)));
	}

	@Test
	public void afterAPasswordChangeTheAnalysisTabStillLoads() {
		MainActivity main = startThenLogIn();
		Session.changePassword(PASSWORD, "new-" + PASSWORD);
		// The seeded asset still loads after the password change, so the count stays "1类资产".
		Await.until("the user's analysis", () -> "1类资产".equals(text(tab(main, 1, "分析"), R.id.iv_distribution_bak)));
	}
}
