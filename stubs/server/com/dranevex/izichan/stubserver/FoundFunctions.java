// Stub backend server (stand-in for the app's real backend, used by tests and the start): the discover feed.
package com.dranevex.izichan.stubserver;

import com.google.gson.JsonArray;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The discover feed (IZC0099) from found.json: one page of activities (pageSize, currentPage from 1) and the number
 * of pages, countPage.
 */
final class FoundFunctions {

	private static JsonArray list;

	private FoundFunctions() {
	}

	private static synchronized JsonArray list() {
		if (list == null) {
			list = DataFiles.read("found.json").getAsJsonObject().getAsJsonArray("list");
		}
		return list;
	}

	static void register(StubServer s) {
		s.on("IZC0099", (p, store) -> {
			int size = (int) Params.number(p, "pageSize");
			int page = (int) Params.number(p, "currentPage");
			if (size < 1 || page < 1) {
				return Reply.fail(Reply.BAD_PARAMS, "参数错误：pageSize、currentPage");
			}
			JsonArray all = list();
			JsonArray items = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
				items.add(all.get(i));
			}
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("countPage", String.valueOf((all.size() + size - 1) / size));
			b.put("list", items);
			return Reply.ok(b);
		});
	}
}
