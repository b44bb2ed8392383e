/*
 * Drives the mine page and the screens it opens under Robolectric against the stub server, and
 * checks both what they show and what reaches the server or the app's kept settings. Before each
 * test the app is logged out and a fresh phone user is registered; afterwards pending work is left
 * to settle so that late replies cannot reach the next test. Screens that an activity starts are
 * built from the intent it recorded, and results go back to the caller by hand with receiveResult.
 * Replies arrive asynchronously, so each check waits with Await.until on a condition rather than
 * asserting at once.
 */
package com.dranevex.izichan.activity.mine;

import static com.dranevex.izichan.activity.mine.Session.PASSWORD;
import static com.dranevex.izichan.activity.mine.Session.post;
import static com.dranevex.izichan.support.Screens.next;
import static com.dranevex.izichan.support.Screens.open;
import static com.dranevex.izichan.support.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.news.NewsDetailsActivity;
import com.dranevex.izichan.activity.news.NewsFrag;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.bean.AcProductBean;
import com.dranevex.izichan.bean.SearchAcProductBean;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.ui.ExitDialog;
import com.dranevex.izichan.utils.AppConfig;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine page and the screens it opens: log in and out, password, feedback, messages, followed platforms. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	/**
	 * Phone number registered before each test; Session.newTel gives each test its own number, so
	 * users in the shared store do not collide.
	 */
	private String tel;

	@Before
	public void registered() {
		// The reset must come before registering, so the new user is added to a logged-out app.
		Session.reset();
		tel = Session.newTel();
		Session.phoneUser(tel, PASSWORD);
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/** The rows of a list with header and footer, without them. */
	private static ListAdapter rows(Activity a, int id) {
		// Assumes the list wraps its adapter for a header or footer; a plain list would fail this
		// cast.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(id)).getAdapter()).getWrappedAdapter();
	}

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void minePageLoggedOutThenLoggedIn() {
		MineActivity mine = open(MineActivity.class, new Intent());
		assertEquals(View.VISIBLE, visibility(mine, R.id.tv_btn_login));
		assertEquals(View.GONE, visibility(mine, R.id.rl_exit));

		mine.findViewById(R.id.tv_btn_login).performClick();
		// The click only records the intent, and the log-in screen is built from it here.
		Intent toLogin = shadowOf(mine).getNextStartedActivity();
		LoginActivity login = open(LoginActivity.class, toLogin);
		type(login, R.id.et_login_phone, tel);
		type(login, R.id.et_login_password, PASSWORD);
		login.findViewById(R.id.tv_login_ok).performClick();
		Await.until("logged in", login::isFinishing);
		// Hands the log-in result back to the mine page, which then redraws itself as logged in.
		shadowOf(mine).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		// The store keeps the password AES-encrypted as phoneUser wrote it, so equality means the
		// app kept the encrypted form and not the typed text.
		assertEquals(TestServer.store().userByTel(tel).password, Session.keptPassword());

		// Masks the middle digits: for 13912345678, substring(0, 3) gives 139 and substring(7)
		// gives 5678, so the label reads 139****5678.
		assertEquals(tel.substring(0, 3) + "****" + tel.substring(7),
				((TextView) mine.findViewById(R.id.tv_login_id)).getText().toString());
		assertEquals(View.GONE, visibility(mine, R.id.tv_btn_login));
		assertEquals(View.VISIBLE, visibility(mine, R.id.rl_exit));
	}

	@Test
	public void theNextStartLogsInWithTheKeptPassword() {
		Session.logIn(tel, PASSWORD);
		// a new start holds nothing in memory, only what the app kept
		AppConfig.userLoginTag = 0;
		AppConfig.setUserToken("");
		AppConfig.userId = "";
		// The main screen must log in again from the kept phone and password alone; userLoginTag
		// turning 1 marks that it finished.
		open(MainActivity.class, new Intent());
		Await.until("logged in again", () -> AppConfig.userLoginTag == 1);
		assertEquals(TestServer.store().userByTel(tel).userId, AppConfig.userId);
	}

	@Test
	public void exitDialogLogsOut() {
		Session.logIn(tel, PASSWORD);
		MineActivity mine = open(MineActivity.class, new Intent());
		assertEquals(View.VISIBLE, visibility(mine, R.id.tv_login_id));

		// The dialog is shown directly and fetched as the latest one; its exit button starts a
		// fresh mine page, which next picks up.
		ExitDialog.showDialog(mine);
		ShadowDialog.getLatestDialog().findViewById(R.id.txtExit).performClick();
		MineActivity again = next(mine, MineActivity.class);
		assertEquals(View.VISIBLE, visibility(again, R.id.tv_btn_login));
		assertEquals(View.GONE, visibility(again, R.id.tv_login_id));
		assertEquals(UserInfo.LoginType.Unlogin, AppConfig.getInstance().getLoginType());
		assertEquals("", AppConfig.getUserToken());
	}

	@Test
	public void settingSwitchesNoticeThenLogsOut() {
		Session.logIn(tel, PASSWORD);
		// Setting the switch off first makes the setting screen send "0" as it opens, so the click
		// below can be seen flipping it to "1".
		AppConfig.getInstance().setBooleanValue("actNoticeSwitch", false);
		SettingActivity setting = open(SettingActivity.class, new Intent());
		Await.until("notice off sent", () -> "0".equals(TestServer.store().userByTel(tel).noticeSwitch));
		setting.findViewById(R.id.switchMessage).performClick();
		Await.until("notice on sent", () -> "1".equals(TestServer.store().userByTel(tel).noticeSwitch)
				&& AppConfig.getInstance().getInformSet());

		setting.findViewById(R.id.btnExit).performClick();
		next(setting, MineActivity.class);
		assertEquals(UserInfo.LoginType.Unlogin, AppConfig.getInstance().getLoginType());
		// After logging out, the user token falls back to the token kept for a logged-out user.
		assertEquals(AppConfig.getInstance().getUnloginToken(), UserInfo.getInstance().getToken());
	}

	@Test
	public void changedPasswordRefusesTheOldOne() {
		Session.logIn(tel, PASSWORD);
		Session.changePassword(PASSWORD, "new-" + PASSWORD);
		assertEquals(TestServer.store().userByTel(tel).password, Session.keptPassword());

		// Logs the app out so that the old password is tried from a clean log-in screen.
		AppConfig.getInstance().clearLoginedUserInfo();
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.et_login_phone, tel);
		type(login, R.id.et_login_password, PASSWORD);
		login.findViewById(R.id.tv_login_ok).performClick();
		// A refused log-in shows only a toast and leaves the screen open, so the test waits on the
		// toast text.
		Await.until("old password refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// logIn asserts RESULT_OK, which proves the new password works.
		Session.logIn(tel, "new-" + PASSWORD);
	}

	@Test
	public void feedbackIsSentAndEmptyOneRefused() {
		MineActivity mine = open(MineActivity.class, new Intent());
		mine.findViewById(R.id.rl_feedback).performClick();
		FeedBackActivity feedback = next(mine, FeedBackActivity.class);
		// Blank input counts as empty: the screen refuses it with a toast and clears the field.
		type(feedback, R.id.edtFeedBack, "   ");
		feedback.findViewById(R.id.btn_nav_right).performClick();
		assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) feedback.findViewById(R.id.edtFeedBack)).getText().toString());

		type(feedback, R.id.edtFeedBack, "希望增加黄金资产");
		type(feedback, R.id.edtContact, tel);
		feedback.findViewById(R.id.btn_nav_right).performClick();
		Await.until("sent", () -> "提交成功，感谢您提出的意见".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((TextView) feedback.findViewById(R.id.edtFeedBack)).getText().toString());
	}

	@Test
	public void messageIsListedAndMarkedRead() {
		Session.logIn(tel, PASSWORD);
		LocalDate today = LocalDate.now();
		// Creates an asset that expired yesterday, which should give exactly one message, titled
		// as checked further down.
		post("ZB0003", "accessToken", AppConfig.getUserToken(), "assetCateNo", "70", "prodName", "商业汇票",
				"investMoney", "10000", "annualYield", "4", "investDate", today.minusMonths(2).toString(),
				"expireDate", today.minusDays(1).toString());

		MineActivity mine = open(MineActivity.class, new Intent());
		mine.findViewById(R.id.rl_news_on).performClick();
		NewsFrag news = next(mine, NewsFrag.class);
		Await.until("messages", () -> rows(news, R.id.lv_login_content).getCount() == 1
				&& rows(news, R.id.lv_login_noread_content).getCount() == 1);
		// the read list's first load too, so that it can't answer after the reload below
		Await.settled();

		ListView all = (ListView) news.findViewById(R.id.lv_login_content);
		// Position 1, not 0, because the raw adapter of this list counts the header as row 0.
		all.performItemClick(all.getAdapter().getView(1, null, all), 1, 1);
		Intent toDetails = shadowOf(news).getNextStartedActivity();
		NewsDetailsActivity details = open(NewsDetailsActivity.class, toDetails);
		assertEquals("到期提醒", ((TextView) details.findViewById(R.id.tv_news_details_title)).getText().toString());
		// Asks the server for read messages (status "1") until the opened one is listed.
		Await.until("marked read", () -> post("IZC0054", "accessToken", AppConfig.getUserToken(), "status", "1",
				"page", "1", "pageSize", "10").getAsJsonArray("beans").size() == 1);
		// a pull on the unread tab now gets no message, and the list empties
		news.findViewById(R.id.tv_unread_news).performClick();
		news.onRefresh();
		Await.until("unread list emptied", () -> rows(news, R.id.lv_login_noread_content).getCount() == 0);

		// Returning from the details screen makes the news screen reload both of its lists.
		shadowOf(news).receiveResult(toDetails, Activity.RESULT_CANCELED, null);
		Await.until("lists reloaded", () -> rows(news, R.id.lv_login_read_content).getCount() == 1
				&& rows(news, R.id.lv_login_noread_content).getCount() == 0);
	}

	@Test
	public void platformIsFollowedThenUnfollowed() {
		Session.logIn(tel, PASSWORD);
		AcFocusOnActivity focus = open(AcFocusOnActivity.class, new Intent());
		focus.findViewById(R.id.txtAddFocus).performClick();
		Intent toAdd = shadowOf(focus).getNextStartedActivity();
		AddFocuseActivity add = open(AddFocuseActivity.class, toAdd);
		// The stub server offers four platforms to follow.
		Await.until("platforms", () -> rows(add, R.id.productList).getCount() == 4);

		ListAdapter found = rows(add, R.id.productList);
		int row = 0;
		// Searches the rows by platform name rather than relying on their order.
		while (!"融通宝".equals(((SearchAcProductBean) found.getItem(row)).getPlatName())) {
			row++;
		}
		SearchAcProductBean platform = (SearchAcProductBean) found.getItem(row);
		// The row view is built fresh from the adapter; clicking its follow control sends the
		// request and updates the same bean, whose follow flag is awaited next.
		found.getView(row, null, null).findViewById(R.id.isFocused).performClick();
		Await.until("followed", () -> "1".equals(platform.getFollow()));

		// Coming back from the add screen makes the followed list reload.
		shadowOf(focus).receiveResult(toAdd, Activity.RESULT_CANCELED, null);
		Await.until("followed list", () -> rows(focus, R.id.focuseList).getCount() == 1);
		ListAdapter followed = rows(focus, R.id.focuseList);
		assertEquals("融通宝", ((AcProductBean) followed.getItem(0)).getAcPlatformName());

		// The right-hand area of a followed row unfollows it.
		followed.getView(0, null, null).findViewById(R.id.layRight).performClick();
		Await.until("unfollowed", () -> rows(focus, R.id.focuseList).getCount() == 0);
		// The server's count of followed platforms must also be back to zero.
		assertEquals("0", post("IZC0076", "accessToken", AppConfig.getUserToken()).get("beans").getAsString());
	}
}
