// Stub backend server (stand-in for the app's real backend, used by tests and the start): the version check and the package download.
package com.dranevex.izichan.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The version check (IZC0015). The server holds the newest release of the app (the one the manifest builds:
 * versionCode 1, versionName 1.0) and serves its package at {@link #DOWNLOAD_PATH}. An app that sends an older
 * versionCode gets needToUpdate "1" (an update the user may put off) with the newest release's changeLog,
 * downloadUrl (on this server), versionCode and versionNum; the newest app, or a newer one, gets "0".
 */
final class UpdateFunctions {

	static final String PACKAGE_NAME = "com.dranevex.izichan";
	static final int NEWEST_VERSION_CODE = 1;
	static final String NEWEST_VERSION_NUM = "1.0";
	static final String CHANGE_LOG = "资产账本：总资产与各类资产占比一目了然;资产分析、测评与发现;修复已知问题";
	static final String DOWNLOAD_PATH = "/download/izichan_" + NEWEST_VERSION_NUM + ".apk";

	private UpdateFunctions() {
	}

	static void register(StubServer s) {
		s.onFile(DOWNLOAD_PATH, packageBytes());

		s.on("IZC0015", (p, store) -> {
			if (!PACKAGE_NAME.equals(Params.required(p, "packageName"))) {
				return Reply.fail(Reply.BAD_PARAMS, "未知的应用");
			}
			int versionCode = (int) Params.number(p, "versionCode");
			Map<String, String> b = new LinkedHashMap<String, String>();
			if (versionCode >= NEWEST_VERSION_CODE) {
				b.put("needToUpdate", "0");
				return Reply.ok(b);
			}
			b.put("needToUpdate", "1");
			b.put("changeLog", CHANGE_LOG);
			b.put("downloadUrl", s.url() + DOWNLOAD_PATH);
			b.put("versionCode", String.valueOf(NEWEST_VERSION_CODE));
			b.put("versionNum", NEWEST_VERSION_NUM);
			return Reply.ok(b);
		});
	}

	/** The served package: 20 KB of filler, enough for the app's download progress to move in steps. */
	private static byte[] packageBytes() {
		byte[] bytes = new byte[20 * 1024];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		return bytes;
	}
}
