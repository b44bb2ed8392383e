// Stub backend server (stand-in for the app's real backend, used by tests and the start): loads the JSON data files beside the server.
package com.dranevex.izichan.stubserver;

import com.google.gson.JsonElement;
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
import java.util.List;

/**
 * Reads a JSON data file kept beside the server classes (evaluate.json, found.json, activities.json), looked up the
 * same way as products.json: on the class path, else under stubs/server/... from the working directory, else from the
 * compiled classes' folder upwards.
 */
final class DataFiles {

	private static final String DIR = "stubs/server/com/dranevex/izichan/stubserver/";

	private DataFiles() {
	}

	static JsonElement read(String name) {
		try (Reader r = open(name)) {
			return JsonParser.parseReader(r);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + DIR + name, e);
		}
	}

	private static Reader open(String name) throws IOException {
		InputStream in = DataFiles.class.getResourceAsStream(name);
		if (in != null) {
			return new InputStreamReader(in, StandardCharsets.UTF_8);
		}
		List<Path> tried = new ArrayList<Path>();
		tried.add(Paths.get(System.getProperty("user.dir"), DIR + name));
		try {
			Path p = Paths.get(DataFiles.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; p != null; p = p.getParent()) {
				tried.add(p.resolve(DIR + name));
			}
		} catch (Exception ignored) {
			// no code source: the working directory is the only place left
		}
		for (Path p : tried) {
			if (Files.isRegularFile(p)) {
				return Files.newBufferedReader(p, StandardCharsets.UTF_8);
			}
		}
		throw new IOException(name + " not found in " + tried);
	}
}
