/*
 * Drives each job of the Add tab end to end under Robolectric. Before every test a new stub-server
 * user is logged in; each test then opens MainActivity on the Add tab, taps an asset tile, walks
 * the search or pick screens it starts, fills the record form and saves. Success is read from the
 * stub Store, which must hold exactly one asset of the category code, and most tests also check
 * the return to MainActivity. Several tests first check that a bad input is refused with a toast
 * and stores nothing.
 */
package com.dranevex.izichan;

import static com.dranevex.izichan.support.Screens.next;
import static com.dranevex.izichan.support.Screens.save;
import static com.dranevex.izichan.support.Screens.started;
import static com.dranevex.izichan.support.Screens.text;
import static com.dranevex.izichan.support.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddBankSearchActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddBankSelectActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddCitySelectActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddManualUpdateBankActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddManualUpdateHousingFundActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddOtherActivity;
import com.dranevex.izichan.activity.accountbooks.RearchDCActivity;
import com.dranevex.izichan.activity.accountbooks.RecordFundActivity;
import com.dranevex.izichan.activity.accountbooks.RecordGZActivity;
import com.dranevex.izichan.activity.accountbooks.RecordGpActivity;
import com.dranevex.izichan.activity.accountbooks.RecordPJActivity;
import com.dranevex.izichan.activity.accountbooks.RecordYEBActivity;
import com.dranevex.izichan.activity.accountbooks.RecordYHLCActivity;
import com.dranevex.izichan.activity.accountbooks.SearchDCActivity;
import com.dranevex.izichan.activity.accountbooks.SearchGPActivity;
import com.dranevex.izichan.activity.accountbooks.SearchGZActivity;
import com.dranevex.izichan.activity.accountbooks.SearchJJActivity;
import com.dranevex.izichan.activity.accountbooks.SearchP2PActivity;
import com.dranevex.izichan.activity.accountbooks.SearchYEBActivity;
import com.dranevex.izichan.activity.accountbooks.SearchYHLCProductActivity;
import com.dranevex.izichan.activity.assets.RecordP2PActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.ui.widget.DragGridView;
import com.dranevex.izichan.utils.AppConfig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recording each kind of asset from the Add tab (添加) of MainActivity, through its screens and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AddTabJobsTest {

	/**
	 * The user of the current test; its userId selects the assets that held reads from the store.
	 */
	private Store.User user;
	private MainActivity main;

	/**
	 * Sets both the saved login and AppConfig's static fields so every screen sees this user as
	 * logged in; refreshAssetsContent starts false so backHome can tell that a save set it.
	 */
	@Before
	public void loggedIn() {
		Store store = TestServer.store();
		user = store.newUser();
		String token = store.newToken(user);
		AppConfig.getInstance().saveLoginedUserIdAndToken(user.userId, token, UserInfo.LoginType.PhoneNumber);
		AppConfig.setUserToken(token);
		AppConfig.userId = user.userId;
		AppConfig.userLoginTag = 1;
		AppConfig.refreshAssetsContent = false;
		UserInfo.getInstance().init();
	}

	// ---- the way through the app ----

	/** MainActivity opened on its Add tab (添加): the grid of asset types. */
	private DragGridView addTab() {
		// A new MainActivity on each call, so a second addTab replaces main, and fromAddTab hands
		// that newest main to next.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Robolectric's TabHost keeps the tab indicators out of the TabWidget: the tab is changed as the app's own
		// code changes it
		main.gotoAssets(2);
		// Runs the main looper's pending work so the tab switch is done before the grid is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		return (DragGridView) main.findViewById(R.id.drag_grid);
	}

	/** Taps the tile with this name. */
	private static void tapTile(DragGridView grid, String tile) {
		// Builds each tile view from the adapter and matches the text of its item_text; the
		// position doubles as the id, and a missing tile fails the test.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tileView = grid.getAdapter().getView(i, null, grid);
			if (tile.equals(((TextView) tileView.findViewById(R.id.item_text)).getText().toString())) {
				grid.performItemClick(tileView, i, i);
				return;
			}
		}
		throw new AssertionError("no tile " + tile);
	}

	/** The Add tab's tile with this name tapped: the screen it starts, opened. */
	private <T extends Activity> T fromAddTab(String tile, Class<T> type) {
		tapTile(addTab(), tile);
		return next(main, type);
	}

	/** Waits for the list's rows (more than the given count of header/footer rows), then taps row i. */
	private static void tapRow(ListView list, int minCount, int i) {
		// With one header and one footer, minCount 2 waits for a count of at least 3, and i = 1 is
		// then the first row under the header.
		Await.until("list rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > minCount);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Waits for the list's rows (more than minCount header/footer rows), then taps the row that shows the name. */
	private static void tapRowNamed(ListView list, int minCount, String name) {
		Await.until("list rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > minCount);
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// A row matches when any of its TextViews contains the name, so a label that only
			// includes the name matches too; the first such row wins.
			if (texts(a.getView(i, null, list)).contains(name)) {
				list.performItemClick(a.getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Depth-first join of every TextView's text, each followed by "|"; a view that is neither a
	 * TextView nor a group gives an empty string.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(texts(g.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/**
	 * Taps a button in the newest dialog, then idles the looper so the work of that click is done
	 * before the test goes on.
	 */
	private static void confirmLatestDialog(int buttonId) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		d.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Store.Asset> held(String cate) {
		return TestServer.store().assets(user.userId, cate);
	}

	/**
	 * Waits until the store holds exactly one asset of the category, so a duplicate save keeps the
	 * wait from passing.
	 */
	private Store.Asset awaitHeld(String cate) {
		Await.until("a holding of category " + cate, () -> held(cate).size() == 1);
		return held(cate).get(0);
	}

	/** After a save the app goes back to MainActivity to show the assets. */
	private static void backHome(Activity from) {
		// refreshAssetsContent was set false in loggedIn, so true here means the save set it.
		started(from, MainActivity.class);
		assertTrue(AppConfig.refreshAssetsContent);
	}

	// ---- the jobs ----

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void p2pHolding() {
		SearchP2PActivity search = fromAddTab("P2P网贷", SearchP2PActivity.class);
		tapRow((ListView) search.findViewById(R.id.productList), 2, 1);
		RecordP2PActivity record = next(search, RecordP2PActivity.class);
		type(record, R.id.edtInvestP2pMoney, "10000");
		type(record, R.id.edtP2pRate, "8");
		type(record, R.id.edtP2pStartDate, "12");
		record.findViewById(R.id.rl_payment_way).performClick();
		// Chooses the second entry of the payment-way list dialog.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		save(record);
		Store.Asset p2p = awaitHeld("10");
		assertEquals("10000", p2p.get("investMoney"));
		assertEquals(12, p2p.plans.size());
	}

	@Test
	public void stockPurchaseRefusesOddLotThenRecords() {
		SearchGPActivity search = fromAddTab("股票", SearchGPActivity.class);
		type(search, R.id.edtStockPlatName, "平安");
		// The search runs only after a name is typed and the search layout is tapped.
		search.findViewById(R.id.laySearchStock).performClick();
		tapRow((ListView) search.findViewById(R.id.productList), 2, 1);
		RecordGpActivity record = next(search, RecordGpActivity.class);
		// a price begun with a point: the point is taken out again
		type(record, R.id.edtBuyCbPrice, ".");
		assertEquals("", text(record, R.id.edtBuyCbPrice));
		type(record, R.id.edtBuyCbPrice, "11.5");
		type(record, R.id.edtBuyNum, "150");
		save(record);
		// 150 is no multiple of 100, so the save is refused with a toast and nothing is stored.
		assertEquals("买入数量必须为100的整数倍", ShadowToast.getTextOfLatestToast());
		assertTrue(held("50").isEmpty());

		type(record, R.id.edtBuyNum, "200");
		save(record);
		Store.Asset stock = awaitHeld("50");
		assertEquals("平安银行", stock.get("prodName"));
		// 200 shares at 11.5 give 200 × 11.5 = 2300, stored with two decimals.
		assertEquals("2300.00", stock.get("investMoney"));
		backHome(record);
	}

	@Test
	public void fundHolding() {
		SearchJJActivity search = fromAddTab("基金", SearchJJActivity.class);
		type(search, R.id.edtPlatName, "华夏");
		search.findViewById(R.id.laySearchFund).performClick();
		tapRow((ListView) search.findViewById(R.id.productList), 2, 1);
		RecordFundActivity record = next(search, RecordFundActivity.class);
		type(record, R.id.edtInvestJJMoney, "1000");
		type(record, R.id.edtInvestJJShare, "883.4");
		save(record);
		Store.Asset fund = awaitHeld("40");
		assertEquals("1000", fund.get("investMoney"));
		backHome(record);
	}

	@Test
	public void moneyMarketFund() {
		SearchYEBActivity search = fromAddTab("货基(宝宝类)", SearchYEBActivity.class);
		// minCount 0 waits only for any row to exist, since this list is counted with no header or
		// footer rows.
		tapRowNamed((ListView) search.findViewById(R.id.lv_search_dc), 0, "零钱宝");
		RecordYEBActivity record = next(search, RecordYEBActivity.class);
		type(record, R.id.edtInvestYEBMoney, "5000");
		save(record);
		Store.Asset yeb = awaitHeld("20");
		assertEquals("000198", yeb.get("prodNo"));
		backHome(record);
	}

	@Test
	public void bankWealthProduct() {
		AssetAddBankSearchActivity banks = fromAddTab("银行理财", AssetAddBankSearchActivity.class);
		tapRowNamed((ListView) banks.findViewById(R.id.lv_search_dc), 0, "中国工商银行");
		SearchYHLCProductActivity products = next(banks, SearchYHLCProductActivity.class);
		tapRow((ListView) products.findViewById(R.id.lv_yhlc_product_content), 2, 1);
		RecordYHLCActivity record = next(products, RecordYHLCActivity.class);
		type(record, R.id.edtInvestYhlcMoney, "20000");
		save(record);
		Store.Asset yhlc = awaitHeld("30");
		assertEquals("20000", yhlc.get("investMoney"));
	}

	@Test
	public void fixedDeposit() {
		SearchDCActivity banks = fromAddTab("定期存款", SearchDCActivity.class);
		tapRowNamed((ListView) banks.findViewById(R.id.lv_search_dc), 0, "招商银行");
		RearchDCActivity record = next(banks, RearchDCActivity.class);
		EditText rate = (EditText) record.findViewById(R.id.edtDCRate);
		// The rate field is filled by the screen itself; the test waits until it is non-empty
		// before typing the amount.
		Await.until("the rate of the term", () -> rate.getText().length() > 0);
		type(record, R.id.edtInvestDCMoney, "10000");
		save(record);
		Store.Asset dc = awaitHeld("60");
		// The bank picked by name is stored by its bank code, and periods is 3 though the test
		// never sets it.
		assertEquals("CMB", dc.get("bankCode"));
		assertEquals("3", dc.get("periods"));
	}

	@Test
	public void bill() {
		RecordPJActivity record = fromAddTab("票据", RecordPJActivity.class);
		type(record, R.id.et_pj_name, "银承票据");
		type(record, R.id.edtInvestPJMoney, "50000");
		type(record, R.id.edtPJRate, "4.5");
		record.findViewById(R.id.rl_three).performClick();
		// The dialog opened by rl_three is confirmed with btn_sure without choosing anything else
		// in it.
		confirmLatestDialog(R.id.btn_sure);
		save(record);
		Store.Asset pj = awaitHeld("70");
		assertEquals("银承票据", pj.get("prodName"));
		backHome(record);
	}

	@Test
	public void treasuryBond() {
		SearchGZActivity search = fromAddTab("国债", SearchGZActivity.class);
		tapRow((ListView) search.findViewById(R.id.productList), 2, 1);
		RecordGZActivity record = next(search, RecordGZActivity.class);
		type(record, R.id.edtInvestGZMoney, "10000");
		save(record);
		Store.Asset gz = awaitHeld("80");
		assertEquals("10000", gz.get("investMoney"));
		backHome(record);
	}

	@Test
	public void customAsset() {
		AssetAddOtherActivity record = fromAddTab("其他(自定义)", AssetAddOtherActivity.class);
		type(record, R.id.principal, "3000");
		type(record, R.id.annualized_return, "6");
		save(record);
		// Checks run name first, then investment horizon; each refusal shows a toast and stores
		// nothing.
		assertEquals("请填写资产名称", ShadowToast.getTextOfLatestToast());
		type(record, R.id.et_asset_name, "借给朋友");
		save(record);
		assertEquals("请填写投资期限", ShadowToast.getTextOfLatestToast());
		assertTrue(held("100").isEmpty());
		record.findViewById(R.id.rl_investment_horizon).performClick();
		// Confirming the horizon dialog unchanged is enough for the third save to pass.
		confirmLatestDialog(R.id.btn_sure);
		save(record);
		Store.Asset other = awaitHeld("100");
		assertEquals("借给朋友", other.get("prodName"));
		backHome(record);
	}

	@Test
	public void bankCardByHand() {
		AssetAddBankSelectActivity banks = fromAddTab("银行卡(活期)", AssetAddBankSelectActivity.class);
		tapRowNamed((ListView) banks.findViewById(R.id.autolist), 2, "中国建设银行");
		AssetAddManualUpdateBankActivity record = next(banks, AssetAddManualUpdateBankActivity.class);
		type(record, R.id.et_card_num, "1234");
		type(record, R.id.et_balance, "8000");
		save(record);
		Store.Asset card = awaitHeld("110");
		// The picked bank is stored as its bank code and the balance as typed.
		assertEquals("CCB", card.get("bankCode"));
		assertEquals("8000", card.get("balance"));
		backHome(record);
	}

	@Test
	public void housingFundByHandOnlyOnce() {
		AssetAddCitySelectActivity cities = fromAddTab("住房公积金", AssetAddCitySelectActivity.class);
		tapRowNamed((ListView) cities.findViewById(R.id.autolist), 2, "广州");
		AssetAddManualUpdateHousingFundActivity record = next(cities, AssetAddManualUpdateHousingFundActivity.class);
		// The city tapped on the previous screen comes prefilled.
		assertEquals("广州", ((EditText) record.findViewById(R.id.et_city)).getText().toString());
		type(record, R.id.money, "30000");
		save(record);
		Store.Asset fund = awaitHeld("120");
		assertEquals("30000", fund.get("balance"));
		backHome(record);

		// a second housing fund is refused on the Add tab
		tapTile(addTab(), "住房公积金");
		Await.until("the refusal", () -> "您已填加过住房公积金了!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
