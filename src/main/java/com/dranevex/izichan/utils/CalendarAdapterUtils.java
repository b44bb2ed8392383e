/*
 * Computes the dates that a paged week or month calendar shows and formats them as strings. An
 * instance holds a current date in mCurCalendar plus a cached year, month and day. The paging
 * methods start from that date, or from a given start date, and return a new Calendar for the page
 * the user moved to. The start-of-week helpers step a date back to the first day of its week. The
 * static helpers parse and format yyyy-MM-dd and M.d strings, build range labels, shift dates and
 * compare date strings.
 */
package com.dranevex.izichan.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CalendarAdapterUtils {
	private Calendar mCurCalendar;
	/**
	 * Cached parts of the current date; mMonth is zero-based as in Calendar.MONTH, and mDay is the
	 * day that monthUpdateStartDateForWeek and setMonthDefaultCalendar reuse. These fields stay in
	 * step with mCurCalendar only through the setters, not when a caller changes the object that
	 * getCurCalendar returns.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private boolean mIsTimeRange = false;
	public CalendarAdapterUtils(){
		mCurCalendar = Calendar.getInstance();
		mYear = mCurCalendar.get(Calendar.YEAR);
		mMonth = mCurCalendar.get(Calendar.MONTH);
		mDay = mCurCalendar.get(Calendar.DATE);
		
	}
	/**
	 * Changes mCurCalendar in place, so its time of day is kept; month is zero-based.
	 */
	public void setCurCalendar(int year,int month,int day){
		mCurCalendar.set(year, month, day);
		this.mYear = year;
		this.mMonth = month;
		this.mDay = day;
		
	}
	public void setCurCalendar(Calendar calendar){
		// Keeps a clone, so later changes to the caller's calendar do not move the current date.
		this.mCurCalendar = (Calendar) calendar.clone();
		this.mYear = calendar.get(Calendar.YEAR);
		this.mMonth = calendar.get(Calendar.MONTH);
		this.mDay = calendar.get(Calendar.DAY_OF_MONTH);
	}
	public Calendar getCurCalendar(){
		// Returns the live instance, not a copy, so changes made to it bypass the cached year,
		// month and day.
		return mCurCalendar;
		
	}
	public static void printCalendar(String prefix,Calendar calendar) {
		int year = calendar.get(calendar.YEAR);
		int month = calendar.get(calendar.MONTH);
		int day = calendar.get(calendar.DAY_OF_MONTH);
		Printout.println(prefix + "print year:" + year + " month:"+(month+1) +"  day:"+day);
	}

	public static String LeftPad_Tow_Zero(int str) {
		// Pads to at least two digits: 5 gives "05", 12 gives "12" and 123 gives "123".
		DecimalFormat format = new DecimalFormat("00");
		return format.format(str);
	}

	/**
	 * 根据当前日期计算前一页或后一页的周日期，页码未变则不更新日期，返回当前日期
	 * 
	 * @param mPageNumber 新的页码
	 * @param mWeekCurPage 当前页的页码
	 * @return 返回计算得到的日期，若不更新则返回当前日期
	 */
	public Calendar getNextOrPreWeekCalendar(int mPageNumber,int mWeekCurPage) {
		// Works on a clone, so mCurCalendar is untouched. Only the direction of the page change
		// matters, so a jump of three pages still moves one week, and equal page numbers return an
		// unchanged copy.
		Calendar calendar = (Calendar) mCurCalendar.clone();
		if (mPageNumber > mWeekCurPage) {
			calendar = setNextViewWeek(calendar);

		} else if (mPageNumber < mWeekCurPage ) {
			calendar = setPrevViewWeek(calendar);

		}
		return calendar;
	}
	
	private Calendar setPrevViewWeek(Calendar calendar){
		calendar.add(Calendar.DATE, -7);
		return calendar;
	}
	private Calendar setNextViewWeek(Calendar calendar){
		calendar.add(Calendar.DATE, 7);
		return calendar;
	}
	/**
	 * 根据参数日期计算的月日期
	 * 
	 * @param pageNumber
	 *            目标页的页码
	 * @param startPage
	 *            起始页的页码，与目标页的差为偏移的月数
	 * @param startCalendar
	 *            起始页对应的日期
	 * @return 返回计算得到的日期
	 */
	public Calendar getMonthCalendar(int pageNumber,int startPage,Calendar startCalendar) {
		// With a zero offset the caller's own instance is returned, not a copy.
		Calendar c = startCalendar;
		int iOffset = pageNumber - startPage;
		if (iOffset != 0) {
			int year = startCalendar.get(Calendar.YEAR);
			int month = startCalendar.get(Calendar.MONTH);
			int date = startCalendar.get(Calendar.DAY_OF_MONTH);
			// Splits the offset into whole years and leftover months, then carries a year when the
			// month passes either end of the year. For example, November (10) with offset +3 gives
			// monthOffset 3; since 10+3=13 is above 11, the year goes up by 1 and the month
			// becomes 1 (February). February (1) with offset -14 gives 1 year and 2 months; since
			// 1-2 is below 0, the year goes down by 2 and the month becomes 11.
			int iYearOffset = Math.abs(iOffset) / 12;
			int monthOffset = Math.abs(iOffset) % 12;

			// 若偏移量大于0，表示向后翻页
			if (iOffset > 0) {
				if (month + monthOffset > 11) {
					year += (iYearOffset + 1);
					month = month + monthOffset - 12;
				} else {
					year += iYearOffset;
					month += monthOffset;
				}
			}
			// 小于0则向左翻页
			else if (iOffset < 0) {
				if (month - monthOffset < 0) {
					year -= (iYearOffset + 1);
					month = month - monthOffset + 12;
				} else {
					year -= iYearOffset;
					month -= monthOffset;
				}
			}
			// The fresh Calendar keeps the present time of day; only its year, month and day are
			// set.
			c = Calendar.getInstance();// 获取当前日期
			// 先置为1号，避免切换月份时日期溢出到下个月
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month);

			int endMonthDay = getMonthMaxDays(c);
			// Clamps the start day to the target month's length, so 31 January paged one month
			// ahead becomes 28 or 29 February.
			if (date > endMonthDay) {
				c.set(Calendar.DAY_OF_MONTH, endMonthDay);
			} else {
				c.set(Calendar.DAY_OF_MONTH, date);
			}
		}
		return c;
	}
	public Calendar getNextOrPreMonthCalendar(int mPageNumber,int monthPrePage) {
		// Clones mCurCalendar as the week variant does and moves one month whatever the size of
		// the page jump. Equal page numbers return an unchanged copy, and a moved result lands on
		// the 1st.
		Calendar calendar = (Calendar) this.mCurCalendar.clone();
		if (mPageNumber > monthPrePage) {
			calendar = setNextViewMonth(calendar);
		} else if (mPageNumber < monthPrePage ) {
			calendar = setPrevViewMonth(calendar);
		}
		return calendar;
	}
	/**
	 * 切换到前一页方法
	 */
	private Calendar setPrevViewMonth(Calendar calendar) {
		int iMonthViewCurrentMonth = calendar.get(Calendar.MONTH); // 声明一个变量，存储月，默认为当前月
		int iMonthViewCurrentYear = calendar.get(Calendar.YEAR);// 声明一个变量，存储年，默认为当前年
		--iMonthViewCurrentMonth; // 月减（自减）
		if (iMonthViewCurrentMonth == -1) { // 当减到-1时，月改为11，年减
			iMonthViewCurrentMonth = 11;
			--iMonthViewCurrentYear;
		}
		// The day is forced to the 1st so the new month never overflows: going back from 31 March
		// gives 1 February instead of rolling into March.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, iMonthViewCurrentMonth);// 设置月
		calendar.set(Calendar.YEAR, iMonthViewCurrentYear);
		return calendar;
	}

	/**
	 * 切换到后一页的方法
	 */
	private Calendar setNextViewMonth(Calendar calendar) {
		int iMonthViewCurrentMonth = calendar.get(Calendar.MONTH); // 声明一个变量，存储月，默认为当前月
		int iMonthViewCurrentYear = calendar.get(Calendar.YEAR);// 声明一个变量，存储年，默认为当前年
		++iMonthViewCurrentMonth; // 月加（自增）
		if (iMonthViewCurrentMonth == 12) { // 当加到12时，月改为0，年加
			iMonthViewCurrentMonth = 0;
			++iMonthViewCurrentYear;
		}
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, iMonthViewCurrentMonth);// 设置月
		calendar.set(Calendar.YEAR, iMonthViewCurrentYear);
		return calendar;
	}
	/**
	 * 根据参数日期及周起始日判断更新周初始日期
	 * 
	 * @param cal
	 *            当前日期
	 * @param mIsSundayFirst
	 *            true为星期日起始，false为星期一起始
	 */
	public Calendar weekUpdateStartDateOfWeek(Calendar cal,boolean mIsSundayFirst) {
		Calendar calendar = null;
		// Works on a clone, so the caller's date is not moved.
		if (cal != null)
			calendar = (Calendar) cal.clone();

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the count is the number of days
		// since the week's first day. With Sunday first, a Wednesday (4) steps back 3 days. With
		// Monday first, a Wednesday steps back 2, and a Sunday gives -1, which is replaced by 6 to
		// reach the previous Monday.
		int mNotCurMonthDayCount;
		// 计算当前月日历天数星期日起始（mIsSundayFirst==true）

		if (mIsSundayFirst) {
			// 首要日期为星期日
			mNotCurMonthDayCount = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		}
		// 星期一起始
		else {

			// 首要日期为星期一
			mNotCurMonthDayCount = calendar.get(Calendar.DAY_OF_WEEK) - 2;
			if (mNotCurMonthDayCount < 0) {
				mNotCurMonthDayCount = 6;
			}
		}
		calendar.add(Calendar.DAY_OF_WEEK, -mNotCurMonthDayCount);
		return calendar;
	}

	/**
	 * Unlike weekUpdateStartDateOfWeek, this changes and returns the caller's calendar itself. It
	 * first moves that calendar to the cached day mDay, then steps back to the start of its week
	 * in the same way.
	 */
	public Calendar monthUpdateStartDateForWeek(Calendar calendar,boolean mIsSundayFirst) {

		int mNotCurMonthDayCount;
		// 计算当前月日历天数星期日起始（mIsSundayFirst==true）

		// 以当前日为初始日期
		calendar.set(Calendar.DAY_OF_MONTH, mDay);

		if (mIsSundayFirst) {
			// 首要日期为星期日
			mNotCurMonthDayCount = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		}
		// 星期一起始
		else {

			// 首要日期为星期一
			mNotCurMonthDayCount = calendar.get(Calendar.DAY_OF_WEEK) - 2;
			if (mNotCurMonthDayCount < 0) {
				mNotCurMonthDayCount = 6;
			}
		}
		calendar.add(Calendar.DAY_OF_WEEK, -mNotCurMonthDayCount);

		return calendar;
	}

	   /**
		 * 获取指定日期的年份
		 * 
		 * @param calendar
		 * @return
		 */
		public static int getYear(Calendar calendar) {
			int year = calendar.get(calendar.YEAR);
			return year;
		}

		/**
		 * 获取指定日期的月份
		 * 
		 * @param calendar
		 * @return
		 */
		public static int getMonth(Calendar calendar) {
			int month = calendar.get(calendar.MONTH);
			return (month + 1);
		}
		/**
		 * 获取当前日期的年份
		 * 
		 * @return
		 */
		public static int getYear() {
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			return year;
		}

		/**
		 * 获取当前日期的月份
		 * 
		 * @return
		 */
		public static int getMonth() {
			Calendar c = Calendar.getInstance();
			int month = c.get(Calendar.MONTH);
			return (month + 1);
		}

		/**
		 * 获取日期所在月份的最大天数
		 * 
		 * @param c
		 * @return
		 */
		public static int getMonthMaxDays(Calendar c) {
			int maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			return maxDays;
		}

		/**
		 * 获取指定日期是星期几
		 * 
		 * 1：星期日,,,,,,,,,7星期六
		 * 
		 * @return
		 */
		public static int getWeek(Calendar calendar) {
			int week = calendar.get(calendar.DAY_OF_WEEK);
			return week;
		}

		/**
		 * 获取当前天的星期名
		 * 
		 * @param dayNO
		 *            星期之几
		 * @return
		 */
		public static String getDayOfWeekMsg(int dayNO) {
			String msg = "";
			// Expects a DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday, and returns that
			// weekday's name; any other number returns the empty string.
			switch (dayNO) {
			case 1:
				msg = "星期日";
				break;
			case 2:
				msg = "星期一";
				break;
			case 3:
				msg = "星期二";
				break;
			case 4:
				msg = "星期三";
				break;
			case 5:
				msg = "星期四";
				break;
			case 6:
				msg = "星期五";
				break;
			case 7:
				msg = "星期六";
				break;
			}
			return msg;
		}
		public void setMonthDefaultCalendar(){
			int defaultDay = mDay;
			// Clamps the cached day to the current month's length, so mDay 31 in a 30-day month
			// becomes 30. Days below 28 fit every month and skip the check. setCurCalendar then
			// refreshes the cached fields from the result.
			if(mDay>=28){
			    // 当前月的天数，计算月末日期 
				int daysOfThisMonth = mCurCalendar.getActualMaximum(mCurCalendar.DAY_OF_MONTH);
				if(daysOfThisMonth < mDay){
					defaultDay = daysOfThisMonth;
				}
			}
			mCurCalendar.set(Calendar.DAY_OF_MONTH, defaultDay);
			setCurCalendar(mCurCalendar.get(mCurCalendar.YEAR), mCurCalendar
					.get(mCurCalendar.MONTH), mCurCalendar
					.get(mCurCalendar.DAY_OF_MONTH));
		}
		public void setWeekDefaultCalendar(){
			
		}
		/**
		 * 判断两个日期是否相同（同年同月同日）
		 * 
		 * @param c1
		 * @param c2
		 * @return
		 */
		public static boolean equalsDate(Calendar c1, Calendar c2) {
			// Compares year, month and day only, so two times on the same day count as equal.
			if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
					&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
					&& c1.get(Calendar.DAY_OF_MONTH) == c2
							.get(Calendar.DAY_OF_MONTH)) {
				return true;
			} else {
				return false;
			}
		}
		
		public static String getLocalShortDate(Date date) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
			return formatter.format(date);
		}
		/**
		 * get current time in "yyyy-MM-dd" format like "1966-11-08"
		 * 
		 * @return
		 */
		public static String getYearMonthDay() {
			String currentTime = getCurrentTime("yyyy-MM-dd");
			return currentTime;
		}
		
		/**
		 * 获取当前时间
		 * 
		 * @param formatStr 日期格式
		 * @return 格式化的日期字符串
		 */
		public static String getCurrentTime(String formatStr) {
			java.util.Date date = new java.util.Date();
			java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(formatStr, java.util.Locale.getDefault());
			String currentTime = sdf.format(date);
			return currentTime;
		}

		/**
		 * 获取短日期(M.d)
		 * 
		 * @param date java.util.Date 日期对象
		 * @return 返回指定日期的短日期格式的文本
		 */
		public static String getCalendar(Date date) {
			// Uses no zero padding, so 5 March formats as "3.5".
			SimpleDateFormat sf = new SimpleDateFormat("M.d");
			String sDate = sf.format(date);
			return sDate;
		}
		
		/**
		 * 把字符串型的日期转换成短的Calendar型，无时分秒
		 * @param strDate
		 * @return
		 */
		public static Calendar getShortCalendar(String strDate) {
			String patten = "yyyy-MM-dd";
			Calendar cal = null;
			// Parses yyyy-MM-dd into a calendar at local midnight; unparsable text yields null
			// rather than an exception.
			String strFullDate = strDate.trim();
			SimpleDateFormat formatter = new SimpleDateFormat(patten);
			try {
				Date date = formatter.parse(strFullDate);
				cal = new GregorianCalendar();
				cal.setTime(date);
			} catch (ParseException e) {
				cal = null;
			}
			return cal;
		}
		
		
		
		/**
		 * 将有时分秒的字符串型时间转化为年月日的字符串时间
		 * @param strDate
		 * @return
		 */
		public static String getStringDate(String strDate)
		{
			// parse(String) stops after the date and ignores trailing text, so "2012-05-16
			// 10:30:00" gives "2012-05-16". Unpadded fields are also accepted, so "2012-5-3" gives
			// "2012-05-03". On a parse failure the empty string is returned.
			String patten = "yyyy-MM-dd";
			String strFullDate = strDate.trim();
			SimpleDateFormat formatter = new SimpleDateFormat(patten);
			Date date;
			String returnTime = "";
			try {
				date = formatter.parse(strFullDate);
				SimpleDateFormat sf = new SimpleDateFormat(patten);
				returnTime = sf.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			return returnTime;
		}
		private static Calendar setWeekEnd(Calendar calendar) {
			// Moves the passed calendar itself six days forward, to the last day of a seven-day
			// week that starts on it.
			calendar.add(Calendar.DATE, 6);
			return calendar;
		}
		
		public static String getWeekCalendarTime(Calendar c){
			// Clones first because setWeekEnd moves its argument; a week starting on 5 March gives
			// "3.5-3.11".
			Calendar calendar = (Calendar) c.clone();
			String start = CalendarAdapterUtils.getCalendar(calendar.getTime());
			String end = CalendarAdapterUtils.getCalendar(setWeekEnd(calendar).getTime());
			return start+"-"+end;
			
		}
		public static String getEndWeekTime(Calendar c) {
			Calendar calendar = (Calendar) c.clone();
			String end = CalendarAdapterUtils.getLocalShortDate(setWeekEnd(calendar).getTime());
			return end;
		}
		public static String getMonthCalendarTime(Calendar c){
			Calendar calendar = (Calendar) c.clone();
			// Spans the whole month of c whatever its day, so any March date gives "3.1-3.31".
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			String start = CalendarAdapterUtils.getCalendar(calendar.getTime());
			int endDay =CalendarAdapterUtils.getMonthMaxDays(calendar);
			calendar.set(Calendar.DAY_OF_MONTH, endDay);
			String end = CalendarAdapterUtils.getCalendar(calendar.getTime());
			
			return start+"-"+end;
			
		}
		public static String getEndMonthTime(Calendar c){
			Calendar calendar = (Calendar) c.clone();
			// Returns the last day of c's month as yyyy-MM-dd, so 2012-02-10 gives 2012-02-29.
			int endDay =CalendarAdapterUtils.getMonthMaxDays(calendar);
			calendar.set(Calendar.DAY_OF_MONTH, endDay);
			String end = CalendarAdapterUtils.getLocalShortDate(calendar.getTime());
			return end;
			
		}
		public boolean ismIsTimeRange() {
			return mIsTimeRange;
		}
		public void setmIsTimeRange(boolean mIsTimeRange) {
			this.mIsTimeRange = mIsTimeRange;
		}
		
		/**
		 * 
		 * @param startDate 开始时段 要求为yyyy-MM-dd 格式如2012-05-16
		 * @param month 在开始时段添加月
		 * @param day 在开始时段添加日
		 * @return 返回结束时段 yyyy-MM-dd 格式如2012-05-16
		 */
		public static String getAddDate(String startDate,int month,int day){
			Calendar c = getShortCalendar(startDate);
			// Adds months before days, and Calendar.add clamps the day when the target month is
			// shorter. For example, "2012-01-31" with 1 month and 1 day gives 29 February 2012,
			// then 1 March. That date is built as "2012-3-1" and padded by getStringDate to
			// "2012-03-01".
			c.add(Calendar.MONTH, month);
			c.add(Calendar.DAY_OF_MONTH, day);
			int year = c.get(Calendar.YEAR);
			int m = c.get(Calendar.MONTH);
			int d = c.get(Calendar.DAY_OF_MONTH);
			String t = year+"-"+(m+1)+"-"+d;
			String formatDate = getStringDate(t);
			return formatDate;
		}
		
		/**
		 * 
		 * @param date 指定日期 要求为yyyy-MM-dd 格式如2012-05-16
		 * @param year 相差的年
		 * @param month 相差的月
		 * @param day 相差的日
		 * @param before true:指定日期之前的日期 false:指定日期之后的日期
		 * @return 返回 yyyy-MM-dd 格式的日期
		 */
		public static String getSpecifiedDate(String date,int year,int month,int day,boolean before){
			Calendar c = getShortCalendar(date);
			// The same sign applies to all three parts, which are added as year, then month, then
			// day; "2012-03-31" moved 1 month before gives 2012-02-29.
			int sign = before ? -1 : 1;
			c.add(Calendar.YEAR, sign * year);
			c.add(Calendar.MONTH, sign * month);
			c.add(Calendar.DAY_OF_MONTH, sign * day);
			return getLocalShortDate(c.getTime());
		}
		
		/**
		 * 判断A时间是否大于/等于B时间
		 * 
		 *如果A为yyyy-MM-dd的格式,返回结果的boolean值
		 *如果year-mon-day 格式中,mon和day有不补0的情况 则返回比较结果不准确
		 * 
		 * @param dateA
		 * @param dateB
		 * @return
		 */
		public static boolean isATimeBigEqualThanBTime(String dateA,String dateB){
			boolean result = false;
			if(!(dateA == null || dateA.equals("") || dateA.endsWith("null")) 
					&& !(dateB == null || dateB.equals("") || dateB.endsWith("null")))
			{
				// Removing the hyphens turns a padded date into a comparable number, so 2012-05-16
				// becomes 20120516. Null, empty or "null"-ended inputs return false. Any other
				// non-digit character makes Integer.valueOf throw NumberFormatException.
				String dateADigits = dateA.replace("-", "");
				String dateBDigits = dateB.replace("-", "");

				if ((Integer.valueOf(dateADigits)) >= (Integer.valueOf(dateBDigits))) result = true;
			}
			return result;
		}
}
