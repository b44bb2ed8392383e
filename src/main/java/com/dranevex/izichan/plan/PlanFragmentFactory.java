/*
 * Turns tab index 0, 1 or 2 into a new NotReturnedFragment, ReturnedFragment or OverdueFragment;
 * any other index returns null.
 */
package com.dranevex.izichan.plan;

/**
 * 按状态创建回款计划页面
 */
public class PlanFragmentFactory {

	public static PlanBaseFragment getInstanceByIndex(int index) {

		PlanBaseFragment fragmnet = null;

		switch (index) {
		case 0:
			fragmnet = new NotReturnedFragment();
			break;

		case 1:
			fragmnet = new ReturnedFragment();
			break;

		case 2:
			fragmnet = new OverdueFragment();
			break;

		default:
			break;
		}
		return fragmnet;
	}
}
