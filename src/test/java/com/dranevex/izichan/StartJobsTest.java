/*
 * Drives the app's start under Robolectric against the stub server. launch() resolves the
 * manifest's ACTION_MAIN/LAUNCHER activity, checks that it is MainActivity and builds it through
 * setup(), and each test then works on that instance. The tab test switches fragments by calling
 * gotoAssets and idling the main looper. The back test sends two back key events. The update tests
 * either find the update dialog among the shown dialogs by its version view, or wait for the
 * version check's log line. setUp calls TestServer.get() and reads the application before each
 * test, and settle runs Await.settled() after each one.
 */
package com.dranevex.izichan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.assets.AssetsFrag;
import com.dranevex.izichan.main.AppApplication;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;
import com.dranevex.izichan.ui.AssetsAddFrag;
import com.dranevex.izichan.ui.AssetsAnalysisFrag;
import com.dranevex.izichan.ui.EvaluateFrag;
import com.dranevex.izichan.ui.FoundFrag;
import com.dranevex.izichan.update.AppDownloadIntentService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start: the manifest's launcher and its tabs, leaving with back, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * The application Robolectric created for the current test; launch() takes the package name
	 * and package manager from it.
	 */
	private Application app;

	@Before
	public void setUp() {
		TestServer.get();
		app = RuntimeEnvironment.getApplication();
	}

	/** The launcher activity of the manifest, started as the system starts it. */
	private MainActivity launch() {
		// This is the intent the system uses to start an app's entry point, limited to this
		// package so that only the app's own launcher resolves.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// get(0) throws IndexOutOfBoundsException when the manifest declares no launcher, so the
		// test fails before any activity is built.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);
		// setup() takes the activity through create, start, resume and visible, so its fragments
		// and views exist when launch() returns.
		return Robolectric.buildActivity(MainActivity.class, main.setClassName(app, launcher.activityInfo.name)).setup().get();
	}

	private static boolean shown(Fragment f) {
		// A fragment counts as shown only if it exists, has a view, and isShown() holds, meaning
		// the view and all its ancestors are visible.
		return f != null && f.getView() != null && f.getView().isShown();
	}

	/** The update dialog (the one showing the new version), if one is showing. */
	private static Dialog updateDialog() {
		// Walks every dialog Robolectric recorded as shown and skips those no longer showing. It
		// returns the first one whose window holds the remote-version view, or null when none
		// does.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.getWindow().findViewById(R.id.tv_remote_version) != null) {
				return d;
			}
		}
		return null;
	}

	private static boolean versionCheckAnswered() {
		// The version check counts as answered once a log entry under tag izichan starts with this
		// prefix.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("izichan")) {
			if (item.msg.startsWith("版本更新反馈数据：")) {
				return true;
			}
		}
		return false;
	}

	@After
	public void settle() {
		// JUnit runs this after each test, even when the test fails.
		Await.settled();
	}

	@Test
	public void startsOnTheAssetHomeAndEachTabOpens() {
		MainActivity activity = launch();
		assertTrue(activity.getApplication() instanceof AppApplication);
		FragmentManager fm = activity.getSupportFragmentManager();
		assertTrue(fm.findFragmentByTag("资产") instanceof AssetsFrag);
		assertTrue(shown(fm.findFragmentByTag("资产")));

		// Robolectric's TabHost keeps the tab indicators out of the TabWidget, so tabs are changed as the app's
		// own code changes them (gotoAssets, e.g. from the analysis tab)
		String[] labels = {"资产", "分析", "添加", "测评", "发现"};
		// labels and frags are parallel arrays: index i is the tab that gotoAssets(i) selects, the
		// tag of its fragment and the fragment's class.
		Class<?>[] frags = {AssetsFrag.class, AssetsAnalysisFrag.class, AssetsAddFrag.class, EvaluateFrag.class, FoundFrag.class};
		// Visits tabs 1 to 4 and ends on 0, so the first tab is also checked after being left and
		// entered again.
		for (int i : new int[] {1, 2, 3, 4, 0}) {
			activity.gotoAssets(i);
			// Runs any work the tab change queued on the main thread before the fragments are
			// looked up.
			shadowOf(Looper.getMainLooper()).idle();
			Fragment f = fm.findFragmentByTag(labels[i]);
			assertTrue(labels[i], frags[i].isInstance(f) && shown(f));
			for (int j = 0; j < labels.length; j++) {
				// Exactly one tab's fragment may be shown: for each label j, its shown state must
				// equal j == i, so after gotoAssets(3) only the fourth tag is shown.
				assertEquals(labels[j], j == i, shown(fm.findFragmentByTag(labels[j])));
			}
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishesAndOnceDoesNot() {
		MainActivity activity = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		activity.dispatchKeyEvent(back);
		assertFalse(activity.isFinishing());
		assertEquals("再按一次退出爱资产", ShadowToast.getTextOfLatestToast());

		// This second back is sent right after the first.
		activity.dispatchKeyEvent(back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anOlderVersionGetsTheUpdateDialogAndDownloadsTheNewest() {
		// An installed versionCode of 0 is below any positive remote version, so the test expects
		// the update dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		launch();
		Await.until("the update dialog", () -> updateDialog() != null);
		Dialog dialog = updateDialog();
		assertEquals("1.0", ((TextView) dialog.getWindow().findViewById(R.id.tv_remote_version)).getText().toString());
		// type "1": the user may put it off
		assertEquals(View.VISIBLE, dialog.getWindow().findViewById(R.id.btn_cancel).getVisibility());

		// 立即更新: AppDownloadManager binds and starts AppDownloadIntentService with the package's url
		AppDownloadIntentService service = Robolectric.setupService(AppDownloadIntentService.class);
		// Bind requests for AppDownloadIntentService are answered with this service's binder, so
		// the click's bind reaches the instance built here.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppDownloadIntentService.class),
				service.onBind(null));
		dialog.getWindow().findViewById(R.id.btn_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The shadow application records the start request made by the click, and its url extra
		// must point at the stub server.
		Intent started = shadowOf(app).getNextStartedService();
		assertTrue(started.getStringExtra("url").startsWith(TestServer.url()));
		// onStartCommand is called by hand because Robolectric records startService requests
		// without running the service.
		service.onStartCommand(started, 0, 1);

		File apk = new File(Environment.getExternalStorageDirectory(), "izichan/爱资产_1.apk");
		// The download counts as finished once the next started activity carries the APK MIME
		// type; peek leaves that start in the queue.
		Await.until("the package downloaded and handed to the installer", () -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && "application/vnd.android.package-archive".equals(next.getType());
		});
		// 20 × 1024 = 20480 bytes must have been written.
		assertEquals(20 * 1024, apk.length());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theNewestVersionGetsNoUpdateDialog() {
		launch();
		Await.until("the version check's answer", StartJobsTest::versionCheckAnswered);
		// Idles the looper after the answer, so any dialog the answer raises has been shown before
		// the test asserts that there is none.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(updateDialog());
	}
}
