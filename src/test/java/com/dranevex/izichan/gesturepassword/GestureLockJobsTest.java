/*
 * Checks the gesture unlock screen under Robolectric. A user is added to the shared stub server's
 * store, made current with a fresh token and given the stored pattern 0,4,8, and a phone log-in
 * with a saved number is recorded. The lock activity is then built, and its pattern view is sized
 * and laid out at 300x300 so the draw helper's coordinates fall on grid cells. A wrong stroke must
 * start nothing, while the stored stroke must start the main screen.
 */
package com.dranevex.izichan.gesturepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.utils.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gesture lock: the pattern stored for the user opens the main screen, another one does not. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockJobsTest {

	/** Draws through the points of a 3x3 grid (cells 0-8) on a 300x300 view. */
	private static void draw(View v, int... cells) {
		// Every event of one stroke shares this down time, and each event time is one millisecond
		// later than the one before it.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// Maps a cell index to the centre of its 100-pixel square, with column cells[i] % 3
			// and row cells[i] / 3; for example, cell 4 gives (150,150) and cell 8 gives
			// (250,250).
			float x = 50 + 100 * (cells[i] % 3);
			float y = 50 + 100 * (cells[i] / 3);
			// The first point is a DOWN and every later point is a MOVE, so the points form one
			// continuous stroke.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The UP ends the stroke one millisecond after its last point.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@After
	public void settle() {
		// Lets background requests finish before Robolectric sets up the next test.
		Await.settled();
	}

	@Test
	public void storedPatternUnlocksAndAnotherDoesNot() {
		Store store = TestServer.store();
		Store.User user;
		// The stub server's threads share this store, so it is locked while the user is added.
		synchronized (store) {
			user = store.newUser();
		}
		// The token comes from the same store, so the stub server recognizes it; the pattern
		// string uses the same cell numbering as draw.
		UserInfo.getInstance().setCurrentUser(user.userId, store.newToken(user));
		UserInfo.getInstance().setGesturePassword("0,4,8");
		// a phone log-in: the lock screen shows the stored phone, masked
		AppConfig.getInstance().setLoginType(UserInfo.LoginType.PhoneNumber);
		// commit() writes synchronously, so the number is saved before the lock screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("izichan", Context.MODE_PRIVATE).edit()
				.putString("tel", "13800001234").commit();

		UnlockGesturePasswordActivity lock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		View pattern = lock.findViewById(R.id.mLocusPassWordView);
		// Fixing the view at exactly 300x300 makes the centres computed by draw land on its cells.
		pattern.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		pattern.layout(0, 0, 300, 300);
		// The 11-digit number keeps its first three and last four digits, with four asterisks in
		// between.
		assertEquals("138****1234", ((TextView) lock.findViewById(R.id.tv_name)).getText().toString());

		// The top row 0,1,2 differs from the stored diagonal, so no screen may start.
		draw(pattern, 0, 1, 2);
		assertNull(shadowOf(lock).getNextStartedActivity());
		draw(pattern, 0, 4, 8);
		assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
	}
}
