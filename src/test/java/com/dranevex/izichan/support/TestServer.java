package com.dranevex.izichan.support;

import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.stubserver.StubServer;

/** One stub server for the test JVM, started on a free port when first asked for; izichan.server points at it. */
public final class TestServer {

	private static StubServer server;

	private TestServer() {
	}

	public static synchronized StubServer get() {
		if (server == null) {
			server = StubServer.start(0);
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
}
