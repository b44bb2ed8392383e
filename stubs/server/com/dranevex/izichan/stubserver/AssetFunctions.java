// Stub backend server (stand-in for the app's real backend, used by tests and the start): recording and deleting assets, and the asset totals.
package com.dranevex.izichan.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static com.dranevex.izichan.stubserver.Params.required;
import static com.dranevex.izichan.stubserver.Params.text;

/**
 * Recording, totals and deleting of assets (all types).
 *
 * Recording keeps the params sent (without accessToken, sign, assetCateNo) as the asset's fields and adds, where not
 * sent: investDate (the record date), the product's data from products.json for a prodNo (prodName, annualYield, bank
 * and dates), expireDate from the start date + periods. Money funds (20), funds (40) and stocks (50) keep one asset
 * per product: each buy is a trade flow on it. P2P assets get their return plans.
 */
final class AssetFunctions {

	/** The categories ZB0003 records. */
	private static final Set<String> RECORD_CATES = new HashSet<String>(Arrays.asList("10", "20", "30", "40", "50", "60", "70", "80"));
	private static final Set<String> NOT_FIELDS = new HashSet<String>(Arrays.asList("accessToken", "sign", "assetCateNo"));

	private AssetFunctions() {
	}

	static void register(StubServer s) {
		// record an asset (old cSID and new nSID variants alike)
		s.on("ZB0003", (p, store) -> {
			Store.User u = Params.user(p, store);
			String cate = required(p, "assetCateNo");
			if (!RECORD_CATES.contains(cate)) {
				return Reply.fail(Reply.BAD_PARAMS, "参数错误：assetCateNo");
			}
			record(store, u, cate, p);
			return Reply.ok();
		});

		// custom asset
		s.on("IZC0100_V2", (p, store) -> {
			record(store, Params.user(p, store), "100", p);
			return Reply.ok();
		});

		// bank card: the card of bankCode + cardNo gets the balance, or is added with it
		s.on("IZC0111_V2", (p, store) -> {
			Store.User u = Params.user(p, store);
			String bankCode = required(p, "bankCode");
			String cardNo = required(p, "cardNo");
			balance(p);
			Store.Asset card = null;
			for (Store.Asset a : store.assets(u.userId, "110")) {
				if (a.get("bankCode").equals(bankCode) && a.get("cardNo").equals(cardNo)) {
					card = a;
				}
			}
			if (card == null) {
				card = store.newAsset(u, "110");
				card.fields.putAll(fields(p));
				Map<String, String> bank = store.products().find("cardBanks", "bankCode", bankCode);
				if (bank != null) {
					card.fields.put("bankName", bank.get("bankName"));
					card.fields.put("synType", bank.get("synType"));
				}
			}
			card.fields.put("balance", text(p, "balance"));
			card.fields.put("lastUpdateTime", Valuation.now());
			// the update history (IZC0087_V2): each balance set is kept as a flow
			store.addFlow(card, card.get("lastUpdateTime"), "0", text(p, "balance"));
			return Reply.ok();
		});

		// housing fund: one per user; adding again sets city and balance
		s.on("IZC0084_V2", (p, store) -> {
			Store.User u = Params.user(p, store);
			required(p, "city");
			balance(p);
			List<Store.Asset> funds = store.assets(u.userId, "120");
			Store.Asset fund = funds.isEmpty() ? store.newAsset(u, "120") : funds.get(0);
			fund.fields.putAll(fields(p));
			Map<String, String> city = store.products().find("housingFundCities", "name", text(p, "city"));
			fund.fields.put("synType", city != null ? city.get("info") : "1");
			fund.fields.put("updateTime", Valuation.now());
			store.addFlow(fund, fund.get("updateTime"), "0", text(p, "balance"));
			return Reply.ok();
		});

		// totals of all assets, or of one category
		s.on("ZB0002", (p, store) -> {
			Store.User u = Params.user(p, store);
			LocalDate today = Valuation.today();
			double totalAsset = 0;
			double totalInvest = 0;
			double totalIncome = 0;
			Map<Integer, double[]> byCate = new TreeMap<Integer, double[]>();
			for (Store.Asset a : store.assets(u.userId, text(p, "assetCateNo"))) {
				double income = Valuation.income(a, store.products(), today);
				double value = Valuation.principal(a) + income;
				totalAsset += value;
				totalInvest += Valuation.principal(a);
				totalIncome += income;
				double[] c = byCate.computeIfAbsent(Integer.valueOf(a.assetCateNo), k -> new double[2]);
				c[0] += value;
				c[1] += income;
			}
			List<Map<String, Object>> detail = new ArrayList<Map<String, Object>>();
			for (Map.Entry<Integer, double[]> e : byCate.entrySet()) {
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				d.put("assetCateNo", String.valueOf(e.getKey()));
				d.put("totalAsset", Valuation.money(e.getValue()[0]));
				d.put("totalIncome", Valuation.money(e.getValue()[1]));
				d.put("percent", totalAsset > 0 ? (int) Math.round(100 * e.getValue()[0] / totalAsset) : 0);
				detail.add(d);
			}
			Map<String, Object> beans = new LinkedHashMap<String, Object>();
			beans.put("totalAsset", Valuation.money(totalAsset));
			beans.put("totalInvestMoney", Valuation.money(totalInvest));
			beans.put("totalIncome", Valuation.money(totalIncome));
			beans.put("updateTime", Valuation.day(today));
			beans.put("detail", detail);
			return Reply.ok(beans);
		});

		s.on("ZB0030", (p, store) -> {
			Store.User u = Params.user(p, store);
			store.removeAsset(Params.asset(p, store, u, Reply.CANNOT_DELETE).assetNo);
			return Reply.ok();
		});
	}

