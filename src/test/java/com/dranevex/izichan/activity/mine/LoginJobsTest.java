/*
 * Robolectric tests of the account screens against the stub server. Session.reset runs before each
 * test, and each one opens LoginActivity or MineActivity and follows the screens its buttons
 * start. SMS codes are read back from the store and typed as a user would. Session supplies new
 * phone numbers, the shared password and a direct log-in. Where a finished screen's result
 * matters, receiveResult hands it to the screen that started it. Assertions check both the store's
 * users and AppConfig's log-in state.
 */
package com.dranevex.izichan.activity.mine;

import static com.dranevex.izichan.activity.mine.Session.PASSWORD;
import static com.dranevex.izichan.support.Screens.next;
import static com.dranevex.izichan.support.Screens.open;
import static com.dranevex.izichan.support.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MyDialog;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, recover a password and bind a phone, through the screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * The stub server's store, used to read SMS codes and look up users.
	 */
	private final Store store = TestServer.store();

	@Before
	public void loggedOut() {
		Session.reset();
	}

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void registerThenLogIn() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		login.findViewById(R.id.tv_registered).performClick();
		RegisteredActivity register = next(login, RegisteredActivity.class);
		String tel = Session.newTel();
		type(register, R.id.et_registered_phone, tel);
		register.findViewById(R.id.tv_registered_ok).performClick();

		RegisteredVerificationActivity verify = next(register, RegisteredVerificationActivity.class);
		// The store keeps the code it sent to this number, so the test types it back.
		type(verify, R.id.et_verification, store.smsCode(tel, "1"));
		type(verify, R.id.et_new_password, PASSWORD);
		verify.findViewById(R.id.tv_registered_ok).performClick();
		Await.until("registered", verify::isFinishing);
		// Once the screen finishes, the store holds a user under the number, with the password
		// exactly as the server took it.
		assertEquals(tel, store.userByTel(tel).tel);
		// kept only in the form that the server takes, not as typed
		assertEquals(store.userByTel(tel).password, Session.keptPassword());
		assertEquals(UserInfo.LoginType.PhoneNumber, AppConfig.getInstance().getLoginType());

		// With the saved log-in cleared, logging in by phone must set AppConfig's user id and the
		// current user's number.
		AppConfig.getInstance().clearLoginedUserInfo();
		Session.logIn(tel, PASSWORD);
		assertEquals(store.userByTel(tel).userId, AppConfig.userId);
		assertEquals(tel, UserInfo.getInstance().getCurrentUser().getTel());
	}

	@Test
	public void missingFieldsAndWrongPasswordAreRefused() {
		String tel = Session.newTel();
		Session.phoneUser(tel, PASSWORD);
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.et_login_phone, tel);
		login.findViewById(R.id.tv_login_ok).performClick();
		// An empty password is refused first, with no request.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		// Ten digits, so the phone format is refused before any request.
		type(login, R.id.et_login_phone, "2380000000");
		type(login, R.id.et_login_password, PASSWORD);
		login.findViewById(R.id.tv_login_ok).performClick();
		assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());

		// The wrong password reaches the server and is refused. The screen stays open and no token
		// is saved.
		type(login, R.id.et_login_phone, tel);
		type(login, R.id.et_login_password, "wrong-" + PASSWORD);
		login.findViewById(R.id.tv_login_ok).performClick();
		Await.until("refusal shown", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", AppConfig.getUserToken());
	}

	@Test
	public void recoveredPasswordLogsIn() {
		String tel = Session.newTel();
		// Starts with a different password, so the later log-in with PASSWORD shows the new one
		// was set.
		Session.phoneUser(tel, "old-" + PASSWORD);
		LoginActivity login = open(LoginActivity.class, new Intent());
		login.findViewById(R.id.tv_forget_password).performClick();
		BackPasswordActivity back = next(login, BackPasswordActivity.class);
		type(back, R.id.et_registered_phone, tel);
		back.findViewById(R.id.tv_registered_ok).performClick();

		SetPasswordsActivity set = next(back, SetPasswordsActivity.class);
		type(set, R.id.et_verification, store.smsCode(tel, "2"));
		type(set, R.id.et_new_password, PASSWORD);
		set.findViewById(R.id.tv_registered_ok).performClick();
		Await.until("password set", set::isFinishing);
		Intent setIntent = set.getIntent();
		// Hands SetPasswordsActivity's result to BackPasswordActivity, which then finishes as
		// well.
		shadowOf(back).receiveResult(setIntent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		assertTrue(back.isFinishing());

		Session.logIn(tel, PASSWORD);
	}

	@Test
	public void thirdPartyUserBindsAPhone() {
		MineActivity mine = open(MineActivity.class, new Intent());
		mine.findViewById(R.id.tv_btn_login).performClick();
		// The intent MineActivity started is used both to open the log-in and to return its
		// result.
		Intent toLogin = shadowOf(mine).getNextStartedActivity();
		LoginActivity login = open(LoginActivity.class, toLogin);
		login.findViewById(R.id.iv_qq).performClick();
		Await.until("QQ log-in done", login::isFinishing);
		// The QQ log-in leaves AppConfig.openId set, and the store's user for that open id is the
		// one logged in.
		Store.User third = store.userByOpenId(AppConfig.openId, "1");
		assertEquals(third.userId, AppConfig.userId);
		assertEquals(UserInfo.LoginType.Third, AppConfig.getInstance().getLoginType());

		shadowOf(mine).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		TextView loginId = (TextView) mine.findViewById(R.id.tv_login_id);
		assertEquals(third.userName, loginId.getText().toString());
		// The dialog held in MyDialog.dlg must be showing once the third-party log-in result is
		// handled.
		MyDialog dialog = MyDialog.dlg;
		assertTrue(dialog.isShowing());
		String tel = Session.newTel();
		((android.widget.EditText) dialog.findViewById(R.id.et_registered_phone)).setText(tel);
		dialog.findViewById(R.id.tv_re).performClick();
		// Waits until the store holds a code for the new number, then types it with PASSWORD.
		Await.until("code sent", () -> store.smsCode(tel, "1") != null);
		((android.widget.EditText) dialog.findViewById(R.id.et_verification)).setText(store.smsCode(tel, "1"));
		((android.widget.EditText) dialog.findViewById(R.id.et_new_password)).setText(PASSWORD);
		dialog.findViewById(R.id.tv_registered_ok).performClick();
		Await.until("dialog closed", () -> !dialog.isShowing());

		// After binding, the union flag is set, the number is on the same third-party user, the
		// shown name is unchanged, and the store no longer returns the used code.
		assertTrue(AppConfig.otherLoginUnioned);
		assertEquals(tel, third.tel);
		assertEquals(third.userName, loginId.getText().toString());
		assertNull(store.smsCode(tel, "1"));
	}
}
