/*
 * Checks the analysis tab and the screens its rows open against holdings posted to the stub server
 * for a fresh user. user() creates that user and token and saves them through AppConfig and
 * UserInfo before each test. Tests then post holdings with post(), start MainActivity on tab 1
 * through analysisTab(), open a row's screen with open(), and compare texts, or list rows read
 * with rows(), against sums and shares worked out from the posted amounts. Answers arrive
 * asynchronously, so each step waits with Await.until, and settle runs Await.settled() after each
 * test.
 */
package com.dranevex.izichan.activity.assetanalysis;

import static com.dranevex.izichan.support.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.utils.AppConfig;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The analysis tab and the screens its rows open, against holdings recorded on the stub server: distribution, profit
 * and loss, risk and liquidity show the shares and sums of those holdings; the score, its criteria and its share; the
 * tab with nothing recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisJobsTest {

	/**
	 * The token the stub store issued for this test's user; post() sends it with every request.
	 */
	private String token;

	@Before
	public void user() {
		Store store = TestServer.store();
		Store.User u = store.newUser();
		token = store.newToken(u);
		// The login is saved before UserInfo.init() and before any test builds an activity.
		AppConfig.getInstance().saveLoginedUserIdAndToken(u.userId, token, UserInfo.LoginType.PhoneNumber);
		UserInfo.getInstance().init();
	}

	private JsonObject post(String functionId, String... keyValues) throws Exception {
		JsonObject reply = TestServer.post(functionId, token, keyValues);
		// Any reply whose status is not "1" fails the test at once, with the whole reply as the
		// message.
		assertEquals(reply.toString(), "1", reply.get("status").getAsString());
		return reply;
	}

	/** 6000 in a money fund and a 4000 two-month deposit, both bought today (no income yet). */
	private void fundAndDeposit() throws Exception {
		// Both holdings are dated today, and later assertions depend on that: there is no income
		// yet, and the deposit falls due two months out.
		String today = LocalDate.now().toString();
		post("ZB0003", "assetCateNo", "20", "prodNo", "000198", "investMoney", "6000", "investDate", today);
		post("ZB0003", "assetCateNo", "60", "bankName", "招商银行", "investMoney", "4000", "annualYield", "3",
				"periods", "2", "periodsUnit", "2", "investDate", today);
	}

	/** The app started on the analysis tab, its score shown. */
	private static MainActivity analysisTab() {
		// Built without an intent, then switched to tab 1 and idled, so the analysis fragment's
		// view exists before tab() looks it up.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.gotoAssets(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The score description stays empty until the analysis answer arrives, so once it is
		// non-empty the tab is taken as loaded.
		Await.until("the score", () -> !text(tab(main), R.id.tv_how).isEmpty());
		return main;
	}

	private static View tab(MainActivity main) {
		// Tab fragments are found by their label tags; this tag belongs to tab 1.
		return main.getSupportFragmentManager().findFragmentByTag("分析").getView();
	}

	/** Taps a view of the analysis tab; the screen it starts, opened. */
	private static <T extends Activity> T open(MainActivity main, int id, Class<T> type) {
		// Drains the recorded starts, so the next start read after the click is the one this tap
		// caused.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts are not this tap's
		}
		tab(main).findViewById(id).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Fails unless the tap started the expected activity class.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The recorded intent is replayed into a real instance, because Robolectric only records
		// activity starts.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the given views in each row of the list. */
	private static String rows(ListView list, int... ids) {
		StringBuilder sb = new StringBuilder();
		// Each row is built straight from the adapter with no convertView, so rows are read
		// whether or not the ListView has laid them out. Each id's text is followed by a space and
		// each row by a newline, for example "定期存款 4000.00 40.00% \n".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int id : ids) {
				sb.append(text(row, id)).append(' ');
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void distributionShowsEachTypesShareAndSum() throws Exception {
		fundAndDeposit();
		MainActivity main = analysisTab();
		// Two holdings of different types give a count of two.
		assertEquals("2类资产", text(tab(main), R.id.iv_distribution_bak));
		DistributionActivity a = open(main, R.id.rl_1, DistributionActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_ditribution);
		Await.until("distribution rows", () -> list.getAdapter() != null);
		// 6000 + 4000 = 10,000.00 in total. Each row's share is its sum over that total:
		// 6000/10000 = 60.00% and 4000/10000 = 40.00%.
		assertEquals("10,000.00", text(a.getWindow().getDecorView(), R.id.tv_distribution_money));
		assertEquals("货币基金 6000.00 60.00% \n定期存款 4000.00 40.00% \n",
				rows(list, R.id.tv_product_name, R.id.tv_product_money, R.id.tv_product_rate));
	}

	@Test
	public void withNothingRecordedTheTabAsksForAnAsset() throws Exception {
		MainActivity main = analysisTab();
		// With nothing recorded, the type count is zero and liquidity shows only a placeholder.
		assertEquals("0类资产", text(tab(main), R.id.iv_distribution_bak));
		assertEquals("--", text(tab(main), R.id.iv_mobility_bak));
		Await.until("the prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// the rows open nothing
		while (shadowOf(main).getNextStartedActivity() != null) {
			// earlier starts are not this tap's
		}
		// Taps on the distribution and liquidity rows must start no screen while nothing is
		// recorded.
		tab(main).findViewById(R.id.rl_1).performClick();
		tab(main).findViewById(R.id.rl_4).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		// the prompt's button goes to the add tab
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_analysis_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The prompt's button must switch the TabHost to index 2, the add tab.
		assertEquals(2, ((TabHost) main.findViewById(R.id.tabhost)).getCurrentTab());
	}

	@Test
	public void profitAndLossSplitsTheIncomeOfEachType() throws Exception {
		// a year of the money fund at 2.35% earns 141.00; 100 shares bought at 12 and now at 10.12 lose 188.00
		post("ZB0003", "assetCateNo", "20", "prodNo", "000198", "investMoney", "6000",
				"investDate", LocalDate.now().minusDays(365).toString());
		// 100 shares × 12 = 1200 invested; at 10.12 they are worth 1012, a loss of 188.00.
		post("ZB0003", "assetCateNo", "50", "prodNo", "600000", "investMoney", "1200", "holdNum", "100",
				"buyPrice", "12", "investDate", LocalDate.now().toString());
		ProfitLossActivity a = open(analysisTab(), R.id.rl_2, ProfitLossActivity.class);
		ListView profit = (ListView) a.findViewById(R.id.lv_profit);
		ListView loss = (ListView) a.findViewById(R.id.lv_loss);
		Await.until("profit and loss rows", () -> profit.getAdapter() != null && loss.getAdapter() != null);
		View root = a.getWindow().getDecorView();
		assertEquals("141.00", text(root, R.id.tv_profit));
		assertEquals("188.00", text(root, R.id.tv_loss));
		// Each list holds a single type, so that type's share of its side is 100.00%.
		assertEquals("货币基金 141.00 100.00% \n", rows(profit, R.id.tv_product_name, R.id.tv_product_money, R.id.tv_product_rate));
		assertEquals("股票 188.00 100.00% \n", rows(loss, R.id.tv_product_name, R.id.tv_product_money, R.id.tv_product_rate));
		// profit is the panel shown first
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_income).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_loss).getVisibility());
	}

	@Test
	public void riskShowsTheLevelsAndTheLargestLevelsProducts() throws Exception {
		post("ZB0003", "assetCateNo", "20", "prodNo", "000198", "investMoney", "6000", "investDate", LocalDate.now().toString());
		// 400 × 10.12 = 4048, so the stock is held at its buy price, and with the 6000 fund the
		// total is 10,048.
		post("ZB0003", "assetCateNo", "50", "prodNo", "600000", "investMoney", "4048", "holdNum", "400",
				"buyPrice", "10.12", "investDate", LocalDate.now().toString());
		MainActivity main = analysisTab();
		// 59.71% low risk, 40.29% high: risk resistance 60
		assertEquals("较强", text(tab(main), R.id.iv_anti_risk_bak));
		RiskActivity a = open(main, R.id.rl_3, RiskActivity.class);
		View root = a.getWindow().getDecorView();
		Await.until("risk type shown", () -> !text(root, R.id.txtDescription).isEmpty());
		// 40% in stocks (high risk): 适度积极型
		assertEquals("您属于适度积极型投资人，资产抗风险能力较强，资产风险分布如下：", text(root, R.id.txtDescription));
		ListView products = (ListView) a.findViewById(R.id.investProductList);
		// Each poll moves the main looper's clock forward 200 ms, so delayed posted tasks can run
		// before the adapter is checked.
		Await.until("largest level selected", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return products.getAdapter() != null;
		});
		assertEquals("低风险", text(root, R.id.txtCircleType));
		// 6000 / 10048 = 0.59713, shown as 59.71%; the high level's 4048 / 10048 gives 40.29%.
		assertEquals("59.71%", text(root, R.id.txtCirclePercent));
		assertEquals("货币基金 零钱宝 6000.00 59.71% \n", rows(products, R.id.productStyleTxt, R.id.productNameTxt,
				R.id.productMoneyTxt, R.id.prodeuctPercentTxt));
	}

	@Test
	public void liquidityShowsWhatComesBackWithinThreeMonths() throws Exception {
		fundAndDeposit();
		MobilityActivity a = open(analysisTab(), R.id.rl_4, MobilityActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_flow);
		Await.until("first period's assets", () -> list.getAdapter() != null);
		View root = a.getWindow().getDecorView();
		// Both holdings, 6000 + 4000, come back within three months, so the declared sum is
		// 10,000.00.
		assertEquals("你三个月内可回收资金10,000.00元，以下为各时间段内可回收的资金情况:", text(root, R.id.tv_declare));
		// within 5 days only the money fund; the deposit falls due in two months
		assertEquals("6,000.00", text(root, R.id.tv_flow_money));
		// Only one row is listed for this first period: the fund's 6000 with its product name.
		assertEquals("货币基金 零钱宝 6,000.00 \n", rows(list, R.id.tv_flow_type, R.id.tv_flow_name, R.id.tv_flow_asset));
	}

	@Test
	public void scoreCriteriaShowsTheScoreAndSharesItsPage() throws Exception {
		fundAndDeposit();
		// The expected score, description and share url are read from the stub server's own
		// IZC0089_V2 reply, so the test does not hard-code them.
		JsonObject total = post("IZC0089_V2").getAsJsonObject("beans");
		MainActivity main = analysisTab();
		String score = total.get("assetManageScore").getAsString();
		Await.until("score counted up", () -> {
			// The shown score changes over time, so the clock moves forward 200 ms per poll until
			// the text equals the final score.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return score.equals(text(tab(main), R.id.tv_score));
		});
		assertEquals(total.get("abilityDesc").getAsString(), text(tab(main), R.id.tv_how));
		ScoringCriteriaActivity a = open(main, R.id.tv_look, ScoringCriteriaActivity.class);
		View root = a.getWindow().getDecorView();
		assertEquals(score, text(root, R.id.tv_criteria_score));
		assertEquals(total.get("abilityDesc").getAsString(), text(root, R.id.tv_criteria_declare));

		// Clears the last recorded WeChat request, so the request read after the share taps is a
		// new one.
		WXAPIFactory.clearLastReq();
		tab(main).findViewById(R.id.ib_nav_right).performClick();
		// The share dialog's option must send a webpage message with this title and the reply's
		// shareUrl, aimed at the timeline scene.
		ShadowDialog.getLatestDialog().findViewById(R.id.imgShareWxFriend).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		assertEquals("我的资产管理能力评分", req.message.title);
		assertEquals(total.get("shareUrl").getAsString(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
	}
}
