package com.dranevex.izichan.activity.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.bean.EvaluateBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.GetEvaluateResultServiceVisit;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The questionnaire's result as the evaluate tab opens it (the result of the answers the user picked, passed as
 * "evaluateResult"), and each recommended product's detail opened from its card.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateJobsTest {

	@Before
	public void user() {
		Store store = TestServer.store();
		Store.User u = store.newUser();
		UserInfo.getInstance().setCurrentUser(u.userId, store.newToken(u));
	}

	/** The result screen for the answer path, opened as the evaluate tab opens it. */
	private static EvaluateResultActivity result(String answers) {
		Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
		AtomicReference<EvaluateBean> bean = new AtomicReference<EvaluateBean>();
		GetEvaluateResultServiceVisit visit = new GetEvaluateResultServiceVisit(tab);
		visit.setParamters(UserInfo.getInstance().getCurrentUser().getAccessToken(), answers);
		visit.getResult(new NetVisitCallback<EvaluateBean>(tab) {
			@Override
			public void onSuccess(EvaluateBean data) {
				bean.set(data);
			}
		});
		Await.until("result of " + answers, () -> bean.get() != null);
		Intent intent = new Intent(tab, EvaluateResultActivity.class);
		intent.putExtra("evaluateResult", bean.get());
		return Robolectric.buildActivity(EvaluateResultActivity.class, intent).setup().get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int visibility(Activity a, int card) {
		return a.findViewById(card).getVisibility();
	}

	@Test
	public void differentAnswersGiveDifferentRiskTypesAndMixes() {
		// over 60, no experience, no loss accepted
		EvaluateResultActivity careful = result("411");
		assertEquals("保守型", text(careful.getWindow().getDecorView(), R.id.txtType));
		assertEquals("根据您的投资测评,您属于保守型投资者", text(careful.getWindow().getDecorView(), R.id.txtLevel));
		assertEquals(View.VISIBLE, visibility(careful, R.id.layCash));
		assertEquals(View.VISIBLE, visibility(careful, R.id.layGDSY));
		assertEquals(View.GONE, visibility(careful, R.id.layGP));
		assertEquals(View.GONE, visibility(careful, R.id.laySMGQ));
		assertEquals(View.GONE, visibility(careful, R.id.layHWZC));

		// under 30, over 3 years of experience, losses over 30% accepted
		EvaluateResultActivity bold = result("134");
		assertEquals("积极型", text(bold.getWindow().getDecorView(), R.id.txtType));
		for (int card : new int[] { R.id.layCash, R.id.layGP, R.id.layGDSY, R.id.laySMGQ, R.id.layHWZC }) {
			assertEquals(View.VISIBLE, visibility(bold, card));
		}
		assertEquals("沪深300指数增强基金", text(bold.findViewById(R.id.layGP), R.id.txtProName));
		assertEquals("股票权益", text(bold.findViewById(R.id.layGP), R.id.txtProType));
	}

	@Test
	public void eachRecommendedProductOpensItsDetail() {
		EvaluateResultActivity result = result("134");
		int[] cards = { R.id.layCash, R.id.layGP, R.id.layGDSY, R.id.laySMGQ, R.id.layHWZC };
		Class<?>[] screens = { EvaluateCashDetailActivity.class, EvaluateStockDetailActivity.class,
				EvaluateFixDetailActivity.class, EvaluatePeDetailActivity.class, EvaluateOverseasDetailActivity.class };
		String[] names = { "零钱宝", "沪深300增强", "稳盈180", "成长一号", "美元债" };
		for (int i = 0; i < cards.length; i++) {
			result.findViewById(cards[i]).performClick();
			Intent intent = shadowOf(result).getNextStartedActivity();
			assertNotNull(intent);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity detail = Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup().get();
			String name = names[i];
			Await.until(name + " detail", () -> name.equals(text(detail.getWindow().getDecorView(), R.id.prodName)));
			// one label/value row per item of the product's details
			assertEquals(3, ((android.widget.LinearLayout) detail.findViewById(R.id.linearLay)).getChildCount());
		}
	}
}
