/*
 * Base activity whose subclasses all call CommonUtil.resume after each onResume and
 * CommonUtil.stop after each onStop.
 */
package com.dranevex.izichan.ui;

import android.support.v4.app.FragmentActivity;

import com.dranevex.izichan.gesturepassword.CommonUtil;

/**
 * Activity基类
 */
public class AppBaseFragmentActivity extends FragmentActivity {
	
	@Override
	protected void onResume(){
		super.onResume();
		CommonUtil.resume(this, this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.stop(this);
	}
}
