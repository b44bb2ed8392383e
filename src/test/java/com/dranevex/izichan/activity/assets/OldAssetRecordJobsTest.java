/*
 * Robolectric tests that record each kind of holding through the old tracking screens and check
 * what the stub server stored. track opens TrackRecordActivity, expands its rows and taps one.
 * pick and pickBank choose from search lists once they load, type fills the record form and save
 * submits it. held then waits until the server holds exactly one holding of the expected category
 * for this test's fresh user and returns it. One test instead pulls the product list while no
 * token can be had, and checks that the refresh ends in each case.
 */
package com.dranevex.izichan.activity.assets;

import static com.dranevex.izichan.support.Screens.next;
import static com.dranevex.izichan.support.Screens.open;
import static com.dranevex.izichan.support.Screens.save;
import static com.dranevex.izichan.support.Screens.shownMessage;
import static com.dranevex.izichan.support.Screens.text;
import static com.dranevex.izichan.support.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.assets.bean.P2pInvestRecordBean;
import com.dranevex.izichan.bean.BankSearchBean;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.utils.AppConfig;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tracking a new holding from the old asset home (TrackRecordActivity): choose a type, search its product, record
 * it; the holding ends up on the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAssetRecordJobsTest {

	/**
	 * A new user per test, so held can expect exactly one holding of a category.
	 */
	private Store.User user;

	@Before
	public void logIn() {
		Store store = TestServer.store();
		user = store.newUser();
		AppConfig.setUserToken(store.newToken(user));
		AppConfig.userLoginTag = 1;
	}

	/** Chooses a type on the track screen (all rows shown). */
	private static <T extends Activity> T track(int row, Class<T> type) {
		TrackRecordActivity track = open(TrackRecordActivity.class, new Intent());
		// layMore is clicked before the row so that every type row is shown.
		track.findViewById(R.id.layMore).performClick();
		track.findViewById(row).performClick();
		return next(track, type);
	}

	/** Waits for the list to show more than the given rows (header and footer count), then taps a row. */
	static void pick(ListView list, int rowsAbove, int position) {
		// The position is passed as both position and id. For example, rowsAbove 2 and position 1
		// waits for at least 3 entries and taps the second.
		Await.until("list rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > rowsAbove);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps the bank of this name in a bank list once it has loaded. */
	static void pickBank(ListView list, String bankName) {
		// Waits for at least five entries, then checks every entry by name. Every adapter item is
		// cast to BankSearchBean.
		Await.until("banks", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (bankName.equals(((BankSearchBean) list.getAdapter().getItem(i)).getBankname())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(bankName + " not listed");
	}

	private Store.Asset held(String cate) {
		// A count of exactly 1 shows that the save reached the server, since each test's user
		// records once per category.
		Await.until("the recorded holding", () -> TestServer.store().assets(user.userId, cate).size() == 1);
		return TestServer.store().assets(user.userId, cate).get(0);
	}

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void p2pPlatformIsSearchedAndRecordedWithItsReturnPlan() {
		SearchP2PActivity search = track(R.id.layP2p, SearchP2PActivity.class);
		pick((ListView) search.findViewById(R.id.productList), 2, 1);
		RecordP2PActivity record = next(search, RecordP2PActivity.class);
		type(record, R.id.edtInvestP2pMoney, "12000");
		type(record, R.id.edtP2pRate, "8");
		// The 12 typed here gives the 12 plan stages asserted below.
		type(record, R.id.edtP2pStartDate, "12");
		record.findViewById(R.id.rl_payment_way).performClick();
		// Picks the second entry of the payment-way list, stored as returnType "1".
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		save(record);

		Store.Asset p2p = held("10");
		assertEquals("P1001", p2p.get("platNo"));
		assertEquals("1", p2p.get("returnType"));
		assertEquals(12, p2p.plans.size());
		// After the save the P2P list opens. Once its totals load, item 1 is the recorded
		// platform.
		P2pInvestListActivity p2ps = next(record, P2pInvestListActivity.class);
		Await.until("the P2P totals", () -> text(p2ps, R.id.txtTotalMoney).length() > 0);
		ListView list = (ListView) p2ps.findViewById(R.id.listview);
		assertEquals("安信贷", ((P2pInvestRecordBean) list.getAdapter().getItem(1)).getTitle());
	}

	/** Pulls the list down from its top, which asks for its first page again. */
	private static void pull(ListView list) {
		// Down 5 pixels below the top, dragged 800 pixels down and released, all within 100 ms.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 805, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 805, 0));
	}

	@Test
	public void searchPullEndsAlsoWhenNoTokenCanBeHad() {
		SearchP2PActivity search = track(R.id.layP2p, SearchP2PActivity.class);
		ListView list = (ListView) search.findViewById(R.id.productList);
		Await.until("the platforms", () -> list.getAdapter().getCount() > 2);
		// The refresh text is the first child of the list's first child, which belongs to its pull
		// header.
		TextView refreshing = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		// the login has run out, and the search asks for a token first
		AppConfig.setUserToken("");
		AppConfig.temporaryToken = "";
		// The preference file the test writes the kept log-in and the visitor token into.
		SharedPreferences sp = search.getSharedPreferences("izichan_config", Context.MODE_PRIVATE);

		// the kept password was changed elsewhere, so the login with it is refused
		user.tel = "139" + user.userId;
		user.password = "AES(new)";
		// The phone number and password are changed on the store's user, while the kept password
		// stays the old one.
		sp.edit().putString("userName", user.tel).putString("userPassword", "AES(old)").commit();
		pull(list);
		// The header shows 正在刷新... at once, and is hidden after the refused log-in's toast.
		assertEquals("正在刷新...", refreshing.getText().toString());
		Await.until("the refused login", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, refreshing.getVisibility());

		// a visitor whose token fetch gets no answer
		sp.edit().clear().commit();
		String server = System.getProperty("izichan.server");
		// Points requests at port 1 on the local host, where nothing answers. The finally block
		// restores the property so later tests reach the stub server.
		System.setProperty("izichan.server", "http://127.0.0.1:1");
		try {
			pull(list);
			Await.until("the pull's end", () -> refreshing.getVisibility() == View.GONE);
		} finally {
			System.setProperty("izichan.server", server);
		}

		// a visitor token kept from the last start is taken up for the next pull
		sp.edit().putString("temporaryToken", "kept").commit();
		pull(list);
		// The pull takes the kept value into AppConfig.temporaryToken and ends with the header
		// hidden.
		assertEquals("kept", AppConfig.temporaryToken);
		assertEquals(View.GONE, refreshing.getVisibility());
		// Cleared because the static field outlives this test.
		AppConfig.temporaryToken = "";
	}

	@Test
	public void moneyFundIsPickedAndRecordedAndAFutureDateRefused() {
		SearchYEBActivity search = track(R.id.layYuebao, SearchYEBActivity.class);
		pick((ListView) search.findViewById(R.id.lv_search_dc), 0, 0);
		RecordYEBActivity record = next(search, RecordYEBActivity.class);
		TextView date = (TextView) record.findViewById(R.id.txtDate);
		String today = date.getText().toString();

		record.findViewById(R.id.pickDate).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, hence getMonthValue minus one.
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1,
				tomorrow.getDayOfMonth());
		picker.findViewById(R.id.btnMakeSure).performClick();
		// Tomorrow is refused and the shown date keeps today's value.
		assertEquals("投资日期不能大于当前日期", shownMessage());
		assertEquals(today, date.getText().toString());

		type(record, R.id.edtInvestMoney, "3000");
		// 3000 is stored as investMoney with a single flow.
		save(record);
		Store.Asset fund = held("20");
		assertEquals(1, fund.flows.size());
		assertEquals("3000", fund.get("investMoney"));
	}

	@Test
	public void bankProductIsFoundThroughItsBankAndRecorded() {
		SearchYHLCActivity banks = track(R.id.layBank, SearchYHLCActivity.class);
		pickBank((ListView) banks.findViewById(R.id.lv_search_dc), "中国工商银行");
		SearchYHLCProductActivity products = next(banks, SearchYHLCProductActivity.class);
		// The product list is reached through the chosen bank. Entry 2 is stored with its product
		// number and the bank's name.
		pick((ListView) products.findViewById(R.id.lv_yhlc_product_content), 3, 2);
		RecordYHLCActivity record = next(products, RecordYHLCActivity.class);
		type(record, R.id.edtInvestYhlcMoney, "50000");
		save(record);

		Store.Asset product = held("30");
		assertEquals("ICBC26GS0188", product.get("prodNo"));
		assertEquals("中国工商银行", product.get("bankName"));
	}

	@Test
	public void fundIsSearchedByNameAndRecorded() {
		SearchFundActivity search = track(R.id.layFund, SearchFundActivity.class);
		// Search by name. Entry 2 is the fund whose name then shows on the form, and 1782 is
		// stored as 1000.00 shares in the first flow.
		type(search, R.id.edtPlatName, "易方达");
		search.findViewById(R.id.laySearchFund).performClick();
		pick((ListView) search.findViewById(R.id.productList), 3, 2);
		RecordFundActivity record = next(search, RecordFundActivity.class);
		assertEquals("易方达裕丰回报债券", ((TextView) record.findViewById(R.id.txtFundName)).getText().toString());
		type(record, R.id.edtInvestMoney, "1782");
		save(record);

		Store.Asset fund = held("40");
		assertEquals("F000171", fund.get("prodNo"));
		assertEquals("1000.00", fund.flows.get(0).fundShares);
	}

	@Test
	public void stockIsSearchedByCodeAndItsPurchaseRecorded() {
		SearchStockActivity search = track(R.id.layStock, SearchStockActivity.class);
		type(search, R.id.edtStockPlatName, "600000");
		search.findViewById(R.id.laySearchStock).performClick();
		pick((ListView) search.findViewById(R.id.productList), 2, 1);
		RecordStockActivity record = next(search, RecordStockActivity.class);
		type(record, R.id.edtBuyCbPrice, "10.5");
		type(record, R.id.edtBuyNum, "3");
		// 10.5 with 3 typed gives 3150.00 = 10.5 × 3 × 100, and the first flow stores 300, so the
		// number field counts lots of 100.
		assertEquals("3150.00", ((TextView) record.findViewById(R.id.edtInvestMoney)).getText().toString());
		save(record);

		Store.Asset stock = held("50");
		assertEquals("浦发银行", stock.get("prodName"));
		assertEquals("300", stock.flows.get(0).num);
	}

	@Test
	public void depositTakesTheRateOfTheChosenTermAndIsRecorded() {
		SearchDCActivity banks = track(R.id.layTerm, SearchDCActivity.class);
		pickBank((ListView) banks.findViewById(R.id.lv_search_dc), "招商银行");
		RecordDcActivity record = next(banks, RecordDcActivity.class);
		EditText rate = (EditText) record.findViewById(R.id.edtDCRate);
		// The rate for the default term loads as 1.10.
		Await.until("the deposit rate", () -> rate.getText().length() > 0);
		assertEquals("1.10", rate.getText().toString());
		View terms = record.findViewById(R.id.slideSelectView);
		long t = SystemClock.uptimeMillis();
		// A release at 2.5/6 of the view's width, the middle of its third sixth, changes the term.
		// The rate becomes 1.50 and the stored periods 12.
		terms.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, terms.getWidth() * 2.5f / 6, 10, 0));
		assertEquals("1.50", rate.getText().toString());
		type(record, R.id.edtInvestDCMoney, "20000");
		save(record);

		Store.Asset deposit = held("60");
		assertEquals("12", deposit.get("periods"));
		assertEquals("1.50", deposit.get("annualYield"));
	}

	@Test
	public void billIsRecordedAndAnEmptyAmountRefused() {
		RecordPJActivity record = track(R.id.layBill, RecordPJActivity.class);
		type(record, R.id.et_pj_name, "银行承兑汇票");
		// A name alone is refused for the missing amount.
		save(record);
		assertEquals("请填写投资金额", shownMessage());

		type(record, R.id.edtInvestMoney, "80000");
		type(record, R.id.edtRate, "4.5");
		// 1000 days, then the month unit: the term is cut back under the 600 months allowed
		record.findViewById(R.id.txtDay).performClick();
		type(record, R.id.edtStartDate, "1000");
		record.findViewById(R.id.txtMonth).performClick();
		assertEquals("100", text(record, R.id.edtStartDate));
		type(record, R.id.edtStartDate, "6");
		// 6 months from today is stored as expireDate.
		save(record);
		Store.Asset bill = held("70");
		assertEquals("银行承兑汇票", bill.get("prodName"));
		assertEquals(LocalDate.now().plusMonths(6).toString(), bill.get("expireDate"));
	}

	@Test
	public void bondIsPickedAndRecorded() {
		SearchGZActivity search = track(R.id.layDebt, SearchGZActivity.class);
		// Entry 2 after 3 entries is stored with its product number and 2.05 as annualYield.
		pick((ListView) search.findViewById(R.id.lv_yhlc_product_content), 3, 2);
		RecordGZActivity record = next(search, RecordGZActivity.class);
		type(record, R.id.edtInvestYhlcMoney, "10000");
		save(record);

		Store.Asset bond = held("80");
		assertEquals("019705", bond.get("prodNo"));
		assertEquals("2.05", bond.get("annualYield"));
	}
}
