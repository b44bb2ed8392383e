package com.dranevex.izichan.support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.android.volley.RequestQueue;
import com.base.net.volley.VolleyRequest;

import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** Waits under Robolectric for work on real threads (Volley, AsyncTask) to reach a condition. */
public final class Await {

	private Await() {
	}

	/** Idles the main looper until the condition holds; fails the test after 10 s. */
	public static void until(String what, BooleanSupplier condition) {
		// The deadline is on the wall clock, because the awaited work runs on real threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling each turn runs the callbacks that worker threads posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so a condition met at the last turn
			// still passes.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag before failing.
				Thread.currentThread().interrupt();
				fail("interrupted waiting for " + what);
			}
		}
	}

	/**
	 * Waits until no request of the app (AsyncTask's pool, Volley's queue) is under way and each answer is handled,
	 * then closes every window. Robolectric sets up the next test without an application; by then no answer is left,
	 * and what still runs on (a countdown's thread) updates no view that is laid out.
	 */
	public static void settled() {
		until("the requests under way", () -> {
			// Quiet, idle, then quiet again: handling an answer on the main thread can start a new
			// request.
			if (!quiet()) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			return quiet();
		});
		// Closes dialogs and other windows, so that none outlives the test.
		WindowManagerGlobal.getInstance().closeAll(null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean quiet() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Null until Volley's first request; an empty set stands in until then.
		RequestQueue queue = ReflectionHelpers.getStaticField(VolleyRequest.class, "mRequestQueue");
		Set<?> volley = queue == null ? Set.of() : ReflectionHelpers.getField(queue, "mCurrentRequests");
		// Volley adds and removes requests under a lock on this set.
		synchronized (volley) {
			// Both running and queued AsyncTasks count as work under way.
			return pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && volley.isEmpty();
		}
	}
}
