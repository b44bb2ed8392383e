// Stub backend server (stand-in for the app's real backend, used by tests and the start): log in, register, SMS codes, passwords, third-party log-in, notice switch.
package com.dranevex.izichan.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.dranevex.izichan.stubserver.Params.required;
import static com.dranevex.izichan.stubserver.Params.text;

/**
 * Accounts: visitor tokens, register, log in, passwords, SMS codes, third-party log in and binding, notice switch.
 * Passwords are compared as the exact strings sent (the app sends them AES-encrypted; nothing is decrypted).
 * SMS code types: "1" register / bind, "2" forgotten password, "3" phone change.
 */
final class UserFunctions {

	private UserFunctions() {
	}

	static void register(StubServer s) {
		// visitor token: a user without phone; its assets pass to the account it registers (IZC0001)
		s.on("ZB0001", (p, store) -> {
			Store.User u = store.newUser();
			u.visitor = true;
			return Reply.ok(tokenBeans(store, u));
		});

		s.on("IZC0002", (p, store) -> {
			if (store.userByTel(required(p, "tel")) != null) {
				return Reply.fail(Reply.TEL_REGISTERED, "该手机号已注册");
			}
			return Reply.ok();
		});

		// the stub stands in for the SMS gateway: the code is kept per phone and type and printed
		s.on("IZC0003", (p, store) -> {
			String tel = required(p, "tel");
			String type = required(p, "type");
			String code = store.newSmsCode(tel, type);
			System.out.println("SMS to " + tel + " (type " + type + "): 验证码 " + code);
			return Reply.ok();
		});

		s.on("IZC0001", (p, store) -> {
			String tel = required(p, "tel");
			String password = required(p, "password");
			if (store.userByTel(tel) != null) {
				return Reply.fail(Reply.TEL_REGISTERED, "该手机号已注册");
			}
			checkCode(store, tel, "1", text(p, "code"));
			Store.User u = store.newUser();
			u.tel = tel;
			u.password = password;
			u.userName = tel;
			u.source = text(p, "source");
			Store.User visitor = store.userForToken(text(p, "accessToken"));
			if (visitor != null && visitor.visitor) {
				store.moveAssets(visitor.userId, u.userId);
			}
			return Reply.ok(tokenBeans(store, u));
		});

		s.on("IZC0004", (p, store) -> {
			Store.User u = store.userByTel(required(p, "tel"));
			if (u == null) {
				return Reply.fail(Reply.TEL_UNKNOWN, "该手机号未注册");
			}
			if (!u.password.equals(text(p, "password"))) {
				return Reply.fail(Reply.WRONG_PASSWORD, "密码错误");
			}
			return Reply.ok(userBeans(store, u));
		});

		s.on("IZC0005", (p, store) -> {
			String tel = required(p, "tel");
			String password = required(p, "password");
			Store.User u = store.userByTel(tel);
			if (u == null) {
				return Reply.fail(Reply.TEL_UNKNOWN, "该手机号未注册");
			}
			checkCode(store, tel, "2", text(p, "code"));
			u.password = password;
			return Reply.ok();
		});

		// change password: the old one must match; all tokens of the user end and a new one is returned
		s.on("IZC0006", (p, store) -> {
			Store.User u = Params.user(p, store);
			String newPassword = required(p, "newPassword");
			if (u.visitor || !u.password.equals(text(p, "oldPassword"))) {
				return Reply.fail(Reply.WRONG_PASSWORD, "原密码错误");
			}
			u.password = newPassword;
			store.revokeTokens(u);
			Map<String, String> beans = new LinkedHashMap<String, String>();
			beans.put("accessToken", store.newToken(u));
			return Reply.ok(beans);
		});

		// third-party log in: the user of openId + source, made on first log in; tel stays empty until bound
		s.on("IZC0067", (p, store) -> {
			String openId = required(p, "openId");
			String source = required(p, "source");
			Store.User u = store.userByOpenId(openId, source);
			if (u == null) {
				u = store.newUser();
				u.openId = openId;
				u.source = source;
				u.userName = text(p, "userName");
				u.headImg = text(p, "imgUrl");
				u.gender = text(p, "gender");
			}
			return Reply.ok(userBeans(store, u));
		});

		// bind a phone (and set a password) to the third-party account of openId + source
		s.on("IZC0064", (p, store) -> {
			String tel = required(p, "tel");
			String password = required(p, "password");
			Store.User u = store.userByOpenId(required(p, "openId"), required(p, "source"));
			if (u == null) {
				return Reply.fail(Reply.BAD_PARAMS, "第三方账号不存在，请重新登录");
			}
			Store.User owner = store.userByTel(tel);
			if (owner != null && owner != u) {
				return Reply.fail(Reply.TEL_REGISTERED, "该手机号已注册");
			}
			checkCode(store, tel, "1", text(p, "code"));
			u.tel = tel;
			u.password = password;
			return Reply.ok(userBeans(store, u));
		});

		s.on("IZC0012", (p, store) -> {
			Map<String, String> beans = new LinkedHashMap<String, String>();
			beans.put("actNoticeSwitch", Params.user(p, store).noticeSwitch);
			return Reply.ok(beans);
		});

		s.on("IZC0013", (p, store) -> {
			Store.User u = Params.user(p, store);
			String on = required(p, "actNoticeSwitch");
			if (!on.equals("0") && !on.equals("1")) {
				return Reply.fail(Reply.BAD_PARAMS, "参数错误：actNoticeSwitch");
			}
			u.noticeSwitch = on;
			return Reply.ok();
		});
	}

	private static void checkCode(Store store, String tel, String type, String code) {
		if (!store.useSmsCode(tel, type, code)) {
			throw new Reply.Failure(Reply.WRONG_CODE, "验证码错误或已失效");
		}
	}

	/** {accessToken, userId} with a new token. */
	private static Map<String, String> tokenBeans(Store store, Store.User u) {
		Map<String, String> beans = new LinkedHashMap<String, String>();
		beans.put("accessToken", store.newToken(u));
		beans.put("userId", u.userId);
		return beans;
	}

	/** The user bean (userId, accessToken, userName, headImg, tel, email, gender, age) with a new token. */
	static Map<String, String> userBeans(Store store, Store.User u) {
		Map<String, String> beans = tokenBeans(store, u);
		beans.put("userName", u.userName);
		beans.put("headImg", u.headImg);
		beans.put("tel", u.tel);
		beans.put("email", u.email);
		beans.put("gender", u.gender);
		beans.put("age", u.age);
		return beans;
	}
}
