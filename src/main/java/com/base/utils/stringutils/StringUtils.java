/*
 * Formats dates and epoch-millisecond timestamps as text; every overload ends in one
 * SimpleDateFormat call using the default locale and time zone.
 */
package com.base.utils.stringutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串操作工具类
 */
public class StringUtils {
	/** 日期格式化字符串 */
	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 日期格式化字符串 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static String getDateTimeText(Date date, String formatText) {
		// A new formatter is built per call, so callers share no formatter state; an invalid
		// pattern throws IllegalArgumentException here.
		SimpleDateFormat sdf = new SimpleDateFormat(formatText, Locale.getDefault());
		return sdf.format(date);
	}

	public static String getDateText(Date date) {
		return getDateTimeText(date, DATE_FORMAT);
	}

	/**
	 * For example, 0 gives 1970-01-01 in UTC, but a zone west of UTC shows 1969-12-31.
	 */
	public static String getDateText(long mills) {
		Date nowDate = new Date(mills);
		return getDateText(nowDate);
	}

	public static String getDateTimeText(long mills, String formatText) {
		Date datetime = new Date(mills);
		return getDateTimeText(datetime, formatText);
	}

	public static String getDateTimeText(long mills) {
		return getDateTimeText(mills, DATETIME_FORMAT);
	}

	/**
	 * Takes the current system time at the moment of the call.
	 */
	public static String getCurrentDateText() {
		Date nowDate = new Date();
		return getDateText(nowDate);
	}
}
