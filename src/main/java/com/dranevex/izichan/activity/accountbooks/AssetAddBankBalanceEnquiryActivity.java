/*
 * Shows a bank balance enquiry page in a WebView after a bank card sync login, using the page URL
 * and bank details passed in the launching Intent. initVars reads the extras and builds the title,
 * initViews wires up the title bar and a progress bar, and loadData configures the WebView and
 * loads the URL with the user's access token appended. WebViewClientEx intercepts navigation: a
 * login status URL with status 0 sends the user to MainActivity, a manual-update URL opens the
 * manual bank update screen with the stored card fields, and other URLs are loaded in place. A
 * load error opens the network exception screen, and a RESULT_OK return from it reloads the page.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.NetExceptionActivity;
import com.dranevex.izichan.view.WebViewActivity;
import com.dranevex.izichan.utils.AppConfig;
import com.tendcloud.tenddata.TCAgent;

/**
 * 银行卡自动同步登录后跳转返回到的页面
 *
 */
public class AssetAddBankBalanceEnquiryActivity extends AppBaseActivity {

    private TextView mTvTitle;
    private WebView mWebView;

    private String mTitle = "";
    /**
     * Must already contain a query string, because the access token is appended with "&" rather
     * than "?".
     */
    private String mUrlAddress; // 对于使用不用url显示页面内容
    private AssetAddBankBalanceEnquiryActivity mActivity;
    /**
     * Request code passed in onReceivedError so that onActivityResult can match the network
     * exception screen's result.
     */
    private static final int CALL_NET_EXCEPTION_ACTIVITY = 1;
    /**
     * These card fields are read from the Intent and forwarded unchanged to the manual update
     * screen.
     */
    private String mBankCode;
    private String mBank;
    private String mBalance;
    private String mCardNo;

    @Override
    protected void initVars() {
        super.initVars();
        mActivity = this;
        TCAgent.onEvent(this, "银行卡活期理财自动同步");
        mUrlAddress = getIntent().getStringExtra("url");
        mBank = getIntent().getStringExtra("bank");
        mBankCode = getIntent().getStringExtra("bankCode");
        mBalance = getIntent().getStringExtra("balance");
        mCardNo = getIntent().getStringExtra("cardNo");
        // The bank name followed by the balance-enquiry suffix; shown in the title bar and also
        // passed to the network exception screen.
        mTitle = mBank + "余额查询";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.bank_balance_enquiry_activity);
        mWebView = (WebView) findViewById(R.id.webView);
        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        mTvTitle = (TextView) ll_title.findViewById(R.id.title);
        mTvTitle.setText(mTitle);
        ImageButton mBtnBack = (ImageButton) ll_title.findViewById(R.id.back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        // Declared final so the anonymous WebChromeClient below can use it.
        final ProgressBar myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);//进度条
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the load is done and the bar is hidden; any lower value re-shows a hidden
                // bar, so each later navigation shows progress again.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void loadData() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        // The token is read from AppConfig at the moment the page is loaded.
        mWebView.loadUrl(mUrlAddress + "&accessToken=" + AppConfig.getUserTwoToken());
        mWebView.setWebViewClient(new WebViewClientEx());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CALL_NET_EXCEPTION_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // Reloads with a freshly read token only on RESULT_OK; any other result leaves the
                // page as it was.
                mWebView.loadUrl(mUrlAddress + "&accessToken=" + AppConfig.getUserTwoToken());
            }
        }
    }

    /**
     * Starts WebViewActivity with the given title and URL as extras; it is static, so callers need
     * no instance of this activity.
     */
    public static void CallWebViewActivity(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key is handled; other keys are not consumed
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Go back in the WebView history if there is any
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // No web page history: fall back to the default system behavior
        return super.onKeyDown(keyCode, event);
    }

    private class WebViewClientEx extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The status is everything after the first "=" in the URL, so a URL ending in
            // login?status=0 gives "0".
            if (url.contains("login?status=")) {
                int i = url.indexOf("=");
                String status = url.substring(i + 1);
                if (status.equals("0")) {
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    // Sets the shared refresh flag before MainActivity starts.
                    AppConfig.refreshAssetsContent = true;
                    startActivity(intent);
                } else if (status.equals("1")) {

                } else if (status.equals("-1")) {

                }
            } else if (url.contains("izichan://bank/balance/manuallyUpdate")) {
                // Passes on the four card fields received in initVars.
                Intent intent = new Intent();
                intent.setClass(mActivity, AssetAddManualUpdateBankActivity.class);
                intent.putExtra("bankCode", mBankCode);
                intent.putExtra("bank", mBank);
                intent.putExtra("balance", mBalance);
                intent.putExtra("cardNo", mCardNo);
                mActivity.startActivity(intent);
            } else {
                // Load any other url in this WebView
                WebView.HitTestResult hit = view.getHitTestResult();
                if (null != hit) {
                    mWebView.loadUrl(url);
                }
            }
            // Returning true stops the WebView from loading the URL itself; each branch above
            // either handles the URL or drops it.
            return true;
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Opening the exception screen with CALL_NET_EXCEPTION_ACTIVITY lets onActivityResult
            // reload the page when the user comes back with RESULT_OK.
            NetExceptionActivity.startNetExceptionActivity(AssetAddBankBalanceEnquiryActivity.this, CALL_NET_EXCEPTION_ACTIVITY, false, mTitle);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

    }
}
