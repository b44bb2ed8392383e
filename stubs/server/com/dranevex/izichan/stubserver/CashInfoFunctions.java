// Stub backend server (stand-in for the app's real backend, used by tests and the start): promotions and the activity calendar.
package com.dranevex.izichan.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.dranevex.izichan.stubserver.Params.required;
import static com.dranevex.izichan.stubserver.Params.text;

/**
 * Promotions and the calendar of activities, from activities.json: product categories (IZC0072), activity search
 * (IZC0070), hot activities (ZB0050), the count of activities starting on a day for a category (ZB0051), the count of
 * activities running on a day (ZB0052), banners (ZB0053) and clicks on an activity (ZB0045).
 *
 * An activity's dates are days from the day its store was made (startDay, endDay; no endDay: open-ended); it runs on
 * every day from its start to its end. Lists are newest start first; startTime and endTime are "2016年3月8日".
 */
final class CashInfoFunctions {

	/** One activity with its dates fixed for a store. */
	static final class Activity {
		String actNo;
		String platName;
		String actName;
		String prodCateNo;
		String actCateNo;
		LocalDate start;
		/** null: no end date */
		LocalDate end;
		boolean hot;
		String actDesc;
		String linkUrl;
		int clicks;

		boolean runsOn(LocalDate day) {
			return !day.isBefore(start) && (end == null || !day.isAfter(end));
		}

		boolean overlaps(LocalDate from, LocalDate to) {
			return (to == null || !start.isAfter(to)) && (end == null || from == null || !end.isBefore(from));
		}
	}

	private static JsonObject data;
	private static final Map<Store, List<Activity>> ACTIVITIES = new WeakHashMap<Store, List<Activity>>();

	private CashInfoFunctions() {
	}

	private static synchronized JsonObject data() {
		if (data == null) {
			data = DataFiles.read("activities.json").getAsJsonObject();
		}
		return data;
	}

	/** The store's activities, newest start first (dated from the first call for that store). */
	static List<Activity> activities(Store store) {
		synchronized (store) {
			List<Activity> list = ACTIVITIES.get(store);
			if (list == null) {
				list = new ArrayList<Activity>();
				LocalDate base = Valuation.today();
				for (JsonElement e : data().getAsJsonArray("activities")) {
					JsonObject o = e.getAsJsonObject();
					Activity a = new Activity();
					a.actNo = o.get("actNo").getAsString();
					a.platName = o.get("platName").getAsString();
					a.actName = o.get("actName").getAsString();
					a.prodCateNo = o.get("prodCateNo").getAsString();
					a.actCateNo = o.get("actCateNo").getAsString();
					a.start = base.plusDays(o.get("startDay").getAsInt());
					a.end = o.get("endDay").isJsonNull() ? null : base.plusDays(o.get("endDay").getAsInt());
					a.hot = o.get("hot").getAsBoolean();
					a.actDesc = o.get("actDesc").getAsString();
					a.linkUrl = o.get("linkUrl").getAsString();
					list.add(a);
				}
				list.sort((x, y) -> y.start.compareTo(x.start));
				ACTIVITIES.put(store, list);
			}
			return list;
		}
	}

	private static String chineseDate(LocalDate d) {
		return d == null ? "" : d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
	}

	private static String prodCateName(String cateNo) {
		for (JsonElement e : data().getAsJsonArray("productCategories")) {
			if (e.getAsJsonObject().get("cateNo").getAsString().equals(cateNo)) {
				return e.getAsJsonObject().get("cateName").getAsString();
			}
		}
		return "";
	}

	private static Map<String, String> item(Activity a) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("platName", a.platName);
		m.put("actName", a.actName);
		m.put("actNo", a.actNo);
		m.put("prodCateName", prodCateName(a.prodCateNo));
		m.put("startTime", chineseDate(a.start));
		m.put("endTime", chineseDate(a.end));
		m.put("actDesc", a.actDesc);
		m.put("linkUrl", a.linkUrl);
		return m;
	}

	/** Empty or the same value. */
	private static boolean matches(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals(value);
	}

	/** A date param, or null when it was sent empty. */
	private static LocalDate optionalDate(Map<String, String> p, String key) {
		return text(p, key).isEmpty() ? null : Params.date(p, key);
	}

	private static Map<String, String> count(int n) {
		Map<String, String> b = new HashMap<String, String>();
		b.put("count", String.valueOf(n));
		return b;
	}

	static void register(StubServer s) {
		s.on("IZC0072", (p, store) -> Reply.ok(data().getAsJsonArray("productCategories")));

		s.on("IZC0070", (p, store) -> {
			LocalDate from = optionalDate(p, "startDate");
			LocalDate to = optionalDate(p, "endDate");
			List<Map<String, String>> all = new ArrayList<Map<String, String>>();
			for (Activity a : activities(store)) {
				if (matches(text(p, "actCateNo"), a.actCateNo) && matches(text(p, "prodCateNo"), a.prodCateNo)
						&& a.overlaps(from, to)) {
					all.add(item(a));
				}
			}
			int page = (int) Valuation.num(p, "page");
			int size = (int) Valuation.num(p, "pageSize");
			if (page >= 1 && size >= 1) {
				int first = Math.min(all.size(), (page - 1) * size);
				all = new ArrayList<Map<String, String>>(all.subList(first, Math.min(all.size(), first + size)));
			}
			return Reply.ok(all);
		});

		s.on("ZB0050", (p, store) -> {
			LocalDate today = Valuation.today();
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Activity a : activities(store)) {
				if (a.hot && (a.end == null || !a.end.isBefore(today))) {
					list.add(item(a));
				}
			}
			return Reply.ok(list);
		});

		// activities of a product and activity category that start on the day ("今日新增")
		s.on("ZB0051", (p, store) -> {
			LocalDate day = Params.date(p, "date");
			int n = 0;
			for (Activity a : activities(store)) {
				if (matches(text(p, "prodCateNo"), a.prodCateNo) && matches(text(p, "actCateNo"), a.actCateNo)
						&& a.start.equals(day)) {
					n++;
				}
			}
			return Reply.ok(count(n));
		});

		// activities running on the day
		s.on("ZB0052", (p, store) -> {
			LocalDate day = Params.date(p, "date");
			int n = 0;
			for (Activity a : activities(store)) {
				if (a.runsOn(day)) {
					n++;
				}
			}
			return Reply.ok(count(n));
		});

		s.on("ZB0053", (p, store) -> {
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonElement e : data().getAsJsonArray("banners")) {
				if (matches(text(p, "actCategory"), e.getAsJsonObject().get("actCategory").getAsString())) {
					list.add(e);
				}
			}
			return Reply.ok(list);
		});

		s.on("ZB0045", (p, store) -> {
			String actNo = required(p, "actNo");
			for (Activity a : activities(store)) {
				if (a.actNo.equals(actNo)) {
					a.clicks++;
					return Reply.ok();
				}
			}
			return Reply.fail(Reply.BAD_PARAMS, "该活动不存在");
		});
	}
}
