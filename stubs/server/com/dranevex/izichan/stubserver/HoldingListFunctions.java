// Stub backend server (stand-in for the app's real backend, used by tests and the start): the holdings lists of each asset type and deleting trade flows.
package com.dranevex.izichan.stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dranevex.izichan.stubserver.Params.required;

/**
 * The holdings lists of the older asset screens, one id per category (ZB0010 P2P, ZB0017 money funds, ZB0018 bank
 * products, ZB0021 funds, ZB0008 stocks, ZB0033 deposits, ZB0043 bills, ZB0025 bonds), and deleting one trade of a
 * money fund (ZB0031), a fund (ZB0037) or a stock (ZB0047).
 *
 * A list holds the user's assets of its category in recording order, each with the keys its screen reads; the values
 * follow the detail answers (ManageFunctions): the start is valueDate (else investDate), the daily income is
 * money x annualYield% / 365 and the expected income runs from the start to expireDate. The category comes from the
 * id, not from the params (ZB0010 sends none, ZB0008 sends it as assetNo).
 *
 * Deleting the last trade of a holding deletes the holding.
 */
final class HoldingListFunctions {

	private HoldingListFunctions() {
	}

	static void register(StubServer s) {
		s.on("ZB0010", (p, store) -> list(p, store, "10"));
		s.on("ZB0017", (p, store) -> list(p, store, "20"));
		s.on("ZB0018", (p, store) -> list(p, store, "30"));
		s.on("ZB0021", (p, store) -> list(p, store, "40"));
		s.on("ZB0008", (p, store) -> list(p, store, "50"));
		s.on("ZB0033", (p, store) -> list(p, store, "60"));
		s.on("ZB0043", (p, store) -> list(p, store, "70"));
		s.on("ZB0025", (p, store) -> list(p, store, "80"));

		// one buy of a money fund; the reply carries the holding's market value after it
		s.on("ZB0031", (p, store) -> {
			Store.Asset a = deleteFlow(p, store, "flowId", "20");
			Map<String, String> beans = new LinkedHashMap<String, String>();
			beans.put("marketValue", plain(a == null ? 0 : Valuation.value(a, store.products(), Valuation.today())));
			return Reply.ok(beans);
		});
		s.on("ZB0037", (p, store) -> {
			deleteFlow(p, store, "flowId", "40");
			return Reply.ok();
		});
		s.on("ZB0047", (p, store) -> {
			deleteFlow(p, store, "flowNo", "50");
			return Reply.ok();
		});
	}

