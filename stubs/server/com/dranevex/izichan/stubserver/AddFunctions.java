// Stub backend server (stand-in for the app's real backend, used by tests and the start): the Add tab's lists: P2P platforms, card banks, cities, the housing-fund check.
package com.dranevex.izichan.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dranevex.izichan.stubserver.Params.text;

/**
 * The Add tab's look-ups: P2P platforms (IZC0113_V2), the banks a card can belong to (IZC0079_V2), whether the user
 * may still add a housing fund (IZC0117_V2) and the housing-fund cities (IZC0088_V2). The lists come from
 * products.json (p2pPlatforms, cardBanks, housingFundCities).
 */
final class AddFunctions {

	private AddFunctions() {
	}

	static void register(StubServer s) {
		// P2P platforms whose name contains platName (all for an empty name), one page of pageSize from page 1
		s.on("IZC0113_V2", (p, store) -> {
			int page = (int) Params.number(p, "page");
			int size = (int) Params.number(p, "pageSize");
			if (page < 1 || size < 1) {
				return Reply.fail(Reply.BAD_PARAMS, "参数错误：page、pageSize");
			}
			String name = text(p, "platName").trim().toLowerCase();
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> plat : store.products().list("p2pPlatforms")) {
				if (plat.get("platName").toLowerCase().contains(name)) {
					found.add(plat);
				}
			}
			List<Map<String, String>> items = new ArrayList<Map<String, String>>();
			for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
				items.add(found.get(i));
			}
			return Reply.ok(items);
		});

		// banks for a bank card: bankId, bankCode, bankName, bankLogo, loginPage, synType ("1" manual, "2" online)
		s.on("IZC0079_V2", (p, store) -> Reply.ok(store.products().list("cardBanks")));

		// "0": the user already has a housing fund; "1": one may be added
		s.on("IZC0117_V2", (p, store) -> {
			Store.User u = Params.user(p, store);
			return Reply.ok(store.assets(u.userId, "120").isEmpty() ? "1" : "0");
		});

		// housing-fund cities: name, info ("1" manual, "2" online query), url
		s.on("IZC0088_V2", (p, store) -> Reply.ok(store.products().list("housingFundCities")));
	}
}
