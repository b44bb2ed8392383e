/*
 * Builds a JSONObject from a string map, one put per entry.
 */
package com.dranevex.izichan.net;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口参数工具
 */
public class ServiceUtils {

	/**
	 * Map 转为 JSON 对象
	 */
	public static JSONObject mapToJsonObject(Map<String, String> map) throws JSONException {
		JSONObject json = new JSONObject();
		// A null value removes the key instead of storing JSON null; a null map throws
		// NullPointerException here.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			json.put(entry.getKey(), entry.getValue());
		}
		return json;
	}
}
