/*
 * Runs blocking HTTP POST calls on the calling thread. httpPost turns the parameter map into JSON
 * with Gson and hands it to post, which rewrites the URL through ServerAddress.apply, sends the
 * body as UTF-8 and reads the whole 200 reply into a string. Any IOException from post, including
 * one raised for a non-200 status, reaches httpPost callers as a NetVisitException.
 */
package com.base.net;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 同步的网络访问（在调用者的线程中执行）
 */
public class NetEngine {

	/**
	 * Used for both the connect timeout and the read timeout, so a call can wait up to 20 s to
	 * connect and up to 20 s on each blocking read.
	 */
	private static final int TIME_OUT_MILLS = 20000;

	/**
	 * POST 访问接口，参数以JSON提交，返回服务器反馈的字符串
	 */
	public static String httpPost(Context context, String urlString, Map<String, Object> params) throws NetVisitException {
		try {
			return post(urlString, new Gson().toJson(params));
		} catch (IOException e) {
			throw NetVisitException.netError(e);
		}
	}

	/**
	 * POST 一段JSON文本，返回服务器反馈的字符串（UTF-8）
	 */
	public static String post(String urlString, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerAddress.apply(urlString)).openConnection();
		try {
			conn.setConnectTimeout(TIME_OUT_MILLS);
			conn.setReadTimeout(TIME_OUT_MILLS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buffer.write(b, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
