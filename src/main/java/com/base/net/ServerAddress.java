/*
 * Rewrites request URLs so that one system property can redirect calls made through apply.
 */
package com.base.net;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 服务器地址设置：Java系统属性 izichan.server（如 http://127.0.0.1:8080）有值时，
 * 访问的URL的协议和主机（端口）换成它；没有设置时URL不变。
 */
public class ServerAddress {

	public static final String PROPERTY = "izichan.server";

	private static final Pattern SCHEME_HOST = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*");

	public static String apply(String url) {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.length() == 0) {
			return url;
		}
		Matcher m = SCHEME_HOST.matcher(url);
		if (!m.find()) {
			return url;
		}
		return server + url.substring(m.end());
	}
}
