/*
 * Shows one page of a week calendar as a seven-column grid. onCreate reads the page arguments,
 * asks CalendarAdapterUtils for that page's week, and builds the WeekCalendarAdapter. The handler
 * and utils are meant to be set through the setters before the fragment is created; a missing
 * utils instance is made locally. Tapping a day resets the highlight and dot on every cell, marks
 * the tapped cell, stores its date as current in the utils, and sends the previously current date
 * to the handler under WeekCalendarTime.
 */
package com.dranevex.izichan.activity.cashinfo;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.R;
import com.dranevex.izichan.calendar.activity.MyGridView;
import com.dranevex.izichan.calendar.adapter.WeekCalendarAdapter;
import com.dranevex.izichan.calendar.bean.MyCalendarDate;
import com.dranevex.izichan.utils.CalendarAdapterUtils;

import java.util.Calendar;

public class CalendarWeekFragment extends Fragment {
	public static final String WEEKORMONTHSHOW = "isWeekShow";
	public final static String TAG = "showTag";
	public final static String PrePage = "prePage";
	public final static String IsRangeTime = "isRangeTime"; // 是不是时间段
	public static final String ARG_PAGE = "page";
	/**
	 * This what-code marks week taps and differs from the month fragment's 0X0037, so a shared
	 * handler can route the two separately.
	 */
	public static final int WeekCalendarTime = 0X0034;// 类型是周：52

	private int mPageNumber;// 某一页的位置
	private boolean ShowTag; // 是否显示信息标记
	private int mPrePage; // 是上一个页面或者下一个页面
	private MyGridView calendarView;
	private boolean mIsRangeTime;// 是不是时间段
	private WeekCalendarAdapter mCalendarAdapter;
	private Calendar mCalendar;
	private CalendarAdapterUtils mCalendarAdapterUtils;
	/**
	 * Handler发消息，通知外部更新选中的日期
	 */
	private Handler myHandler;

	public void setMyHandler(Handler handler) {
		myHandler = handler;
	}

	public Handler getMyHandler() {
		return myHandler;
	}
	

	public CalendarAdapterUtils getmCalendarAdapterUtils() {
		return mCalendarAdapterUtils;
	}

	/**
	 * The instance has to be set before onCreate to share the current date with the other pages;
	 * otherwise a private one is created there.
	 */
	public void setmCalendarAdapterUtils(CalendarAdapterUtils mCalendarAdapterUtils) {
		this.mCalendarAdapterUtils = mCalendarAdapterUtils;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageNumber = getArguments().getInt(ARG_PAGE);
		ShowTag = getArguments().getBoolean(CalendarWeekFragment.TAG);
		mPrePage = getArguments().getInt(CalendarWeekFragment.PrePage);
		mIsRangeTime = getArguments().getBoolean(
				CalendarWeekFragment.IsRangeTime);
		// Debug output of the arguments this page was created with.
		Printout.println("mPageNumber :" + mPageNumber + "  ShowTag :"
				+ ShowTag + "  mPrePage :" + mPrePage + "  mIsRangeTime :"
				+ mIsRangeTime);
		if (mCalendarAdapterUtils == null) {
			mCalendarAdapterUtils = new CalendarAdapterUtils();
		}
		// The week shown is worked out from the page position together with whether this is a
		// previous or next page.
		mCalendar = mCalendarAdapterUtils.getNextOrPreWeekCalendar(mPageNumber,
				mPrePage);
		CalendarAdapterUtils.printCalendar("week mPageNumber  :"+mPageNumber+"  fragment :", mCalendar);
		mCalendarAdapter = new WeekCalendarAdapter(getActivity(), mCalendar, ShowTag,mCalendarAdapterUtils);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.calendar_view, container, false);
		calendarView = (MyGridView) rootView.findViewById(R.id.calendarView);
		calendarView.setHandler(myHandler);
		initGridView(calendarView, mCalendarAdapter);
		calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For each cell, the first child of the inner group holds the date background and
				// the third holds the dot below it. Both are cleared so that only the tapped cell
				// shows the selected background and the spot.
				for(int i=0;i<parent.getCount();i++){
					ViewGroup group = ((ViewGroup)((ViewGroup)parent.getChildAt(i)).getChildAt(0));//取出日期的group
					group.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
					group.getChildAt(2).setBackgroundResource(0);//取出底下的点
				}
			
				ViewGroup group = ((ViewGroup)((ViewGroup)view).getChildAt(0));
				group.getChildAt(0).setBackgroundResource(R.drawable.calender_selected_bg);	
				group.getChildAt(2).setBackgroundResource(R.drawable.spot);	
				MyCalendarDate bean = (MyCalendarDate)mCalendarAdapter.getItem(position);
				Calendar c = bean.getCalendar();
			
				
				//发消息通知外部更新标志				
				//通知界面更新task信息和选中的日期	
				Calendar calendar = (Calendar) mCalendarAdapterUtils.getCurCalendar().clone();	
				mCalendarAdapterUtils.setCurCalendar(c);
				if(myHandler != null){
					Message msg1 = new Message();
					msg1.obj = calendar;
					msg1.what = WeekCalendarTime;
					myHandler.sendMessage(msg1);
				}
			}			
		});
		return rootView;
	}

	/**
	 * 初始化日历列表
	 * 
	 * @param calendarView
	 *            日历列表
	 * @param adapter
	 *            日历列表适配器
	 */
	private void initGridView(GridView calendarView, BaseAdapter adapter) {
		GridView newGV = setGirdView(calendarView);
		newGV.setAdapter(adapter);
		newGV.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Uses fixed 1-pixel gaps and leaves the layout margins alone, unlike the month grid, which
	 * sizes its spacing and margins from the adapter.
	 */
	private GridView setGirdView(GridView calendarView) {
		calendarView.setNumColumns(7);
		calendarView.setVerticalSpacing(1);
		calendarView.setHorizontalSpacing(1);
		return calendarView;
	}

	/**
	 * 刷新周历view
	 */
	public void update() {
		// Redraws the week grid from the adapter, for example after the shared current date has
		// changed. It does nothing before onCreate has built the adapter.
		if (mCalendarAdapter != null) {
			mCalendarAdapter.notifyDataSetChanged();
		}
	}
}
