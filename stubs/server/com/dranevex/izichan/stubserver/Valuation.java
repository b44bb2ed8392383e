// Stub backend server (stand-in for the app's real backend, used by tests and the start): the one rule for income and money formats.
package com.dranevex.izichan.stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;

/**
 * The one place where the server values assets: principal, income and value of an asset, P2P return plans, the
 * dates derived from periods, and how numbers and dates are read and written.
 *
 * Income rule:
 * - bank card (110) and housing fund (120): none; the balance is the asset.
 * - stock (50): shares held x current price (stocks list, else the buy price) - principal.
 * - fund (40): shares held x unit NAV (funds list) - principal.
 * - every other type: money x annualYield% x days / 365 for each sum invested (each trade flow, or the investMoney
 *   from valueDate, else investDate), the days running to today or to expireDate when that is earlier.
 * Principal: the balance (110, 120); else the signed sum of the trade flows when there are any; else investMoney.
 * Value = principal + income.
 */
public final class Valuation {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private Valuation() {
	}

	// ---- dates and numbers ----

	public static LocalDate today() {
		return LocalDate.now();
	}

	public static String now() {
		return LocalDateTime.now().format(TIME);
	}

	public static String day(LocalDate d) {
		return d.format(DAY);
	}

	/** yyyy-MM-dd (also with / or nothing between, a time after it is ignored) or epoch millis; null when unreadable. */
	public static LocalDate parseDate(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		try {
			if (s.matches("\\d{12,13}")) {
				return Instant.ofEpochMilli(Long.parseLong(s)).atZone(ZoneId.systemDefault()).toLocalDate();
			}
			if (s.matches("\\d{8}")) {
				return LocalDate.parse(s, DateTimeFormatter.BASIC_ISO_DATE);
			}
			String[] p = s.split("[ T]")[0].split("[-/.]");
			if (p.length == 3) {
				return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			}
		} catch (RuntimeException e) {
			return null;
		}
		return null;
	}

