/*
 * Shows a web page in a styled dialog whose cancel button dismisses it.
 */
package com.dranevex.izichan.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dranevex.izichan.R;

/**
 * 余额在线同步：在对话框里打开同步页面（银行卡、住房公积金详情在自动同步时弹出）。
 */
public class HousingFundDialog extends Dialog {

	private String mUrl;
	private WebView mWebView;

	public HousingFundDialog(Context context, String url) {
		super(context, R.style.dialog);
		mUrl = url;
		setContentView(R.layout.housing_fund_dialog);
		mWebView = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps links loading inside this WebView instead of opening an
		// external browser.
		mWebView.setWebViewClient(new WebViewClient());
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showDialog() {
		// The page loads only here, so each showDialog call reloads the URL given to the
		// constructor.
		mWebView.loadUrl(mUrl);
		show();
	}
}
