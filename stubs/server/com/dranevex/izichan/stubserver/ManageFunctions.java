// Stub backend server (stand-in for the app's real backend, used by tests and the start): holding details, redeem and sell, mark repaid, repayment plan, messages.
package com.dranevex.izichan.stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.dranevex.izichan.stubserver.Params.required;
import static com.dranevex.izichan.stubserver.Params.text;

/**
 * Managing recorded holdings: the detail of each asset type, redeeming and selling, marking repaid, the repayment
 * plan, the update history of bank cards and the housing fund, and the push-message list.
 *
 * The detail ids serve both screen generations (activity.assets and activity.accountbooks), which read different
 * keys: each detail answers with the keys of both (server-protocol.md sections 4.x). Values are computed from the
 * recorded fields and trade flows with {@link Valuation}; amounts are plain decimals ("1234.50"), since several
 * screens parse them.
 *
 * Derived values of a fixed-term asset: the start is valueDate (else investDate); the expected income runs from the
 * start to expireDate; the daily income is money x annualYield% / 365; it is matured once expireDate is not after
 * today, and isReturn / expired is "1" for a matured asset that is not marked repaid yet (the screens then offer
 * "已回款").
 *
 * The repayment plan (ZB0042, ZB0039) holds each stage of a P2P return plan and one entry per other fixed-term
 * asset (bank product, deposit, bill, bond, custom) at its expireDate; an entry's status is "0" pending, "1"
 * returned, "2" overdue, as set by ZB0039 or ZB0049.
 *
 * Messages (IZC0054) are derived from the user's holdings: a reminder (type "8") for each pending P2P stage due by
 * today and one (type "7", with the asset) for each matured asset not marked repaid. Read marks (IZC0055) are kept
 * per server.
 */
final class ManageFunctions {

	/** messageIds read, per store (one per server). */
	private static final Map<Store, Set<String>> READ = new WeakHashMap<Store, Set<String>>();

	private static final Map<String, String> CATE_NAMES = new LinkedHashMap<String, String>();
	static {
		CATE_NAMES.put("10", "P2P");
		CATE_NAMES.put("20", "货币基金");
		CATE_NAMES.put("30", "银行理财");
		CATE_NAMES.put("40", "基金");
		CATE_NAMES.put("50", "股票");
		CATE_NAMES.put("60", "定期存款");
		CATE_NAMES.put("70", "票据");
		CATE_NAMES.put("80", "国债");
		CATE_NAMES.put("100", "其他");
		CATE_NAMES.put("110", "银行卡");
		CATE_NAMES.put("120", "住房公积金");
	}

	/** Categories that have one repayment at expiry in the plan. */
	private static final Set<String> PLAN_CATES = new HashSet<String>(java.util.Arrays.asList("30", "60", "70", "80", "100"));

	private ManageFunctions() {
	}

	static void register(StubServer s) {
		s.on("ZB0012", (p, store) -> Reply.ok(p2pDetail(store, asset(p, store))));
		s.on("ZB0027", (p, store) -> Reply.ok(moneyFundDetail(store, asset(p, store))));
		s.on("ZB0022", (p, store) -> Reply.ok(fundDetail(store, asset(p, store))));
		s.on("ZB0013", (p, store) -> Reply.ok(stockDetail(store, stock(p, store))));
		s.on("ZB0029", (p, store) -> Reply.ok(bankProductDetail(store, asset(p, store))));
		s.on("ZB0035", (p, store) -> Reply.ok(depositDetail(store, asset(p, store))));
		s.on("ZB0044", (p, store) -> Reply.ok(billDetail(store, asset(p, store))));
		s.on("ZB0026", (p, store) -> Reply.ok(bondDetail(store, asset(p, store))));
		s.on("IZC0101_V2", (p, store) -> Reply.ok(otherDetail(store, asset(p, store))));
		s.on("IZC0080_V2", (p, store) -> Reply.ok(cardDetail(store, asset(p, store))));
		s.on("IZC0086_V2", (p, store) -> Reply.ok(housingFundDetail(store, asset(p, store))));
		s.on("IZC0087_V2", ManageFunctions::refreshRecords);

		s.on("ZB0028", ManageFunctions::redeemMoneyFund);
		s.on("ZB0038", ManageFunctions::redeemFund);
		s.on("ZB0036", ManageFunctions::sellStock);

		// mark repaid ("1"; the old lists also send "0" and "2"): the asset and its pending plan stages
		s.on("ZB0049", (p, store) -> {
			Store.Asset a = asset(p, store);
			String status = required(p, "status");
			a.status = status;
			for (Store.Plan plan : a.plans) {
				if (!"1".equals(status) || "0".equals(plan.status)) {
					plan.status = status;
				}
			}
			return Reply.ok();
		});

		s.on("ZB0042", ManageFunctions::planList);
		s.on("ZB0039", ManageFunctions::planChange);

		s.on("IZC0054", ManageFunctions::messages);
		s.on("IZC0055", (p, store) -> {
			Store.User u = Params.user(p, store);
			String ids = text(p, "ids");
			Set<String> read = read(store);
			for (Map<String, String> m : messageList(store, u)) {
				if (ids.isEmpty() || ids.equals(m.get("messageId"))) {
					read.add(m.get("messageId"));
				}
			}
			return Reply.ok();
		});
	}

