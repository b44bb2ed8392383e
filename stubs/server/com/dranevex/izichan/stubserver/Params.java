// Stub backend server (stand-in for the app's real backend, used by tests and the start): reading and checking the params a request sends.
package com.dranevex.izichan.stubserver;

import java.time.LocalDate;
import java.util.Map;

/** Reading a request's params inside a handler; a missing or bad value ends the handler with a failure reply. */
public final class Params {

	private Params() {
	}

	/** The value, or "" when absent. */
	public static String text(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	/** The value; fails with 10000 when absent or empty. */
	public static String required(Map<String, String> p, String key) {
		String v = text(p, key).trim();
		if (v.isEmpty()) {
			throw new Reply.Failure(Reply.BAD_PARAMS, "参数错误：缺少" + key);
		}
		return v;
	}

	/** A number (thousands separators allowed); fails with 10000 when absent or not a number. */
	public static double number(Map<String, String> p, String key) {
		Double d = Valuation.parseNumber(required(p, key));
		if (d == null) {
			throw new Reply.Failure(Reply.BAD_PARAMS, "参数错误：" + key + "不是数字");
		}
		return d;
	}

	/** A date (yyyy-MM-dd, yyyy/MM/dd, yyyyMMdd or epoch millis); fails with 10000 when absent or unreadable. */
	public static LocalDate date(Map<String, String> p, String key) {
		LocalDate d = Valuation.parseDate(required(p, key));
		if (d == null) {
			throw new Reply.Failure(Reply.BAD_PARAMS, "参数错误：" + key + "不是日期");
		}
		return d;
	}

	/** The user of params.accessToken (visitors too); fails with 10006 for an unknown token. */
	public static Store.User user(Map<String, String> p, Store store) {
		Store.User u = store.userForToken(text(p, "accessToken"));
		if (u == null) {
			throw new Reply.Failure(Reply.TOKEN_INVALID, "您的账户已失效，请重新登录");
		}
		return u;
	}

	/** The asset params.assetNo of the user; fails with the given status when absent or another user's. */
	public static Store.Asset asset(Map<String, String> p, Store store, Store.User u, String failStatus) {
		Store.Asset a = store.asset(text(p, "assetNo"));
		if (a == null || !a.userId.equals(u.userId)) {
			throw new Reply.Failure(failStatus, "该资产记录不存在");
		}
		return a;
	}
}
