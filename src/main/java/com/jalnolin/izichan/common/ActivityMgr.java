/*
 * Keeps one lazily created, shared list of activities that callers register and unregister, so
 * that every registered activity can be finished in a single call.
 */
package com.jalnolin.izichan.common;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityMgr {
	private static ActivityMgr activityMgr = null;
	private ArrayList<Activity> arr = new ArrayList<Activity>();

	public static ActivityMgr getActivityMgr() {
		if (activityMgr == null) {
			activityMgr = new ActivityMgr();
		}

		return activityMgr;
	}

	public void clear() {
		arr.clear();
	}

	/**
	 * Skips null entries and empties the list afterwards; it returns true in every case.
	 */
	public boolean finishAll() {
		for (Activity act : arr) {
			if (act != null)
				act.finish();
		}
		arr.clear();
		return true;
	}

	public void add(Activity act) {
		arr.add(act);
	}

	public void remove(Activity activity) {
		arr.remove(activity);
	}

}
