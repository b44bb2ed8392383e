// Stub backend server (stand-in for the app's real backend, used by tests and the start): personal information changes and the head-image upload.
package com.dranevex.izichan.stubserver;

import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.dranevex.izichan.stubserver.Params.required;
import static com.dranevex.izichan.stubserver.Params.text;

/**
 * Personal information: nickname (IZC0090), phone (IZC0091, with the SMS code of IZC0003_SPEC type "3"), email
 * (IZC0092), gender (IZC0093), age group (IZC0094), binding a phone to a third-party account (IZC0125_V2, with the
 * code of type "1") and the head image upload (multipart accessToken + file, answering beans.imageUrl; the
 * image itself is not kept, the user's headImg becomes the url).
 */
final class ProfileFunctions {

	private ProfileFunctions() {
	}

	static void register(StubServer s) {
		s.on("IZC0090", (p, store) -> {
			Params.user(p, store).userName = required(p, "userName");
			return Reply.ok();
		});

		// the stub stands in for the SMS gateway: the code is kept per phone and type and printed
		s.on("IZC0003_SPEC", (p, store) -> {
			String tel = required(p, "tel");
			String type = required(p, "type");
			String code = store.newSmsCode(tel, type);
			System.out.println("SMS to " + tel + " (type " + type + "): 验证码 " + code);
			return Reply.ok();
		});

		s.on("IZC0091", (p, store) -> {
			Store.User u = Params.user(p, store);
			String tel = required(p, "telNum");
			checkFree(store, u, tel);
			checkCode(store, tel, "3", text(p, "code"));
			u.tel = tel;
			return Reply.ok();
		});

		s.on("IZC0092", (p, store) -> {
			Store.User u = Params.user(p, store);
			String email = required(p, "email");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return Reply.fail(Reply.BAD_PARAMS, "邮箱格式错误");
			}
			u.email = email;
			return Reply.ok();
		});

		// "1" 男, "2" 女; the user bean holds the text the app shows
		s.on("IZC0093", (p, store) -> {
			Store.User u = Params.user(p, store);
			String gender = required(p, "gender");
			if (!gender.equals("1") && !gender.equals("2")) {
				return Reply.fail(Reply.BAD_PARAMS, "参数错误：gender");
			}
			u.gender = gender.equals("1") ? "男" : "女";
			return Reply.ok();
		});

		s.on("IZC0094", (p, store) -> {
			Store.User u = Params.user(p, store);
			String age = required(p, "age");
			if (!Arrays.asList("60", "70", "80", "90", "00").contains(age)) {
				return Reply.fail(Reply.BAD_PARAMS, "参数错误：age");
			}
			u.age = age;
			return Reply.ok();
		});

		// a third-party account binds a phone and sets its password (as the app sends it)
		s.on("IZC0125_V2", (p, store) -> {
			Store.User u = Params.user(p, store);
			String tel = required(p, "tel");
			String password = required(p, "password");
			if (u.visitor) {
				return Reply.fail(Reply.TOKEN_INVALID, "您的账户已失效，请重新登录");
			}
			checkFree(store, u, tel);
			checkCode(store, tel, "1", text(p, "code"));
			u.tel = tel;
			u.password = password;
			return Reply.ok();
		});

		s.onUpload((p, store) -> {
			Store.User u = Params.user(p, store);
			String file = required(p, "file");
			byte[] bytes;
			try {
				bytes = Base64.getDecoder().decode(file);
			} catch (IllegalArgumentException e) {
				return Reply.fail(Reply.BAD_PARAMS, "参数错误：file");
			}
			if (bytes.length == 0) {
				return Reply.fail(Reply.BAD_PARAMS, "参数错误：file");
			}
			String url = s.url() + "/rest/uploadFile/headImage/" + u.userId + "-" + store.nextId() + ".jpg";
			u.headImg = url;
			Map<String, String> beans = new LinkedHashMap<String, String>();
			beans.put("imageUrl", url);
			return Reply.ok(beans);
		});
	}

	private static void checkFree(Store store, Store.User u, String tel) {
		Store.User owner = store.userByTel(tel);
		if (owner != null && owner != u) {
			throw new Reply.Failure(Reply.TEL_REGISTERED, "该手机号已注册");
		}
	}

	private static void checkCode(Store store, String tel, String type, String code) {
		if (!store.useSmsCode(tel, type, code)) {
			throw new Reply.Failure(Reply.WRONG_CODE, "验证码错误或已失效");
		}
	}
}
