package com.dranevex.izichan.activity.mine;

import static com.dranevex.izichan.support.Screens.next;
import static com.dranevex.izichan.support.Screens.open;
import static com.dranevex.izichan.support.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.tools.AesTools;
import com.dranevex.izichan.utils.AppConfig;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;

/** The account state of the jobs: a clean start, users on the stub server, log in through the app, requests to the server. */
final class Session {

	static final String PASSWORD = "abc123";
	private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

	private Session() {
	}

	/** Logged out, as a fresh start leaves the app (the application also sets up the image loader). */
	static void reset() {
		TestServer.get();
		AppConfig.getInstance().clearLoginedUserInfo();
		AppConfig.temporaryToken = "";
		AppConfig.getInstance().saveUnloginUserIdAndToken("", "");
		AppConfig.otherLoginUnioned = false;
		AppConfig.source = "";
		AppConfig.openId = "";
		UserInfo.getInstance().init();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
	}

	static String newTel() {
		return String.format("139%08d", SEQ.incrementAndGet() % 100000000);
	}

	/** A registered user on the server, with the password as the app sends it. */
	static Store.User phoneUser(String tel, String password) {
		Store store = TestServer.store();
		synchronized (store) {
			Store.User u = store.newUser();
			u.tel = tel;
			u.userName = tel;
			u.password = AesTools.encrypt(password);
			return u;
		}
	}

	/** Logs in through the log-in screen; the screen closes with RESULT_OK. */
	static LoginActivity logIn(String tel, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.et_login_phone, tel);
		type(login, R.id.et_login_password, password);
		login.findViewById(R.id.tv_login_ok).performClick();
		Await.until("log-in screen closing", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		return login;
	}

	/** Changes the logged-in user's password through the mine page's 修改密码 screen; the screen closes. */
	static void changePassword(String oldPassword, String newPassword) {
		MineActivity mine = open(MineActivity.class, new Intent());
		mine.findViewById(R.id.rl_safety).performClick();
		AlertPasswordActivity alert = next(mine, AlertPasswordActivity.class);
		type(alert, R.id.et_old_password, oldPassword);
		type(alert, R.id.et_new_password, newPassword);
		alert.findViewById(R.id.btn_nav_right).performClick();
		Await.until("password changed", alert::isFinishing);
	}

	/** The password that the app keeps for its re-login, as it keeps it. */
	static String keptPassword() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("izichan_config", Context.MODE_PRIVATE)
				.getString("userPassword", "");
	}

	/** A request to the stub server as the app would send it; the reply envelope. */
	static JsonObject post(String functionId, String... keyValues) {
		return TestServer.post(functionId, null, keyValues);
	}
}
