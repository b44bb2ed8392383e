/*
 * Exercises the older per-type holding lists and their detail screens against holdings posted
 * straight to the stub store. logIn gives each test a new user and token through AppConfig's
 * static fields, and record() posts a holding dated today. Tests open a list activity with
 * Screens.open, wait for its rows, tap or swipe one, and follow the started detail with
 * Screens.next. They then compare the shown texts and the assets and flows the store saved.
 */
package com.dranevex.izichan.activity.assets;

import static com.dranevex.izichan.support.Screens.next;
import static com.dranevex.izichan.support.Screens.open;
import static com.dranevex.izichan.support.Screens.shownMessage;
import static com.dranevex.izichan.support.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.assets.bean.GZInvestRecordBean;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.utils.AppConfig;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The old asset screens' holdings: the list of one type with its total, deleting a holding from its row, a holding's
 * detail reached from a row, and redeeming a holding (refused above what is held).
 */
@RunWith(RobolectricTestRunner.class)
public class OldAssetHoldingJobsTest {

	/**
	 * The store user whose assets the tests read back after deletes and redemptions.
	 */
	private Store.User user;
	private String token;

	@Before
	public void logIn() {
		Store store = TestServer.store();
		user = store.newUser();
		token = store.newToken(user);
		// The token and login tag are set directly on AppConfig before any screen opens.
		AppConfig.setUserToken(token);
		AppConfig.userLoginTag = 1;
	}

	/** Records a holding on the server as a record screen does (ZB0003). */
	private void record(String... keyValues) throws Exception {
		// investDate and today's date come first, then the caller's pairs in order, so record("a",
		// "b") posts investDate, today, a, b.
		String[] all = new String[keyValues.length + 2];
		all[0] = "investDate";
		all[1] = LocalDate.now().toString();
		System.arraycopy(keyValues, 0, all, 2, keyValues.length);
		JsonObject reply = TestServer.post("ZB0003", token, all);
		// A status other than "1" fails the test at the record step, before any screen opens.
		assertEquals("1", reply.get("status").getAsString());
	}

	/** Waits for the list's rows (a blank row ends them), then taps the row of the holding with this index. */
	private static void tapRow(InvestListBaseActivity list, int rows, int index) {
		ListView view = (ListView) list.findViewById(R.id.listview);
		// The adapter holds three rows besides the holdings, so one holding means a count of 4.
		Await.until("the holdings", () -> view.getAdapter().getCount() == rows + 3);
		// Positions are offset by one, so holding index 0 is tapped at position 1.
		view.performItemClick(null, index + 1, 0);
	}

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void listShowsTheHoldingsOfOneTypeAndTheirTotal() throws Exception {
		record("assetCateNo", "80", "prodName", "26附息国债05", "prodNo", "019705", "investMoney", "10000");
		record("assetCateNo", "80", "prodName", "26储蓄国债01", "prodNo", "019711", "investMoney", "5000");

		GZInvestListActivity list = open(GZInvestListActivity.class, new Intent());
		ListView view = (ListView) list.findViewById(R.id.listview);
		// Two bonds give 2 + 3 = 5 adapter rows.
		Await.until("the bonds", () -> view.getAdapter().getCount() == 5);
		Await.until("the total", () -> text(list, R.id.txtTotalMoney).length() > 0);
		// 10000 + 5000 = 15,000.00, for both the total and the invested sum.
		assertEquals("15,000.00", text(list, R.id.txtTotalMoney));
		assertEquals("15,000.00", text(list, R.id.txtInvestMoney));
		// Position 2 is the second holding, and here it is the one recorded last.
		assertEquals("26储蓄国债01", ((GZInvestRecordBean) view.getAdapter().getItem(2)).getTitle());
	}

	@Test
	public void rowOpensTheDepositsDetail() throws Exception {
		record("assetCateNo", "60", "bankName", "招商银行", "bankCode", "CMB", "periods", "12", "periodsUnit", "2",
				"investMoney", "20000", "annualYield", "1.5");

		DCInvestListActivity list = open(DCInvestListActivity.class, new Intent());
		tapRow(list, 1, 0);
		DCInvestDetailActivity detail = next(list, DCInvestDetailActivity.class);
		Await.until("the detail", () -> text(detail, R.id.txtBankName).length() > 0);
		assertEquals("招商银行", text(detail, R.id.txtBankName));
		// 20000 plus 20000 × 1.5% = 300 gives 20300.00.
		assertEquals("20300.00", text(detail, R.id.txtMoneyValue));
		assertEquals("1.5%", text(detail, R.id.txtRateValue));
	}

