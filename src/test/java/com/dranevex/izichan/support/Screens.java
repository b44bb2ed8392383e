package com.dranevex.izichan.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevex.izichan.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Screens under Robolectric: opening them, the screen one starts next, reading and filling their views. */
public final class Screens {

	private Screens() {
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start and resume, and makes it visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The intent of the screen the activity starts next (waiting for it), which must be of the given type. Robolectric
	 * keeps one list of started screens for the whole application and hands out the one started last.
	 */
	public static Intent started(Activity from, Class<?> type) {
		// Peeking does not consume the intent, so the wait leaves it for getNextStartedActivity to
		// take.
		Await.until(type.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails if the screen started last is of another type.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen the activity starts next (waiting for it), opened. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// Opened with the started intent, so its extras reach the new screen.
		return open(type, started(from, type));
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the title bar's save button. */
	public static void save(Activity a) {
		a.findViewById(R.id.btn_nav_right).performClick();
	}

	/** The message the app showed last. */
	public static String shownMessage() {
		// Idling first lets a toast that was posted to the main looper be shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
