/*
 * Builds seven day cells for the week that contains the given date, starting on Sunday or Monday
 * as chosen. The constructor moves the given Calendar back to that week start and walks it forward
 * one day at a time. Each MyCalendarDate stores a clone, the matching weekday title resource and a
 * lunar string. getView shows each day's number and lunar text and marks the day matching
 * CalendarAdapterUtils' current calendar. Days that fall in a neighbouring month are shown like
 * any other.
 */
package com.dranevex.izichan.calendar.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.calendar.bean.MyCalendarDate;
import com.dranevex.izichan.utils.CalendarAdapterUtils;
import com.dranevex.izichan.calendar.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 周历的适配器
 */
public class WeekCalendarAdapter extends BaseAdapter {
	/** 本地array 封装的实体数据 */
	private ArrayList<MyCalendarDate> myCalendarDateList;

	private Activity activity;
	private LayoutInflater inflater;
	private CalendarAdapterUtils mCalendarAdapterUtils;

	private Calendar calStartDate = Calendar.getInstance();// 当前显示的日历
	private boolean mIsSundayFirst = true;// 周首天是否按周日开始
	private int mNotCurMonthDayCount = 0;// 回退到周首天的天数

	/**
	 * These are scratch references reassigned on each getView call; they point only at the most
	 * recently built cell.
	 */
	private LinearLayout mLlContent;
	private TextView tv_day;
	private TextView tv_lunar;
	private ImageView im_spot;
	Resources resources;

	public WeekCalendarAdapter(Activity context) {
		activity = context;
		resources = activity.getResources();
	}

	/**
	 * cal is used directly, so afterwards it points at the day after the seventh cell.
	 */
	public WeekCalendarAdapter(Activity context, Calendar cal,
			boolean isSundayFirst, CalendarAdapterUtils calenderAdapterUtils) {
		mIsSundayFirst = isSundayFirst;
		calStartDate = cal;
		activity = context;
		resources = activity.getResources();
		myCalendarDateList = getDates();
		inflater = LayoutInflater.from(context);
		mCalendarAdapterUtils = calenderAdapterUtils;
	}

	/**
	 * 设置日历中开始天为周X
	 */
	private void UpdateStartDateForWeek() {
		mNotCurMonthDayCount = 0;
		CalendarAdapterUtils.printCalendar("", calStartDate);
		// 获取回退到周首天要的天数
		if (!mIsSundayFirst) {
			// Uses the same offset rule as the month view, but applied to the given date itself: a
			// Thursday (5) is 3 days past Monday, or 4 days past Sunday.
			mNotCurMonthDayCount = calStartDate.get(Calendar.DAY_OF_WEEK) - 2;
			if (mNotCurMonthDayCount < 0)
				mNotCurMonthDayCount = 6;

		} else
			mNotCurMonthDayCount = calStartDate.get(Calendar.DAY_OF_WEEK) - 1;

		calStartDate.add(Calendar.DAY_OF_WEEK, -mNotCurMonthDayCount);
	}

	/**
	 * 获取周中的每天
	 * 
	 * @return
	 */
	public int[] getWeekTitles() {
		int weeks[] = null;
		if (mIsSundayFirst)
			weeks = new int[] { R.string.Sun, R.string.Mon, R.string.Tue,
					R.string.Wed, R.string.Thu, R.string.Fri, R.string.Sat };
		else
			weeks = new int[] { R.string.Mon, R.string.Tue, R.string.Wed,
					R.string.Thu, R.string.Fri, R.string.Sat, R.string.Sun };
		return weeks;
	}

	private ArrayList<MyCalendarDate> getDates() {
		UpdateStartDateForWeek();
		ArrayList<MyCalendarDate> alArrayList = new ArrayList<MyCalendarDate>();
		// 开始一周完整的日历
		int[] titles = getWeekTitles();
		// Loops over the seven titles so each cell's week value is the title of its own column;
		// the index is titles[i - 1] because i starts at 1.
		for (int i = 1; i <= titles.length; i++) {
			MyCalendarDate mcd = new MyCalendarDate();
			mcd.setCalendar((Calendar) calStartDate.clone());
			mcd.setWeek(titles[i - 1]);
			CalendarUtil calendarUtil = new CalendarUtil(calStartDate);
			String lunar = calendarUtil.toString();
			mcd.setLunar(lunar);
			alArrayList.add(mcd);
			calStartDate.add(Calendar.DATE, 1);
		}
		return alArrayList;
	}

	@Override
	public int getCount() {
		return myCalendarDateList.size();
	}

	@Override
	public Object getItem(int position) {
		return myCalendarDateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates a new cell on each call and ignores the passed view, so no state from an
		// earlier cell carries over.
		view = inflater.inflate(R.layout.time_item, null);
		tv_day = (TextView) view.findViewById(R.id.tv_day);
		tv_lunar = (TextView) view.findViewById(R.id.tv_lunar);
		im_spot = (ImageView) view.findViewById(R.id.iv_spot);
		mLlContent = (LinearLayout) view.findViewById(R.id.ll_content);
		MyCalendarDate mcd = (MyCalendarDate) getItem(position);
		Calendar calendar = mcd.getCalendar();
		Calendar.getInstance().get(Calendar.MONTH);
		int date = calendar.get(Calendar.DATE);
		if (CalendarAdapterUtils.equalsDate(calendar,
				mCalendarAdapterUtils.getCurCalendar())) {// 判断是不是同一天
			if (!mCalendarAdapterUtils.ismIsTimeRange()) {// 是否加载连选显示
				tv_day.setBackgroundResource(R.drawable.calender_selected_bg);
			} else {
				tv_day.setBackgroundResource(0);
			}
		} else {
			tv_day.setBackgroundResource(0);
		}

		tv_day.setText(String.valueOf(date));
		tv_lunar.setText(mcd.getLunar());
		return view;
	}

	private Boolean equalsDate(Date date1, Date date2) {

		if (date1.getYear() != date2.getYear())
			return false;
		else if (date1.getMonth() != date2.getMonth())
			return false;
		else if (date1.getDate() != date2.getDate())
			return false;
		else
			return true;
	}

}
