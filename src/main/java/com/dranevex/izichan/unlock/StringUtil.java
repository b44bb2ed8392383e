/*
 * Static helpers for Chinese-text checks, display-width counting and yyyy-MM-dd date strings; each
 * date call builds a fresh SimpleDateFormat in the default locale and time zone.
 */
package com.dranevex.izichan.unlock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 是否含有汉字
	 */
	public static boolean ifchinese(String str) {
		return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}

	/**
	 * 字符串长度：汉字（全角字符）算2，其他字符算1
	 */
	public static int length(String value) {
		int valueLength = 0;
		for (int i = 0; i < value.length(); i++) {
			// Every char from U+0391 to U+FFE5 counts double, so "ab中" gives 1 + 1 + 2 = 4.
			if (String.valueOf(value.charAt(i)).matches("[\u0391-\uFFE5]")) {
				valueLength += 2;
			} else {
				valueLength += 1;
			}
		}
		return valueLength;
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 日期（yyyy-MM-dd）转为毫秒数
	 */
	public static long getStringToDate(String time) {
		return parse("yyyy-MM-dd", time);
	}

	/**
	 * 时间（yyyy-MM-dd HH:mm:ss）转为毫秒数
	 */
	public static long getDayToDate(String time) {
		return parse("yyyy-MM-dd HH:mm:ss", time);
	}

	private static long parse(String format, String time) {
		try {
			return new SimpleDateFormat(format).parse(time).getTime();
		} catch (ParseException e) {
			// Text that does not parse yields 0 instead of an exception.
			return 0;
		}
	}
}