	// ---- lookups ----

	private static Store.Asset asset(Map<String, String> p, Store store) {
		return Params.asset(p, store, Params.user(p, store), Reply.BAD_PARAMS);
	}

	/** The stock of params.assetNo, or the user's stock of params.stockCode. */
	private static Store.Asset stock(Map<String, String> p, Store store) {
		Store.User u = Params.user(p, store);
		if (!text(p, "assetNo").isEmpty()) {
			return Params.asset(p, store, u, Reply.BAD_PARAMS);
		}
		Store.Asset a = stockByCode(store, u, required(p, "stockCode"));
		if (a == null) {
			throw new Reply.Failure(Reply.BAD_PARAMS, "该资产记录不存在");
		}
		return a;
	}

	private static Store.Asset stockByCode(Store store, Store.User u, String code) {
		for (Store.Asset a : store.assets(u.userId, "50")) {
			if (a.get("prodNo").equals(code)) {
				return a;
			}
		}
		return null;
	}

	// ---- fixed-term values ----

	private static LocalDate start(Store.Asset a) {
		LocalDate d = Valuation.parseDate(a.get("valueDate"));
		return d != null ? d : Valuation.parseDate(a.get("investDate"));
	}

	private static double rate(Store.Asset a) {
		return Valuation.num(a.fields, "annualYield") / 100;
	}

	private static double dailyIncome(Store.Asset a) {
		return Valuation.principal(a) * rate(a) / 365;
	}

	/** Income from the start to expireDate (to today when there is no expireDate). */
	private static double expectedIncome(Store store, Store.Asset a) {
		LocalDate start = start(a);
		LocalDate end = Valuation.parseDate(a.get("expireDate"));
		if (start == null || end == null) {
			return Valuation.income(a, store.products(), Valuation.today());
		}
		return Valuation.round2(Valuation.principal(a) * rate(a) * Math.max(0, ChronoUnit.DAYS.between(start, end)) / 365);
	}

	private static boolean matured(Store.Asset a) {
		LocalDate end = Valuation.parseDate(a.get("expireDate"));
		return end != null && !end.isAfter(Valuation.today());
	}

	/** "1" when matured and not marked repaid: the screens then offer "已回款". */
	private static String isReturn(Store.Asset a) {
		return matured(a) && "0".equals(a.status) ? "1" : "0";
	}

	private static double income(Store store, Store.Asset a) {
		return Valuation.income(a, store.products(), Valuation.today());
	}

	/** The unit as a word ("天", "月", "年") for a code "1", "2", "3"; other values as they are. */
	private static String unitText(String unit) {
		if ("1".equals(unit)) {
			return "天";
		}
		if ("2".equals(unit)) {
			return "月";
		}
		if ("3".equals(unit)) {
			return "年";
		}
		return unit;
	}

	/** The unit as a code ("1", "2", "3") for a code or a word. */
	private static String unitCode(String unit) {
		if ("天".equals(unit)) {
			return "1";
		}
		if ("月".equals(unit) || "个月".equals(unit)) {
			return "2";
		}
		if ("年".equals(unit)) {
			return "3";
		}
		return unit;
	}

	private static String plain(double d) {
		return Valuation.plain(d);
	}

	private static double n(String s) {
		Double d = Valuation.parseNumber(s);
		return d == null ? 0 : d;
	}

