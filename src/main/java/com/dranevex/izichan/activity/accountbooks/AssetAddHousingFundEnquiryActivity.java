package com.dranevex.izichan.activity.accountbooks;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.NetExceptionActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.Printout;
import com.tendcloud.tenddata.TCAgent;

/**
 * 住房公积金查询
 */

public class AssetAddHousingFundEnquiryActivity extends AppBaseActivity {
    private WebView mWebView;
    private AssetAddHousingFundEnquiryActivity mActivity;
    private TextView mTvTitle;
    /**
     * Lets the first onResume skip reloading, leaving the initial load to loadData; every later
     * resume reloads the page.
     */
    private boolean mIsFirstIn = true;
    private String mUrlAddress;
    private String mCity;
    /**
     * Request code used when launching the network error screen and checked in onActivityResult.
     */
    private final static int CALL_NET_EXCEPTION_ACTIVITY = 1;// 网络问题界面

    @Override
    protected void initVars() {
        // Records an analytics event each time this screen's variables are initialised.
        TCAgent.onEvent(this,"住房公积金自动同步");
        mActivity = this;
        // May be null if the caller omits the "url" extra.
        mUrlAddress = getIntent().getStringExtra("url");
        mCity = getIntent().getStringExtra("city");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.housing_fund_enquiry_activity);
        mWebView = (WebView) findViewById(R.id.webView);

        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        mTvTitle = (TextView) ll_title.findViewById(R.id.title);
        mTvTitle.setText("住房公积金查询");
        Button btnFinish = (Button) ll_title.findViewById(R.id.btn_nav_right);
        btnFinish.setVisibility(View.GONE);
        ImageButton mBtnBack = (ImageButton) ll_title.findViewById(R.id.back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        final ProgressBar myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        mWebView.setWebChromeClient(new WebChromeClient() {
            // 加载进度回调
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; for any other value it is reshown if hidden and set to
                // that value, e.g. 40 shows the bar at 40.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.INVISIBLE); // 加载完成
                } else {
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE); // 开始加载
                    }
                    myProgressBar.setProgress(newProgress); // 设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    @Override
    protected void loadData() {
        // 启用支持JavaScript
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);   // 启用JS脚本
        webSettings.setAllowFileAccess(true);     // 允许访问文件
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(true); // 显示放大缩小的按钮
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        // 加载需要显示的网页
        mWebView.loadUrl(mUrlAddress + "&accessToken=" + UserInfo.getInstance().getToken());
        Printout.println("...  " + mUrlAddress);

        // 设置Web视图
        mWebView.setWebViewClient(new WebViewClientEx());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsFirstIn) {
            mIsFirstIn = false;
        } else {
            mWebView.loadUrl(mUrlAddress + "&accessToken=" + UserInfo.getInstance().getToken());
        }
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through web history; the activity handles it only when there is no page
        // to go back to. Any other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * 处理从NetExceptionActivity传回的网络问题
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result from the network error screen does not reload.
        if (requestCode == CALL_NET_EXCEPTION_ACTIVITY && resultCode == RESULT_OK) {
            mWebView.loadUrl(mUrlAddress + "&accessToken=" + UserInfo.getInstance().getToken());
        }
    }

    private class WebViewClientEx extends WebViewClient {
        // 点击网页上的链接，还是在当前的webview内响应，而不是新开Android的系统browser中响应
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //判断是否登录成功
            if (url.contains("login?status=")) {
                // Everything after the first '=' is the status, e.g. ".../login?status=0" gives
                // "0".
                int index = url.indexOf("=");
                String status = url.substring(index + 1);
                // Only "0" acts, opening MainActivity with the assets refresh flag set; "1" and
                // "-1" currently do nothing.
                if (status.equals("0")) {
                    // 登陆成功，。。
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    AppConfig.refreshAssetsContent = true;
                    startActivity(intent);
                } else if (status.equals("1")) {
                    // 登陆失败，。。
                } else if (status.equals("-1")) { // 接口异常。。

                }
            } else if(url.contains("izichan://bank/balance/manuallyUpdate")){//跳转到手动更新界面
                // The manual update screen receives only the city here, with no balance.
                Intent mIntent = new Intent();
                mIntent.setClass(mActivity, AssetAddManualUpdateHousingFundActivity.class);
                mIntent.putExtra("city",mCity);
                mActivity.startActivity(mIntent);
            }

            WebView.HitTestResult hit = view.getHitTestResult();
            if (hit == null || (!url.contains("login?status=") && !url.contains("izichan://"))) {
                mWebView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Any load error opens the network error screen with CALL_NET_EXCEPTION_ACTIVITY, so a
            // RESULT_OK reply triggers a reload.
            NetExceptionActivity.startNetExceptionActivity(AssetAddHousingFundEnquiryActivity.this,
                    CALL_NET_EXCEPTION_ACTIVITY, false, "");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
