/*
 * Drives a calendar screen that pairs a week pager and a month pager, each with 1000 pages and
 * starting on page 500, with a weekday header grid and a list of activities fetched for the
 * selected day or range. The two inner pager adapters create the page fragments, record them by
 * position in two SparseArrays, and give each one the shared CalendarAdapterUtils (current date
 * plus a time-range flag) and myHandler. Taps reported through myHandler, the Today button and
 * page swipes all update that shared date and keep the two pagers in step. While code moves a
 * pager itself, mCanPageSelectedDo is kept false so the page listeners ignore the move. List and
 * count requests go out through CallService, and their replies fill listData or post a count
 * message back to myHandler.
 */
package com.dranevex.izichan.activity.cashinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MyDialog;
import com.dranevex.izichan.activity.mine.AcFocusOnActivity;
import com.dranevex.izichan.activity.mine.LoginActivity;
import com.dranevex.izichan.view.WebViewActivity;
import com.dranevex.izichan.calendar.bean.ActiveClassifyStatisticsBean;
import com.dranevex.izichan.calendar.bean.CashInfoBean;
import com.dranevex.izichan.utils.CalendarAdapterUtils;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.NetworkStateBroadcastReciver;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.push.JPushAliasAndTags;
import com.dranevex.izichan.push.JPushRegister;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历界面
 */
