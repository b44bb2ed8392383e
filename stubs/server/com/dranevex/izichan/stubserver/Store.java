// Stub backend server (stand-in for the app's real backend, used by tests and the start): the in-memory users, tokens, SMS codes and recorded assets.
package com.dranevex.izichan.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stub server's memory: users, tokens, SMS codes and the assets model shared by every asset screen.
 *
 * Thread safety: every public method is synchronized on the store, and StubServer runs each handler while it holds
 * the same lock, so a handler may read and change users and assets (their fields, flows and plans) freely.
 * Code outside a handler (a test) reads through the synchronized methods.
 *
 * Assets are generic: an {@link Asset} is a category, an owner, the fields the app sent when recording it (plus the
 * fields the server derives, see AssetFunctions), a status, trade flows and, for P2P, return plans. List, detail,
 * analysis and plan handlers compute their answers from these with {@link Valuation}.
 */
public final class Store {

	/** A registered user, a third-party user (tel empty until bound) or a visitor (ZB0001). */
	public static final class User {
		public String userId;
		public String tel = "";
		/** Exactly the string the app sent (the app AES-encrypts it; it is never decrypted here). */
		public String password = "";
		public String userName = "";
		public String headImg = "";
		public String email = "";
		public String gender = "";
		public String age = "";
		/** Third-party account: openId and source ("1" QQ, "2" WeChat). */
		public String openId = "";
		public String source = "";
		public boolean visitor;
		/** IZC0012/IZC0013 actNoticeSwitch. */
		public String noticeSwitch = "1";
	}

	/** One asset of a user. */
	public static final class Asset {
		public String assetNo;
		/** 10 P2P, 20 money fund, 30 bank product, 40 fund, 50 stock, 60 deposit, 70 bill, 80 bond, 100 other, 110 bank card, 120 housing fund. */
		public String assetCateNo;
		public String userId;
		/** The params sent when recording (without accessToken, sign, assetCateNo) plus derived fields. */
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		/** "0" holding / not returned; "1" returned (ZB0049). */
		public String status = "0";
		/** yyyy-MM-dd HH:mm:ss */
		public String createTime;
		public final List<Flow> flows = new ArrayList<Flow>();
		public final List<Plan> plans = new ArrayList<Plan>();

		public String get(String key) {
			String v = fields.get(key);
			return v == null ? "" : v;
		}
	}

	/** A trade flow: tradeDirect "1" buy, "-1" redeem / sell. */
	public static final class Flow {
		public String flowId;
		public String tradeDate;
		public String tradeDirect;
		public String tradeMoney;
		/** Funds: shares bought or redeemed. */
		public String fundShares = "";
		/** Stocks: number of shares and price per share. */
		public String num = "";
		public String price = "";
	}

	/** One stage of a P2P return plan. */
	public static final class Plan {
		public String id;
		public String returnDate;
		/** principal + income of the stage */
		public String returnMoney;
		/** principal part */
		public String investMoney;
		/** income part */
		public String investIncome;
		/** "0" pending, "1" returned, "2" overdue */
		public String status = "0";
		public int currStage;
		public int totalStages;
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, Asset> assets = new LinkedHashMap<String, Asset>();
	private final AtomicLong seq = new AtomicLong(100000);
	private final SecureRandom random = new SecureRandom();
	private final Products products;

	public Store(Products products) {
		this.products = products;
	}

	public Products products() {
		return products;
	}

	/** A new numeric id (user ids, asset numbers, flow and plan ids). */
	public String nextId() {
		return String.valueOf(seq.incrementAndGet());
	}

	// ---- users and tokens ----

	public synchronized User newUser() {
		User u = new User();
		u.userId = nextId();
		users.put(u.userId, u);
		return u;
	}

	public synchronized User user(String userId) {
		return users.get(userId);
	}

	/** The registered user with this phone (visitors and unbound third-party users have none). */
	public synchronized User userByTel(String tel) {
		if (tel == null || tel.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (tel.equals(u.tel)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userByOpenId(String openId, String source) {
		for (User u : users.values()) {
			if (!u.openId.isEmpty() && u.openId.equals(openId) && u.source.equals(source)) {
				return u;
			}
		}
		return null;
	}

	public synchronized String newToken(User u) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		tokens.put(sb.toString(), u.userId);
		return sb.toString();
	}

	/** The user a token belongs to, or null. */
	public synchronized User userForToken(String token) {
		String id = token == null ? null : tokens.get(token);
		return id == null ? null : users.get(id);
	}

	public synchronized void revokeTokens(User u) {
		tokens.values().removeIf(u.userId::equals);
	}

	// ---- SMS codes (the stub stands in for the SMS gateway) ----

	/** Makes, keeps and returns a new 6-digit code for the phone and type ("1" register/bind, "2" password, "3" phone change). */
	public synchronized String newSmsCode(String tel, String type) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(tel + "|" + type, code);
		return code;
	}

	/** The last code sent to the phone for the type, or null. */
	public synchronized String smsCode(String tel, String type) {
		return smsCodes.get(tel + "|" + type);
	}

	/** True when the code is the last one sent for phone and type; a matching code is used up. */
	public synchronized boolean useSmsCode(String tel, String type, String code) {
		String last = smsCodes.get(tel + "|" + type);
		if (last == null || !last.equals(code)) {
			return false;
		}
		smsCodes.remove(tel + "|" + type);
		return true;
	}

	// ---- assets ----

	public synchronized Asset newAsset(User owner, String assetCateNo) {
		Asset a = new Asset();
		a.assetNo = nextId();
		a.assetCateNo = assetCateNo;
		a.userId = owner.userId;
		a.createTime = Valuation.now();
		assets.put(a.assetNo, a);
		return a;
	}

	public synchronized Asset asset(String assetNo) {
		return assets.get(assetNo);
	}

	/** The user's assets in recording order; assetCateNo null or empty for all categories. */
	public synchronized List<Asset> assets(String userId, String assetCateNo) {
		List<Asset> list = new ArrayList<Asset>();
		for (Asset a : assets.values()) {
			if (a.userId.equals(userId) && (assetCateNo == null || assetCateNo.isEmpty() || assetCateNo.equals(a.assetCateNo))) {
				list.add(a);
			}
		}
		return list;
	}

	public synchronized void removeAsset(String assetNo) {
		assets.remove(assetNo);
	}

	/** Gives all assets of one user to another (a visitor's assets on registering). */
	public synchronized void moveAssets(String fromUserId, String toUserId) {
		for (Asset a : assets.values()) {
			if (a.userId.equals(fromUserId)) {
				a.userId = toUserId;
			}
		}
	}

	public synchronized Flow addFlow(Asset a, String tradeDate, String tradeDirect, String tradeMoney) {
		Flow f = new Flow();
		f.flowId = nextId();
		f.tradeDate = tradeDate;
		f.tradeDirect = tradeDirect;
		f.tradeMoney = tradeMoney;
		a.flows.add(f);
		return f;
	}

	/** The asset holding a flow, or null. */
	public synchronized Asset assetOfFlow(String flowId) {
		for (Asset a : assets.values()) {
			for (Flow f : a.flows) {
				if (f.flowId.equals(flowId)) {
					return a;
				}
			}
		}
		return null;
	}
}
