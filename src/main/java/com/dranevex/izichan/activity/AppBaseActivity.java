/*
 * Shared base for the app's screens: it builds a loading dialog and runs the subclass setup hooks
 * once for each onCreate.
 */
package com.dranevex.izichan.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dranevex.izichan.R;

/**
 * 界面基类：onCreate 中依次调用 initVars、initViews、loadData
 */
public abstract class AppBaseActivity extends Activity {

	/**
	 * 加载中的进度框，在 initVars 中创建
	 */
	protected CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVars();
		initViews(savedInstanceState);
		loadData();
	}

	/**
	 * 初始化变量
	 */
	protected void initVars() {
		// Subclasses that override initVars must call super, or progressDialog stays null for the
		// load methods that show it.
		progressDialog = CustomProgressDialog.createDialog(this, getResources().getString(R.string.loading));
	}

	/**
	 * 初始化界面
	 */
	protected abstract void initViews(Bundle savedInstanceState);

	/**
	 * 加载数据
	 */
	protected void loadData() {
	}
}
