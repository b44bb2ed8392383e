/*
 * One calendar cell; its Calendar is held by reference, so changing that object later also changes
 * this cell's date, and week has a setter only.
 */
package com.dranevex.izichan.calendar.bean;

import java.util.Calendar;

/**
 * 日历中的一格：日期、所在星期标题（字符串资源 id，月历中为 0）和农历文字
 */
public class MyCalendarDate {
	private Calendar calendar;
	private int week;
	private String lunar;

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public String getLunar() {
		return lunar;
	}

	public void setLunar(String lunar) {
		this.lunar = lunar;
	}
}
