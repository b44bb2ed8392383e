/*
 * Shows a network-error screen that is started for a result; the caller decides whether a title
 * bar appears and what it says. Refresh finishes with RESULT_OK so the caller can retry, while the
 * back button finishes without setting a result, which the caller receives as canceled. With the
 * title hidden, the hardware back key is swallowed.
 */
package com.dranevex.izichan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;

/**
 * class 网络异常显示界面
 */
public class NetExceptionActivity extends Activity {
	
	/** 是否显示标题 */
	private boolean mShowTitle = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_exception);
		
		RelativeLayout layTitle = (RelativeLayout) findViewById(R.id.ll_title);
		TextView txtTitle = (TextView) findViewById(R.id.title);

		// Defaults to false when the extra is absent, which hides the title bar.
		mShowTitle = getIntent().getBooleanExtra("show_title", false);
		String title= getIntent().getStringExtra("title_text");
		txtTitle.setText(title);
		if (!mShowTitle) {
			// GONE also removes the bar's space from the layout.
			layTitle.setVisibility(View.GONE);
		}

		ImageButton btnBack = (ImageButton) findViewById(R.id.back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK tells the caller, through onActivityResult, to try the network request
				// again.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN :
				switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK :
						// With a title shown, back works as usual and finishes the screen.
						if (mShowTitle) {
							return super.dispatchKeyEvent(event);
						} else {
							// Consuming the key-down keeps the screen open, so the user has to use
							// Refresh.
							return true;
						}
				}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 启动网络异常界面
	 * @param activity 当前界面
	 * @param requestCode 请求码
	 * @param showTitle 是否显示标题
	 * @param titleText 标题文字
	 */
	public static void startNetExceptionActivity (
			Activity activity, int requestCode, boolean showTitle, String titleText) {
		// The extra keys must match the ones read in onCreate.
		Intent intent = new Intent(activity, NetExceptionActivity.class);
		intent.putExtra("title_text", titleText);
		intent.putExtra("show_title", showTitle);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 启动网络异常界面
	 * @param activity 当前界面
	 * @param requestCode 请求码
	 */
	public static void startNetExceptionActivity (
			Activity activity, int requestCode) {
		// Defaults to no title and empty title text, so the back key is blocked.
		startNetExceptionActivity(activity, requestCode, false, "");
	}
}
