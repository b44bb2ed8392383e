// Stub backend server (stand-in for the app's real backend, used by tests and the start): one answer: status, message and beans.
package com.dranevex.izichan.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * A handler's answer: status, message and beans. StubServer wraps it as
 * {"status":..,"message":..,"functionId":"<echo>","beans":..}.
 *
 * beans is any Gson-serialisable value (maps, lists, beans; strings stay JSON strings) or, through
 * {@link #okJson(String)}, a raw JSON text. Without beans the reply carries "beans":"" so that callers that read
 * beans on success still find it.
 */
public final class Reply {

	public static final String OK = "1";
	/** bad params; also an unknown functionId */
	public static final String BAD_PARAMS = "10000";
	/** token unknown or expired: "您的账户已失效，请重新登录" */
	public static final String TOKEN_INVALID = "10006";
	/** redeem amount > holding */
	public static final String REDEEM_TOO_MUCH = "10018";
	/** IZC0002/IZC0001/IZC0064: the phone is already registered */
	public static final String TEL_REGISTERED = "20000";
	/** wrong password */
	public static final String WRONG_PASSWORD = "20001";
	/** wrong or used SMS code */
	public static final String WRONG_CODE = "20003";
	/** the phone is not registered */
	public static final String TEL_UNKNOWN = "20004";
	/** invest date after today */
	public static final String DATE_AFTER_TODAY = "20005";
	/** redeem date before invest date */
	public static final String REDEEM_BEFORE_INVEST = "20008";
	/** the record cannot be deleted (not found or not the user's) */
	public static final String CANNOT_DELETE = "20012";
	/** annual yield > 36% */
	public static final String YIELD_TOO_HIGH = "20017";
	/** amount > 1亿 */
	public static final String AMOUNT_TOO_HIGH = "20018";

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public final String status;
	public final String message;
	public final JsonElement beans;

	private Reply(String status, String message, JsonElement beans) {
		this.status = status;
		this.message = message;
		this.beans = beans == null || beans.isJsonNull() ? new JsonPrimitive("") : beans;
	}

	/** Success without payload. */
	public static Reply ok() {
		return new Reply(OK, "操作成功", null);
	}

	/** Success with beans serialised by Gson. */
	public static Reply ok(Object beans) {
		return new Reply(OK, "操作成功", GSON.toJsonTree(beans));
	}

	/** Success with beans given as JSON text. */
	public static Reply okJson(String rawJson) {
		return new Reply(OK, "操作成功", JsonParser.parseString(rawJson));
	}

	public static Reply fail(String status, String message) {
		return new Reply(status, message, null);
	}

	/** Thrown inside a handler (or a {@link Params} helper) to answer with a failure at once. */
	public static final class Failure extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public final Reply reply;

		public Failure(String status, String message) {
			super(status + " " + message);
			this.reply = fail(status, message);
		}
	}
}
