/*
 * Maps tab index 0, 1 or 2 to a new not-returned, returned or overdue plan fragment, and any other
 * index to null.
 */
package com.dranevex.izichan.activity.plan;

public class PlanFragmentFactory {

	public static PlanBaseFragment getInstanceByIndex(int index) {
		PlanBaseFragment fragment = null;
		switch (index) {
		case 0:
			fragment = new NotReturnedFragment();
			break;
		case 1:
			fragment = new ReturnedFragment();
			break;
		case 2:
			fragment = new OverdueFragment();
			break;
		}
		return fragment;
	}

}
