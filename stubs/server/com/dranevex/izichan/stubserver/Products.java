// Stub backend server (stand-in for the app's real backend, used by tests and the start): the product data that searches look through (products.json).
package com.dranevex.izichan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The product data the searches look through, read from products.json beside this class.
 *
 * Every list in the file is an array of flat objects whose values are strings; {@link #list(String)} returns them as
 * maps. The file is found on the class path, else under stubs/server/... from the working directory (Maven's base
 * directory under tests, the project directory when started by hand), else from the compiled classes' folder upwards.
 */
public final class Products {

	static final String FILE = "stubs/server/com/dranevex/izichan/stubserver/products.json";

	private final Map<String, List<Map<String, String>>> lists = new LinkedHashMap<String, List<Map<String, String>>>();

	public static Products load() {
		try (Reader r = open()) {
			return new Products(JsonParser.parseReader(r).getAsJsonObject());
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + FILE, e);
		}
	}

	private static Reader open() throws IOException {
		InputStream in = Products.class.getResourceAsStream("products.json");
		if (in != null) {
			return new InputStreamReader(in, StandardCharsets.UTF_8);
		}
		List<Path> tried = new ArrayList<Path>();
		tried.add(Paths.get(System.getProperty("user.dir"), FILE));
		try {
			Path p = Paths.get(Products.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; p != null; p = p.getParent()) {
				tried.add(p.resolve(FILE));
			}
		} catch (Exception ignored) {
			// no code source: the working directory is the only place left
		}
		for (Path p : tried) {
			if (Files.isRegularFile(p)) {
				return Files.newBufferedReader(p, StandardCharsets.UTF_8);
			}
		}
		throw new IOException("products.json not found in " + tried);
	}

	private Products(JsonObject root) {
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			if (!e.getValue().isJsonArray()) {
				continue;
			}
			List<Map<String, String>> items = new ArrayList<Map<String, String>>();
			JsonArray arr = e.getValue().getAsJsonArray();
			for (JsonElement item : arr) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				for (Map.Entry<String, JsonElement> f : item.getAsJsonObject().entrySet()) {
					m.put(f.getKey(), f.getValue().isJsonNull() ? "" : f.getValue().getAsString());
				}
				items.add(Collections.unmodifiableMap(m));
			}
			lists.put(e.getKey(), Collections.unmodifiableList(items));
		}
	}

	/**
	 * The items of one list: p2pPlatforms, moneyFunds, banks, bankProducts, funds, stocks, bonds, depositRates,
	 * cardBanks, housingFundCities. Unknown names give an empty list.
	 */
	public List<Map<String, String>> list(String name) {
		List<Map<String, String>> l = lists.get(name);
		return l == null ? Collections.<Map<String, String>>emptyList() : l;
	}

	/** The first item of the list whose field equals the value, or null. */
	public Map<String, String> find(String name, String field, String value) {
		for (Map<String, String> m : list(name)) {
			if (value != null && value.equals(m.get(field))) {
				return m;
			}
		}
		return null;
	}
}
