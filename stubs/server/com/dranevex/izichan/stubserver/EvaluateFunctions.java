// Stub backend server (stand-in for the app's real backend, used by tests and the start): the risk questionnaire, its result and product details.
package com.dranevex.izichan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static com.dranevex.izichan.stubserver.Params.required;

/**
 * The risk questionnaire (测评) from evaluate.json: the tag tree (IZC0120), the result with its product mix
 * (IZC0119_V2) and a product's detail (IZC0121_V2).
 *
 * A tag's tagId is the path of 1-based indexes that leads to it ("213": 2nd tag, its 1st child, that one's 3rd), so
 * the app's resultCode, a leaf's tagId or the answer string it was given back, names the path. The scores of the
 * tags on the path add up; the risk type is the one with the highest minScore reached. The user's last complete
 * answer is kept and handed back by IZC0120 ("null" before the first), and its risk type is the user's (see
 * {@link #riskType}).
 */
final class EvaluateFunctions {

	private static final String[] SECTIONS = { "cash", "stock", "fix", "pe", "overseas" };

	private static JsonObject data;

	/** userId -> last complete answer, per store */
	private static final Map<Store, Map<String, String>> ANSWERS = new WeakHashMap<Store, Map<String, String>>();

	private EvaluateFunctions() {
	}

	private static synchronized JsonObject data() {
		if (data == null) {
			data = DataFiles.read("evaluate.json").getAsJsonObject();
		}
		return data;
	}

	private static Map<String, String> answers(Store store) {
		Map<String, String> m = ANSWERS.get(store);
		if (m == null) {
			m = new HashMap<String, String>();
			ANSWERS.put(store, m);
		}
		return m;
	}

	/** The risk type of the user's last answer, or null when the user has not taken the questionnaire. */
	static String riskType(Store store, Store.User u) {
		String answer = answers(store).get(u.userId);
		return answer == null ? null : typeOf(answer).get("riskType").getAsString();
	}

	/** The tree as the app reads it: tagId, tagName and the children under "tag". */
	private static JsonArray tree(JsonArray tags) {
		JsonArray out = new JsonArray();
		for (JsonElement e : tags) {
			JsonObject t = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("tagId", t.get("tagId").getAsString());
			o.addProperty("tagName", t.get("tagName").getAsString());
			o.add("tag", tree(t.getAsJsonArray("tag")));
			out.add(o);
		}
		return out;
	}

	/** The risk type entry for a complete answer; fails with 10000 when the answer does not end at a leaf. */
	private static JsonObject typeOf(String answer) {
		JsonArray level = data().getAsJsonArray("question");
		int score = 0;
		for (int i = 0; i < answer.length(); i++) {
			int index = answer.charAt(i) - '1';
			if (index < 0 || index >= level.size()) {
				throw new Reply.Failure(Reply.BAD_PARAMS, "参数错误：resultCode");
			}
			JsonObject tag = level.get(index).getAsJsonObject();
			score += tag.get("score").getAsInt();
			level = tag.getAsJsonArray("tag");
		}
		if (answer.isEmpty() || level.size() > 0) {
			throw new Reply.Failure(Reply.BAD_PARAMS, "请完成全部测评题目");
		}
		JsonObject type = null;
		for (JsonElement e : data().getAsJsonArray("riskTypes")) {
			if (score >= e.getAsJsonObject().get("minScore").getAsInt()) {
				type = e.getAsJsonObject();
			}
		}
		return type;
	}

	private static JsonObject product(String id) {
		for (JsonElement e : data().getAsJsonArray("products")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject productOfType(String type) {
		for (JsonElement e : data().getAsJsonArray("products")) {
			if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static void register(StubServer s) {
		s.on("IZC0120", (p, store) -> {
			Store.User u = Params.user(p, store);
			String answer = answers(store).get(u.userId);
			JsonObject b = new JsonObject();
			// a user who has not answered gets "null", the text the app checks for
			b.addProperty("answer", answer == null ? "null" : answer);
			b.add("question", tree(data().getAsJsonArray("question")));
			return Reply.ok(b);
		});

		s.on("IZC0119_V2", (p, store) -> {
			Store.User u = Params.user(p, store);
			String answer = required(p, "resultCode");
			JsonObject type = typeOf(answer);
			answers(store).put(u.userId, answer);
			JsonObject mix = type.getAsJsonObject("mix");
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("riskType", type.get("riskType").getAsString());
			b.put("result", type.get("result").getAsString());
			for (String section : SECTIONS) {
				JsonObject prod = productOfType(section);
				if (!mix.has(section) || prod == null) {
					continue;
				}
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("type", section);
				m.put("id", prod.get("id").getAsString());
				m.put("rate", mix.get(section).getAsString());
				for (String key : new String[] { "productType", "productName", "annualYield", "annualYieldDesc",
						"investMoney", "moneyUnit", "investMoneyDesc", "productFeatures" }) {
					m.put(key, prod.get(key).getAsString());
				}
				b.put(section, m);
			}
			return Reply.ok(b);
		});

		s.on("IZC0121_V2", (p, store) -> {
			Params.user(p, store);
			JsonObject prod = product(required(p, "productId"));
			if (prod == null) {
				return Reply.fail(Reply.BAD_PARAMS, "该产品不存在");
			}
			JsonObject b = prod.deepCopy();
			b.remove("id");
			b.remove("type");
			return Reply.ok(b);
		});
	}
}
