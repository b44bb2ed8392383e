/*
 * Builds the day cells of one month for a seven-column grid, starting on the first day of the week
 * that contains the first of the month. The constructor moves the given Calendar back to that week
 * start, then walks it forward one day per cell, storing a clone and a lunar string in each
 * MyCalendarDate. It also derives the row count and the spacing returned by getVerticalSpac.
 * getView marks the day matching CalendarAdapterUtils' current calendar and hides the leading
 * previous-month cells.
 */
package com.dranevex.izichan.calendar.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.calendar.bean.MyCalendarDate;
import com.dranevex.izichan.utils.CalendarAdapterUtils;
import com.dranevex.izichan.calendar.util.CalendarUtil;
import com.dranevex.izichan.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 月历适配器
 */
public class MonthCalendarAdapter extends BaseAdapter {
	/** 本地array 封装的实体数据 */
	private ArrayList<MyCalendarDate> myCalendarDateList;

	private Activity activity;
	private LayoutInflater inflater;
	private CalendarAdapterUtils mCalendarAdapterUtils;

	private Calendar calStartDate = Calendar.getInstance();// 当前显示的日历

	private int iMonthViewCurrentMonth = 0;// 当前view日历的月份
	private boolean mIsSundayFirst = true;// 周首天是否按周日开始
	private int mNotCurMonthDayCount = 0;// 另一个月的日历数量
	private int mDaysOfThisMonth = 0;// 当月天数
	private int mVerticalSpacing;// 竖直方向的间距
	Resources resources;

	/**
	 * This constructor leaves the date list, inflater and helper unset; only the four-argument
	 * constructor builds cells.
	 */
	public MonthCalendarAdapter(Activity context) {
		activity = context;
		resources = activity.getResources();
	}

	/**
	 * The given Calendar is used directly, not copied, so building the cells leaves it on the
	 * first day after this month.
	 */
	public MonthCalendarAdapter(Activity context, Calendar cal,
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
		calStartDate.set(Calendar.DATE, 1);
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		mDaysOfThisMonth = calStartDate
				.getActualMaximum(Calendar.DAY_OF_MONTH); // 一个月最多31天
		mNotCurMonthDayCount = 0;
		// 获取属于上个月要显示的天数
		if (!mIsSundayFirst) {
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. With Monday first, a month starting on
			// Wednesday (4) needs 2 leading days, and one starting on Sunday gives -1, which is
			// corrected to 6. With Sunday first the count is dow - 1, so Wednesday needs 3.
			mNotCurMonthDayCount = calStartDate.get(Calendar.DAY_OF_WEEK) - 2;
			if (mNotCurMonthDayCount < 0)
				mNotCurMonthDayCount = 6;

		} else
			mNotCurMonthDayCount = calStartDate.get(Calendar.DAY_OF_WEEK) - 1;

		// Steps back into the previous month so that the first cell falls in the week's first
		// column.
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
		// No trailing cells are added: a 31-day month with 3 leading days gives 34 cells, and
		// divide(34, 7) = 5 rows.
		int count = mDaysOfThisMonth + mNotCurMonthDayCount;
		ArrayList<MyCalendarDate> alArrayList = new ArrayList<MyCalendarDate>();
		// 开始一个月完整的日历 *
		for (int i = 0; i < count; i++) {
			MyCalendarDate mcd = new MyCalendarDate();
			// The Calendar is cloned because calStartDate advances on each pass; storing the same
			// object would leave every cell on the final date.
			mcd.setCalendar((Calendar) calStartDate.clone());
			mcd.setWeek(0);
			CalendarUtil calendarUtil = new CalendarUtil(calStartDate);
			String lunar = calendarUtil.toString();
			mcd.setLunar(lunar);
			alArrayList.add(mcd);
			calStartDate.add(Calendar.DATE, 1);
		}
		int lines = divide(count, 7);
		mVerticalSpacing = calculateVerticalSpacing(lines);
		return alArrayList;
	}

	/**
	 * Ceiling division for positive inputs: 35/7 gives 5, and 36/7 gives 6.
	 */
	public int divide(int number, int divisor) {
		return number % divisor == 0 ? number / divisor : (number / divisor) + 1;
	}

	private int calculateVerticalSpacing(int lines) {
		// Spacing in dp for the given row count, using integer division: 4 rows give 30/5 = 6 dp,
		// and 5 rows give -20/6 = -3 dp.
		int dp = (230 - 50 * lines) / (lines + 1);
		return AppUtils.dip2px(activity, dp);
	}

	@Override
	public int getCount() {
		return myCalendarDateList.size();
	}

	@Override
	public MyCalendarDate getItem(int position) {
		return myCalendarDateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		private TextView tv_week;
		private TextView tv_day;
		private TextView tv_lunar;
		private LinearLayout mLlContent;
	}

	/**
	 * Reuses convertView through its ViewHolder tag, so each bound property must be set again
	 * here; that is why the background is cleared for days that are not selected.
	 */
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.time_item, null);
			holder = new ViewHolder();

			holder.tv_day = (TextView) view.findViewById(R.id.tv_day);
			holder.tv_lunar = (TextView) view.findViewById(R.id.tv_lunar);
			holder.mLlContent = (LinearLayout) view
					.findViewById(R.id.ll_content);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MyCalendarDate mcd = getItem(position);
		Calendar calendar = mcd.getCalendar();
		int iMonth = calendar.get(Calendar.MONTH);
		if (CalendarAdapterUtils.equalsDate(calendar,
				mCalendarAdapterUtils.getCurCalendar())) {// 判断是不是同一天
			if (!mCalendarAdapterUtils.ismIsTimeRange()) {// 是否加载连选显示
				holder.tv_day.setBackgroundResource(R.drawable.calender_selected_bg);
			} else {
				holder.tv_day.setBackgroundResource(0);
			}
		} else {
			holder.tv_day.setBackgroundResource(0);
		}
		holder.tv_day.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
		holder.tv_lunar.setText(mcd.getLunar());

		// Recycled views are made visible again here, so a reused cell hidden for another
		// month shows when it holds a day of this month.
		if (iMonth != iMonthViewCurrentMonth) {
			// Previous-month cells keep their grid slot so the columns stay aligned, but they show
			// no text and have their click listener removed.
			view.setOnClickListener(null);
			holder.tv_day.setVisibility(View.GONE);
			holder.tv_lunar.setVisibility(View.GONE);
		} else {
			holder.tv_day.setVisibility(View.VISIBLE);
			holder.tv_lunar.setVisibility(View.VISIBLE);
		}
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

	/**
	 * Returns the spacing in pixels computed when the cells were built; it is 0 after the
	 * one-argument constructor.
	 */
	public int getVerticalSpac() {
		return mVerticalSpacing;
	}
}
