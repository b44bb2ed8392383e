/*
 * Shows one page of a month calendar as a seven-column grid. onCreate reads the page number,
 * prePage and showTag arguments, asks CalendarAdapterUtils for that page's month, and builds the
 * MonthCalendarAdapter. The handler and utils are meant to be set through the setters before
 * onCreate and onCreateView; a missing utils instance is created locally, and the handler is
 * passed on to the grid. Tapping a day highlights only that cell, makes its date current in the
 * utils, and sends the previously current date to the handler.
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
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dranevex.izichan.R;
import com.dranevex.izichan.calendar.activity.MyGridView;
import com.dranevex.izichan.calendar.adapter.MonthCalendarAdapter;
import com.dranevex.izichan.calendar.bean.MyCalendarDate;
import com.dranevex.izichan.utils.CalendarAdapterUtils;

import java.util.Calendar;

public class CalendarMonthFragment extends Fragment {

	public static final String WEEKORMONTHSHOW = "isWeekShow";
	public final static String TAG = "showTag";
	public final static String PrePage = "prePage";
	public final static String IsRangeTime = "isRangeTime";//是不是时间段
	public static final String ARG_PAGE = "page";
	/**
	 * This what-code marks month taps; the week fragment uses 0X0034, so one shared handler can
	 * tell the two apart.
	 */
	public static final int MonthCalendarTime = 0X0037;//类型是月：55

	private int mPageNumber;// 某一页的位置
	private boolean mShowTag; // 是否显示信息标记
	private int mPrePage; // 是上一个页面或者下一个页面
	private MyGridView mCalendarView;
	private boolean mIsRangeTime;// 是不是时间段
	private MonthCalendarAdapter mMonthCalendarAdapter;
	private Calendar mCalendar;
	private CalendarAdapterUtils mCalendarAdapterUtils;
	
	/**
	 * It may be null. In that case taps still update the utils but send no message.
	 */
	private Handler myHandler;

	public Handler getMyHandler() {
		return myHandler;
	}

	public void setMyHandler(Handler myHandler) {
		this.myHandler = myHandler;
	}
	
	

	public CalendarAdapterUtils getmCalendarAdapterUtils() {
		return mCalendarAdapterUtils;
	}

	/**
	 * The instance has to be set before onCreate runs for this page to share the selected date
	 * with other pages; otherwise onCreate creates its own.
	 */
	public void setmCalendarAdapterUtils(CalendarAdapterUtils mCalendarAdapterUtils) {
		this.mCalendarAdapterUtils = mCalendarAdapterUtils;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageNumber = getArguments().getInt(CalendarMonthFragment.ARG_PAGE);
		mShowTag = getArguments().getBoolean(CalendarMonthFragment.TAG);
		mPrePage = getArguments().getInt(CalendarMonthFragment.PrePage);
		mIsRangeTime = getArguments().getBoolean(CalendarMonthFragment.IsRangeTime);
		if (mCalendarAdapterUtils == null) {
			mCalendarAdapterUtils = new CalendarAdapterUtils();
		}
		// The displayed month is worked out from the page position together with whether this is a
		// previous or next page.
		mCalendar = mCalendarAdapterUtils.getNextOrPreMonthCalendar(mPageNumber, mPrePage);
		mMonthCalendarAdapter = new MonthCalendarAdapter(getActivity(), mCalendar, mShowTag, mCalendarAdapterUtils);
	}
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.calendar_view, container, false);
		mCalendarView = (MyGridView) rootView.findViewById(R.id.calendarView);
		mCalendarView.setHandler(myHandler);
		
		initGridView(mCalendarView, mMonthCalendarAdapter);		
		mCalendarView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the selected background on every cell before highlighting the tapped one,
				// so only a single cell looks selected. Each cell is expected to be a ViewGroup
				// whose first child is a ViewGroup holding the date background as its first child.
				for(int i=0;i<parent.getCount();i++){
					ViewGroup group = ((ViewGroup)((ViewGroup)parent.getChildAt(i)).getChildAt(0));//取出日期的group
					group.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
				}			
				ViewGroup group = ((ViewGroup)((ViewGroup)view).getChildAt(0));
				group.getChildAt(0).setBackgroundResource(R.drawable.calender_selected_bg);	
				MyCalendarDate bean = mMonthCalendarAdapter.getItem(position);
				Calendar c = bean.getCalendar();
				//发消息通知外部更新标志
				Calendar calendar = (Calendar) mCalendarAdapterUtils.getCurCalendar().clone();	
			    mCalendarAdapterUtils.setCurCalendar(c);	
			    //通知界面更新task信息和选中的日期
				if(myHandler != null){
					Message msg1 = new Message();
					msg1.obj = calendar;
					msg1.what = MonthCalendarTime;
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
	private void initGridView(GridView calendarView, MonthCalendarAdapter adapter) {
		// The adapter's vertical spacing is used both for row gaps and for the grid's top and
		// bottom margins. A spacing of 4 gives 4-pixel row gaps and 4-pixel margins above and
		// below.
		GridView newGV = setGirdView(calendarView, adapter.getVerticalSpac());
		newGV.setAdapter(adapter);
		newGV.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private GridView setGirdView(GridView calendarView, int verticalSpac) {
		calendarView.setNumColumns(7);
		calendarView.setVerticalSpacing(verticalSpac);
		calendarView.setHorizontalSpacing(1);
		// The cast needs the grid to sit in a LinearLayout; any other parent's layout params would
		// throw ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) calendarView
				.getLayoutParams();
		params.topMargin = verticalSpac;
		params.bottomMargin = verticalSpac;
		calendarView.setLayoutParams(params);
		return calendarView;
	}
	
	public MyGridView getMyGridView() {
		return mCalendarView;
	}
	
	public MonthCalendarAdapter getAdapter() {
		return mMonthCalendarAdapter;
	}
	
	/**
	 * 刷新月历view
	 */
	public void update() {
		if (mMonthCalendarAdapter != null) {
			mMonthCalendarAdapter.notifyDataSetChanged();
		}
	}
}