public class FragmentCalendar extends Fragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	/**
	 * Set to this in onCreateView; used mostly to reach the hosting activity.
	 */
	private FragmentCalendar mSelf;
	/**
	 * Inflated on the first onCreateView only and then reused, so every widget field below keeps
	 * pointing at the same view tree.
	 */
	private View mView;
	private ViewPager mWeekViewPager;
	private ViewPager mMonthViewPager;
	private RelativeLayout mHoleView;
	private LayoutInflater mInflater;

	private final int REFRESH = 0;
	/**
	 * mCurPage周表中间位置500，月表中间位置500
	 */
	private final int PositionPage = 500;
	/**
	 * Used both as the page count of each pager and as the page size sent with the activity
	 * search.
	 */
	private final int Total = 1000;
	/**
	 * mIsSundayFirst 星期日是否在周一前面
	 */
	private boolean mIsSundayFirst = true;
	/**
	 * Guard for both onPageSelected listeners: code sets it false around its own setCurrentItem
	 * calls so those jumps are not handled as user swipes, and sets it back to true afterwards.
	 */
	private boolean mCanPageSelectedDo = true;

	private final int WeekCalendar = 50;// 显示周的界面
	private final int MonthCalendar = 51;// 显示月的界面
	/**
	 * Handler message codes: ViewShow is posted 100 ms after a swipe, while DelayExecute and the
	 * two refresh codes below are posted with longer delays.
	 */
	private final int ViewShow = 53;
	private final int WebViewClick = 54;
	private final int DelayExecute = 80;

	/**
	 * Posted 300 ms after a swipe, with the current page in arg1 and the previous page in arg2;
	 * handled only if the last swipe was more than 250 ms earlier.
	 */
	private final int DelayWeekRefreshCalendar = 81;// 更新周
	private final int DelayMonthRefreshCalendar = 82;// 更新月

	/**
	 * Posted once the day's activity count has been parsed, so the count label is set from
	 * handleMessage.
	 */
	private final int TAG_COUNT = 2;

	private String[] mWeek;
	private GridView mCalendarGridView;
	/**
	 * One map per weekday title under the key "week", shown by mWeekSimpleAdapter in the header
	 * grid.
	 */
	private ArrayList<HashMap<String, Object>> mCanlendarGridViewDatas;
	private SimpleAdapter mWeekSimpleAdapter;

	/**
	 * mMonthCurPage月的当前页 mMonthPrePage月的上一页
	 */
	private int mMonthCurPage = 500;
	/**
	 * mWeekCurPage周的当前页
	 */
	private int mWeekCurPage = 500;

	/**
	 * Map a page position to its live page fragment: filled in getItem and cleared in destroyItem,
	 * so a lookup returns null for any page that is not currently built.
	 */
	private SparseArray<CalendarWeekFragment> mWeekFragmentMap = new SparseArray<CalendarWeekFragment>();
	private SparseArray<CalendarMonthFragment> mMonthFragmentMap = new SparseArray<CalendarMonthFragment>();
	private CalendarWeekPagerAdapter mWeekPagerAdapter;
	private CalendarMonthPagerAdapter mMonthPagerAdapter;

	/**
	 * Shared by this fragment and every page fragment; holds the current calendar and the
	 * time-range flag that page changes and taps read and write.
	 */
	private CalendarAdapterUtils mCalendarAdapterUtils;

	// 今日
	private ImageView mBtnToday;
	private ImageView mBtnEyeOn;
	// 当前日期
	private TextView mTvSelectedTime;
	// 星期
	private TextView mTvWeek;
	// 年
	private TextView mTvYear;
	// 事件列表
	private ImageView mIvList;

	/**
	 * Loaded from slide_bottom_to_top and played when the week pager is shown; push_up_in is
	 * played when the month pager is shown.
	 */
	private Animation push_down_in;
	private Animation push_up_in;

	/**
	 * The "izichan_config" preferences, read for firstDayOfWeek and actNoticeSwitch; assigned in
	 * initCalendar, so onActivityResult depends on that having run.
	 */
	private SharedPreferences sp;
	private ArrayList<ActiveClassifyStatisticsBean> mListData;
	/**
	 * Date range that pull-to-refresh reloads; equal start and end mean a single picked day, and
	 * changeCalendar only rewrites the range when they differ.
	 */
	private String mStartDate = "";
	private String mEndDate = "";
	/**
	 * Time of the last swipe or view switch; delayed refresh messages compare against it to drop
	 * the ones a newer swipe has overtaken.
	 */
	private long mLastSlidingCalendarTime = System.currentTimeMillis();

	private static final int CALL_LOGIN_ACTIVITY = 1;

	/**
	 * Parent set through setParent; while it is null the list icon does nothing.
	 */
	private CashInfoFrag cashInfoFrag;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page that onCreateView opens under the same name.
		TCAgent.onPageEnd(mSelf.getActivity(), "抢钱日历页面");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mSelf = this;
		// Opened on every onCreateView and closed in onPause.
		TCAgent.onPageStart(mSelf.getActivity(), "抢钱日历页面");
		// Builds the view only once; later calls skip straight to detaching and returning the
		// cached view.
		if (mView == null) {
			mInflater = inflater;
			mView = inflater.inflate(R.layout.calendar, null);
			mCalendarAdapterUtils = new CalendarAdapterUtils();
			mWeekViewPager = (ViewPager) mView.findViewById(R.id.vp_week);
			mMonthViewPager = (ViewPager) mView.findViewById(R.id.vp_month);
			// Keeps one month page on each side built, so neighbours stay in mMonthFragmentMap
			// where the handler can update them.
			mMonthViewPager.setOffscreenPageLimit(1);
			initView();

		}
		// The cached view may still sit in the container from an earlier onCreateView, and a view
		// with a parent cannot be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	/**
	 * findId must run first because the listeners and header code below use the widgets it finds;
	 * initCalendar sets the current calendar to now, which the header text and the first load then
	 * read.
	 */
	private void initView() {
		findId();
		initCalendar();

		// loadData clears and refills this same list and then notifies the adapter, so the list
		// instance must not be replaced.
		listData = new ArrayList<CashInfoBean>();
		listViewAdapter = new CashInfoListViewAdapter(mSelf.getActivity(), "",
				"热门", null, "");
		listViewAdapter.setList(listData);
		mListView.setAdapter(listViewAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);

		push_down_in = AnimationUtils.loadAnimation(mSelf.getActivity(),
				R.anim.slide_bottom_to_top);
		push_up_in = AnimationUtils.loadAnimation(mSelf.getActivity(),
				R.anim.slide_top_to_bottom);
		mListData = new ArrayList<ActiveClassifyStatisticsBean>();
		Calendar c = mCalendarAdapterUtils.getCurCalendar();
		mTvSelectedTime.setText(DeviceTools.getCalendar(c.getTime()));
		mTvWeek.setText(CalendarAdapterUtils
				.getDayOfWeekMsg(CalendarAdapterUtils.getWeek(c)));
		mTvYear.setText((c.get(Calendar.YEAR)) + "");
		// Hidden because the selected date is today right after initCalendar.
		mBtnToday.setVisibility(View.INVISIBLE);

		mBtnToday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the selection to today as a single day and blocks the page listeners
				// while both pagers are moved back to page 500.
				mCalendarAdapterUtils.setmIsTimeRange(false);
				mCalendarAdapterUtils.setCurCalendar(Calendar.getInstance());
				mCanPageSelectedDo = false;
				// With the month pager shown, the month pager is moved first and the week pager
				// rebuilt after; with the week pager shown, the order is reversed.
				if (mWeekViewPager.getVisibility() == View.GONE) {

					int monthPageBefore = mMonthCurPage;
					mMonthCurPage = PositionPage;
					mCanPageSelectedDo = false;
					mMonthPrePage = mMonthCurPage;
					mMonthViewPager.setCurrentItem(PositionPage, true);
					// When the month pager was already within one page of 500 (for example on
					// 501), page 500 may already be built and will not be created again, so it is
					// told to update; from farther away the jump builds it fresh.
					if (Math.abs(monthPageBefore - PositionPage) < 2) {
						if (mMonthFragmentMap.get(mMonthCurPage) != null) {
							mMonthFragmentMap.get(mMonthCurPage).update();
						}
					}
					createWeekPagerData();

				} else {
					createWeekPagerData();

					int monthPageBefore = mMonthCurPage;
					mMonthCurPage = PositionPage;
					mCanPageSelectedDo = false;
					mMonthPrePage = mMonthCurPage;
					mMonthViewPager.setCurrentItem(PositionPage, true);
					if (Math.abs(monthPageBefore - PositionPage) < 2) {
						if (mMonthFragmentMap.get(mMonthCurPage) != null) {
							mMonthFragmentMap.get(mMonthCurPage).update();
						}
					}
				}

				mCanPageSelectedDo = true;

				Calendar c = mCalendarAdapterUtils.getCurCalendar();
				mTvSelectedTime.setText(DeviceTools.getCalendar(c.getTime()));
				Printout.println("1   --->" + DeviceTools.getCalendar(c.getTime()));

				mTvWeek.setText(CalendarAdapterUtils.getDayOfWeekMsg(CalendarAdapterUtils.getWeek(c)));
				mTvYear.setText((c.get(Calendar.YEAR)) + "");
				// Today is now selected, so the button is removed until a swipe or tap picks
				// another date.
				mBtnToday.setVisibility(View.GONE);
				String startTime = CalendarAdapterUtils.getLocalShortDate(c.getTime());
				mStartDate = startTime;
				mEndDate = startTime;
				// Page 1 with refresh mode 0 makes loadData clear the list before adding the new
				// rows.
				mPageIndex = 1;
				NoLoadType = 0;

				loadData(startTime, startTime);
				loadActivityCountData(startTime);

			}
		});

		mBtnEyeOn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When AppConfig.userLoginTag is 0 the login screen opens for a result, which
				// onActivityResult handles with CALL_LOGIN_ACTIVITY; any other value opens
				// AcFocusOnActivity directly.
				if (AppConfig.userLoginTag == 0) {
					startActivityForResult(new Intent(
							mSelf.getActivity(), LoginActivity.class),
							CALL_LOGIN_ACTIVITY);
				} else {
					startActivity(new Intent(mSelf.getActivity(),
							AcFocusOnActivity.class));
				}
			}
		});

		mIvList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cashInfoFrag != null) {
					cashInfoFrag.createViewPagerFragment();
				}
			}
		});

		btnReLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (listData == null) {
					return;
				}
				// Row position p maps to listData index p-1: position 0 is ignored and position
				// listData.size() is the last item.
				if (listData.size() >= position && position >= 1) {
					String aboutUrl = listData.get(position - 1).getLinkUrl();
					String actNo = listData.get(position - 1).getActNo();

					Printout.println("aboutUrl--->" + aboutUrl);
					// A blank link after trimming shows the link_error popup; otherwise the web
					// page opens with its title, link and act number.
					if (aboutUrl.trim().length() == 0 || aboutUrl == null) {
						ShowMsgPopupWindow.showText(mSelf.getActivity(),
								getResources().getString(R.string.link_error));
					} else {
						WebViewActivity.CallWebViewActivity(
								mSelf.getActivity(), "活动信息", aboutUrl, actNo);
					}
				}
			}
		});

		// Swipe detection on the floating layer: ACTION_DOWN records the start point and returns
		// true so the later events of the gesture also arrive here.
		mRlFoatingLayer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					startY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					float distanceY = event.getY() - startY;
					float distanceX = event.getX() - startX;
					// The gesture counts as vertical only when half the vertical distance exceeds
					// the horizontal one, e.g. dy 100 and dx 40 gives 50 > 40; a downward swipe
					// posts 101 (show month), an upward one 100 (show week).
					if (Math.abs(distanceY) / 2 > Math.abs(distanceX)) {
						if (distanceY > 0) {
							if (myHandler != null) {
								myHandler.sendEmptyMessage(101);
							}
						} else {
							if (myHandler != null) {
								myHandler.sendEmptyMessage(100);
							}
						}
					} else {
						// A mostly sideways release is not consumed, so other views may still
						// handle it.
						return false;
					}
					break;
				}
				return true;
			}

		});

		// First load for today, as a one-day range for both the list and the count.
		String startTime = CalendarAdapterUtils.getLocalShortDate(mCalendarAdapterUtils.getCurCalendar().getTime());
		loadData(startTime, startTime);
		mStartDate = startTime;
		mEndDate = startTime;
		loadActivityCountData(startTime);
	}

	/**
	 * Central dispatcher: page fragments, service callbacks and the swipe code all post here, and
	 * the switch below keeps both pagers, the header and the list in step.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case TAG_COUNT:
				mTvCount.setText("今日活动总数" + mActivityCount + "条");
				break;
			// Week tap: msg.obj holds the date before the tap. Months are compared as
			// year*12+month so year ends work, e.g. December of year Y gives Y*12+11 and January
			// of Y+1 gives Y*12+12, so the month pager moves forward one page.
			case 52: {// 周表点击日期
				Printout.println("click item");
				mCalendarAdapterUtils.setmIsTimeRange(false);
				// Updates the header and starts the list and count load for the newly picked day
				// before the month pager is synced.
				clickedCalendar();
				Calendar calendar = (Calendar) msg.obj;
				if (calendar != null) {
					mCanPageSelectedDo = false;
					int monthBefore = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
					int monthAfter = mCalendarAdapterUtils.getCurCalendar().get(Calendar.YEAR) * 12
							+ mCalendarAdapterUtils.getCurCalendar().get(Calendar.MONTH);
					if (monthAfter > monthBefore) {
						addMonth();
					} else if (monthAfter < monthBefore) {
						reduceMonth();
					}
					mCanPageSelectedDo = true;
				}
				// Refreshes the shown month page so it reflects the tapped day.
				if (mMonthFragmentMap.get(mMonthCurPage) != null) {
					mMonthFragmentMap.get(mMonthCurPage).update();
				}
				break;
			}
			// Sets the time-range flag, then shows Today only if the current calendar is not
			// today's date.
			case ViewShow:
				mCalendarAdapterUtils.setmIsTimeRange(true);
				boolean boo = CalendarAdapterUtils.equalsDate(Calendar.getInstance(), mCalendarAdapterUtils.getCurCalendar());
				if (boo) {
					mBtnToday.setVisibility(View.INVISIBLE);
				} else {
					mBtnToday.setVisibility(View.VISIBLE);
				}
				break;
			// Month tap: moves the week pager by the number of whole weeks between the old and new
			// day of the month, using the first day of the week that contains the earlier date.
			case 55: {// 月表点击日期，同步周表页
				Printout.println("month click item");
				mCalendarAdapterUtils.setmIsTimeRange(false);
				clickedCalendar();
				Calendar calendarBefore = (Calendar) msg.obj;
				if (calendarBefore != null) {
					mCanPageSelectedDo = false;
					int dateBefore = calendarBefore.get(Calendar.DATE);
					int dateAfter = mCalendarAdapterUtils.getCurCalendar().get(Calendar.DATE);
					Printout.println("dateBefore --->" + dateBefore);
					Printout.println("dateAfter --->" + dateAfter);
					// Forward case, e.g. old day 10, week start 8, new day 24: (24-8)/7 moves 2
					// pages.
					if (dateAfter > dateBefore) {
						Calendar firstDayOfWeek = mCalendarAdapterUtils
								.weekUpdateStartDateOfWeek(calendarBefore, mIsSundayFirst);
						int firstDayOfWeekDate = firstDayOfWeek.get(Calendar.DATE);
						int firstDayOfWeekMonth = firstDayOfWeek.get(Calendar.MONTH);
						int afterMonth = mCalendarAdapterUtils.getCurCalendar().get(Calendar.MONTH);
						if (firstDayOfWeekMonth == afterMonth) {
							int addPage = (dateAfter - firstDayOfWeekDate) / 7;
							if (addPage != 0) {
								mWeekCurPage = mWeekCurPage + addPage;
								mWeekViewPager.setCurrentItem(mWeekCurPage);
							}
							// A move of fewer than 2 pages (including none) may land on an already
							// built page, which will not rebuild itself, so it is updated.
							if (addPage < 2 && mWeekFragmentMap.get(mWeekCurPage) != null) {
								mWeekFragmentMap.get(mWeekCurPage).update();
							}
						} else {
							// The week of the old day began in the previous month, e.g. the 28th
							// of a 30-day month with new day 20: (30-28+20)/7 = 3 pages.
							int maxDate = CalendarAdapterUtils.getMonthMaxDays(firstDayOfWeek);
							int addPage = (maxDate - firstDayOfWeekDate + dateAfter) / 7;
							mWeekCurPage = mWeekCurPage + addPage;
							mWeekViewPager.setCurrentItem(mWeekCurPage);
							if (addPage < 2 && mWeekFragmentMap.get(mWeekCurPage) != null) {
								mWeekFragmentMap.get(mWeekCurPage).update();
							}
						}
					} else if (dateAfter < dateBefore) {
						Calendar firstDayOfWeekAfter = mCalendarAdapterUtils.weekUpdateStartDateOfWeek(
								mCalendarAdapterUtils.getCurCalendar(), mIsSundayFirst);
						int firstDayOfWeekDate = firstDayOfWeekAfter.get(Calendar.DATE);
						int firstDayOfWeekMonth = firstDayOfWeekAfter.get(Calendar.MONTH);
						int beforeMonth = calendarBefore.get(Calendar.MONTH);
						if (firstDayOfWeekMonth == beforeMonth) {
							int plusPage = (dateBefore - firstDayOfWeekDate) / 7;
							if (plusPage != 0) {
								mWeekCurPage = mWeekCurPage - plusPage;
								mWeekViewPager.setCurrentItem(mWeekCurPage);
							}
							if (plusPage < 2 && mWeekFragmentMap.get(mWeekCurPage) != null) {
								mWeekFragmentMap.get(mWeekCurPage).update();
							}
						} else {
							int maxDate = CalendarAdapterUtils.getMonthMaxDays(firstDayOfWeekAfter);
							int plusPage = (maxDate - firstDayOfWeekDate + dateBefore) / 7;
							mWeekCurPage = mWeekCurPage - plusPage;
							mWeekViewPager.setCurrentItem(mWeekCurPage);
							if (plusPage < 2 && mWeekFragmentMap.get(mWeekCurPage) != null) {
								mWeekFragmentMap.get(mWeekCurPage).update();
							}
						}
					}
					mCanPageSelectedDo = true;
				}
				break;
			}
			// Shows the week pager only if it is hidden; otherwise returns at once, skipping
			// super.handleMessage.
			case 100:// 上滑显示周表
				if (mWeekViewPager.getVisibility() == View.GONE) {
					changeCalendar(false);
					break;
				}
				return;
			// Shows the month pager only if it is hidden; otherwise returns at once in the same
			// way.
			case 101:// 下滑显示月表
				if (mMonthViewPager.getVisibility() == View.GONE) {
					changeCalendar(true);
					break;
				}
				return;
			case DelayExecute:
				long mis = System.currentTimeMillis() - mLastSlidingCalendarTime;
				break;
			case DelayWeekRefreshCalendar:
				long mis2 = System.currentTimeMillis()
						- mLastSlidingCalendarTime;
				// E.g. a swipe at 0 ms posts for 300 ms, and a second swipe at 200 ms makes that
				// message see only 100 ms and do nothing, while the second message at 500 ms sees
				// 300 ms and runs.
				if (mis2 > 250) {
					mCalendarAdapterUtils.setmIsTimeRange(true);
					final int curPage = msg.arg1;
					final int prePage = msg.arg2;
					// After a jump of more than 10 pages both neighbours are refreshed; after a
					// normal swipe only the page left behind, cur-1 going forward or cur+1 going
					// back, is refreshed.
					if (Math.abs(curPage - prePage) > 10) {
						if (mWeekFragmentMap.get(curPage - 1) != null) {
							mWeekFragmentMap.get(curPage - 1).update();
						}
						if (mWeekFragmentMap.get(curPage + 1) != null) {
							mWeekFragmentMap.get(curPage + 1).update();
						}
					} else if (curPage > prePage) {
						if (mWeekFragmentMap.get(curPage - 1) != null) {
							mWeekFragmentMap.get(curPage - 1).update();
						}
					} else {
						if (curPage < prePage) {
							if (mWeekFragmentMap.get(curPage + 1) != null) {
								mWeekFragmentMap.get(curPage + 1).update();
							}
						}
					}
				}
				break;
			case DelayMonthRefreshCalendar:
				long mis1 = System.currentTimeMillis()
						- mLastSlidingCalendarTime;
				// Same 250 ms rule as the week case, but both neighbouring month pages are always
				// refreshed.
				if (mis1 > 250) {
					mCalendarAdapterUtils.setmIsTimeRange(true);
					final int curPage1 = msg.arg1;
					final int prePage1 = msg.arg2;
					if (mMonthFragmentMap.get(curPage1 - 1) != null) {
						mMonthFragmentMap.get(curPage1 - 1).update();
					}
					if (mMonthFragmentMap.get(curPage1 + 1) != null) {
						mMonthFragmentMap.get(curPage1 + 1).update();
					}
				}
				break;
			default:
				break;
			}
			// Reached by every case except the early returns for 100 and 101.
			super.handleMessage(msg);
		}
	};

	/**
	 * Requests the number of activities for one day with the user token and mActCateNo; on status
	 * "1" it stores beans.count and posts TAG_COUNT, any other status is ignored, and malformed
	 * JSON shows the service error popup.
	 */
	private void loadActivityCountData(String startTime) {
		String paramters = ServiceInterfaceDef.getClassifyCount(
				AppConfig.getUserTwoToken(), mActCateNo, startTime);

		Printout.println("按照活动类型获得当日活动数量请求参数--->" + paramters);
		CallService.call(mSelf.getActivity(), paramters,
				new IGetServiceCorrectReturn() {
					@Override
					public void processCorrectReturn(String serviceReturn) {
						Printout.println("按照活动类型获得当日活动数量反馈内容：" + serviceReturn);
						try {
							JSONObject obj = new JSONObject(serviceReturn);
							if (obj.getString("status").equals("1")) {
								JSONObject obj1 = obj.getJSONObject("beans");
								mActivityCount = obj1.getString("count");
								Message msg = new Message();
								msg.what = TAG_COUNT;
								myHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							ShowMsgPopupWindow.showText(mSelf.getActivity(),
									getResources().getString(
											R.string.service_return_error));
						}

					}
				});

	}

	/**
	 * Widgets and state for the list part of the screen, found in findId and used by loadData.
	 */
	private LinearLayout ic_net_error;
	private RelativeLayout il_no_net;
	private Button btnReLoad;
	private LinearLayout mLlCalendar;
	private AutoListView mListView;
	private TextView mTvCount;
	private CashInfoListViewAdapter listViewAdapter;
	private ArrayList<CashInfoBean> listData;
	private NetworkStateBroadcastReciver broadcastreciver;
	private String mActivityCount;
	private String mActCateNo = "";
	private String mProdCateNo = "";
	private String mCateName = "";
	private String mTitle = "";
	/**
	 * 0 means refresh, which clears the list before adding rows; 1 means load-more, which appends.
	 */
	private int NoLoadType;//刷新0 加载1
	/**
	 * Page number sent with the search; on page 1 the list also scrolls back to the top.
	 */
	private int mPageIndex = 1;
	private RelativeLayout mRlFoatingLayer;
	/**
	 * Touch-down point of the current gesture on the floating layer.
	 */
	private float startX = 0;
	private float startY = 0;

	/**
	 * Looks up the widgets in the cached view; the no-network layout starts hidden, and the reload
	 * button is found inside it.
	 */
	private void findId() {
		mHoleView = (RelativeLayout) mView.findViewById(R.id.rl_content);
		mRlFoatingLayer = (RelativeLayout) mView
				.findViewById(R.id.rl_floating_layer);
		ic_net_error = (LinearLayout) mView.findViewById(R.id.ll_net_error);
		il_no_net = (RelativeLayout) mView.findViewById(R.id.il_no_net);
		il_no_net.setVisibility(View.GONE);
		btnReLoad = (Button) il_no_net.findViewById(R.id.btnReLoad);
		mLlCalendar = (LinearLayout) mView.findViewById(R.id.ll_calendar);
		mTvSelectedTime = (TextView) mView.findViewById(R.id.tv_time);
		mTvWeek = (TextView) mView.findViewById(R.id.tv_week);
		mTvYear = (TextView) mView.findViewById(R.id.tv_year);
		mBtnToday = (ImageView) mView.findViewById(R.id.btn_today);
		mBtnEyeOn = (ImageView) mView.findViewById(R.id.btn_eye_on);
		mListView = (AutoListView) mView.findViewById(R.id.listView);
		mIvList = (ImageView) mView.findViewById(R.id.iv_list);
		mTvCount = (TextView) mView.findViewById(R.id.tv_count);
	}

	/**
	 * Searches activities for the given date range with the user token, two empty filters,
	 * mPageIndex and a page size of Total (1000).
	 */
	private void loadData(String startDate, String endDate) {
		String paramters = ServiceInterfaceDef.getCashInfoActivitySearch(
				AppConfig.getUserTwoToken(), "", "",
				startDate, endDate, mPageIndex, Total);

		Printout.println("日历活动资讯查询请求参数--->" + paramters);
		CallService.call(mSelf.getActivity(), paramters,
				new IGetServiceCorrectReturn() {
					@Override
					public void processCorrectReturn(String serviceReturn) {
						Printout.println("日历活动资讯查询反馈内容："
								+ serviceReturn);
						try {
							JSONObject obj = new JSONObject(serviceReturn);
							String status = obj.getString("status");
							if (status.equals("1")) {// 请求成功
								// Ends the list's refresh or load-more state according to
								// NoLoadType; the refresh path, also used for unknown values,
								// empties the list first and stops if the list is null.
								switch (NoLoadType) {
								case 0:
									mListView.onRefreshComplete();
									if (listData == null) {
										return;
									}
									listData.clear();
									break;
								case 1:
									mListView.onLoadComplete();
									break;
								default:
									mListView.onRefreshComplete();
									if (listData == null) {
										return;
									}
									listData.clear();
									break;
								}
								JSONArray ary = obj.getJSONArray("beans");
								// Each entry becomes a CashInfoBean; every field is read with
								// getString, so a missing key throws JSONException part way and
								// keeps the rows added so far.
								for (int i = 0; i < ary.length(); i++) {
									JSONObject obj1 = ary.getJSONObject(i);

									CashInfoBean bean = new CashInfoBean();

									bean.setPlatName(obj1.getString("platName"));
									bean.setActName(obj1.getString("actName"));
									bean.setActNo(obj1.getString("actNo"));
									bean.setProdCateName(obj1
											.getString("prodCateName"));
									bean.setStartTime(obj1
											.getString("startTime"));
									bean.setEndTime(obj1.getString("endTime"));
									bean.setActDesc(obj1.getString("actDesc"));
									bean.setLinkUrl(obj1.getString("linkUrl"));
									listData.add(bean);
								}
								mListView.setResultSize(0);
								listViewAdapter.notifyDataSetChanged();
								if (mPageIndex == 1) {
									mListView.setSelection(0);
								}
							} else {
								// Non-success status: ends the list's refresh or load state and
								// passes the status and message to AppUtils.doCallServiceError.
								switch (NoLoadType) {
								case 0:
									mListView.onRefreshComplete();
									break;
								case 1:
									mListView.onLoadComplete();
									break;
								default:
									mListView.onRefreshComplete();
									break;
								}
								String message = obj.getString("message");
								AppUtils.doCallServiceError(
										mSelf.getActivity(), status, message);
							}

						} catch (JSONException e) {
							listViewAdapter.notifyDataSetChanged();
							ShowMsgPopupWindow.showText(mSelf.getActivity(),
									getResources().getString(
											R.string.service_return_error));
						}
					}
				});
	}

	@Override
	public void onLoad() {
	}

	/**
	 * Pull-to-refresh reloads the stored range from page 1, plus the count for its start date.
	 */
	@Override
	public void onRefresh() {
		mPageIndex = 1;
		NoLoadType = 0;
		loadData(mStartDate, mEndDate);
		loadActivityCountData(mStartDate);
	}

	// 点击日期将标题显示格式化
	private void clickedCalendar() {
		mCalendarAdapterUtils.setmIsTimeRange(false);
		Calendar mCurCalendar = mCalendarAdapterUtils.getCurCalendar();
		mTvSelectedTime.setText(DeviceTools
				.getCalendar(mCurCalendar.getTime()));
		mTvWeek.setText(CalendarAdapterUtils.getDayOfWeekMsg(CalendarAdapterUtils.getWeek(mCurCalendar)));
		mTvYear.setText((mCurCalendar.get(Calendar.YEAR)) + "");
		boolean boo = CalendarAdapterUtils.equalsDate(Calendar.getInstance(),
				mCurCalendar);
		if (boo) {
			mBtnToday.setVisibility(View.INVISIBLE);
		} else {
			mBtnToday.setVisibility(View.VISIBLE);
		}

		String startTime = CalendarAdapterUtils.getLocalShortDate(mCurCalendar.getTime());
		mPageIndex = 1;
		NoLoadType = 0;
		loadData(startTime, startTime);
		loadActivityCountData(startTime);
		mStartDate = startTime;
		mEndDate = startTime;
	}

	private void initCalendar() {
		// firstDayOfWeek falls back to "sunday" when missing, so weeks start on Sunday unless
		// another value is stored.
		sp = mSelf.getActivity().getSharedPreferences("izichan_config", Context.MODE_PRIVATE);
		// 取出显示状态 判断周首日
		mIsSundayFirst = sp.getString("firstDayOfWeek", "sunday").equals("sunday");
		Calendar calendar = Calendar.getInstance();

		mCalendarAdapterUtils.setCurCalendar(calendar);

		mWeekPagerAdapter = new CalendarWeekPagerAdapter(mSelf);
		mWeekViewPager.setAdapter(mWeekPagerAdapter);
		mWeekCurPage = PositionPage;
		mWeekViewPager.setCurrentItem(PositionPage);
		// prePage lives in the listener and starts at 500; it is only changed by user swipes
		// handled here.
		mWeekViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int prePage = PositionPage;

			@Override
			public void onPageScrolled(int page, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int page) {
				// User swipe: the month before the swipe is saved, then switchWeekCalendar moves
				// the current calendar to the first day of the new week.
				if (mCanPageSelectedDo) {
					int monthBefore = mCalendarAdapterUtils.getCurCalendar()
							.get(Calendar.MONTH);
					switchWeekCalendar(page, prePage);
					mCalendarAdapterUtils.setmIsTimeRange(false);
					mCanPageSelectedDo = false;
					Calendar tempCal = (Calendar) mCalendarAdapterUtils
							.getCurCalendar().clone();
					int date = tempCal.get(Calendar.DATE);
					// Going forward, the month pager advances when the new week starts on day 1 or
					// in a different month, e.g. a week starting on the 5th after one starting on
					// the 29th; going back, it steps back when the month changed. The flag is
					// false here, so those month moves do not reach the month listener.
					if (page > prePage) {// 左滑
						if (date == 1) {
							addMonth();
						} else {
							int thisWeekMonth = tempCal.get(Calendar.MONTH);
							if (thisWeekMonth != monthBefore) {
								addMonth();
							}
						}
					} else if (page < prePage) {// 右滑
						int thisWeekMonth = tempCal.get(Calendar.MONTH);
						if (thisWeekMonth != monthBefore) {
							reduceMonth();
						}
					}
					prePage = page;
					mCanPageSelectedDo = true;
				}
			}
		});
		mMonthPagerAdapter = new CalendarMonthPagerAdapter(mSelf);
		mMonthViewPager.setAdapter(mMonthPagerAdapter);
		mMonthViewPager.setCurrentItem(PositionPage);
		mMonthPrePage = PositionPage;
		mMonthViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					// A user month swipe sets the month range, then rebuilds the week pager around
					// the new current date.
					@Override
					public void onPageSelected(int page) {
						if (mCanPageSelectedDo) {
							Printout.println(mMonthPrePage + "--- month ---onPageSelected---------"+ page);
							switchMonthCalendar(page, mMonthPrePage);
							createWeekPagerData();
							mMonthPrePage = page;
						}
					}
				});

		// Fills the seven weekday titles before the grid adapter is created over the same list.
		mCanlendarGridViewDatas = new ArrayList<HashMap<String, Object>>();
		createCalendarGridViewData();
		mCalendarGridView = (GridView) mView.findViewById(R.id.gv_week);
		mWeekSimpleAdapter = new SimpleAdapter(mSelf.getActivity(),
				mCanlendarGridViewDatas, R.layout.calendar_week_week_item,
				new String[] { "week" }, new int[] { R.id.tv_week });
		mCalendarGridView.setAdapter(mWeekSimpleAdapter);
		mCalendarGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

	}

	/**
	 * Moves the month pager forward one page without animation and keeps both month page fields
	 * equal; each caller clears mCanPageSelectedDo first, so the month listener skips this move.
	 */
	private void addMonth() {
		int monthPage = mMonthCurPage;
		monthPage += 1;
		mMonthViewPager.setCurrentItem(monthPage, false);
		mMonthCurPage = monthPage;
		mMonthPrePage = monthPage;
	}

	private void reduceMonth() {
		int monthPage = mMonthCurPage;
		monthPage -= 1;
		mMonthViewPager.setCurrentItem(monthPage, false);
		mMonthCurPage = monthPage;
		mMonthPrePage = monthPage;
	}

	// 将周表 索引改为初始位置
	private void createWeekPagerData() {
		mWeekFragmentMap.clear();
		mCanPageSelectedDo = false;
		if (Math.abs(mWeekCurPage - PositionPage) < 3) {
			mWeekCurPage = PositionPage + 4;
			mWeekViewPager.setCurrentItem(PositionPage + 4, false);
		} else {
			mWeekCurPage = PositionPage;
			mWeekViewPager.setCurrentItem(PositionPage, false);
		}
		mCanPageSelectedDo = true;
	}

	/**
	 * Sets the current calendar to the first day of the week for curPage and stores that week as
	 * the range; it loads no data itself, and the list only follows on the next refresh or tap.
	 */
	private void switchWeekCalendar(int curPage, int prePage) {
		Calendar calendar = mCalendarAdapterUtils.getNextOrPreWeekCalendar(
				curPage, prePage);
		Calendar mFirstDayOfWeekCalendar = mCalendarAdapterUtils
				.weekUpdateStartDateOfWeek(calendar, mIsSundayFirst);
		mCalendarAdapterUtils.setCurCalendar(mFirstDayOfWeekCalendar);
		mWeekCurPage = curPage;
		String showTime = CalendarAdapterUtils
				.getWeekCalendarTime(mFirstDayOfWeekCalendar);
		// 重新加载
		if (mWeekFragmentMap.get(curPage) != null
				&& !mCalendarAdapterUtils.ismIsTimeRange()) {
			Message msg = new Message();
			msg.arg1 = curPage;
			msg.arg2 = prePage;
			msg.what = DelayWeekRefreshCalendar;
			myHandler.sendMessageDelayed(msg, 300);
		}
		Message msg1 = new Message();
		msg1.arg1 = 0;
		msg1.obj = showTime;
		msg1.what = ViewShow;
		myHandler.sendMessageDelayed(msg1, 100);
		String startTime = CalendarAdapterUtils
				.getLocalShortDate(mCalendarAdapterUtils.getCurCalendar()
						.getTime());
		String endTime = CalendarAdapterUtils
				.getEndWeekTime(mFirstDayOfWeekCalendar);

		mStartDate = startTime;
		mEndDate = endTime;

		mLastSlidingCalendarTime = System.currentTimeMillis();
		myHandler.sendEmptyMessageDelayed(DelayExecute, 1200);
	}

	/**
	 * Last month page treated as selected; the month listener, addMonth, reduceMonth and the Today
	 * button keep it in step with mMonthCurPage.
	 */
	private int mMonthPrePage;

	/**
	 * Sets the current calendar for the month on curPage and stores that whole month as the range,
	 * e.g. 1 to 30 for a 30-day month.
	 */
	private void switchMonthCalendar(int curPage, int prePage) {
		Calendar calendar = mCalendarAdapterUtils.getNextOrPreMonthCalendar(
				curPage, prePage);
		mCalendarAdapterUtils.setCurCalendar(calendar);
		mMonthCurPage = curPage;

		Calendar c1 = (Calendar) mCalendarAdapterUtils.getCurCalendar().clone();
		c1.set(Calendar.DAY_OF_MONTH, 1);
		String startTime = CalendarAdapterUtils
				.getLocalShortDate(c1.getTime());

		int lastday = CalendarAdapterUtils.getMonthMaxDays(c1);
		c1.set(Calendar.DAY_OF_MONTH, lastday);
		String endTime = CalendarAdapterUtils.getLocalShortDate(c1.getTime());

		String showTime = CalendarAdapterUtils.getMonthCalendarTime(c1);
		// 重新加载
		if (mMonthFragmentMap.get(curPage) != null
				&& !mCalendarAdapterUtils.ismIsTimeRange()) {
			Message msg = new Message();
			msg.arg1 = curPage;
			msg.arg2 = prePage;
			msg.what = DelayMonthRefreshCalendar;
			myHandler.sendMessageDelayed(msg, 300);
		}
		Message msg1 = new Message();
		msg1.arg1 = 0;
		msg1.obj = showTime;
		msg1.what = ViewShow;
		myHandler.sendMessageDelayed(msg1, 100);
		mStartDate = startTime;
		mEndDate = endTime;

		mLastSlidingCalendarTime = System.currentTimeMillis();
		myHandler.sendEmptyMessageDelayed(DelayExecute, 1200);
	}

	/**
	 * 隐藏/显示 周/月表
	 */

	public void changeCalendar(boolean mIsWeekCalendarShow) {
		mCanPageSelectedDo = false;
		if (mIsWeekCalendarShow) {
			mWeekViewPager.setVisibility(View.GONE);
			mMonthViewPager.setVisibility(View.VISIBLE);
			mMonthViewPager.invalidate();
			mMonthViewPager.startAnimation(push_up_in);
			if (mCalendarAdapterUtils.ismIsTimeRange()) {
				String showTime = CalendarAdapterUtils
						.getMonthCalendarTime((Calendar) mCalendarAdapterUtils
								.getCurCalendar().clone());
			}
			// Multi-day range while switching to month: it becomes the first to the last day of
			// the current calendar's month.
			if (!mStartDate.equals(mEndDate)) {
				Calendar c1 = (Calendar) mCalendarAdapterUtils.getCurCalendar()
						.clone();
				c1.set(Calendar.DAY_OF_MONTH, 1);
				String startTime = CalendarAdapterUtils.getLocalShortDate(c1
						.getTime());
				int lastday = CalendarAdapterUtils
						.getMonthMaxDays(mCalendarAdapterUtils.getCurCalendar());
				Calendar c2 = (Calendar) mCalendarAdapterUtils.getCurCalendar()
						.clone();
				c2.set(Calendar.DAY_OF_MONTH, lastday);
				String endTime = CalendarAdapterUtils.getLocalShortDate(c2
						.getTime());
				mStartDate = startTime;
				mEndDate = endTime;
				mLastSlidingCalendarTime = System.currentTimeMillis();
				myHandler.sendEmptyMessageDelayed(DelayExecute, 1200);
			}

		} else {
			mWeekViewPager.setVisibility(View.VISIBLE);
			mMonthViewPager.setVisibility(View.GONE);
			mWeekViewPager.invalidate();
			mWeekViewPager.startAnimation(push_down_in);

			Calendar mFirstDayOfWeekCalendar = mCalendarAdapterUtils
					.weekUpdateStartDateOfWeek(
							mCalendarAdapterUtils.getCurCalendar(),
							mIsSundayFirst);
			if (mCalendarAdapterUtils.ismIsTimeRange()) {
				String showTime = CalendarAdapterUtils
						.getWeekCalendarTime(mFirstDayOfWeekCalendar);
			}
			// Multi-day range while switching to week: it runs from the current calendar's date to
			// the end of its week.
			if (!mStartDate.equals(mEndDate)) {
				String startTime = CalendarAdapterUtils
						.getLocalShortDate(mCalendarAdapterUtils
								.getCurCalendar().getTime());
				String endTime = CalendarAdapterUtils
						.getEndWeekTime(mFirstDayOfWeekCalendar);
				mStartDate = startTime;
				mEndDate = endTime;
				mLastSlidingCalendarTime = System.currentTimeMillis();
				myHandler.sendEmptyMessageDelayed(DelayExecute, 1200);
			}
		}
		mCanPageSelectedDo = true;
	}

	/**
	 * Re-reads the week-start preference; only on a change does it flip the flag, rebuild the
	 * header titles, reset both pagers to page 500 and recreate both adapters, so every page is
	 * rebuilt with the new order.
	 */
	public void changeDayOfWeek() {
		sp = mSelf.getActivity().getSharedPreferences("izichan_config", Context.MODE_PRIVATE);
		boolean week = sp.getString("firstDayOfWeek", "sunday").equals("sunday");
		if (mIsSundayFirst != week) {
			mWeekFragmentMap.clear();
			mMonthFragmentMap.clear();
			if (mIsSundayFirst) {
				mIsSundayFirst = false;
			} else {
				mIsSundayFirst = true;
			}
			mWeekCurPage = PositionPage;
			mMonthCurPage = PositionPage;
			mCalendarAdapterUtils.setCurCalendar(mCalendarAdapterUtils.getCurCalendar());
			mCanPageSelectedDo = false;
			mWeekFragmentMap.clear();
			mMonthFragmentMap.clear();
			mCanlendarGridViewDatas.clear();
			createCalendarGridViewData();
			mWeekSimpleAdapter.notifyDataSetChanged();
			mCalendarGridView.postInvalidate();
			mCanPageSelectedDo = false;

			mWeekPagerAdapter = new CalendarWeekPagerAdapter(mSelf);
			mWeekViewPager.setAdapter(mWeekPagerAdapter);
			mWeekViewPager.setCurrentItem(PositionPage);
			mMonthPagerAdapter = new CalendarMonthPagerAdapter(mSelf);
			mMonthViewPager.setAdapter(mMonthPagerAdapter);
			Printout.println("--周首日--mMonthCurPage----" + mMonthCurPage);
			mMonthViewPager.setCurrentItem(mMonthCurPage);
			if (mWeekViewPager.getVisibility() != View.GONE) {
				boolean range = mCalendarAdapterUtils.ismIsTimeRange();
			}
			mCanPageSelectedDo = true;
		}
	}

	/**
	 * Builds week pages on demand for Total positions; each page gets its own position, the week
	 * page in use, the week-start and time-range flags and the current year, month and day, along
	 * with the shared helpers.
	 */
	private class CalendarWeekPagerAdapter extends FragmentStatePagerAdapter {

		public CalendarWeekPagerAdapter(Fragment fm) {
			super(fm.getChildFragmentManager());
		}

		@Override
		public CalendarWeekFragment getItem(int position) {
			Bundle args = new Bundle();
			args.putInt("page", position);
			args.putInt("prePage", mWeekCurPage);
			args.putBoolean("showTag", mIsSundayFirst);
			args.putBoolean("isRangeTime", mCalendarAdapterUtils.ismIsTimeRange());
			args.putInt("year", mCalendarAdapterUtils.getCurCalendar().get(
					Calendar.YEAR));
			args.putInt("month", mCalendarAdapterUtils.getCurCalendar().get(
					Calendar.MONTH));
			args.putInt("day", mCalendarAdapterUtils.getCurCalendar().get(
					Calendar.DAY_OF_MONTH));
			CalendarWeekFragment fragment = new CalendarWeekFragment();
			fragment.setmCalendarAdapterUtils(mCalendarAdapterUtils);
			fragment.setMyHandler(myHandler);
			fragment.setArguments(args);
			mWeekFragmentMap.put(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return Total;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
			// Removing the entry keeps mWeekFragmentMap limited to pages that still exist.
			mWeekFragmentMap.remove(position);
		}
	}

	/**
	 * Same pattern as the week adapter for month pages, using mMonthCurPage and mMonthFragmentMap.
	 */
	private class CalendarMonthPagerAdapter extends FragmentStatePagerAdapter {

		public CalendarMonthPagerAdapter(Fragment fm) {
			super(fm.getChildFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			Bundle args = new Bundle();
			args.putInt("page", position);
			args.putInt("prePage", mMonthCurPage);
			args.putBoolean("showTag", mIsSundayFirst);
			args.putBoolean("isRangeTime", mCalendarAdapterUtils.ismIsTimeRange());
			args.putInt("year", mCalendarAdapterUtils.getCurCalendar().get(
					Calendar.YEAR));
			args.putInt("month", mCalendarAdapterUtils.getCurCalendar().get(
					Calendar.MONTH));
			args.putInt("day", mCalendarAdapterUtils.getCurCalendar().get(
					Calendar.DAY_OF_MONTH));
			CalendarMonthFragment fragment = new CalendarMonthFragment();
			fragment.setMyHandler(myHandler);
			fragment.setmCalendarAdapterUtils(mCalendarAdapterUtils);
			fragment.setArguments(args);
			mMonthFragmentMap.put(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return Total;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
			mMonthFragmentMap.remove(position);
		}
	}

	/**
	 * Appends one entry per title without clearing first; changeDayOfWeek clears the list before
	 * calling it.
	 */
	private void createCalendarGridViewData() {
		getWeekTitles();
		for (int i = 0; i < mWeek.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("week", mWeek[i]);
			mCanlendarGridViewDatas.add(map);
		}
	}

	/**
	 * Orders the seven titles from Sunday when mIsSundayFirst is set, otherwise from Monday, and
	 * keeps them in mWeek.
	 */
	public String[] getWeekTitles() {
		if (mIsSundayFirst)
			mWeek = new String[] { getResources().getString(R.string.Sun),
					getResources().getString(R.string.Mon),
					getResources().getString(R.string.Tue),
					getResources().getString(R.string.Wed),
					getResources().getString(R.string.Thu),
					getResources().getString(R.string.Fri),
					getResources().getString(R.string.Sat) };
		else
			mWeek = new String[] { getResources().getString(R.string.Mon),
					getResources().getString(R.string.Tue),
					getResources().getString(R.string.Wed),
					getResources().getString(R.string.Thu),
					getResources().getString(R.string.Fri),
					getResources().getString(R.string.Sat),
					getResources().getString(R.string.Sun) };

		return mWeek;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With a user name set, login tag 2 and otherLoginUnioned false, MyDialog is shown; this
		// runs for every request code.
		if (!TextUtils.isEmpty(AppConfig.userName)) {
			if (AppConfig.userLoginTag == 2) {
				if (!AppConfig.otherLoginUnioned) {
					MyDialog.showDialog(mSelf.getActivity());
				}
			}
		}
		// After a successful login (RESULT_OK), push registration runs; the user id alias and the
		// "all_clients" tag are added only when actNoticeSwitch is "1", which is also its default.
		if (requestCode == CALL_LOGIN_ACTIVITY && resultCode == -1) {
			JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();
			if (sp.getString("actNoticeSwitch", "1").equals("1")) {
				aliasAndTags.setAlias(AppConfig.getUserTwoId());
				aliasAndTags.addTag("all_clients");
			}
			JPushRegister.register(getActivity(), aliasAndTags);
		}
	}

	/**
	 * Needed before the list icon can open the parent's view pager fragment.
	 */
	public void setParent(CashInfoFrag indicatorFragment) {
		cashInfoFrag = indicatorFragment;
	}
}
