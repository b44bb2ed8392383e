package com.dranevex.izichan.stubserver;

import static org.junit.Assert.assertEquals;

import com.dranevex.izichan.support.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.Test;

/**
 * Server rules the analysis, evaluate and promotion jobs rest on: liquidity periods by expiry, the questionnaire's
 * answers, and which activities a day, a range and a category hold.
 */
public class AnalysisRulesTest {

	private static JsonObject post(String functionId, String... keyValues) throws Exception {
		JsonObject params = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.addProperty(keyValues[i], keyValues[i + 1]);
		}
		JsonObject body = new JsonObject();
		body.addProperty("functionId", functionId);
		body.add("params", params);
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "/rest/index").openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	private static String user() {
		Store store = TestServer.store();
		return store.newToken(store.newUser());
	}

	@Test
	public void liquidityPeriodFollowsTheExpiryDate() throws Exception {
		String token = user();
		String today = LocalDate.now().toString();
		// deposits of 1000, 2000 and 3000 for 2, 5 and 12 months; the housing fund is never within reach
		post("ZB0003", "accessToken", token, "assetCateNo", "60", "investMoney", "1000", "annualYield", "0",
				"periods", "2", "periodsUnit", "2", "investDate", today);
		post("ZB0003", "accessToken", token, "assetCateNo", "60", "investMoney", "2000", "annualYield", "0",
				"periods", "5", "periodsUnit", "2", "investDate", today);
		post("ZB0003", "accessToken", token, "assetCateNo", "60", "investMoney", "3000", "annualYield", "0",
				"periods", "12", "periodsUnit", "2", "investDate", today);
		post("IZC0084_V2", "accessToken", token, "city", "北京", "balance", "4000");
		JsonArray periods = post("ZB0054", "accessToken", token).getAsJsonArray("beans");
		String[] amounts = { "0.00", "1,000.00", "2,000.00", "7,000.00" };
		for (int i = 0; i < 4; i++) {
			assertEquals(amounts[i], periods.get(i).getAsJsonObject().get("recoveryAsset").getAsString());
		}
		assertEquals("10.00%", periods.get(1).getAsJsonObject().get("recoveryRatio").getAsString());
		assertEquals("1,000.00元", post("IZC0089_V2", "accessToken", token).getAsJsonObject("beans")
				.get("threeMonthAmount").getAsString());
	}

	@Test
	public void onlyACompleteAnswerGivesAResultAndItIsKept() throws Exception {
		String token = user();
		assertEquals("null", post("IZC0120", "accessToken", token).getAsJsonObject("beans").get("answer").getAsString());
		assertEquals("10000", post("IZC0119_V2", "accessToken", token, "resultCode", "13").get("status").getAsString());
		assertEquals("10000", post("IZC0119_V2", "accessToken", token, "resultCode", "153").get("status").getAsString());
		assertEquals("适度积极型", post("IZC0119_V2", "accessToken", token, "resultCode", "223")
				.getAsJsonObject("beans").get("riskType").getAsString());
		assertEquals("223", post("IZC0120", "accessToken", token).getAsJsonObject("beans").get("answer").getAsString());
		// the answered type is the user's, whatever the holdings
		assertEquals("适度积极型", post("ZB0058", "accessToken", token).getAsJsonObject("beans").get("riskTypeDesc").getAsString());
	}

	@Test
	public void activitiesOfADayARangeAndACategory() throws Exception {
		String token = user();
		LocalDate today = LocalDate.now();
		// activities.json: running the day after tomorrow 8, starting then 1 (A005)
		String day = today.plusDays(2).toString();
		assertEquals("8", post("ZB0052", "accessToken", token, "date", day).getAsJsonObject("beans").get("count").getAsString());
		assertEquals("1", post("ZB0051", "accessToken", token, "prodCateNo", "1", "actCateNo", "103", "date", day)
				.getAsJsonObject("beans").get("count").getAsString());
		assertEquals("0", post("ZB0051", "accessToken", token, "prodCateNo", "2", "actCateNo", "103", "date", day)
				.getAsJsonObject("beans").get("count").getAsString());
		// bank products from 21 to 25 days ahead: only the open month-long A009
		JsonArray range = post("IZC0070", "accessToken", token, "actCateNo", "", "prodCateNo", "3",
				"startDate", today.plusDays(21).toString(), "endDate", today.plusDays(25).toString(), "page", "1",
				"pageSize", "10").getAsJsonArray("beans");
		assertEquals(1, range.size());
		assertEquals("A009", range.get(0).getAsJsonObject().get("actNo").getAsString());
	}
}
