/*
 * Robolectric tests of the promotions screens, run against the stub test server. The first opens
 * ActivityActivity with a category bundle and checks the list, the day's new count and the web
 * page a row opens. The second hosts CashInfoFrag in a bare FragmentActivity, opens the calendar,
 * swipes the week bar down into the month view and picks a day. Each test first gets a fresh user
 * token from the server's store and ends by waiting for pending work to settle. Loads finish
 * asynchronously, so checks wait through Await.until rather than asserting at once.
 */
package com.dranevex.izichan.activity.cashinfo;

import static com.dranevex.izichan.support.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.view.WebViewActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Promotions: the activities of one category as the banner's category buttons open them; the calendar of activities
 * with the count of a day's activities.
 */
@RunWith(RobolectricTestRunner.class)
public class CashInfoJobsTest {

	@Before
	public void user() {
		Store store = TestServer.store();
		// A new user and token for each test, so every request the screens send carries a
		// logged-in token.
		AppConfig.setUserToken(store.newToken(store.newUser()));
	}

	private static String day(LocalDate d) {
		// No zero padding: year Y, month 3, day 5 gives "Y.3.5", the form the list rows are
		// asserted to show.
		return d.getYear() + "." + d.getMonthValue() + "." + d.getDayOfMonth();
	}

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void categoryListsItsActivitiesAndTodaysNewOnes() {
		// the P2P tab's "返现活动" button
		Bundle b = new Bundle();
		b.putString("title", "返现活动");
		// "cateNo" and "actCateNo" go in the "bundle" extra with the title, as the category button
		// sends them; the activity reads them from that extra.
		b.putString("cateNo", "1");
		b.putString("actCateNo", "100");
		Intent intent = new Intent();
		intent.putExtra("bundle", b);
		ActivityActivity a = Robolectric.buildActivity(ActivityActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listView);
		// Adapter position 0 is a header and the last is a footer, so a count over 2 means at
		// least one activity row has arrived.
		Await.until("activities listed", () -> list.getAdapter().getCount() > 2);
		assertEquals("返现活动", text(a.getWindow().getDecorView(), R.id.title));
		Await.until("today's count", () -> !text(a.getWindow().getDecorView(), R.id.tv_count).isEmpty());
		assertEquals("今日新增1个活动", text(a.getWindow().getDecorView(), R.id.tv_count));

		// header row, the two P2P cash-back activities of activities.json (newest first), footer row
		assertEquals(4, list.getAdapter().getCount());
		// Position 1 is the first activity, since position 0 is the header row.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("投资满万送京东卡", text(first, R.id.tv_title));
		assertEquals("信和贷", text(first, R.id.tv_platname));
		assertEquals(day(LocalDate.now()), text(first, R.id.tv_start));
		// An activity with only a start shows its start date and " 起" as the end text.
		assertEquals(" 起", text(first, R.id.tv_end));
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("新用户注册返现50元", text(second, R.id.tv_title));
		assertEquals(" - " + day(LocalDate.now().plusDays(20)), text(second, R.id.tv_end));

		// The row's position, 2, is passed as both position and id to the list's click listener,
		// which starts WebViewActivity with the activity's url.
		list.performItemClick(second, 2, 2);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://hfs.assetapp.example/activity/A001.htm", web.getStringExtra("url"));
	}

	private static void idle() {
		// Advances the main looper's clock by 100 ms so posted and delayed tasks due in that time
		// run, such as the fragment commit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Returns the first fragment of the type whose "page" argument equals page, or any of the type
	 * when page is negative, and null when none matches.
	 */
	private static <T extends Fragment> T child(java.util.List<Fragment> fragments, Class<T> type, int page) {
		for (Fragment f : fragments) {
			if (type.isInstance(f) && (page < 0 || f.getArguments().getInt("page") == page)) {
				return type.cast(f);
			}
		}
		return null;
	}

	@Test
	public void monthCalendarCountsTheActivitiesOfTheDayPicked() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The commit only runs once the looper is idled on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CashInfoFrag()).commit();
		idle();
		// the promotions page's calendar button opens the calendar
		Await.until("promotions page", () -> host.findViewById(R.id.nav_right) != null);
		host.findViewById(R.id.nav_right).performClick();
		// tv_count is null until the calendar is on screen, hence the null check before the text
		// is read.
		Await.until("today's count", () -> host.findViewById(R.id.tv_count) != null
				&& !text(host.getWindow().getDecorView(), R.id.tv_count).isEmpty());
		// activities.json: 7 activities run today
		assertEquals("今日活动总数7条", text(host.getWindow().getDecorView(), R.id.tv_count));

		// a downward swipe on the bar under the week opens the month
		View bar = host.findViewById(R.id.rl_floating_layer);
		long t = SystemClock.uptimeMillis();
		// Down at y 5 and up at y 205, 100 ms later: a 200 px downward drag across the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 205, 0));
		idle();
		assertEquals(View.VISIBLE, host.findViewById(R.id.vp_month).getVisibility());

		// yesterday runs 4 of them; on the 1st of a month, the day after tomorrow runs 8
		Calendar day = Calendar.getInstance();
		boolean first = day.get(Calendar.DAY_OF_MONTH) == 1;
		// On the 1st, yesterday falls in the previous month, so the test picks two days ahead,
		// which stays in the current month.
		day.add(Calendar.DATE, first ? 2 : -1);
		FragmentCalendar calendar = child(host.getSupportFragmentManager().getFragments(), FragmentCalendar.class, -1);
		// The month page is the child fragment whose "page" argument is 500.
		CalendarMonthFragment month = child(calendar.getChildFragmentManager().getFragments(), CalendarMonthFragment.class, 500);
		GridView grid = month.getMyGridView();
		int pos = 0;
		// Both day and month are compared so that a same-numbered day of a neighbouring month
		// shown in the grid is not taken. The loop has no bound, so the day must be in the
		// adapter.
		while (month.getAdapter().getItem(pos).getCalendar().get(Calendar.DATE) != day.get(Calendar.DATE)
				|| month.getAdapter().getItem(pos).getCalendar().get(Calendar.MONTH) != day.get(Calendar.MONTH)) {
			pos++;
		}
		// getChildAt only returns cells once every adapter item has a laid-out child view.
		Await.until("month laid out", () -> grid.getChildCount() == grid.getCount());
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
		// 8 on the 1st of a month, for the day after tomorrow; otherwise 4, for yesterday.
		String expected = "今日活动总数" + (first ? 8 : 4) + "条";
		Await.until("count of the day picked", () -> expected.equals(text(host.getWindow().getDecorView(), R.id.tv_count)));
	}
}
