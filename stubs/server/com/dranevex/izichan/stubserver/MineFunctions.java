// Stub backend server (stand-in for the app's real backend, used by tests and the start): feedback and the platforms a user follows.
package com.dranevex.izichan.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dranevex.izichan.stubserver.Params.required;
import static com.dranevex.izichan.stubserver.Params.text;

/**
 * The mine page: feedback (IZC0014) and the platforms a user follows (IZC0007 list, IZC0008 follow, IZC0009
 * unfollow, IZC0010 pin, IZC0011 search, IZC0073 / IZC0074 follow or unfollow all, IZC0075 / IZC0076 how many can
 * still be followed / unfollowed). The message list (IZC0054, IZC0055) is in ManageFunctions.
 *
 * Platforms are the p2pPlatforms of products.json. Feedback and follows live in this class's memory, one set per
 * server.
 */
final class MineFunctions {

	private final Map<String, List<String>> follows = new HashMap<String, List<String>>();
	private final Map<String, String> followTimes = new HashMap<String, String>();
	private final List<String[]> feedback = new ArrayList<String[]>();

	private MineFunctions() {
	}

	static void register(StubServer s) {
		MineFunctions m = new MineFunctions();

		// accessToken "" (not logged in) is taken too
		s.on("IZC0014", (p, store) -> {
			Store.User u = text(p, "accessToken").isEmpty() ? null : Params.user(p, store);
			String content = text(p, "content").trim();
			if (content.isEmpty()) {
				return Reply.fail(Reply.BAD_PARAMS, "请输入反馈信息");
			}
			m.feedback.add(new String[] {u == null ? "" : u.userId, content, text(p, "contact"), Valuation.now()});
			return Reply.ok();
		});

		s.on("IZC0007", (p, store) -> {
			Store.User u = Params.user(p, store);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (String platNo : m.followed(u)) {
				Map<String, String> plat = store.products().find("p2pPlatforms", "platNo", platNo);
				Map<String, String> bean = new LinkedHashMap<String, String>();
				bean.put("id", platNo);
				bean.put("platName", plat.get("platName"));
				bean.put("platLogo", plat.get("platLogo"));
				bean.put("platSite", plat.get("platSite"));
				bean.put("platDesc", plat.get("platDesc"));
				bean.put("createTime", m.followTimes.get(u.userId + "|" + platNo));
				bean.put("platNo", platNo);
				list.add(bean);
			}
			return Reply.ok(page(list, p));
		});

		// platNoStr: one platNo or several separated by commas
		s.on("IZC0008", (p, store) -> {
			Store.User u = Params.user(p, store);
			for (String platNo : m.platNos(store, p, "platNoStr")) {
				if (!m.followed(u).contains(platNo)) {
					m.followed(u).add(platNo);
					m.followTimes.put(u.userId + "|" + platNo, Valuation.now());
				}
			}
			return Reply.ok();
		});

		s.on("IZC0009", (p, store) -> {
			Store.User u = Params.user(p, store);
			for (String platNo : m.platNos(store, p, "platNoStr")) {
				if (!m.followed(u).remove(platNo)) {
					return Reply.fail(Reply.BAD_PARAMS, "未关注该平台");
				}
			}
			return Reply.ok();
		});

		// pin: the platform moves to the top of the user's list
		s.on("IZC0010", (p, store) -> {
			Store.User u = Params.user(p, store);
			String platNo = required(p, "platNo");
			if (!m.followed(u).remove(platNo)) {
				return Reply.fail(Reply.BAD_PARAMS, "未关注该平台");
			}
			m.followed(u).add(0, platNo);
			return Reply.ok();
		});

		// search by name (empty key: all); follow "1" when the user follows the platform
		s.on("IZC0011", (p, store) -> {
			Store.User u = Params.user(p, store);
			String key = text(p, "key").trim();
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map<String, String> plat : store.products().list("p2pPlatforms")) {
				if (!plat.get("platName").contains(key)) {
					continue;
				}
				String platNo = plat.get("platNo");
				boolean followed = m.followed(u).contains(platNo);
				Map<String, String> bean = new LinkedHashMap<String, String>();
				bean.put("id", platNo);
				bean.put("platNo", platNo);
				bean.put("platName", plat.get("platName"));
				bean.put("platLogo", plat.get("platLogo"));
				bean.put("platSite", plat.get("platSite"));
				bean.put("platDesc", plat.get("platDesc"));
				bean.put("follow", followed ? "1" : "0");
				bean.put("createTime", followed ? m.followTimes.get(u.userId + "|" + platNo) : "");
				list.add(bean);
			}
			return Reply.ok(page(list, p));
		});

		s.on("IZC0073", (p, store) -> {
			Store.User u = Params.user(p, store);
			for (Map<String, String> plat : store.products().list("p2pPlatforms")) {
				String platNo = plat.get("platNo");
				if (!m.followed(u).contains(platNo)) {
					m.followed(u).add(platNo);
					m.followTimes.put(u.userId + "|" + platNo, Valuation.now());
				}
			}
			return Reply.ok();
		});

		s.on("IZC0074", (p, store) -> {
			m.followed(Params.user(p, store)).clear();
			return Reply.ok();
		});

		// beans is the count as a plain string
		s.on("IZC0075", (p, store) -> {
			Store.User u = Params.user(p, store);
			return Reply.ok(String.valueOf(store.products().list("p2pPlatforms").size() - m.followed(u).size()));
		});

		s.on("IZC0076", (p, store) -> Reply.ok(String.valueOf(m.followed(Params.user(p, store)).size())));
	}

	private List<String> followed(Store.User u) {
		List<String> l = follows.get(u.userId);
		if (l == null) {
			l = new ArrayList<String>();
			follows.put(u.userId, l);
		}
		return l;
	}

	/** The platNos of a param, each one a known platform; fails with 10000 otherwise. */
	private List<String> platNos(Store store, Map<String, String> p, String key) {
		List<String> list = new ArrayList<String>();
		for (String platNo : required(p, key).split(",")) {
			platNo = platNo.trim();
			if (store.products().find("p2pPlatforms", "platNo", platNo) == null) {
				throw new Reply.Failure(Reply.BAD_PARAMS, "平台不存在：" + platNo);
			}
			list.add(platNo);
		}
		return list;
	}

	/** One page of a list: page from 1 (currentPage also read), pageSize 10 when absent. */
	static <T> List<T> page(List<T> list, Map<String, String> p) {
		int page = toInt(text(p, "page").isEmpty() ? text(p, "currentPage") : text(p, "page"), 1);
		int size = toInt(text(p, "pageSize"), 10);
		int from = Math.max(0, (page - 1) * size);
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
