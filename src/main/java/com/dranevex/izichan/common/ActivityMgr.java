/*
 * Keeps one shared list of activities so that finishAll can close every registered one at once.
 * Each activity is added, and later removed, by its caller, and getActivityMgr creates the single
 * instance lazily.
 */
package com.dranevex.izichan.common;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityMgr {
	private ArrayList<Activity> arr = new ArrayList<Activity>();

	private static ActivityMgr activityMgr = null;

	public static ActivityMgr getActivityMgr() {
		if (activityMgr == null) {
			activityMgr = new ActivityMgr();
		}
		return activityMgr;
	}

	public void clear() {
		arr.clear();
	}

	public boolean finishAll() {
		for (Activity act : arr) {
			if (act != null) {
				act.finish();
			}
		}

		// Emptying the list after finishing drops the finished activities, so a later finishAll
		// does not call finish on them again.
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
