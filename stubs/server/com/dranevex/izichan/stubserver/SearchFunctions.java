// Stub backend server (stand-in for the app's real backend, used by tests and the start): product searches (platforms, funds, stocks, banks, bonds, deposit rates).
package com.dranevex.izichan.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dranevex.izichan.stubserver.Params.required;
import static com.dranevex.izichan.stubserver.Params.text;

/**
 * The product searches the record screens look through (products.json): P2P platforms (ZB0009), money funds (ZB0015),
 * banks (ZB0004), a bank's products (ZB0007), funds (ZB0020), stocks (ZB0005), deposit rates on a date (ZB0048) and
 * bonds (ZB0023).
 *
 * A keyword matches when an item's name or code contains it (letters in any case); an empty keyword matches all.
 * Paged searches answer one page (page from 1, pageSize items).
 */
final class SearchFunctions {

	private SearchFunctions() {
	}

	static void register(StubServer s) {
		// P2P platforms: platNo, platName, platSite
		s.on("ZB0009", (p, store) -> {
			Params.user(p, store);
			return Reply.ok(page(pick(store.products().list("p2pPlatforms"), text(p, "platName"), "platName", "platNo"), p,
					"platNo", "platName", "platSite"));
		});

		// money funds: babyName, fundName, fundCode, zhPinYin, isHot
		s.on("ZB0015", (p, store) -> Reply.ok(select(pick(store.products().list("moneyFunds"), text(p, "productName"),
				"babyName", "fundName", "fundCode", "zhPinYin"), "babyName", "fundName", "fundCode", "zhPinYin", "isHot")));

		// banks: bankCode, bankName, zhPinYin (a bankName narrows the list)
		s.on("ZB0004", (p, store) -> Reply.ok(select(pick(store.products().list("banks"), text(p, "bankName"),
				"bankName", "bankCode"), "bankCode", "bankName", "zhPinYin")));

		// one bank's wealth products whose name contains prodName
		s.on("ZB0007", (p, store) -> {
			Params.user(p, store);
			String bankCode = required(p, "bankCode");
			List<Map<String, String>> ofBank = new ArrayList<Map<String, String>>();
			for (Map<String, String> prod : store.products().list("bankProducts")) {
				if (bankCode.equals(prod.get("bankCode"))) {
					ofBank.add(prod);
				}
			}
			return Reply.ok(page(pick(ofBank, text(p, "prodName"), "chiName", "prodNo"), p, "prodNo", "bankName",
					"bankCode", "chiName", "annualYield", "expYldMax", "expYldMin", "endDate", "termDate", "startDate"));
		});

		// funds: fcode, chiName, secuId
		s.on("ZB0020", (p, store) -> Reply.ok(page(pick(store.products().list("funds"), text(p, "queryStr"), "chiName",
				"fcode"), p, "fcode", "chiName", "secuId")));

		// stocks: secu_sht, trd_code
		s.on("ZB0005", (p, store) -> Reply.ok(page(pick(store.products().list("stocks"), text(p, "stockCodeOrName"),
				"secu_sht", "trd_code"), p, "secu_sht", "trd_code")));

		// the deposit rates in force on investDate (today when empty): periods, annualYield
		s.on("ZB0048", (p, store) -> {
			Params.user(p, store);
			LocalDate date = text(p, "investDate").isEmpty() ? Valuation.today() : Params.date(p, "investDate");
			String since = "";
			for (Map<String, String> rate : store.products().list("depositRates")) {
				String from = rate.get("since");
				if (!Valuation.parseDate(from).isAfter(date) && from.compareTo(since) > 0) {
					since = from;
				}
			}
			List<Map<String, String>> rates = new ArrayList<Map<String, String>>();
			for (Map<String, String> rate : store.products().list("depositRates")) {
				if (rate.get("since").equals(since)) {
					rates.add(select(rate, "periods", "annualYield"));
				}
			}
			return Reply.ok(rates);
		});

		// bonds: {list: [debtName, trdCode, issueTime, holdDate, debtRate]}
		s.on("ZB0023", (p, store) -> {
			Params.user(p, store);
			Map<String, Object> beans = new LinkedHashMap<String, Object>();
			beans.put("list", page(pick(store.products().list("bonds"), text(p, "debtCodeOrName"), "debtName", "trdCode"),
					p, "debtName", "trdCode", "issueTime", "holdDate", "debtRate"));
			return Reply.ok(beans);
		});
	}

	/** The items whose fields (any of them) contain the keyword, ignoring case; all for an empty keyword. */
	private static List<Map<String, String>> pick(List<Map<String, String>> items, String keyword, String... fields) {
		String k = keyword.trim().toLowerCase();
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> item : items) {
			for (String f : fields) {
				if (item.get(f) != null && item.get(f).toLowerCase().contains(k)) {
					found.add(item);
					break;
				}
			}
		}
		return found;
	}

	/** One page (params page from 1, pageSize) of the items, each with the given keys. */
	private static List<Map<String, String>> page(List<Map<String, String>> items, Map<String, String> p, String... keys) {
		int page = (int) Params.number(p, "page");
		int size = (int) Params.number(p, "pageSize");
		if (page < 1 || size < 1) {
			throw new Reply.Failure(Reply.BAD_PARAMS, "参数错误：page、pageSize");
		}
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
			out.add(select(items.get(i), keys));
		}
		return out;
	}

	private static List<Map<String, String>> select(List<Map<String, String>> items, String... keys) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> item : items) {
			out.add(select(item, keys));
		}
		return out;
	}

	private static Map<String, String> select(Map<String, String> item, String... keys) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : keys) {
			m.put(k, item.get(k) == null ? "" : item.get(k));
		}
		return m;
	}
}
