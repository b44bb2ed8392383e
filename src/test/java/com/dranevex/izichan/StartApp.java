package com.dranevex.izichan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.izichan.support.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app: the stub server (izichan.server points at it), the application Robolectric creates from the
 * manifest, and the manifest's launcher activity, created, started, resumed and made visible. Once its first
 * answers are in (the shown texts stop changing), it prints the activity's name and the texts its screen shows,
 * one per line. Run with {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("stub server: " + TestServer.url());
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		if (launchers.isEmpty()) {
			throw new IllegalStateException("the manifest names no launcher activity");
		}
		// When several activities answer the launcher intent, the first one the package manager
		// returns is started.
		String name = launchers.get(0).activityInfo.name;
		// Copying main keeps its action, category and package; the class name pins the one
		// activity. NEW_TASK is added because an application context starts it, not an activity.
		Intent intent = new Intent(main).setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();

		// the first answers come on real threads: wait until the shown texts have stood still for 1.5 s (at most 15 s)
		List<String> texts = shownTexts(activity);
		long end = System.currentTimeMillis() + 15000;
		long stillSince = System.currentTimeMillis();
		// The loop ends once the texts have been unchanged for 1.5 s, or after 15 s in all; on
		// timeout the last texts seen are printed anyway.
		while (System.currentTimeMillis() - stillSince < 1500 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			// Work the background threads post to the main looper runs only when the looper is
			// idled here, so the screen would never change without this.
			shadowOf(Looper.getMainLooper()).idle();
			List<String> now = shownTexts(activity);
			if (!now.equals(texts)) {
				texts = now;
				stillSince = System.currentTimeMillis();
			}
		}

		System.out.println("== " + app.getClass().getName() + " / " + name);
		for (String t : texts) {
			System.out.println(t);
		}
	}

	private static List<String> shownTexts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// isShown is false when the view or any ancestor is hidden, so a hidden branch is skipped
		// whole.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			if (!t.isEmpty()) {
				// Newlines are flattened so each text prints as exactly one output line.
				out.add(t.replace('\n', ' '));
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
