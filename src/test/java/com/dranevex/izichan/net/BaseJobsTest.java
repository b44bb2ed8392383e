/*
 * Exercises the app's network and utility layers under Robolectric against the stub server from
 * TestServer. Tests add users through a locked store helper and make calls through the api visit
 * classes or InterfaceServiceVisit. Each single callback is collected in an Answer, whose done
 * flag Await.until polls while idling the main looper. Some calls wrap the Answer in a
 * NetVisitCallback that calls super, so the common failure handling runs and its toast or started
 * screen can be checked. Offline behaviour is reached by clearing the active network on the
 * ConnectivityManager shadow.
 */
package com.dranevex.izichan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.base.net.ResponseCallbackListener;
import com.dranevex.izichan.activity.mine.LoginActivity;
import com.dranevex.izichan.activity.user.UserBean;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.bean.AnalysisTotalBean;
import com.dranevex.izichan.bean.BankSearchBean;
import com.dranevex.izichan.net.api.AnalysisTotalServiceVisit;
import com.dranevex.izichan.net.api.LoginServiceVisit;
import com.dranevex.izichan.stubserver.Reply;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.utils.CalendarAdapterUtils;
import com.dranevex.izichan.utils.CharacterParser;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.utils.PinyinComparator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The base layer the screens rest on: the net layer end to end (api class, Volley, stub server, Gson bean), its
 * failure codes and cache, the request signing, the old transport's logout rule, and the utils rules of the input
 * and list screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest {

	/**
	 * Holds the store's lock across creating the user and writing all three fields, so the user is
	 * complete before anything else reads it.
	 */
	private static Store.User user(String tel, String password, String userName) {
		Store store = TestServer.store();
		synchronized (store) {
			Store.User u = store.newUser();
			u.tel = tel;
			u.password = password;
			u.userName = userName;
			return u;
		}
	}

	/** Collects the one answer of a call. */
	private static class Answer<T> implements ResponseCallbackListener<T> {
		/**
		 * data is set on success, and errorEvent and message are set on failure; done becomes true
		 * in either case and is the flag the tests wait on.
		 */
		T data;
		String errorEvent;
		String message;
		boolean done;

		@Override
		public void onSuccess(T data) {
			this.data = data;
			done = true;
		}

		@Override
		public void onFailure(String errorEvent, String message) {
			this.errorEvent = errorEvent;
			this.message = message;
			done = true;
		}
	}

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void loginIsAnsweredByTheStubServerAndParsedIntoTheUserBean() {
		// An empty activity serves only as the context for the request and for any toast.
		Activity activity = Robolectric.setupActivity(Activity.class);
		Store.User u = user("13911110001", "AES(secret)", "小王");
		Answer<UserBean> answer = new Answer<UserBean>();

		// The password matches the string stored on the user exactly, so the stub server accepts
		// the login.
		new LoginServiceVisit(activity, "13911110001", "AES(secret)").getResult(answer);
		// The answer is produced on Volley's thread and posted to the main looper, which
		// Await.until idles between its checks.
		Await.until("the login answer", () -> answer.done);

		assertEquals(null, answer.errorEvent);
		assertEquals(u.userId, answer.data.getUserId());
		assertEquals("小王", answer.data.getUserName());
		assertEquals("13911110001", answer.data.getTel());
		// The returned access token must map back to this same user in the store.
		assertEquals(u, TestServer.store().userForToken(answer.data.getAccessToken()));
		// the login is kept for the next start and is the current user now
		assertEquals(UserInfo.LoginType.PhoneNumber, AppConfig.getInstance().getLoginType());
		assertEquals(answer.data.getAccessToken(), AppConfig.getInstance().getLoginedToken());
		assertEquals(answer.data.getAccessToken(), UserInfo.getInstance().getToken());
	}

	@Test
	public void failureStatusesReachOnFailureAndTheCommonHandling() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final Answer<UserBean> unknownTel = new Answer<UserBean>();
		// No user in the store has this number, so the login fails; the callback records the
		// failure first and then calls super so the common handling shows its toast.
		new LoginServiceVisit(activity, "13911110002", "AES(x)").getResult(new NetVisitCallback<UserBean>(activity) {
			@Override
			public void onSuccess(UserBean data) {
				unknownTel.onSuccess(data);
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				unknownTel.onFailure(errorEvent, message);
				super.onFailure(errorEvent, message);
			}
		});
		Await.until("the login answer", () -> unknownTel.done);
		assertEquals("20004", unknownTel.errorEvent);
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

		// 10006 (token no longer valid): the user is told to restart and the login screen opens
		final Answer<AnalysisTotalBean> expired = new Answer<AnalysisTotalBean>();
		AnalysisTotalServiceVisit visit = new AnalysisTotalServiceVisit(activity);
		// The store never issued this token, so the server answers with code 10006.
		visit.setParamters("no-such-token");
		visit.getResult(new NetVisitCallback<AnalysisTotalBean>(activity) {
			@Override
			public void onSuccess(AnalysisTotalBean data) {
				expired.onSuccess(data);
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				expired.onFailure(errorEvent, message);
				super.onFailure(errorEvent, message);
			}
		});
		Await.until("the analysis answer", () -> expired.done);
		assertEquals("10006", expired.errorEvent);
		assertEquals("请重新启动应用", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Besides opening the login screen, the common handling sets the cancel_to_visitor_login
		// extra to true.
		assertTrue(next.getBooleanExtra("cancel_to_visitor_login", false));
	}

	@Test
	public void withoutNetworkACachedCallAnswersFromTheCacheAndOthersFailWith01() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Store.User u = user("13911110003", "AES(p)", "小李");
		String token = TestServer.store().newToken(u);

		Answer<AnalysisTotalBean> online = new Answer<AnalysisTotalBean>();
		AnalysisTotalServiceVisit visit = new AnalysisTotalServiceVisit(activity);
		visit.setParamters(token);
		// This first call is made while online; its answer is what the offline call below must
		// reproduce.
		visit.getResult(online);
		Await.until("the online answer", () -> online.done);
		assertNotNull(online.data.getAssetManageScore());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app treats the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);

		Answer<AnalysisTotalBean> offline = new Answer<AnalysisTotalBean>();
		// A new visit object with the same token still gets the earlier values, which shows the
		// answer is tied to the request and not to the object.
		visit = new AnalysisTotalServiceVisit(activity);
		visit.setParamters(token);
		visit.getResult(offline);
		Await.until("the offline answer", () -> offline.done);
		assertEquals(null, offline.errorEvent);
		assertEquals(online.data.getAssetManageScore(), offline.data.getAssetManageScore());
		assertEquals(online.data.getShareUrl(), offline.data.getShareUrl());

		// a call without cache gets the client code "01", which the common handling shows
		final Answer<UserBean> login = new Answer<UserBean>();
		// A login has no cached answer, so offline it fails with the client-side code instead of
		// reaching the server.
		new LoginServiceVisit(activity, "13911110003", "AES(p)").getResult(new NetVisitCallback<UserBean>(activity) {
			@Override
			public void onSuccess(UserBean data) {
				login.onSuccess(data);
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				login.onFailure(errorEvent, message);
				super.onFailure(errorEvent, message);
			}
		});
		Await.until("the offline login answer", () -> login.done);
		assertEquals("01", login.errorEvent);
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Records whether the echo handler has been added to the stub server, which stays in place for
	 * the whole test JVM.
	 */
	private static boolean echoRegistered;

	@Test
	public void signedParamsReachTheServerWithTheMd5OfTheSortedNonEmptyValues() throws Exception {
		synchronized (BaseJobsTest.class) {
			if (!echoRegistered) {
				// The echo handler replies with the params it received, so the test can see
				// exactly what the app sent, including sign.
				TestServer.get().on("BASE_ECHO", (p, store) -> Reply.ok(p));
				echoRegistered = true;
			}
		}
		Activity activity = Robolectric.setupActivity(Activity.class);
		InterfaceServiceVisit visit = new InterfaceServiceVisit(activity);
		visit.setFunctionId("BASE_ECHO");
		visit.putParamter("tel", "13911110004");
		visit.putParamter("accessToken", "t0k");
		// The empty memo is still sent, but it takes no part in the signature.
		visit.putParamter("memo", "");
		Answer<String> answer = new Answer<String>();
		visit.getStringResult(answer);
		Await.until("the echo", () -> answer.done);

		JsonObject received = JsonParser.parseString(answer.data).getAsJsonObject();
		assertEquals("13911110004", received.get("tel").getAsString());
		assertEquals("", received.get("memo").getAsString());
		// The expected sign is the MD5 of the non-empty params sorted by key, written as key=value
		// pairs joined with & and followed by key=YOUR_SECURITY_KEY; memo drops out because it is
		// empty, and accessToken sorts before tel.
		byte[] md5 = MessageDigest.getInstance("MD5")
				.digest("accessToken=t0k&tel=13911110004&key=YOUR_SECURITY_KEY".getBytes("UTF-8"));
		// With %032x on an unsigned BigInteger, leading zeros are padded to 32 hex digits;
		// lowercasing the received sign lets the comparison ignore case.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), received.get("sign").getAsString().toLowerCase());

		// without signing no sign is sent
		visit = new InterfaceServiceVisit(activity);
		visit.setFunctionId("BASE_ECHO");
		visit.setNeedSign(false);
		visit.putParamter("tel", "13911110004");
		Answer<String> unsigned = new Answer<String>();
		visit.getStringResult(unsigned);
		Await.until("the unsigned echo", () -> unsigned.done);
		assertFalse(JsonParser.parseString(unsigned.data).getAsJsonObject().has("sign"));
	}

	@Test
	public void anInvalidAccountIsLoggedOutAndGetsAVisitorTokenThroughTheOldTransport() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Sets up a logged-in account and an empty visitor token, so the wait below can only end
		// once a new visitor token arrives.
		AppConfig.setUserToken("old-token");
		AppConfig.userId = "42";
		AppConfig.temporaryToken = "";

		// This is the old transport's error handler, called directly with the invalid-token code.
		AppUtils.doCallServiceError(activity, "10006", "accessToken无效");

		assertEquals("您的账户已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", AppConfig.getUserToken());
		assertEquals("", AppConfig.userId);
		// The visitor token is fetched in the background, so its arrival has to be polled for.
		Await.until("the visitor token", () -> !AppConfig.temporaryToken.isEmpty());
		assertTrue(TestServer.store().userForToken(AppConfig.temporaryToken).visitor);
	}

	@Test
	public void amountFieldsKeepTheirIntegerDigitsAndTwoDecimals() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		EditText edit = new EditText(activity);

		// 12345678.5 has eight integer digits and one decimal, so it passes.
		assertTrue(DeviceTools.isAssetsNo("12345678.5", activity, edit));
		// Nine integer digits fail; the field is cut back to the first eight digits and a toast is
		// shown.
		assertFalse(DeviceTools.isAssetsNo("123456789", activity, edit));
		assertEquals("12345678", edit.getText().toString());
		assertEquals("投资金额最大不超过千万级", ShadowToast.getTextOfLatestToast());

		// Three decimals fail, and the field keeps only two of them: 12.345 becomes 12.34 by
		// cutting off the third digit, not by rounding.
		assertFalse(DeviceTools.isAssetsNo("12.345", activity, edit, "金额"));
		assertEquals("12.34", edit.getText().toString());
		assertEquals("只能精确到小数点后两位", ShadowToast.getTextOfLatestToast());

		// bank balances may have ten integer digits
		assertTrue(DeviceTools.isAssetsNo_zj10("1234567890", activity, edit, "金额"));
		assertFalse(DeviceTools.isAssetsNo_zj10("12345678901", activity, edit, "金额"));
		assertEquals("1234567890", edit.getText().toString());
		assertEquals("金额最大不超过十亿级", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bankListsSortByPinyinAndFilterByTheSpelling() {
		// The expected order puts the @ row first and the # row last, with G before Z in between.
		List<BankSearchBean> banks = new ArrayList<BankSearchBean>(Arrays.asList(new BankSearchBean("1", "招商银行", "Z"),
				new BankSearchBean("2", "其他", "#"), new BankSearchBean("3", "常用", "@"), new BankSearchBean("4", "工商银行", "G")));
		Collections.sort(banks, new PinyinComparator());
		assertEquals("常用 工商银行 招商银行 其他", names(banks));

		// the search boxes match a typed spelling against the names
		assertTrue(CharacterParser.getInstance().getSelling("工商银行").startsWith("gongshang"));
		assertEquals("abczhaoshang", CharacterParser.getInstance().getSelling("abc招商"));
	}

	/**
	 * Joins the bank names with single spaces and puts no space before the first name.
	 */
	private static String names(List<BankSearchBean> banks) {
		StringBuilder b = new StringBuilder();
		for (BankSearchBean bean : banks) {
			b.append(b.length() == 0 ? "" : " ").append(bean.getBankname());
		}
		return b.toString();
	}

	@Test
	public void chartsPadTheirDaysBackwardsOverMonthEnds() {
		// Stepping back 7 days (true) from 2 March 2024 crosses the end of leap-year February and
		// gives 24 February.
		assertEquals("2024-02-24", CalendarAdapterUtils.getSpecifiedDate("2024-03-02", 0, 0, 7, true));
		// With false, the day moves forward: one day after 29 February 2024 is 1 March.
		assertEquals("2024-03-01", CalendarAdapterUtils.getSpecifiedDate("2024-02-29", 0, 0, 1, false));
	}
}
