package com.dranevex.izichan.support;

import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** One stub server for the test JVM, started on a free port when first asked for; izichan.server points at it. */
public final class TestServer {

	private static StubServer server;

	private TestServer() {
	}

	/**
	 * Synchronized so that there is only one server, even when it is first asked for from several
	 * threads.
	 */
	public static synchronized StubServer get() {
		if (server == null) {
			// Port 0 lets the system pick a free port.
			server = StubServer.start(0);
			// Set only on the first start, so the app must not read izichan.server before
			// something calls get().
			System.setProperty("izichan.server", server.url());
		}
		return server;
	}

	public static String url() {
		return get().url();
	}

	public static Store store() {
		return get().store();
	}

	/** A request as the app sends it (the access token first when given, then the key/value pairs); the reply envelope. */
	public static JsonObject post(String functionId, String accessToken, String... keyValues) {
		JsonObject params = new JsonObject();
		if (accessToken != null) {
			params.addProperty("accessToken", accessToken);
		}
		// Arguments come in key/value pairs; an odd count fails on the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.addProperty(keyValues[i], keyValues[i + 1]);
		}
		JsonObject body = new JsonObject();
		body.addProperty("functionId", functionId);
		body.add("params", params);
		try {
			// Every function is posted to the same path, and the body's functionId selects the
			// handler.
			HttpURLConnection c = (HttpURLConnection) new URL(url() + "/rest/index").openConnection();
			c.setDoOutput(true);
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (IOException e) {
			// An I/O failure fails the test and keeps its cause.
			throw new AssertionError(e);
		}
	}
}