	/** The params sent, without accessToken, sign and assetCateNo. */
	private static Map<String, String> fields(Map<String, String> p) {
		Map<String, String> f = new LinkedHashMap<String, String>(p);
		f.keySet().removeAll(NOT_FIELDS);
		return f;
	}

	private static void balance(Map<String, String> p) {
		if (Params.number(p, "balance") < 0) {
			throw new Reply.Failure(Reply.BAD_PARAMS, "参数错误：balance");
		}
	}

	/** The server-side checks of a record: 20005 invest date after today, 20017 yield > 36%, 20018 amount > 1亿. */
	private static double check(Map<String, String> p) {
		double money = Params.number(p, "investMoney");
		if (money <= 0) {
			throw new Reply.Failure(Reply.BAD_PARAMS, "参数错误：investMoney");
		}
		if (!text(p, "investDate").isEmpty() && Params.date(p, "investDate").isAfter(Valuation.today())) {
			throw new Reply.Failure(Reply.DATE_AFTER_TODAY, "投资日期不能晚于今天");
		}
		if (!text(p, "annualYield").isEmpty() && Params.number(p, "annualYield") > 36) {
			throw new Reply.Failure(Reply.YIELD_TOO_HIGH, "年化收益率不能超过36%");
		}
		if (money > 100000000) {
			throw new Reply.Failure(Reply.AMOUNT_TOO_HIGH, "投资金额不能超过1亿");
		}
		return money;
	}

	private static Store.Asset record(Store store, Store.User u, String cate, Map<String, String> p) {
		double money = check(p);
		Map<String, String> f = fields(p);
		putIfEmpty(f, "investDate", Valuation.day(Valuation.today()));
		Products products = store.products();
		String prodNo = text(p, "prodNo");
		Map<String, String> prod;
		if ("20".equals(cate) && (prod = products.find("moneyFunds", "fundCode", prodNo)) != null) {
			putIfEmpty(f, "prodName", prod.get("babyName"));
			putIfEmpty(f, "annualYield", prod.get("annYldRat"));
		} else if ("30".equals(cate) && (prod = products.find("bankProducts", "prodNo", prodNo)) != null) {
			putIfEmpty(f, "prodName", prod.get("chiName"));
			putIfEmpty(f, "bankName", prod.get("bankName"));
			putIfEmpty(f, "bankCode", prod.get("bankCode"));
			putIfEmpty(f, "annualYield", prod.get("annualYield"));
			putIfEmpty(f, "valueDate", prod.get("startDate"));
			putIfEmpty(f, "expireDate", prod.get("endDate"));
			putIfEmpty(f, "periods", prod.get("termDate"));
			putIfEmpty(f, "periodsUnit", "1");
		} else if ("40".equals(cate) && (prod = products.find("funds", "secuId", prodNo)) != null) {
			putIfEmpty(f, "prodName", prod.get("chiName"));
			putIfEmpty(f, "fundShares", Valuation.plain(money / Valuation.num(prod, "unitNav")));
		} else if ("50".equals(cate) && (prod = products.find("stocks", "trd_code", prodNo)) != null) {
			putIfEmpty(f, "prodName", prod.get("secu_sht"));
		} else if ("80".equals(cate) && (prod = products.find("bonds", "trdCode", prodNo)) != null) {
			putIfEmpty(f, "prodName", prod.get("debtName"));
			putIfEmpty(f, "annualYield", prod.get("debtRate"));
			putIfEmpty(f, "payMeth", prod.get("payMeth"));
			putIfEmpty(f, "periods", prod.get("holdDate"));
			putIfEmpty(f, "periodsUnit", "3");
			LocalDate issued = Valuation.parseDate(prod.get("issueTime"));
			if (issued != null) {
				putIfEmpty(f, "expireDate", Valuation.day(issued.plusYears((long) Valuation.num(prod, "holdDate"))));
			}
		}
		LocalDate start = Valuation.parseDate(f.get("valueDate"));
		if (start == null) {
			start = Valuation.parseDate(f.get("investDate"));
		}
		if (start != null && Valuation.num(f, "periods") > 0) {
			putIfEmpty(f, "expireDate", Valuation.day(Valuation.addPeriods(start, (int) Valuation.num(f, "periods"), f.get("periodsUnit"))));
		}

		boolean byProduct = "20".equals(cate) || "40".equals(cate) || "50".equals(cate);
		Store.Asset a = null;
		if (byProduct) {
			for (Store.Asset held : store.assets(u.userId, cate)) {
				if (held.get("prodNo").equals(prodNo)) {
					a = held;
				}
			}
		}
		if (a == null) {
			a = store.newAsset(u, cate);
			a.fields.putAll(f);
		}
		if (byProduct) {
			Store.Flow flow = store.addFlow(a, f.get("investDate"), "1", Valuation.plain(money));
			flow.fundShares = f.containsKey("fundShares") ? f.get("fundShares") : "";
			flow.num = f.containsKey("holdNum") ? f.get("holdNum") : "";
			flow.price = f.containsKey("buyPrice") ? f.get("buyPrice") : "";
		}
		if ("10".equals(cate)) {
			Valuation.makeReturnPlans(store, a);
		}
		return a;
	}

	private static void putIfEmpty(Map<String, String> f, String key, String value) {
		if ((f.get(key) == null || f.get(key).isEmpty()) && value != null) {
			f.put(key, value);
		}
	}
}