	@Test
	public void billDetailShowsItsDailyIncome() throws Exception {
		record("assetCateNo", "70", "prodName", "银票A", "investMoney", "8000", "annualYield", "4", "periods", "3",
				"periodsUnit", "2");

		PJInvestListActivity list = open(PJInvestListActivity.class, new Intent());
		tapRow(list, 1, 0);
		PJInvestDeatilActivity detail = next(list, PJInvestDeatilActivity.class);
		// 8000 × 0.04 / 365 = 0.8767, which the screen shows rounded to 0.88.
		Await.until("the detail", () -> text(detail, R.id.txtIncomePerDay).length() > 0);
		// 日均收益: 8000 × 4% / 365
		assertEquals("0.88", text(detail, R.id.txtIncomePerDay));
	}

	@Test
	public void swipingARowLeftOffersDeletingTheHolding() throws Exception {
		record("assetCateNo", "80", "prodName", "26附息国债05", "prodNo", "019705", "investMoney", "10000");
		record("assetCateNo", "80", "prodName", "26附息国债03", "prodNo", "019703", "investMoney", "20000");
		GZInvestListActivity list = open(GZInvestListActivity.class, new Intent());
		ListView view = (ListView) list.findViewById(R.id.listview);
		Await.until("the bonds", () -> view.getAdapter().getCount() == 5);

		View row = view.getChildAt(1);
		int y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// A drag across child 1, the first holding row, runs from 20 px inside the right edge to
		// 20 px from the left over 100 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() - 20, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Clicks the first delete view found in the list.
		view.findViewById(R.id.layDelete).performClick();

		// One of the two holdings is gone, leaving 1 + 3 = 4 rows.
		Await.until("the list without it", () -> view.getAdapter().getCount() == 4);
		assertEquals(1, TestServer.store().assets(user.userId, "80").size());
		// Only the second bond remains in the store, so the swipe deleted the first row's holding.
		assertEquals("26附息国债03", TestServer.store().assets(user.userId, "80").get(0).get("prodName"));
	}

	private YEBInvestDetailActivity moneyFundDetail() throws Exception {
		record("assetCateNo", "20", "prodName", "零钱宝", "prodNo", "000198", "investMoney", "3000",
				"isBeforeFifteen", "1");
		YEBInvestListActivity list = open(YEBInvestListActivity.class, new Intent());
		tapRow(list, 1, 0);
		YEBInvestDetailActivity detail = next(list, YEBInvestDetailActivity.class);
		// The total text is empty until the detail's answer arrives.
		Await.until("the holding's value", () -> text(detail, R.id.txtTotalMoney).length() > 0);
		return detail;
	}

	private static void redeem(YEBInvestDetailActivity detail, String money) {
		detail.findViewById(R.id.btn_redemption).performClick();
		// The redemption dialog is taken as the latest shown dialog; the amount is typed into it
		// and confirmed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_num)).setText(money);
		dialog.findViewById(R.id.btn_sure).performClick();
	}

	@Test
	public void redeemingPartOfAMoneyFundLowersTheHolding() throws Exception {
		YEBInvestDetailActivity detail = moneyFundDetail();
		// A fund bought today holds exactly the 3000 invested.
		assertEquals("3000.00", text(detail, R.id.txtTotalMoney));

		redeem(detail, "1000");
		Await.until("the redeemed value", () -> "2000.00".equals(text(detail, R.id.txtTotalMoney)));
		// the reload draws the yield chart again in place of the old one
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.layLineChart)).getChildCount());
		Store.Asset fund = TestServer.store().assets(user.userId, "20").get(0);
		// Flow 0 is the purchase and flow 1 the redemption, with direction -1 and the amount
		// redeemed.
		assertEquals("-1", fund.flows.get(1).tradeDirect);
		assertEquals("1000.00", fund.flows.get(1).tradeMoney);
	}

	@Test
	public void redeemingMoreThanIsHeldIsRefused() throws Exception {
		YEBInvestDetailActivity detail = moneyFundDetail();

		// A lone decimal point gets the first refusal; 3000.01 is one cent over the 3000 held and
		// gets the second.
		redeem(detail, ".");
		assertEquals("赎回金额不能小于0", shownMessage());
		redeem(detail, "3000.01");
		assertEquals("赎回金额不能超过市值", shownMessage());
		// Neither refusal adds a flow, so only the purchase remains.
		assertEquals(1, TestServer.store().assets(user.userId, "20").get(0).flows.size());
	}
}
