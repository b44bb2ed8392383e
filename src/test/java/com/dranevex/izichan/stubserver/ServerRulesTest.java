package com.dranevex.izichan.stubserver;

import static org.junit.Assert.assertEquals;

import com.dranevex.izichan.support.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.Test;

/** Server rules the app's jobs rest on: SMS codes, visitor assets on registering, record checks, income and plans. */
public class ServerRulesTest {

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
		c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		try (OutputStream os = c.getOutputStream()) {
			os.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	private static String token(JsonObject reply) {
		return reply.getAsJsonObject("beans").get("accessToken").getAsString();
	}

	@Test
	public void registeringTakesOnlyTheLastCodeAndKeepsTheVisitorsAssets() throws Exception {
		String visitor = token(post("ZB0001", "sign", "s"));
		post("ZB0003", "accessToken", visitor, "assetCateNo", "70", "prodName", "bill", "investMoney", "5000",
				"annualYield", "4", "periods", "3", "periodsUnit", "2", "investDate", LocalDate.now().toString());
		post("IZC0003", "tel", "13700000001", "type", "1");
		String first = TestServer.store().smsCode("13700000001", "1");
		post("IZC0003", "tel", "13700000001", "type", "1");
		String last = TestServer.store().smsCode("13700000001", "1");

		String[] register = {"tel", "13700000001", "password", "AES(pwd)", "source", "2", "accessToken", visitor, "code", null};
		register[9] = first.equals(last) ? "x" + first : first;
		assertEquals("20003", post("IZC0001", register).get("status").getAsString());
		register[9] = last;
		String user = token(post("IZC0001", register));

		assertEquals("20000", post("IZC0002", "tel", "13700000001").get("status").getAsString());
		assertEquals("20001", post("IZC0004", "tel", "13700000001", "password", "pwd").get("status").getAsString());
		assertEquals("5,000.00", post("ZB0002", "accessToken", user).getAsJsonObject("beans").get("totalInvestMoney").getAsString());
	}

	@Test
	public void recordingChecksDateYieldAndAmountAndComputesIncomeAndPlans() throws Exception {
		String t = token(post("ZB0001", "sign", "s"));
		String before = LocalDate.now().minusDays(10).toString();
		String[][] refused = {
				{"20005", "36500", "10", LocalDate.now().plusDays(1).toString()},
				{"20017", "36500", "36.5", before},
				{"20018", "100000001", "10", before}};
		for (String[] r : refused) {
			assertEquals(r[0], post("ZB0003", "accessToken", t, "assetCateNo", "10", "prodName", "p", "investMoney", r[1],
					"annualYield", r[2], "periods", "3", "periodsUnit", "2", "investDate", r[3], "returnType", "1",
					"valueDate", r[3], "expireDate", "", "platNo", "P1001").get("status").getAsString());
		}
		post("ZB0003", "accessToken", t, "assetCateNo", "10", "prodName", "p", "investMoney", "36500", "annualYield", "10",
				"periods", "3", "periodsUnit", "2", "investDate", before, "returnType", "1", "valueDate", before,
				"expireDate", "", "platNo", "P1001");

		JsonObject totals = post("ZB0002", "accessToken", t, "assetCateNo", "10").getAsJsonObject("beans");
		assertEquals("100.00", totals.get("totalIncome").getAsString());
		assertEquals("36,600.00", totals.get("totalAsset").getAsString());
		Store.Asset a = TestServer.store().assets(TestServer.store().userForToken(t).userId, "10").get(0);
		double principal = 0;
		for (Store.Plan p : a.plans) {
			principal += Double.parseDouble(p.investMoney);
		}
		assertEquals(3, a.plans.size());
		assertEquals(36500, principal, 0.001);
		assertEquals(LocalDate.now().minusDays(10).plusMonths(3).toString(), a.plans.get(2).returnDate);
	}
}
