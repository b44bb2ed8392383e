// Stub backend server (stand-in for the app's real backend, used by tests and the start): the analyses computed from the user's holdings.
package com.dranevex.izichan.stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The analysis tab: score summary (IZC0089_V2), distribution (ZB0061), profit and loss (ZB0062), liquidity (ZB0054),
 * risk distribution (ZB0056), risk type (ZB0058) and the radar chart (ZB0060), all computed from the user's recorded
 * holdings with {@link Valuation} (the same values as the asset totals, ZB0002).
 *
 * Rules:
 * - Risk levels by category: 低风险 money fund, bank product, deposit, bond, bank card, housing fund; 中风险 fund, bill,
 *   other; 高风险 P2P, stock.
 * - Liquidity buckets: money fund, fund, stock and bank card can be taken out within 5 days; the housing fund after 6
 *   months; the rest at expireDate (5日内 / 5日~3个月 / 3个月~6个月 / 6个月后 from today; none known: 6个月后).
 * - Scores 0~100: earning power 60 + 4 x yield% (yield = income / principal); financial liquidity = % recoverable
 *   within 3 months; risk resistance = % 低风险 + half the % 中风险; investment dispersion = 100 x (1 - sum of the
 *   squared category shares). The management score is their mean; the rank ("beats n% of users") is the share of a
 *   normal score distribution (mean 50, deviation 20) below it.
 * - Risk type: the questionnaire's (IZC0119_V2) when the user took it, else by the 高风险 share: 50% 积极型, 30%
 *   适度积极型, 10% 稳健型, else 保守型.
 * Amounts the app parses (list items, risk amounts) are plain decimals; amounts it only shows are "12,345.60".
 */
final class AnalysisFunctions {

