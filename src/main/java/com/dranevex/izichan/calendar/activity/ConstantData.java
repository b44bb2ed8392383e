/*
 * Keeps one static key-to-object map shared by the whole process. Adding under an existing key
 * replaces the old value, and a missing key reads back as null.
 */
package com.dranevex.izichan.calendar.activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据类，按键缓存对象
 * 
 */
public class ConstantData {
	/** json错误前提提示文字 */
	public final static String JSON_ERROR_TOAST = "json 出错";
	private static Map<String, Object> cache = new HashMap<String, Object>();

	public static Object getCache(String key) {
		return cache.get(key);
	}

	public static void addCache(String key, Object obj) {
		cache.put(key, obj);
	}

	public static void removeCache(String key) {
		cache.remove(key);
	}
}
