/*
 * Robolectric tests that give each test a fresh stub-server user, record holdings through server
 * requests, then open their detail screens the way a tapped notification does and drive their
 * menus, charts, buy, redeem and update screens. The helpers build on each other. post checks a
 * reply, and recorded and p2p create a holding and return the store's newest one. detail turns a
 * holding into push extras, and push broadcasts them and builds whichever screen the receiver
 * starts. Assertions read the same Store objects the stub server changes, so checks that follow an
 * action wait with Await until the change shows. logIn must run first, since every request carries
 * its token.
 */
package com.dranevex.izichan.activity.accountbooks;

import static com.dranevex.izichan.support.Screens.next;
import static com.dranevex.izichan.support.Screens.shownMessage;
import static com.dranevex.izichan.support.Screens.started;
import static com.dranevex.izichan.support.Screens.text;
import static com.dranevex.izichan.support.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.news.NewsDetailActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.bean.RefreshRecordBean;
import com.dranevex.izichan.jpush.AppJPushReceiver;
import com.dranevex.izichan.jpush.JPushActivity;
import com.dranevex.izichan.plan.PlanActivity;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.ui.HousingFundDialog;
import com.dranevex.izichan.ui.widget.HJLineChartView;
import com.dranevex.izichan.ui.widget.LineChartView;
import com.dranevex.izichan.utils.AppConfig;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Managing recorded holdings, reached as the app reaches them: a push message (jpush.AppJPushReceiver, as the JPush
 * stand-in delivers it) opens a holding's detail, the repayment plan (plan.PlanActivity) lists what is due. Each
 * holding is recorded on the stub server first, as the record screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageJobsTest {

	/**
	 * Four months before the day the class is loaded, in yyyy-MM-dd form from LocalDate.toString.
	 * It is the invest and value date for the P2P loan and the deposit, so their periods began in
	 * the past rather than today.
	 */
	private static final String MONTHS_AGO = LocalDate.now().minusMonths(4).toString();

	/**
	 * A new user and token per test, so holdings and histories from other tests never show up in
	 * this test's lists or counts.
	 */
	private Store.User user;
	private String token;

	@Before
	public void logIn() {
		Store store = TestServer.store();
		// User and token are made under the store's lock, so no other code that locks the store
		// runs between the two calls.
		synchronized (store) {
			user = store.newUser();
			token = store.newToken(user);
		}
		// The token is set as the current one and saved with the login as a phone log-in.
		// UserInfo.init comes only after both are in place.
		AppConfig.setUserToken(token);
		AppConfig.getInstance().saveLoginedUserIdAndToken(user.userId, token, UserInfo.LoginType.PhoneNumber);
		UserInfo.getInstance().init();
	}

	/** Sends a request as the app does and checks it succeeded. */
	private void post(String functionId, String... keyValues) throws Exception {
		JsonObject reply = TestServer.post(functionId, token, keyValues);
		// The whole reply is the assertion message, so a refused request fails with what the
		// server answered; any status but "1" fails.
		assertEquals(reply.toString(), "1", reply.get("status").getAsString());
	}

	/**
	 * Records a holding through the record request and returns the last holding listed for the
	 * user, taken as the one just added. An empty list would fail with an index error, not an
	 * assertion.
	 */
	private Store.Asset recorded(String... keyValues) throws Exception {
		post("ZB0003", keyValues);
		List<Store.Asset> all = TestServer.store().assets(user.userId, null);
		return all.get(all.size() - 1);
	}

	private Store.Asset p2p() throws Exception {
		// 12000 at 12 over 6 periods, invested and valued MONTHS_AGO with an empty expiry date.
		// The detail test below expects 0 stages returned of 6 and a 6-row return plan.
		return recorded("assetCateNo", "10", "prodName", "安信贷", "platNo", "P1001", "investMoney", "12000",
				"annualYield", "12", "periods", "6", "periodsUnit", "2", "investDate", MONTHS_AGO, "returnType", "1",
				"valueDate", MONTHS_AGO, "expireDate", "");
	}

	/** Delivers a notification-opened push and opens the screen the receiver starts. */
	private static Activity push(String extras, String alert) {
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// Restricted to the app's own package, so only its receivers get this broadcast.
		push.setPackage(app.getPackageName());
		push.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		push.putExtra(JPushInterface.EXTRA_ALERT, alert);
		app.sendBroadcast(push);
		// The receiver may start its screen after sendBroadcast returns, so this waits until a
		// start is recorded. peek leaves it queued and getNextStartedActivity then takes it off,
		// so a later push in the same test does not find this one.
		Await.until("a screen started by the push", () -> shadowOf(app).peekNextStartedActivity() != null);
		return open(shadowOf(app).getNextStartedActivity());
	}

	private static Activity detail(Store.Asset a) {
		// Opens a holding's detail through the push path: extras with notice_type "3" plus the
		// holding's category and number, and an empty alert.
		return push("{\"notice_type\":\"3\",\"asset_cate_no\":\"" + a.assetCateNo + "\",\"asset_no\":\"" + a.assetNo + "\"}", "");
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) {
		try {
			// The started intent names its target only by class name, so the class is loaded by
			// name. The activity is built with that same intent so its extras reach it, and setup
			// takes it through create, start and resume.
			Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A target class that cannot be loaded fails the test as an assertion rather than a
			// checked exception.
			throw new AssertionError(e);
		}
	}

	private static void loaded(Activity a, int id) {
		// Both conditions must hold: the asked field has text and tv_money no longer reads "0.00".
		// A screen still showing 0.00 keeps the wait going even if the other field is filled.
		Await.until("the detail", () -> !text(a, id).isEmpty() && !"0.00".equals(text(a, R.id.tv_money)));
	}

	private static int rows(ListView list) {
		// Counts data rows only. For example, an adapter count of 8 with one header and one footer
		// gives 6.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A sideways drag along the detail's line chart that the page takes over: it ends in a cancel, not a release. */
	private static void dragTakenOver(Activity a, Class<? extends View> chart) {
		// the line chart is drawn last, over the axes
		ViewGroup charts = (ViewGroup) a.findViewById(R.id.rela);
		// The wait covers a container that is still empty or whose last child is not yet of the
		// asked chart class.
		Await.until("the chart", () -> charts.getChildCount() > 0
				&& chart.isInstance(charts.getChildAt(charts.getChildCount() - 1)));
		View v = charts.getChildAt(charts.getChildCount() - 1);
		// Down at (10,10), then a move 50 pixels sideways to (60,10), all on one clock. The move
		// alone must set AppConfig.noScroll, and the cancel must clear it.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 10, 0));
		assertTrue(AppConfig.noScroll);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, 60, 10, 0));
		// the page scrolls again
		assertFalse(AppConfig.noScroll);
	}

	/** Opens the detail menu and taps the entry of this name. */
	private static void menu(Activity a, String item) {
		// The menu opens as a dialog, so the latest dialog is the one this click showed.
		a.findViewById(R.id.ib_nav_right).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Row and label id pairs, checked in order. The first row that is visible and whose label
		// equals item is clicked. Hidden rows are skipped even when their label matches, and no
		// match fails the test.
		int[][] rows = {{R.id.rl_only, R.id.tv_only}, {R.id.rl_synchronization, R.id.tv_synchronization},
				{R.id.rl_modify_balance, R.id.tv_modify_balance}, {R.id.rl_update_record, R.id.tv_update_record},
				{R.id.rl_delete, R.id.tv_delete}};
		for (int[] r : rows) {
			View row = d.findViewById(r[0]);
			if (row.getVisibility() == View.VISIBLE && item.equals(((TextView) d.findViewById(r[1])).getText().toString())) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no menu entry " + item);
	}

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void p2pHoldingShowsItsDetailAndReturnPlan() throws Exception {
		// Detail of the shared P2P loan: the invested 12000 shows as 12000.00, no stage is
		// returned yet (0), and the stage count reads out of 6.
		Activity detail = detail(p2p());
		loaded(detail, R.id.tv_hk_type);
		assertEquals("安信贷", text(detail, R.id.title));
		assertEquals("12000.00", text(detail, R.id.tv_yesterday_profit_num));
		assertEquals("等额本息", text(detail, R.id.tv_hk_type));
		assertEquals("0", text(detail, R.id.tv_hk_num));
		assertEquals("期/共6", text(detail, R.id.tv_hk_details));

		// rl_five opens the return plan, one row per period: 6 rows, the first marked 待回.
		detail.findViewById(R.id.rl_five).performClick();
		Activity plans = next(detail, P2PDetailReturnPlansActivity.class);
		ListView list = (ListView) plans.findViewById(R.id.lv_plans_content);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("待回", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bt_type)).getText().toString());
	}

	@Test
	public void moneyFundShowsItsTradesIsBoughtMoreAndRedeemed() throws Exception {
		// Money fund holding of 1000 invested 30 days ago. The detail counts its one trade in
		// txtTurnover.
		Store.Asset fund = recorded("assetCateNo", "20", "prodName", "零钱宝", "prodNo", "000198", "investMoney", "1000",
				"investDate", LocalDate.now().minusDays(30).toString(), "isBeforeFifteen", "1");
		Activity detail = detail(fund);
		loaded(detail, R.id.txtYesterdayIncome);
		assertEquals("零钱宝", text(detail, R.id.title));
		assertEquals("1", text(detail, R.id.txtTurnover));
		// Dragging the fund's line chart must stop page scrolling until the gesture is cancelled.
		dragTakenOver(detail, HJLineChartView.class);

		detail.findViewById(R.id.rl_three).performClick();
		ListView trades = (ListView) next(detail, HJTurnoverDetailActivity.class).findViewById(R.id.listTurnover);
		// The trade list has exactly the one recorded purchase.
		assertEquals(1, trades.getAdapter().getCount());

		detail.findViewById(R.id.txtContinuePurchase).performClick();
		Activity buy = next(detail, HJContinueBuyActivity.class);
		// Buying 500 more adds a second flow to the store's holding, bringing the amount put in to
		// 1000 + 500.
		type(buy, R.id.edtInvestYEBMoney, "500");
		buy.findViewById(R.id.btn_nav_right).performClick();
		Await.until("the second buy", () -> fund.flows.size() == 2);

		detail.findViewById(R.id.txtRedeem).performClick();
		Activity redeem = next(detail, HJRedeemActivity.class);
		// 99999 is above the 1500 held, so it is refused with 赎回金额不可大于持有金额 and the store still has
		// 2 flows.
		type(redeem, R.id.edtRedeemMoney, "99999");
		redeem.findViewById(R.id.nav_right).performClick();
		Await.until("the refusal", () -> "赎回金额不可大于持有金额".equals(shownMessage()));
		assertEquals(2, fund.flows.size());

		// 100 is accepted. The screen closes with RESULT_OK, and the third flow records direction
		// "-1" and money "100.00".
		type(redeem, R.id.edtRedeemMoney, "100");
		redeem.findViewById(R.id.nav_right).performClick();
		Await.until("the redeem screen closing", redeem::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(redeem).getResultCode());
		assertEquals("-1", fund.flows.get(2).tradeDirect);
		assertEquals("100.00", fund.flows.get(2).tradeMoney);
	}

	@Test
	public void fundShowsItsTradesIsBoughtMoreAndRedeemed() throws Exception {
		// Fund of 1132 recorded three days ago. The detail shows it as 1000.00 shares with the
		// fund's company name.
		Store.Asset fund = recorded("assetCateNo", "40", "prodName", "华夏成长混合", "prodNo", "F000001", "investMoney", "1132",
				"investDate", LocalDate.now().minusDays(3).toString(), "isBeforeFifteen", "1");
		Activity detail = detail(fund);
		loaded(detail, R.id.txtShares);
		assertEquals("1000.00", text(detail, R.id.txtShares));
		assertEquals("华夏基金管理有限公司", text(detail, R.id.txtOrganization));

		detail.findViewById(R.id.rl_three).performClick();
		assertEquals(1, ((ListView) next(detail, JJTurnoverDetailActivity.class).findViewById(R.id.listTurnover)).getAdapter().getCount());

		detail.findViewById(R.id.txtContinuePurchase).performClick();
		Activity buy = next(detail, JJContinueBuyActivity.class);
		// 566 for 500 more shares, so 1000 + 500 = 1500 shares are held after this buy.
		type(buy, R.id.edtInvestJJMoney, "566");
		type(buy, R.id.edtInvestJJShare, "500");
		buy.findViewById(R.id.btn_nav_right).performClick();
		Await.until("the second buy", () -> fund.flows.size() == 2);

		detail.findViewById(R.id.txtRedeem).performClick();
		Activity redeem = next(detail, JJRedeemActivity.class);
		// 1600 shares is more than the 1500 held, so the redeem is refused with the same message
		// as for the money fund.
		type(redeem, R.id.edtRedeemMoney, "1698");
		type(redeem, R.id.edtBuyNum, "1600");
		redeem.findViewById(R.id.nav_right).performClick();
		Await.until("the refusal", () -> "赎回金额不可大于持有金额".equals(shownMessage()));

		// 200 shares for 226.4 is accepted, and the third flow stores "200.00" shares.
		type(redeem, R.id.edtRedeemMoney, "226.4");
		type(redeem, R.id.edtBuyNum, "200");
		redeem.findViewById(R.id.nav_right).performClick();
		Await.until("the redeem screen closing", redeem::isFinishing);
		assertEquals("200.00", fund.flows.get(2).fundShares);
	}

	@Test
	public void stockShowsItsTradesAndIsSold() throws Exception {
		// 300 shares bought at 10 for 3000, three days ago.
		Store.Asset stock = recorded("assetCateNo", "50", "prodName", "平安银行", "prodNo", "000001", "buyPrice", "10",
				"holdNum", "300", "investMoney", "3000", "investDate", LocalDate.now().minusDays(3).toString());
		Activity detail = detail(stock);
		loaded(detail, R.id.txtShares);
		assertEquals("300", text(detail, R.id.txtShares));
		assertEquals("10.00", text(detail, R.id.txtStock));
		dragTakenOver(detail, LineChartView.class);

		// On a stock's detail, txtContinuePurchase opens the sell screen, prefilled with all 300
		// held.
		detail.findViewById(R.id.txtContinuePurchase).performClick();
		Activity sell = next(detail, GPSellDetailActivity.class);
		assertEquals("300", text(sell, R.id.edtBuyNum));
		type(sell, R.id.edtBuyCbPrice, "12");
		type(sell, R.id.edtBuyNum, "150");
		sell.findViewById(R.id.btn_nav_right).performClick();
		// The refusal of 150 is checked at once, with no wait: the count must be a multiple of
		// 100.
		assertEquals("卖出数量必须为100的整数倍", shownMessage());
		// 100 is a whole multiple, so the sale goes through, closes the screen, and is stored as
		// the second flow with num "100".
		type(sell, R.id.edtBuyNum, "100");
		sell.findViewById(R.id.btn_nav_right).performClick();
		Await.until("the sale", sell::isFinishing);
		assertEquals("100", stock.flows.get(1).num);

		detail.findViewById(R.id.rl_three).performClick();
		ListView trades = (ListView) next(detail, GPDetailReturnPlansActivity.class).findViewById(R.id.lv_plans_content);
		// Position 0 is the original purchase: 300 shares for 3000.00.
		View first = trades.getAdapter().getView(0, null, trades);
		assertEquals("300", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());
		assertEquals("3000.00", ((TextView) first.findViewById(R.id.tv_z_money)).getText().toString());
	}

	@Test
	public void maturedDepositIsMarkedRepaidAndABillDeleted() throws Exception {
		// Deposit of 5000 at 1.5 over 3 periods, invested MONTHS_AGO.
		Store.Asset deposit = recorded("assetCateNo", "60", "bankName", "中国工商银行", "bankCode", "ICBC", "periods", "3",
				"periodsUnit", "2", "investDate", MONTHS_AGO, "investMoney", "5000", "annualYield", "1.5");
		Activity detail = detail(deposit);
		loaded(detail, R.id.tv_bank_name);
		assertEquals("个月", text(detail, R.id.tv_bank_date));
		// The menu offers 已回款 for this deposit, and choosing it sets the store's status to "1".
		menu(detail, "已回款");
		Await.until("the deposit repaid", () -> "1".equals(deposit.status));

		String today = LocalDate.now().toString();
		// A bill started today. Deleting it from its menu returns to MainActivity, after which the
		// store no longer has its number.
		Store.Asset bill = recorded("assetCateNo", "70", "prodName", "银票A", "investMoney", "8000", "annualYield", "4",
				"periods", "3", "periodsUnit", "2", "investDate", today, "valueDate", today, "expireDate", "");
		Activity billDetail = detail(bill);
		loaded(billDetail, R.id.tv_yesterday_profit_num);
		menu(billDetail, "删除资产");
		next(billDetail, MainActivity.class);
		assertEquals(null, TestServer.store().asset(bill.assetNo));
	}

	@Test
	public void bankCardIsUpdatedByHandAndShowsItsHistory() throws Exception {
		// Cards come from their own request, not the record request, so the card is looked up by
		// category "110".
		post("IZC0111_V2", "assetCateNo", "110", "bankCode", "CCB", "cardNo", "1234", "balance", "300");
		List<Store.Asset> cards = TestServer.store().assets(user.userId, "110");
		Store.Asset card = cards.get(0);
		Activity detail = detail(card);
		loaded(detail, R.id.tv_bank_name);
		// The title joins the bank's name with the card's last four digits, *1234.
		assertEquals("中国建设银行银行卡(*1234)", text(detail, R.id.title));
		assertEquals("手动同步余额", text(detail, R.id.tv_syn));

		detail.findViewById(R.id.rl_syn).performClick();
		Activity update = next(detail, AssetAddManualUpdateBankActivity.class);
		// Manual update: 450 replaces the first balance of 300.
		type(update, R.id.et_balance, "450");
		update.findViewById(R.id.btn_nav_right).performClick();
		// The save is done when the screen has handled the answer (it starts MainActivity), not when the server holds it.
		started(update, MainActivity.class);
		assertEquals("450", card.get("balance"));

		menu(detail, "更新记录");
		ListView history = (ListView) next(detail, AssetAddRefreshRecordActivity.class).findViewById(R.id.autolist);
		// Two rows: the first balance and the update. The item right after the headers is the
		// first data row and holds 450, the newest.
		Await.until("the history", () -> rows(history) == 2);
		assertEquals("450", ((RefreshRecordBean) history.getAdapter().getItem(history.getHeaderViewsCount())).getBalance());
	}

	@Test
	public void bankCardWithOnlineSyncOpensTheSyncPageOnLoad() throws Exception {
		// The same card request with bank ICBC instead of CCB gives the auto-sync label. A
		// HousingFundDialog is already showing once the detail loads, with no tap.
		post("IZC0111_V2", "assetCateNo", "110", "bankCode", "ICBC", "cardNo", "5678", "balance", "800");
		Activity detail = detail(TestServer.store().assets(user.userId, "110").get(0));
		loaded(detail, R.id.tv_bank_name);
		assertEquals("自动同步余额", text(detail, R.id.tv_syn));
		Dialog sync = ShadowDialog.getLatestDialog();
		assertTrue(sync instanceof HousingFundDialog && sync.isShowing());
	}

	@Test
	public void housingFundIsUpdatedByHandAndShowsItsHistory() throws Exception {
		// City 广州 gets the manual sync path; one update from 5000 to 5600 makes its history reach
		// two rows.
		post("IZC0084_V2", "assetCateNo", "120", "city", "广州", "balance", "5000");
		Store.Asset fund = TestServer.store().assets(user.userId, "120").get(0);
		Activity detail = detail(fund);
		loaded(detail, R.id.tv_city);
		assertEquals("5000", text(detail, R.id.tv_money));

		detail.findViewById(R.id.rl_syn).performClick();
		Activity update = next(detail, AssetAddManualUpdateHousingFundActivity.class);
		type(update, R.id.money, "5600");
		update.findViewById(R.id.btn_nav_right).performClick();
		started(update, MainActivity.class);
		assertEquals("5600", fund.get("balance"));

		menu(detail, "更新记录");
		ListView history = (ListView) next(detail, AssetAddRefreshRecordActivity.class).findViewById(R.id.autolist);
		Await.until("the history", () -> rows(history) == 2);
	}

	@Test
	public void housingFundInACityWithOnlineEnquiryOffersAutoSync() throws Exception {
		// City 北京 offers auto sync. The menu entry starts the enquiry screen with that city's page
		// in the url extra.
		post("IZC0084_V2", "assetCateNo", "120", "city", "北京", "balance", "5000");
		Activity detail = detail(TestServer.store().assets(user.userId, "120").get(0));
		loaded(detail, R.id.tv_city);
		assertEquals("自动同步余额", text(detail, R.id.tv_syn));
		menu(detail, "自动同步");
		Intent enquiry = started(detail, AssetAddHousingFundEnquiryActivity.class);
		assertEquals("https://gjj.beijing.example/query?from=app", enquiry.getStringExtra("url"));
	}

	@Test
	public void repaymentPlanListsItsThreeTabsAndChangesAStatus() throws Exception {
		Store.Asset loan = p2p();
		// PlanActivity is built with no intent; the P2P loan's 6 stages are expected in its
		// pending list.
		PlanActivity plan = Robolectric.buildActivity(PlanActivity.class).setup().get();
		// The list is looked up inside the wait because it may not exist yet when the screen
		// starts.
		Await.until("the pending list", () -> plan.findViewById(R.id.auto_listView) != null
				&& rows((ListView) plan.findViewById(R.id.auto_listView)) == 6);
		ListView pending = (ListView) plan.findViewById(R.id.auto_listView);
		// Position 1 is the first stage, taken past the list's leading header.
		View firstRow = pending.getAdapter().getView(1, null, pending);
		assertEquals("安信贷", ((TextView) firstRow.findViewById(R.id.tv_platName)).getText().toString());

		// Marking it returned sets the store's first plan stage status to "1", and the row then
		// leaves the list, 6 to 5.
		firstRow.findViewById(R.id.tv_returned).performClick();
		Await.until("the first stage returned", () -> "1".equals(loan.plans.get(0).status));
		Await.until("the row leaving the list", () -> rows(pending) == 5);

		// Tapping a row starts the holding's P2P detail screen.
		pending.performItemClick(pending.getAdapter().getView(1, null, pending), 1, 1);
		assertEquals(P2PDetailActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());

		// The list is looked up again after each tab change: the returned tab has the one stage
		// just marked, and the overdue tab is empty.
		plan.findViewById(R.id.tv_returned).performClick();
		Await.until("the returned list", () -> rows((ListView) plan.findViewById(R.id.auto_listView)) == 1);
		plan.findViewById(R.id.tv_overdue).performClick();
		Await.until("the empty overdue list", () -> rows((ListView) plan.findViewById(R.id.auto_listView)) == 0);
	}

	@Test
	public void pushMessageOpensItsText() {
		// notice_type "0" with JSON extras opens NewsDetailActivity, with the title from the
		// extras and the alert as its content.
		Activity news = push("{\"notice_type\":\"0\",\"title\":\"系统通知\",\"send_time\":\"2025-01-01 10:00\",\"type\":\"1\"}", "欢迎使用");
		assertEquals(NewsDetailActivity.class, news.getClass());
		assertEquals("系统通知", text(news, R.id.tv_news_title));
		assertEquals("欢迎使用", text(news, R.id.tv_news_content));

		// Extras that are not JSON fall back to JPushActivity, which shows the alert text.
		Activity plain = push("不是JSON", "到期提醒");
		assertEquals(JPushActivity.class, plain.getClass());
		assertEquals("到期提醒", text(plain, R.id.txtContent));

		// a custom message that comes while the app is in front is handed on, with no extras too
		Robolectric.buildActivity(MainActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		Intent custom = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		custom.setPackage(app.getPackageName());
		custom.putExtra(JPushInterface.EXTRA_MESSAGE, "余额已更新");
		app.sendBroadcast(custom);
		// Idles the main looper so the receiver, and any broadcast it sends on, run before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver rebroadcasts the message under its own action with the text in KEY_MESSAGE.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> AppJPushReceiver.MESSAGE_RECEIVED_ACTION
				.equals(i.getAction()) && "余额已更新".equals(i.getStringExtra(AppJPushReceiver.KEY_MESSAGE))));
	}

	@Test
	public void notMaturedHoldingOffersOnlyDelete() throws Exception {
		String today = LocalDate.now().toString();
		// A bill started today, so it has not matured.
		Activity detail = detail(recorded("assetCateNo", "70", "prodName", "银票B", "investMoney", "8000", "annualYield", "4",
				"periods", "3", "periodsUnit", "2", "investDate", today, "valueDate", today, "expireDate", ""));
		loaded(detail, R.id.tv_yesterday_profit_num);
		detail.findViewById(R.id.ib_nav_right).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Its menu shows the rl_only row labelled 删除资产.
		assertEquals(View.VISIBLE, d.findViewById(R.id.rl_only).getVisibility());
		assertEquals("删除资产", ((TextView) d.findViewById(R.id.tv_only)).getText().toString());
	}
}