	static final Map<String, String> CATE_NAMES = new LinkedHashMap<String, String>();
	static {
		CATE_NAMES.put("10", "P2P网贷");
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

	private static final Set<String> LOW_RISK = new HashSet<String>(Arrays.asList("20", "30", "60", "80", "110", "120"));
	private static final Set<String> MIDDLE_RISK = new HashSet<String>(Arrays.asList("40", "70", "100"));
	static final String[] RISK_LEVELS = { "低风险", "中风险", "高风险" };

	static final String[] BUCKETS = { "5日内", "5日~3个月", "3个月~6个月", "6个月后" };
	private static final String[] BUCKET_KINDS = { "高流动性", "较高流动性", "中流动性", "低流动性" };
	private static final Set<String> LIQUID = new HashSet<String>(Arrays.asList("20", "40", "50", "110"));

	static final String[] RISK_TYPES = { "保守型", "稳健型", "适度积极型", "积极型" };

	private AnalysisFunctions() {
	}

	/** One holding with its values of today. */
	static final class Holding {
		Store.Asset asset;
		double value;
		double principal;
		double income;
		int bucket;
		int riskLevel;

		String name() {
			Store.Asset a = asset;
			for (String key : new String[] { "prodName", "platName", "bankName" }) {
				if (!a.get(key).isEmpty()) {
					return a.get(key);
				}
			}
			return CATE_NAMES.containsKey(a.assetCateNo) ? CATE_NAMES.get(a.assetCateNo) : a.assetCateNo;
		}
	}

	/** All figures of one user's holdings. */
	static final class Analysis {
		final List<Holding> holdings = new ArrayList<Holding>();
		double total;
		double principal;
		double income;
		/** value by category, in category order */
		final Map<Integer, Double> byCate = new TreeMap<Integer, Double>();
		final Map<Integer, Double> incomeByCate = new TreeMap<Integer, Double>();
		final double[] byBucket = new double[4];
		final double[] byRisk = new double[3];

		boolean empty() {
			return holdings.isEmpty();
		}

		double share(double part) {
			return total > 0 ? part / total : 0;
		}

		int earningPower() {
			if (empty()) {
				return 0;
			}
			double yield = principal > 0 ? 100 * income / principal : 0;
			return clamp(60 + 4 * yield);
		}

		int financialLiquidity() {
			return empty() ? 0 : clamp(100 * share(byBucket[0] + byBucket[1]));
		}

		int riskResistance() {
			return empty() ? 0 : clamp(100 * (share(byRisk[0]) + share(byRisk[1]) / 2));
		}

		int dispersion() {
			if (empty()) {
				return 0;
			}
			double squares = 0;
			for (double v : byCate.values()) {
				squares += share(v) * share(v);
			}
			return clamp(100 * (1 - squares));
		}

		int score() {
			return empty() ? 0 : clamp((earningPower() + financialLiquidity() + riskResistance() + dispersion()) / 4.0);
		}
	}

	static Analysis analyse(Store store, Store.User u) {
		Analysis an = new Analysis();
		LocalDate today = Valuation.today();
		for (Store.Asset a : store.assets(u.userId, null)) {
			Holding h = new Holding();
			h.asset = a;
			h.income = Valuation.income(a, store.products(), today);
			h.principal = Valuation.principal(a);
			h.value = h.principal + h.income;
			h.bucket = bucket(a, today);
			h.riskLevel = LOW_RISK.contains(a.assetCateNo) ? 0 : MIDDLE_RISK.contains(a.assetCateNo) ? 1 : 2;
			an.holdings.add(h);
			an.total += h.value;
			an.principal += h.principal;
			an.income += h.income;
			Integer cate = Integer.valueOf(a.assetCateNo);
			an.byCate.put(cate, value(an.byCate, cate) + h.value);
			an.incomeByCate.put(cate, value(an.incomeByCate, cate) + h.income);
			an.byBucket[h.bucket] += h.value;
			an.byRisk[h.riskLevel] += h.value;
		}
		return an;
	}

	private static double value(Map<Integer, Double> m, Integer key) {
		Double d = m.get(key);
		return d == null ? 0 : d;
	}

	/** The liquidity bucket (index into BUCKETS) of an asset. */
	static int bucket(Store.Asset a, LocalDate today) {
		if (LIQUID.contains(a.assetCateNo)) {
			return 0;
		}
		if ("120".equals(a.assetCateNo)) {
			return 3;
		}
		LocalDate expire = Valuation.parseDate(a.get("expireDate"));
		if (expire == null) {
			return 3;
		}
		if (ChronoUnit.DAYS.between(today, expire) <= 5) {
			return 0;
		}
		if (!expire.isAfter(today.plusMonths(3))) {
			return 1;
		}
		if (!expire.isAfter(today.plusMonths(6))) {
			return 2;
		}
		return 3;
	}

	private static int clamp(double d) {
		return (int) Math.max(0, Math.min(100, Math.round(d)));
	}

	private static String percent(double share) {
		return Valuation.plain(100 * share);
	}

	/** Share (0~100) of a normal score distribution (mean 50, deviation 20) below the score. */
	static int rank(int score) {
		if (score <= 0) {
			return 0;
		}
		double z = (score - 50) / 20.0 / Math.sqrt(2);
		// erf by Abramowitz-Stegun 7.1.26
		double t = 1 / (1 + 0.3275911 * Math.abs(z));
		double erf = 1 - t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027 + t * 1.061405429))))
				* Math.exp(-z * z);
		return clamp(50 * (1 + Math.signum(z) * erf));
	}

	static String riskType(Store store, Store.User u, Analysis an) {
		String evaluated = EvaluateFunctions.riskType(store, u);
		if (evaluated != null) {
			return evaluated;
		}
		double high = an.share(an.byRisk[2]);
		return high >= 0.5 ? RISK_TYPES[3] : high >= 0.3 ? RISK_TYPES[2] : high >= 0.1 ? RISK_TYPES[1] : RISK_TYPES[0];
	}

	private static String level(int score, String... words) {
		return score >= 70 ? words[0] : score >= 50 ? words[1] : score >= 30 ? words[2] : words[3];
	}

	private static String abilityDesc(Analysis an) {
		if (an.empty()) {
			return "您还没有记录资产，添加资产后即可获得资产管理能力评分。";
		}
		int score = an.score();
		if (score >= 80) {
			return "您的资产管理能力优秀，资产配置合理，请继续保持。";
		}
		if (score >= 60) {
			return "您的资产管理能力良好，资产配置还有优化的空间。";
		}
		if (score >= 40) {
			return "您的资产管理能力一般，建议分散投资，兼顾收益与流动性。";
		}
		return "您的资产管理能力较弱，建议丰富资产类别并控制风险。";
	}

	static void register(StubServer s) {
		s.on("IZC0089_V2", (p, store) -> {
			Store.User u = Params.user(p, store);
			Analysis an = analyse(store, u);
			int score = an.score();
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("assetManageScore", String.valueOf(score));
			b.put("abilityDesc", abilityDesc(an));
			b.put("manageScoreRank", String.valueOf(rank(score)));
			b.put("financialLiquidity", String.valueOf(an.financialLiquidity()));
			b.put("investmentDispersion", String.valueOf(an.dispersion()));
			b.put("earningPower", String.valueOf(an.earningPower()));
			b.put("riskResistanceCapacity", String.valueOf(an.riskResistance()));
			b.put("assetCategory", an.byCate.size() + "类资产");
			b.put("investEarning", an.empty() ? "--"
					: "收益率" + percent(an.principal > 0 ? an.income / an.principal : 0) + "%");
			b.put("antiRisk", an.empty() ? "--" : level(an.riskResistance(), "强", "较强", "一般", "较弱"));
			b.put("mobility", an.empty() ? "--" : level(an.financialLiquidity(), "高", "较高", "一般", "较低"));
			b.put("threeMonthAmount", Valuation.money(an.byBucket[0] + an.byBucket[1]) + "元");
			b.put("riskTypeDesc", riskType(store, u, an));
			b.put("shareUrl", "http://hfs.assetapp.example/shareToFriend/analysis.htm?score=" + score);
			return Reply.ok(b);
		});

		s.on("ZB0061", (p, store) -> {
			Analysis an = analyse(store, Params.user(p, store));
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map.Entry<Integer, Double> e : an.byCate.entrySet()) {
				String cate = String.valueOf(e.getKey());
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("assetCateNo", cate);
				m.put("assetCateName", CATE_NAMES.get(cate));
				m.put("totalAsset", Valuation.plain(e.getValue()));
				m.put("percent", percent(an.share(e.getValue())));
				list.add(m);
			}
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("totalAsset", Valuation.money(an.total));
			b.put("assetList", list);
			return Reply.ok(b);
		});

		// each category's net income is a profit or a loss; losses are given as amounts (positive)
		s.on("ZB0062", (p, store) -> {
			Analysis an = analyse(store, Params.user(p, store));
			double profit = 0;
			double loss = 0;
			for (double d : an.incomeByCate.values()) {
				if (d > 0) {
					profit += d;
				} else {
					loss -= d;
				}
			}
			List<Map<String, String>> profitList = new ArrayList<Map<String, String>>();
			List<Map<String, String>> lossList = new ArrayList<Map<String, String>>();
			for (Map.Entry<Integer, Double> e : an.incomeByCate.entrySet()) {
				double d = e.getValue();
				if (Valuation.round2(d) == 0) {
					continue;
				}
				String cate = String.valueOf(e.getKey());
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("assetCateNo", cate);
				m.put("assetCateName", CATE_NAMES.get(cate));
				m.put("totalIncome", Valuation.plain(Math.abs(d)));
				m.put("profitLossPercent", percent(d > 0 ? d / profit : -d / loss));
				(d > 0 ? profitList : lossList).add(m);
			}
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("profitIncome", Valuation.money(profit));
			b.put("lossIncome", Valuation.money(loss));
			b.put("profitList", profitList);
			b.put("lossList", lossList);
			return Reply.ok(b);
		});

		s.on("ZB0054", (p, store) -> {
			Analysis an = analyse(store, Params.user(p, store));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < BUCKETS.length; i++) {
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				for (Holding h : an.holdings) {
					if (h.bucket == i) {
						Map<String, String> m = new LinkedHashMap<String, String>();
						m.put("productType", h.asset.assetCateNo);
						m.put("productName", h.name());
						m.put("assetMoney", Valuation.money(h.value));
						items.add(m);
					}
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("recoveryTime", BUCKETS[i]);
				m.put("recoveryAsset", Valuation.money(an.byBucket[i]));
				m.put("recoveryRatio", percent(an.share(an.byBucket[i])) + "%");
				m.put("flowabilityCategory", BUCKET_KINDS[i]);
				m.put("recoveryList", items);
				out.add(m);
			}
			return Reply.ok(out);
		});

		// always the three levels, low to high
		s.on("ZB0056", (p, store) -> {
			Analysis an = analyse(store, Params.user(p, store));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < RISK_LEVELS.length; i++) {
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				for (Holding h : an.holdings) {
					if (h.riskLevel == i) {
						Map<String, String> m = new LinkedHashMap<String, String>();
						m.put("assetCateNo", h.asset.assetCateNo);
						m.put("prodName", h.name());
						m.put("asset", Valuation.plain(h.value));
						m.put("percent", percent(an.share(h.value)));
						items.add(m);
					}
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("riskLevel", RISK_LEVELS[i]);
				m.put("totalAsset", Valuation.plain(an.byRisk[i]));
				m.put("percent", percent(an.share(an.byRisk[i])));
				m.put("list", items);
				out.add(m);
			}
			return Reply.ok(out);
		});

		s.on("ZB0058", (p, store) -> {
			Store.User u = Params.user(p, store);
			String type = riskType(store, u, analyse(store, u));
			Map<String, String> b = new LinkedHashMap<String, String>();
			b.put("riskType", String.valueOf(Arrays.asList(RISK_TYPES).indexOf(type) + 1));
			b.put("riskTypeDesc", type);
			return Reply.ok(b);
		});

		s.on("ZB0060", (p, store) -> {
			Analysis an = analyse(store, Params.user(p, store));
			Map<String, String> b = new LinkedHashMap<String, String>();
			b.put("earningPower", String.valueOf(an.earningPower()));
			b.put("financialLiquidity", String.valueOf(an.financialLiquidity()));
			b.put("riskResistanceCapacity", String.valueOf(an.riskResistance()));
			b.put("investmentDispersion", String.valueOf(an.dispersion()));
			b.put("line1", an.empty() ? "暂无资产" : "最高收益来自" + topIncome(an) + "，财富增值能力"
					+ level(an.earningPower(), "强", "较强", "一般", "较弱"));
			b.put("line2", an.empty() ? "暂无资产" : "低风险资产占" + percent(an.share(an.byRisk[0])) + "%，抗风险能力"
					+ level(an.riskResistance(), "强", "较强", "一般", "较弱"));
			b.put("line3", an.empty() ? "暂无资产" : "持有" + an.byCate.size() + "类资产，投资分散度"
					+ level(an.dispersion(), "高", "较高", "一般", "较低"));
			b.put("line4", an.empty() ? "暂无资产" : "三个月内可回收资产占" + percent(an.share(an.byBucket[0] + an.byBucket[1]))
					+ "%，流动性" + level(an.financialLiquidity(), "高", "较高", "一般", "较低"));
			return Reply.ok(b);
		});
	}

	/** The category with the highest income. */
	private static String topIncome(Analysis an) {
		String best = null;
		double max = Double.NEGATIVE_INFINITY;
		for (Map.Entry<Integer, Double> e : an.incomeByCate.entrySet()) {
			if (e.getValue() > max) {
				max = e.getValue();
				best = CATE_NAMES.get(String.valueOf(e.getKey()));
			}
		}
		return best;
	}
}
