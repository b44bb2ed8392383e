/*
 * Robolectric tests of the evaluate tab's questionnaire. Each test opens MainActivity on tab 3 and
 * taps tags level by level with answer and tap. It then presses the view-result button and builds
 * EvaluateResultActivity from the intent that press started. The tests check the risk type and
 * which product cards show, and that each card opens its own detail screen. Before each test a new
 * user is saved as logged in and UserInfo reloads it; afterwards the test waits for work to
 * settle.
 */
package com.dranevex.izichan.activity.evaluate;

import static com.dranevex.izichan.support.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The evaluate tab's questionnaire: answers that lead to different risk types give different results, and each
 * recommended product's detail opens from its card.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateJobsTest {

	@Before
	public void user() {
		Store store = TestServer.store();
		Store.User u = store.newUser();
		AppConfig.getInstance().saveLoginedUserIdAndToken(u.userId, store.newToken(u), UserInfo.LoginType.PhoneNumber);
		// init comes after the save, so UserInfo starts from the login just stored.
		UserInfo.getInstance().init();
	}

	/** The app started on the evaluate tab, its first level of tags shown. */
	private static MainActivity evaluateTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 3 selects the evaluate tab; idling runs its fragment transaction before the wait
		// for the first level of tags.
		main.gotoAssets(3);
		shadowOf(Looper.getMainLooper()).idle();
		Await.until("the questionnaire", () -> levels(main).getChildCount() == 1);
		return main;
	}

	private static View tab(MainActivity main) {
		// The tab fragment is found by its tag "测评".
		return main.getSupportFragmentManager().findFragmentByTag("测评").getView();
	}

	private static LinearLayout levels(MainActivity main) {
		return (LinearLayout) tab(main).findViewById(R.id.layParent);
	}

	/** Taps one tag a level ("213": the 2nd tag, then the 1st of its children, then the 3rd). */
	private static void answer(MainActivity main, String path) {
		for (int level = 0; level < path.length(); level++) {
			// Path digits are 1-based: '2' - '1' gives index 1. So "213" taps index 1 on level 0,
			// index 0 on level 1 and index 2 on level 2.
			tap(main, level, path.charAt(level) - '1');
		}
	}

	/** Taps the tag at the index of a level; the tags stand two a row. */
	private static void tap(MainActivity main, int level, int index) {
		ListView tags = (ListView) levels(main).getChildAt(level);
		View row = tags.getAdapter().getView(index / 2, null, tags);
		// index / 2 picks the row, and parity picks the side: index 2 gives row 1, txt1; index 3
		// gives row 1, txt2. A row with R.id.txt holds one tag, which is tapped whatever the
		// parity.
		int id = row.findViewById(R.id.txt) != null ? R.id.txt : index % 2 == 0 ? R.id.txt1 : R.id.txt2;
		row.findViewById(id).performClick();
	}

	/** Views the result of the answers tapped; the result screen it starts, opened. */
	private static EvaluateResultActivity result(MainActivity main) {
		Button view = (Button) tab(main).findViewById(R.id.btnViewResult);
		assertTrue(view.isEnabled());
		// Drains the started-activity queue so the intent read after the click belongs to this
		// tap.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts are not this tap's
		}
		view.performClick();
		// peek waits without consuming; the get on the next line then takes the intent off the
		// queue.
		Await.until("the result", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(EvaluateResultActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(EvaluateResultActivity.class, intent).setup().get();
	}

	private static int visibility(Activity a, int card) {
		return a.findViewById(card).getVisibility();
	}

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void differentAnswersGiveDifferentRiskTypesAndMixes() {
		MainActivity main = evaluateTab();
		// a first visit shows the hint over the tags
		assertEquals(View.VISIBLE, tab(main).findViewById(R.id.layFirstEnter).getVisibility());
		tab(main).findViewById(R.id.txtEnter).performClick();
		assertEquals(View.GONE, tab(main).findViewById(R.id.layFirstEnter).getVisibility());

		// over 60, no experience, no loss accepted
		answer(main, "41");
		// Two answers open a third level, but the button stays disabled until that level is
		// answered, here with its first tag.
		assertEquals(3, levels(main).getChildCount());
		assertFalse(tab(main).findViewById(R.id.btnViewResult).isEnabled());
		tap(main, 2, 0);
		EvaluateResultActivity careful = result(main);
		assertEquals("保守型", text(careful.getWindow().getDecorView(), R.id.txtType));
		assertEquals("根据您的投资测评,您属于保守型投资者", text(careful.getWindow().getDecorView(), R.id.txtLevel));
		assertEquals(View.VISIBLE, visibility(careful, R.id.layCash));
		assertEquals(View.VISIBLE, visibility(careful, R.id.layGDSY));
		assertEquals(View.GONE, visibility(careful, R.id.layGP));
		assertEquals(View.GONE, visibility(careful, R.id.laySMGQ));
		assertEquals(View.GONE, visibility(careful, R.id.layHWZC));

		// again, under 30, over 3 years of experience, losses over 30% accepted
		tab(main).findViewById(R.id.layReset).performClick();
		// Reset drops back to the first level only.
		assertEquals(1, levels(main).getChildCount());
		answer(main, "134");
		EvaluateResultActivity bold = result(main);
		assertEquals("积极型", text(bold.getWindow().getDecorView(), R.id.txtType));
		// For this risk type all five product cards show.
		for (int card : new int[] { R.id.layCash, R.id.layGP, R.id.layGDSY, R.id.laySMGQ, R.id.layHWZC }) {
			assertEquals(View.VISIBLE, visibility(bold, card));
		}
		assertEquals("沪深300指数增强基金", text(bold.findViewById(R.id.layGP), R.id.txtProName));
		assertEquals("股票权益", text(bold.findViewById(R.id.layGP), R.id.txtProType));
	}

	@Test
	public void eachRecommendedProductOpensItsDetail() {
		MainActivity main = evaluateTab();
		answer(main, "134");
		EvaluateResultActivity result = result(main);
		int[] cards = { R.id.layCash, R.id.layGP, R.id.layGDSY, R.id.laySMGQ, R.id.layHWZC };
		// screens and names run parallel to cards by index, for example the card at index 1 opens
		// EvaluateStockDetailActivity and shows "沪深300增强".
		Class<?>[] screens = { EvaluateCashDetailActivity.class, EvaluateStockDetailActivity.class,
				EvaluateFixDetailActivity.class, EvaluatePeDetailActivity.class, EvaluateOverseasDetailActivity.class };
		String[] names = { "零钱宝", "沪深300增强", "稳盈180", "成长一号", "美元债" };
		for (int i = 0; i < cards.length; i++) {
			result.findViewById(cards[i]).performClick();
			// getNextStartedActivity consumes the intent, so each loop pass sees only its own
			// card's start.
			Intent intent = shadowOf(result).getNextStartedActivity();
			assertNotNull(intent);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity detail = Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup().get();
			// Copied into a local so the lambda can capture it.
			String name = names[i];
			Await.until(name + " detail", () -> name.equals(text(detail.getWindow().getDecorView(), R.id.prodName)));
			// one label/value row per item of the product's details
			assertEquals(3, ((android.widget.LinearLayout) detail.findViewById(R.id.linearLay)).getChildCount());
		}
	}
}