	private static Reply list(Map<String, String> p, Store store, String cate) {
		Store.User u = Params.user(p, store);
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Store.Asset a : store.assets(u.userId, cate)) {
			items.add(item(store, a));
		}
		return Reply.ok(items);
	}

	/** The keys of one row, by category (server-protocol.md 4.x). */
	private static Map<String, String> item(Store store, Store.Asset a) {
		Products products = store.products();
		LocalDate today = Valuation.today();
		double principal = Valuation.principal(a);
		double income = Valuation.income(a, products, today);
		double expected = expectedIncome(store, a);
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("assetNo", a.assetNo);
		switch (a.assetCateNo) {
		case "10": {
			Map<String, String> plat = products.find("p2pPlatforms", "platNo", a.get("platNo"));
			double returned = 0;
			double waiting = 0;
			boolean overdue = "2".equals(a.status);
			for (Store.Plan plan : a.plans) {
				if ("1".equals(plan.status)) {
					returned += num(plan.returnMoney);
				} else {
					waiting += num(plan.investIncome);
					overdue |= "2".equals(plan.status);
				}
			}
			m.put("platName", plat != null ? plat.get("platName") : a.get("prodName"));
			m.put("investDate", a.get("investDate"));
			m.put("averageIncome", plain(dailyIncome(a)));
			m.put("expireDate", a.get("expireDate"));
			m.put("investMoney", plain(principal));
			m.put("waitingIncome", plain(waiting));
			m.put("returnPlanCount", String.valueOf(a.plans.size()));
			m.put("returnMoney", plain(returned));
			m.put("status", "1".equals(a.status) ? "已回款" : overdue ? "逾期" : "待回款");
			break;
		}
		case "20": {
			Map<String, String> fund = products.find("moneyFunds", "fundCode", a.get("prodNo"));
			String annYld = fund != null ? fund.get("annYldRat") : a.get("annualYield");
			m.put("prodName", a.get("prodName"));
			m.put("income", plain(principal * num(annYld) / 100 / 365));
			m.put("investMoney", plain(principal));
			m.put("marketValue", plain(principal + income));
			m.put("investDate", a.get("investDate"));
			break;
		}
		case "30":
			m.put("prodName", a.get("prodName"));
			m.put("createTime", a.createTime);
			m.put("prodNo", a.get("prodNo"));
			m.put("investMoney", plain(principal));
			m.put("expireDate", a.get("expireDate"));
			m.put("waitIncome", plain(Math.max(0, expected - income)));
			m.put("expireSum", plain(principal + expected));
			m.put("averageIncome", plain(dailyIncome(a)));
			break;
		case "40": {
			Map<String, String> fund = products.find("funds", "secuId", a.get("prodNo"));
			double value = principal + income;
			double chg = fund != null ? Valuation.num(fund, "dayChgRat") : 0;
			m.put("prodName", a.get("prodName"));
			m.put("investDate", a.get("investDate"));
			m.put("yestodayIncome", plain(value * chg / (100 + chg)));
			m.put("investMoney", plain(principal));
			m.put("totalMoney", plain(value));
			m.put("fundShares", plain(Valuation.shares(a)));
			break;
		}
		case "50": {
			Map<String, String> stock = products.find("stocks", "trd_code", a.get("prodNo"));
			double price = stock != null ? Valuation.num(stock, "currentPrice") : Valuation.num(a.fields, "buyPrice");
			double closing = stock != null ? Valuation.num(stock, "closingPrice") : price;
			m.put("stockName", a.get("prodName"));
			m.put("recordDate", a.get("investDate"));
			m.put("stockCode", a.get("prodNo"));
			m.put("holdNum", String.valueOf(Math.round(Valuation.shares(a))));
			m.put("pricePerShare", plain(price));
			m.put("changeRate", closing > 0 ? plain(100 * (price - closing) / closing) + "%" : "0.00%");
			m.put("investMoney", plain(principal));
			m.put("incomeMoney", plain(income));
			m.put("allMoney", plain(principal + income));
			break;
		}
		case "60":
			m.put("investName", a.get("bankName") + a.get("periods") + "个月定期");
			m.put("principalAndIvest", plain(principal + expected));
			m.put("investMoney", plain(principal));
			m.put("waitEarnings", plain(Math.max(0, expected - income)));
			m.put("expireDate", a.get("expireDate"));
			m.put("dailyIncome", plain(dailyIncome(a)));
			m.put("createTime", a.createTime);
			break;
		case "70":
			m.put("prodName", a.get("prodName"));
			m.put("investDate", a.get("investDate"));
			m.put("income", plain(dailyIncome(a)));
			m.put("expireDate", a.get("expireDate"));
			m.put("investMoney", plain(principal));
			m.put("expireMoney", plain(principal + expected));
			m.put("expectTotalIncome", plain(expected));
			break;
		default: // 80
			m.put("bondName", a.get("prodName"));
			m.put("recordDate", a.get("investDate"));
			m.put("investMoney", plain(principal));
			m.put("allMoney", plain(principal + expected));
			m.put("toIncome", plain(Math.max(0, expected - income)));
			m.put("aveDateIncome", plain(dailyIncome(a)));
			m.put("endDate", a.get("expireDate"));
			break;
		}
		return m;
	}

	/** Removes the user's trade (param key) of a holding of the category; the holding goes with its last trade. */
	private static Store.Asset deleteFlow(Map<String, String> p, Store store, String key, String cate) {
		Store.User u = Params.user(p, store);
		String flowId = required(p, key);
		Store.Asset a = store.assetOfFlow(flowId);
		if (a == null || !a.userId.equals(u.userId) || !cate.equals(a.assetCateNo)) {
			throw new Reply.Failure(Reply.CANNOT_DELETE, "该交易记录不存在");
		}
		a.flows.removeIf(f -> f.flowId.equals(flowId));
		if (a.flows.isEmpty()) {
			store.removeAsset(a.assetNo);
			return null;
		}
		return a;
	}

	// ---- fixed-term values (as in the detail answers) ----

	private static LocalDate start(Store.Asset a) {
		LocalDate d = Valuation.parseDate(a.get("valueDate"));
		return d != null ? d : Valuation.parseDate(a.get("investDate"));
	}

	private static double dailyIncome(Store.Asset a) {
		return Valuation.principal(a) * Valuation.num(a.fields, "annualYield") / 100 / 365;
	}

	private static double expectedIncome(Store store, Store.Asset a) {
		LocalDate start = start(a);
		LocalDate end = Valuation.parseDate(a.get("expireDate"));
		if (start == null || end == null) {
			return Valuation.income(a, store.products(), Valuation.today());
		}
		return Valuation.round2(Valuation.principal(a) * Valuation.num(a.fields, "annualYield") / 100
				* Math.max(0, ChronoUnit.DAYS.between(start, end)) / 365);
	}

	private static double num(String s) {
		Double d = Valuation.parseNumber(s);
		return d == null ? 0 : d;
	}

	private static String plain(double d) {
		return Valuation.plain(d);
	}
}