	/** A number, thousands separators and a trailing % allowed; null when empty or unreadable. */
	public static Double parseNumber(String s) {
		if (s == null) {
			return null;
		}
		s = s.replace(",", "").replace("%", "").trim();
		if (s.isEmpty()) {
			return null;
		}
		try {
			double d = Double.parseDouble(s);
			return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The field as a number, 0 when absent or unreadable. */
	public static double num(Map<String, String> fields, String key) {
		Double d = parseNumber(fields.get(key));
		return d == null ? 0 : d;
	}

	public static double round2(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/** Money for display: "12,345.60". */
	public static String money(double d) {
		DecimalFormat f = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
		f.setRoundingMode(RoundingMode.HALF_UP);
		return f.format(d);
	}

	/** A plain decimal for values the app parses: "12345.60". */
	public static String plain(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** start + periods in the unit ("1" day, "2" month, "3" year). */
	public static LocalDate addPeriods(LocalDate start, int periods, String unit) {
		if ("1".equals(unit)) {
			return start.plusDays(periods);
		}
		if ("3".equals(unit)) {
			return start.plusYears(periods);
		}
		return start.plusMonths(periods);
	}

	// ---- assets ----

	private static boolean balanceType(Store.Asset a) {
		return "110".equals(a.assetCateNo) || "120".equals(a.assetCateNo);
	}

	public static double principal(Store.Asset a) {
		if (balanceType(a)) {
			return num(a.fields, "balance");
		}
		if (!a.flows.isEmpty()) {
			double sum = 0;
			for (Store.Flow f : a.flows) {
				sum += sign(f) * num(f.tradeMoney);
			}
			return sum;
		}
		return num(a.fields, "investMoney");
	}

	/** Stocks: shares held (signed sum of the flows' num); funds: the signed sum of the flows' fundShares. */
	public static double shares(Store.Asset a) {
		double sum = 0;
		for (Store.Flow f : a.flows) {
			sum += sign(f) * num("50".equals(a.assetCateNo) ? f.num : f.fundShares);
		}
		return sum;
	}

	public static double income(Store.Asset a, Products products, LocalDate today) {
		if (balanceType(a)) {
			return 0;
		}
		if ("50".equals(a.assetCateNo)) {
			Map<String, String> stock = products.find("stocks", "trd_code", a.get("prodNo"));
			double price = stock != null ? num(stock, "currentPrice") : num(a.fields, "buyPrice");
			return round2(shares(a) * price - principal(a));
		}
		if ("40".equals(a.assetCateNo)) {
			Map<String, String> fund = products.find("funds", "secuId", a.get("prodNo"));
			return fund == null ? 0 : round2(shares(a) * num(fund, "unitNav") - principal(a));
		}
		double rate = num(a.fields, "annualYield") / 100;
		LocalDate end = today;
		LocalDate expire = parseDate(a.get("expireDate"));
		if (expire != null && expire.isBefore(end)) {
			end = expire;
		}
		double sum = 0;
		if (a.flows.isEmpty()) {
			LocalDate start = parseDate(a.get("valueDate"));
			if (start == null) {
				start = parseDate(a.get("investDate"));
			}
			sum = num(a.fields, "investMoney") * rate * days(start, end) / 365;
		} else {
			for (Store.Flow f : a.flows) {
				sum += sign(f) * num(f.tradeMoney) * rate * days(parseDate(f.tradeDate), end) / 365;
			}
		}
		return round2(sum);
	}

	public static double value(Store.Asset a, Products products, LocalDate today) {
		return principal(a) + income(a, products, today);
	}

	private static long days(LocalDate from, LocalDate to) {
		return from == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(from, to));
	}

	private static int sign(Store.Flow f) {
		return "-1".equals(f.tradeDirect) ? -1 : 1;
	}

	private static double num(String s) {
		Double d = parseNumber(s);
		return d == null ? 0 : d;
	}

	// ---- P2P return plans ----

	/**
	 * Fills a.plans from investMoney, annualYield, periods, periodsUnit ("1" days, "2" months), returnType, valueDate
	 * (else investDate) and expireDate (else start + periods). returnType: "1" equal monthly instalments of principal
	 * and interest, "2" principal and interest at expiry, "3" monthly interest and principal at expiry, "4" interest by
	 * the day paid monthly and principal at expiry. Periods in days are always paid at expiry.
	 */
	public static void makeReturnPlans(Store store, Store.Asset a) {
		a.plans.clear();
		double p = num(a.fields, "investMoney");
		double r = num(a.fields, "annualYield") / 100;
		int n = (int) num(a.fields, "periods");
		String unit = a.get("periodsUnit");
		String type = a.get("returnType");
		LocalDate start = parseDate(a.get("valueDate"));
		if (start == null) {
			start = parseDate(a.get("investDate"));
		}
		if (start == null || n <= 0) {
			return;
		}
		LocalDate end = parseDate(a.get("expireDate"));
		if (end == null) {
			end = addPeriods(start, n, unit);
		}
		boolean monthly = "2".equals(unit) && ("1".equals(type) || "3".equals(type) || "4".equals(type));
		if (!monthly) {
			double interest = "1".equals(unit) ? p * r * days(start, end) / 365 : p * r * n / 12;
			addPlan(store, a, end, p, round2(interest), 1, 1);
			return;
		}
		double i = r / 12;
		double instalment = i == 0 ? p / n : p * i * Math.pow(1 + i, n) / (Math.pow(1 + i, n) - 1);
		double left = p;
		for (int k = 1; k <= n; k++) {
			LocalDate due = k == n ? end : start.plusMonths(k);
			double interest;
			double principal;
			if ("1".equals(type)) {
				interest = round2(left * i);
				principal = k == n ? left : round2(instalment - interest);
			} else {
				interest = "4".equals(type) ? round2(p * r * days(start.plusMonths(k - 1), due) / 365) : round2(p * i);
				principal = k == n ? p : 0;
			}
			left = round2(left - principal);
			addPlan(store, a, due, principal, interest, k, n);
		}
	}

	private static void addPlan(Store store, Store.Asset a, LocalDate due, double principal, double interest, int k, int n) {
		Store.Plan plan = new Store.Plan();
		plan.id = store.nextId();
		plan.returnDate = day(due);
		plan.investMoney = plain(principal);
		plan.investIncome = plain(interest);
		plan.returnMoney = plain(principal + interest);
		plan.currStage = k;
		plan.totalStages = n;
		a.plans.add(plan);
	}
}