	/**
	 * The day of the last buy or sale as epoch millis of its local midnight: the screens compare it with the picked
	 * date as a number (DeviceTools.getYearMonthDayNum).
	 */
	private static String lastTradeDate(Store.Asset a) {
		LocalDate last = Valuation.parseDate(a.get("investDate"));
		for (Store.Flow f : a.flows) {
			LocalDate d = Valuation.parseDate(f.tradeDate);
			if (d != null && (last == null || d.isAfter(last))) {
				last = d;
			}
		}
		return last == null ? "0" : String.valueOf(last.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	private static LocalDate firstTradeDate(Store.Asset a) {
		LocalDate first = Valuation.parseDate(a.get("investDate"));
		for (Store.Flow f : a.flows) {
			LocalDate d = Valuation.parseDate(f.tradeDate);
			if (d != null && (first == null || d.isBefore(first))) {
				first = d;
			}
		}
		return first;
	}

	// ---- details ----

	private static final String[] RETURN_TYPES = {"", "等额本息", "到期还本付息", "按月付息到期还本", "按日计息按月付息"};

	private static Map<String, Object> p2pDetail(Store store, Store.Asset a) {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		Map<String, String> plat = store.products().find("p2pPlatforms", "platNo", a.get("platNo"));
		double income = income(store, a);
		double expected = 0;
		double returned = 0;
		double waiting = 0;
		List<Map<String, String>> plans = new ArrayList<Map<String, String>>();
		for (Store.Plan plan : a.plans) {
			expected += n(plan.investIncome);
			if ("1".equals(plan.status)) {
				returned += n(plan.returnMoney);
			} else {
				waiting += n(plan.investIncome);
			}
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("returnMoney", plan.returnMoney);
			m.put("investMoney", plan.investMoney);
			m.put("investIncome", plan.investIncome);
			m.put("returnDate", plan.returnDate);
			m.put("status", "1".equals(plan.status) ? "已回" : "2".equals(plan.status) ? "逾期" : "待回");
			plans.add(m);
		}
		int type = (int) Valuation.num(a.fields, "returnType");
		d.put("platNo", a.get("platNo"));
		d.put("platName", plat != null ? plat.get("platName") : a.get("prodName"));
		d.put("totalMoney", plain(Valuation.principal(a) + income));
		d.put("investMoney", plain(Valuation.principal(a)));
		d.put("annualYield", a.get("annualYield"));
		d.put("expectTotalIncome", plain(expected));
		d.put("waitingIncome", plain(waiting));
		d.put("returnMoney", plain(returned));
		d.put("periods", a.get("periods"));
		d.put("periodsValue", a.get("periods"));
		d.put("periodsUnit", unitText(a.get("periodsUnit")));
		d.put("valueDate", start(a) == null ? "" : Valuation.day(start(a)));
		d.put("expireDate", a.get("expireDate"));
		d.put("expired", isReturn(a));
		d.put("averageIncome", plain(dailyIncome(a)));
		d.put("returnType", type >= 1 && type < RETURN_TYPES.length ? RETURN_TYPES[type] : a.get("returnType"));
		d.put("returnPlans", plans);
		return d;
	}

	private static Map<String, Object> moneyFundDetail(Store store, Store.Asset a) {
		Map<String, String> fund = store.products().find("moneyFunds", "fundCode", a.get("prodNo"));
		String annYld = fund != null ? fund.get("annYldRat") : a.get("annualYield");
		double principal = Valuation.principal(a);
		double income = income(store, a);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("assetNo", a.assetNo);
		d.put("prodNo", a.get("prodNo"));
		d.put("prodName", a.get("prodName"));
		d.put("lastTradeDate", lastTradeDate(a));
		d.put("investMoney", plain(principal));
		d.put("marketValue", plain(principal + income));
		d.put("ytdIncome", plain(principal * n(annYld) / 100 / 365));
		d.put("annYldRat", annYld);
		d.put("unitYld", fund != null ? fund.get("unitYld") : plain(10000 * n(annYld) / 100 / 365));
		List<Map<String, String>> rats = new ArrayList<Map<String, String>>();
		LocalDate today = Valuation.today();
		for (int i = 6; i >= 0; i--) {
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("day", Valuation.day(today.minusDays(i)));
			r.put("rat", annYld);
			rats.add(r);
		}
		d.put("yldRatList", rats);
		List<Map<String, String>> flows = new ArrayList<Map<String, String>>();
		for (Store.Flow f : a.flows) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("flowId", f.flowId);
			m.put("tradeDate", f.tradeDate);
			m.put("tradeDirect", f.tradeDirect);
			m.put("tradeMoney", f.tradeMoney);
			flows.add(m);
		}
		d.put("tradeFlowList", flows);
		return d;
	}

	private static Map<String, Object> fundDetail(Store store, Store.Asset a) {
		Map<String, String> fund = store.products().find("funds", "secuId", a.get("prodNo"));
		double nav = fund != null ? Valuation.num(fund, "unitNav") : 1;
		double chg = fund != null ? Valuation.num(fund, "dayChgRat") : 0;
		double shares = Valuation.shares(a);
		double principal = Valuation.principal(a);
		double value = shares * nav;
		double income = income(store, a);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("assetNo", a.assetNo);
		d.put("productNo", fund != null ? fund.get("fcode") : a.get("prodNo"));
		d.put("prodNo", a.get("prodNo"));
		d.put("prodName", a.get("prodName"));
		d.put("lastTradeDate", lastTradeDate(a));
		d.put("assetTotalMoney", plain(value));
		d.put("yestodayIncome", plain(value * chg / (100 + chg)));
		d.put("unitNav", fund != null ? fund.get("unitNav") : "");
		d.put("dayChgRat", fund != null ? fund.get("dayChgRat") : "");
		d.put("investMoney", plain(principal));
		d.put("fundShares", plain(shares));
		d.put("orgName", fund != null ? fund.get("orgName") : "");
		d.put("fundCateName", fund != null ? fund.get("fundCateName") : "");
		d.put("totalIncome", plain(income));
		d.put("titalRat", principal > 0 ? plain(100 * income / principal) : "0.00");
		List<Map<String, String>> flows = new ArrayList<Map<String, String>>();
		for (Store.Flow f : a.flows) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("flowId", f.flowId);
			m.put("tradeDate", f.tradeDate);
			m.put("tradeDirect", f.tradeDirect);
			m.put("tradeMoney", f.tradeMoney);
			m.put("fundShares", f.fundShares);
			flows.add(m);
		}
		d.put("tradeFlowList", flows);
		// the net value of the last seven days, today's the last; earlier days back out the day's change
		List<Map<String, String>> navs = new ArrayList<Map<String, String>>();
		LocalDate today = Valuation.today();
		double n = nav;
		List<Map<String, String>> back = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 7; i++) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("day", Valuation.day(today.minusDays(i)));
			m.put("unit", new java.math.BigDecimal(n).setScale(4, java.math.RoundingMode.HALF_UP).toPlainString());
			back.add(m);
			n = n / (1 + chg / 100);
		}
		for (int i = back.size() - 1; i >= 0; i--) {
			navs.add(back.get(i));
		}
		d.put("unitNavList", navs);
		return d;
	}

	private static Map<String, Object> stockDetail(Store store, Store.Asset a) {
		Map<String, String> stock = store.products().find("stocks", "trd_code", a.get("prodNo"));
		double shares = Valuation.shares(a);
		double principal = Valuation.principal(a);
		double price = stock != null ? Valuation.num(stock, "currentPrice") : Valuation.num(a.fields, "buyPrice");
		double closing = stock != null ? Valuation.num(stock, "closingPrice") : price;
		double income = income(store, a);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("stockName", a.get("prodName"));
		d.put("stockCode", a.get("prodNo"));
		d.put("allMoney", plain(shares * price));
		d.put("floatRate", closing > 0 ? plain(100 * (price - closing) / closing) + "%" : "0.00%");
		d.put("currentPrice", plain(price));
		d.put("lastTradeDate", lastTradeDate(a));
		d.put("holdNum", String.valueOf(Math.round(shares)));
		d.put("floatMoney", plain(income));
		d.put("investMoney", plain(principal));
		d.put("incomeMoney", plain(income));
		d.put("costPrice", shares > 0 ? plain(principal / shares) : "0.00");
		d.put("dataUpdateTime", Valuation.now());
		// newest first: the detail screen reads the list from its end
		List<Map<String, String>> closingPrices = new ArrayList<Map<String, String>>();
		LocalDate today = Valuation.today();
		for (int i = 0; i < 7; i++) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("day", Valuation.day(today.minusDays(i)));
			m.put("price", plain(i == 0 ? price : closing));
			closingPrices.add(m);
		}
		d.put("closingPriceList", closingPrices);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Store.Flow f : a.flows) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("recordDate", f.tradeDate);
			m.put("transType", "-1".equals(f.tradeDirect) ? "卖" : "买");
			m.put("transNum", f.num);
			m.put("transMoney", f.tradeMoney);
			m.put("stockPrice", f.price);
			m.put("flowNo", f.flowId);
			list.add(m);
		}
		d.put("list", list);
		return d;
	}

	private static Map<String, Object> bankProductDetail(Store store, Store.Asset a) {
		double principal = Valuation.principal(a);
		double expected = expectedIncome(store, a);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("prodName", a.get("prodName"));
		d.put("bankName", a.get("bankName"));
		d.put("curTotalMoney", plain(principal + income(store, a)));
		d.put("investMoney", plain(principal));
		d.put("annualYield", a.get("annualYield"));
		d.put("expireSum", plain(principal + expected));
		d.put("waitIncome", plain(Math.max(0, expected - income(store, a))));
		d.put("investTerm", a.get("periods") + unitText(a.get("periodsUnit")));
		d.put("expireDate", a.get("expireDate"));
		d.put("averageIncome", plain(dailyIncome(a)));
		d.put("isReturn", isReturn(a));
		return d;
	}

	private static Map<String, Object> depositDetail(Store store, Store.Asset a) {
		double principal = Valuation.principal(a);
		double expected = expectedIncome(store, a);
		double income = income(store, a);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("investName", a.get("bankName") + a.get("periods") + "个月定期");
		d.put("bankName", a.get("bankName"));
		d.put("curTotalMoney", plain(principal + income));
		d.put("investMoney", plain(principal));
		d.put("annualYield", a.get("annualYield"));
		d.put("principalAndIvest", plain(principal + expected));
		d.put("waitEarnings", plain(Math.max(0, expected - income)));
		d.put("periods", a.get("periods"));
		d.put("periodsUnit", unitText(a.get("periodsUnit")));
		d.put("dailyIncome", plain(dailyIncome(a)));
		d.put("expireDate", a.get("expireDate"));
		d.put("isReturn", isReturn(a));
		return d;
	}

	private static Map<String, Object> billDetail(Store store, Store.Asset a) {
		double principal = Valuation.principal(a);
		double expected = expectedIncome(store, a);
		double income = income(store, a);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("assetNo", a.assetNo);
		d.put("prodName", a.get("prodName"));
		d.put("investMoney", plain(principal));
		d.put("annualYield", a.get("annualYield"));
		d.put("expireMoney", plain(principal + expected));
		d.put("expireDate", a.get("expireDate"));
		d.put("periods", a.get("periods"));
		d.put("periodsUnit", unitCode(a.get("periodsUnit")));
		d.put("expectTotalIncome", plain(expected));
		d.put("income", plain(dailyIncome(a)));
		d.put("totalAsset", plain(principal + income));
		d.put("isReturn", isReturn(a));
		return d;
	}

	private static Map<String, Object> bondDetail(Store store, Store.Asset a) {
		double principal = Valuation.principal(a);
		double expected = expectedIncome(store, a);
		double income = income(store, a);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("bondName", a.get("prodName"));
		d.put("investMoney", plain(principal));
		d.put("incomeRate", a.get("annualYield"));
		d.put("allMoney", plain(principal + expected));
		d.put("endDate", a.get("expireDate"));
		d.put("waitIncome", plain(Math.max(0, expected - income)));
		d.put("averageIncome", plain(dailyIncome(a)));
		d.put("payMeth", a.get("payMeth"));
		d.put("curTotalMoney", plain(principal + income));
		d.put("expectTotalIncome", plain(expected));
		d.put("periods", a.get("periods"));
		d.put("periodsUnit", unitCode(a.get("periodsUnit")));
		d.put("lastUpdateTime", Valuation.now());
		d.put("isReturn", isReturn(a));
		return d;
	}

	private static Map<String, Object> otherDetail(Store store, Store.Asset a) {
		double principal = Valuation.principal(a);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("prodName", a.get("prodName"));
		d.put("investMoney", plain(principal));
		d.put("annualYield", a.get("annualYield"));
		d.put("expectTotalIncome", plain(expectedIncome(store, a)));
		d.put("periods", a.get("periods"));
		d.put("periodsUnit", unitText(a.get("periodsUnit")));
		d.put("expireDate", a.get("expireDate"));
		d.put("yesterdayIncome", plain(income(store, a) - Valuation.income(a, store.products(), Valuation.today().minusDays(1))));
		d.put("isReturn", isReturn(a));
		d.put("investMoneyAndCurrentIncome", plain(principal + income(store, a)));
		return d;
	}

	private static Map<String, Object> cardDetail(Store store, Store.Asset a) {
		Map<String, String> bank = store.products().find("cardBanks", "bankCode", a.get("bankCode"));
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("bankName", a.get("bankName"));
		d.put("cardNo", a.get("cardNo"));
		d.put("balance", a.get("balance"));
		d.put("bankCode", a.get("bankCode"));
		d.put("address", bank != null ? bank.get("loginPage") : "");
		d.put("lastUpdateTime", a.get("lastUpdateTime"));
		d.put("synType", a.get("synType").isEmpty() ? "1" : a.get("synType"));
		return d;
	}

	private static Map<String, Object> housingFundDetail(Store store, Store.Asset a) {
		Map<String, String> city = store.products().find("housingFundCities", "name", a.get("city"));
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("city", a.get("city"));
		d.put("balance", a.get("balance"));
		d.put("updateTime", a.get("updateTime"));
		d.put("synType", a.get("synType").isEmpty() ? "1" : a.get("synType"));
		d.put("address", city != null ? city.get("url") : "");
		return d;
	}

	/**
	 * Balance updates of a bank card or the housing fund, newest first, one page. Each update is kept as a flow
	 * (tradeDate = when, tradeMoney = the balance set); a holding recorded before that has its current balance as the
	 * one entry.
	 */
	private static Reply refreshRecords(Map<String, String> p, Store store) {
		Store.Asset a = asset(p, store);
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (Store.Flow f : a.flows) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("updateTime", f.tradeDate);
			m.put("balance", f.tradeMoney);
			all.add(0, m);
		}
		if (all.isEmpty()) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("updateTime", "110".equals(a.assetCateNo) ? a.get("lastUpdateTime") : a.get("updateTime"));
			m.put("balance", a.get("balance"));
			all.add(m);
		}
		return Reply.ok(page(all, p));
	}

	/** One page (params page from 1, pageSize) of a list; all of it without page params. */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int page = (int) Valuation.num(p, "page");
		int size = (int) Valuation.num(p, "pageSize");
		if (page < 1 || size < 1) {
			return all;
		}
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	// ---- redeem and sell ----

	private static LocalDate tradeDate(Map<String, String> p, String key) {
		if (text(p, key).isEmpty()) {
			return Valuation.today();
		}
		return Params.date(p, key);
	}

	private static void checkTradeDate(Store.Asset a, LocalDate date) {
		if (date.isAfter(Valuation.today())) {
			throw new Reply.Failure(Reply.DATE_AFTER_TODAY, "日期不能晚于今天");
		}
		LocalDate first = firstTradeDate(a);
		if (first != null && date.isBefore(first)) {
			throw new Reply.Failure(Reply.REDEEM_BEFORE_INVEST, "赎回日期不能早于投资日期");
		}
	}

	/** Money fund: redeemMoney out of the market value on redeemDate. */
	private static Reply redeemMoneyFund(Map<String, String> p, Store store) {
		Store.Asset a = asset(p, store);
		double money = Params.number(p, "redeemMoney");
		LocalDate date = tradeDate(p, "redeemDate");
		if (money <= 0) {
			return Reply.fail(Reply.BAD_PARAMS, "参数错误：redeemMoney");
		}
		checkTradeDate(a, date);
		if (money > Valuation.round2(Valuation.value(a, store.products(), Valuation.today())) + 0.001) {
			return Reply.fail(Reply.REDEEM_TOO_MUCH, "赎回金额不能大于持有金额");
		}
		store.addFlow(a, Valuation.day(date), "-1", plain(money));
		return Reply.ok();
	}

	/** Fund: fundShares out of the shares held; the money is redeemMoney when sent, else shares x net value. */
	private static Reply redeemFund(Map<String, String> p, Store store) {
		Store.Asset a = asset(p, store);
		double shares = Params.number(p, "fundShares");
		LocalDate date = tradeDate(p, "redeemDate");
		if (shares <= 0) {
			return Reply.fail(Reply.BAD_PARAMS, "参数错误：fundShares");
		}
		checkTradeDate(a, date);
		if (shares > Valuation.round2(Valuation.shares(a)) + 0.001) {
			return Reply.fail(Reply.REDEEM_TOO_MUCH, "赎回份额不能大于持有份额");
		}
		Map<String, String> fund = store.products().find("funds", "secuId", a.get("prodNo"));
		double money = text(p, "redeemMoney").isEmpty()
				? shares * (fund != null ? Valuation.num(fund, "unitNav") : 1)
				: Params.number(p, "redeemMoney");
		Store.Flow f = store.addFlow(a, Valuation.day(date), "-1", plain(money));
		f.fundShares = plain(shares);
		return Reply.ok();
	}

	/** Stock: saleNum shares (all when ifSaleAll is "11", the app's flag of a whole sale) at salePrice. */
	private static Reply sellStock(Map<String, String> p, Store store) {
		Store.User u = Params.user(p, store);
		Store.Asset a = stockByCode(store, u, required(p, "stockCode"));
		if (a == null) {
			return Reply.fail(Reply.BAD_PARAMS, "该资产记录不存在");
		}
		double held = Valuation.shares(a);
		double num = text(p, "ifSaleAll").startsWith("1") ? held : Params.number(p, "saleNum");
		double price = Params.number(p, "salePrice");
		LocalDate date = tradeDate(p, "saleDate");
		if (num <= 0 || price <= 0) {
			return Reply.fail(Reply.BAD_PARAMS, "参数错误：saleNum / salePrice");
		}
		checkTradeDate(a, date);
		if (num > held + 0.001) {
			return Reply.fail(Reply.REDEEM_TOO_MUCH, "卖出数量不能大于持有数量");
		}
		Store.Flow f = store.addFlow(a, Valuation.day(date), "-1", plain(num * price));
		f.num = String.valueOf(Math.round(num));
		f.price = plain(price);
		return Reply.ok();
	}

	// ---- repayment plan ----

	/** One entry of the plan: a P2P stage or a fixed-term asset's repayment at expiry. */
	private static final class Entry {
		Store.Asset asset;
		Store.Plan plan;

		String id() {
			return plan != null ? plan.id : "A" + asset.assetNo;
		}

		String status() {
			return plan != null ? plan.status : asset.status;
		}

		String date() {
			return plan != null ? plan.returnDate : asset.get("expireDate");
		}
	}

	private static List<Entry> entries(Store store, Store.User u) {
		List<Entry> list = new ArrayList<Entry>();
		for (Store.Asset a : store.assets(u.userId, null)) {
			if ("10".equals(a.assetCateNo)) {
				for (Store.Plan plan : a.plans) {
					Entry e = new Entry();
					e.asset = a;
					e.plan = plan;
					list.add(e);
				}
			} else if (PLAN_CATES.contains(a.assetCateNo) && Valuation.parseDate(a.get("expireDate")) != null) {
				Entry e = new Entry();
				e.asset = a;
				list.add(e);
			}
		}
		Collections.sort(list, new Comparator<Entry>() {
			@Override
			public int compare(Entry x, Entry y) {
				return x.date().compareTo(y.date());
			}
		});
		return list;
	}

	private static Reply planList(Map<String, String> p, Store store) {
		Store.User u = Params.user(p, store);
		String status = required(p, "status");
		String returnDate = text(p, "returnDate");
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (Entry e : entries(store, u)) {
			if (!status.equals(e.status()) || (!returnDate.isEmpty() && !e.date().startsWith(returnDate))) {
				continue;
			}
			Store.Asset a = e.asset;
			Map<String, String> m = new LinkedHashMap<String, String>();
			Map<String, String> plat = store.products().find("p2pPlatforms", "platNo", a.get("platNo"));
			m.put("id", e.id());
			m.put("platName", plat != null ? plat.get("platName") : a.get("prodName"));
			m.put("prodName", "60".equals(a.assetCateNo) ? a.get("bankName") + a.get("periods") + "个月定期" : a.get("prodName"));
			m.put("bankName", a.get("bankName"));
			m.put("assetNo", a.assetNo);
			m.put("assetCateNo", a.assetCateNo);
			m.put("assetCateName", CATE_NAMES.get(a.assetCateNo));
			m.put("investMoney", plain(Valuation.principal(a)));
			m.put("periods", a.get("periods"));
			m.put("periodsUnit", unitText(a.get("periodsUnit")));
			m.put("averageIncome", plain(dailyIncome(a)));
			m.put("returnDate", e.date());
			if (e.plan != null) {
				m.put("returnMoney", e.plan.returnMoney);
				m.put("waitingIncome", e.plan.investIncome);
				m.put("currStage", String.valueOf(e.plan.currStage));
				m.put("totalStages", String.valueOf(e.plan.totalStages));
			} else {
				double expected = expectedIncome(store, a);
				m.put("returnMoney", plain(Valuation.principal(a) + expected));
				m.put("waitingIncome", plain(expected));
				m.put("currStage", "1");
				m.put("totalStages", "1");
			}
			all.add(m);
		}
		return Reply.ok(page(all, p));
	}

	/** Sets the status of one plan entry: "0", "1", "2" (the returned list sends "21" for overdue). */
	private static Reply planChange(Map<String, String> p, Store store) {
		Store.User u = Params.user(p, store);
		String id = required(p, "id");
		String status = required(p, "status");
		if ("21".equals(status)) {
			status = "2";
		}
		if (!"0".equals(status) && !"1".equals(status) && !"2".equals(status)) {
			return Reply.fail(Reply.BAD_PARAMS, "参数错误：status");
		}
		for (Entry e : entries(store, u)) {
			if (e.id().equals(id)) {
				if (e.plan != null) {
					e.plan.status = status;
					boolean allReturned = true;
					for (Store.Plan plan : e.asset.plans) {
						allReturned &= "1".equals(plan.status);
					}
					e.asset.status = allReturned ? "1" : "0";
				} else {
					e.asset.status = status;
				}
				return Reply.ok();
			}
		}
		return Reply.fail(Reply.BAD_PARAMS, "该回款记录不存在");
	}

	// ---- messages ----

	private static Set<String> read(Store store) {
		Set<String> s = READ.get(store);
		if (s == null) {
			s = new HashSet<String>();
			READ.put(store, s);
		}
		return s;
	}

	/** The user's messages, newest first. */
	private static List<Map<String, String>> messageList(Store store, Store.User u) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		String today = Valuation.day(Valuation.today());
		Set<String> read = read(store);
		for (Entry e : entries(store, u)) {
			Store.Asset a = e.asset;
			String name = a.get("prodName").isEmpty() ? CATE_NAMES.get(a.assetCateNo) : a.get("prodName");
			Map<String, String> m = new LinkedHashMap<String, String>();
			if (e.plan != null && "0".equals(e.plan.status) && e.date().compareTo(today) <= 0) {
				m.put("messageId", "P" + e.plan.id);
				m.put("type", "8");
				m.put("title", "回款提醒");
				m.put("content", name + "第" + e.plan.currStage + "期应于" + e.date() + "回款" + e.plan.returnMoney + "元，请确认是否到账。");
			} else if (e.plan == null && "0".equals(a.status) && e.date().compareTo(today) <= 0) {
				m.put("messageId", "A" + a.assetNo);
				m.put("type", "7");
				m.put("title", "到期提醒");
				m.put("content", name + "已于" + e.date() + "到期，请确认是否已回款。");
			} else {
				continue;
			}
			m.put("sendTime", e.date());
			m.put("status", read.contains(m.get("messageId")) ? "1" : "0");
			m.put("linkUrl", "");
			m.put("assetCateNo", a.assetCateNo);
			m.put("assetNo", a.assetNo);
			list.add(0, m);
		}
		return list;
	}

	/** status "" all, "0" unread, "1" read; paged. */
	private static Reply messages(Map<String, String> p, Store store) {
		if (text(p, "accessToken").isEmpty()) {
			// logged out: no holdings, no messages
			return Reply.ok(new ArrayList<Object>());
		}
		Store.User u = Params.user(p, store);
		String status = text(p, "status");
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : messageList(store, u)) {
			if (status.isEmpty() || status.equals(m.get("status"))) {
				all.add(m);
			}
		}
		return Reply.ok(page(all, p));
	}
}
