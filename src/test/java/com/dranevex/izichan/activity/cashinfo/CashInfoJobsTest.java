package com.dranevex.izichan.activity.cashinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.view.WebViewActivity;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Promotions: the activities of one category as the banner's category buttons open them. */
@RunWith(RobolectricTestRunner.class)
public class CashInfoJobsTest {

	@Before
	public void user() {
		Store store = TestServer.store();
		AppConfig.setUserToken(store.newToken(store.newUser()));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String day(LocalDate d) {
		return d.getYear() + "." + d.getMonthValue() + "." + d.getDayOfMonth();
	}

	@Test
	public void categoryListsItsActivitiesAndTodaysNewOnes() {
		// the P2P tab's "返现活动" button
		Bundle b = new Bundle();
		b.putString("title", "返现活动");
		b.putString("cateNo", "1");
		b.putString("actCateNo", "100");
		Intent intent = new Intent();
		intent.putExtra("bundle", b);
		ActivityActivity a = Robolectric.buildActivity(ActivityActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listView);
		Await.until("activities listed", () -> list.getAdapter().getCount() > 2);
		assertEquals("返现活动", text(a.getWindow().getDecorView(), R.id.title));
		Await.until("today's count", () -> !text(a.getWindow().getDecorView(), R.id.tv_count).isEmpty());
		assertEquals("今日新增1个活动", text(a.getWindow().getDecorView(), R.id.tv_count));

		// header row, the two P2P cash-back activities of activities.json (newest first), footer row
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("投资满万送京东卡", text(first, R.id.tv_title));
		assertEquals("信和贷", text(first, R.id.tv_platname));
		assertEquals(day(LocalDate.now()), text(first, R.id.tv_start));
		assertEquals(" 起", text(first, R.id.tv_end));
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("新用户注册返现50元", text(second, R.id.tv_title));
		assertEquals(" - " + day(LocalDate.now().plusDays(20)), text(second, R.id.tv_end));

		list.performItemClick(second, 2, 2);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://hfs.assetapp.example/activity/A001.htm", web.getStringExtra("url"));
	}
}
