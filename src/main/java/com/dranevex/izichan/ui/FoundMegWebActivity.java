/*
 * Shows a web page whose address, title and description arrive as the intent extras "url", "title"
 * and "description", under a title bar whose share button opens FoundShareDialog for that same
 * page. initVars must run before initViews, because loadData and the share button read the fields
 * it fills. initViews inflates the layout, wires the back button and a progress bar fed by a
 * WebChromeClient, then configures and loads the WebView. A load error starts NetExceptionActivity
 * for a result, and a RESULT_OK back from it reloads the stored URL, while the back key walks the
 * page history before closing the activity.
 */
package com.dranevex.izichan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.NetExceptionActivity;
import com.tendcloud.tenddata.TCAgent;

public class FoundMegWebActivity extends AppBaseActivity {

    /**
     * Request code that ties the NetExceptionActivity started on a load error to the reload branch
     * in onActivityResult.
     */
    private static final int CALL_NET_EXCEPTION_ACTIVITY = 1;
    private ImageButton mBtnShare;
    private WebView mWebView;
    /**
     * Self-reference for the anonymous listeners, where this would mean the listener object.
     */
    private FoundMegWebActivity mActivity;
    private String mTitle;
    private String mDescription;
    private String mUrlAddress;

    @Override
    protected void initVars() {
        mActivity = this;
        // Each extra is null if the launching intent did not set it; mUrlAddress goes straight to
        // loadUrl and to the share dialog.
        mTitle = getIntent().getStringExtra("title");
        mDescription = getIntent().getStringExtra("description");
        mUrlAddress = getIntent().getStringExtra("url");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.found_msg_activity);

        mWebView = (WebView) findViewById(R.id.webView);

        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        TextView title_bar_tv = (TextView) ll_title.findViewById(R.id.title);
        title_bar_tv.setText("活动信息");
        mBtnShare = (ImageButton) ll_title.findViewById(R.id.ib_nav_right);
        mBtnShare.setImageResource(R.drawable.share_grey);
        mBtnShare.setVisibility(View.VISIBLE);
        // The right-hand text button shares the bar with the share icon and is hidden, so only the
        // icon shows.
        Button mBtnOK = (Button) ll_title.findViewById(R.id.btn_nav_right);
        mBtnOK.setVisibility(View.GONE);

        ImageButton mBtnBack = (ImageButton) ll_title.findViewById(R.id.back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        // Declared final so the anonymous WebChromeClient below can capture it.
        final ProgressBar myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the load is done and the bar is hidden; any lower value shows it again,
                // so a later load (a history step or a reload) starts redisplaying, e.g. 100 hides
                // the bar and a next report of 10 makes it visible at 10.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // loadData reads mUrlAddress filled by initVars; setListener comes last because it uses
        // mBtnShare found above.
        loadData();
        setListener();
    }

    private void setListener() {
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event through TCAgent before the share sheet opens.
                TCAgent.onEvent(FoundMegWebActivity.this, "活动详情分享");
                FoundShareDialog.showDialog(mActivity, mTitle, mDescription, mUrlAddress);
            }
        });
    }

    @Override
    protected void loadData() {
        // JavaScript, file access, zoom controls and DOM storage are switched on; wide viewport
        // together with overview mode fits wide pages to the screen width.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        mWebView.loadUrl(mUrlAddress);
        mWebView.setWebViewClient(new WebViewClientEx());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        // Back key: step back in page history and consume the event if there is a previous page,
        // otherwise finish and let the base class handle the key. Other keys return false without
        // reaching the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {// 当上一页面存在的时候
                mWebView.goBack();// 返回上一页面
                bRet = true;
            } else {// 当上一页面不存在的时候
                finish();// 关闭当前页面
                bRet = super.onKeyDown(keyCode, event);// 继续执行父类其他点击事件
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CALL_NET_EXCEPTION_ACTIVITY: {
                // Only an OK result reloads; any other result leaves the WebView showing the
                // failed load.
                if (resultCode == Activity.RESULT_OK) {
                    mWebView.loadUrl(mUrlAddress);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Keeps the default link handling and sends every reported load error to NetExceptionActivity.
     */
    private class WebViewClientEx extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Each reported error starts NetExceptionActivity for a result; a RESULT_OK from it
            // makes onActivityResult reload mUrlAddress.
            NetExceptionActivity.startNetExceptionActivity(FoundMegWebActivity.this, CALL_NET_EXCEPTION_ACTIVITY);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
