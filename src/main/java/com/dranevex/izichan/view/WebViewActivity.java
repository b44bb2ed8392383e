/*
 * Shows a web page inside this activity, with a title bar, a loading progress bar and a retry
 * panel for when the device is offline. Callers start it through the static CallWebViewActivity
 * overloads, which pack the title, URL and an optional activity number into Intent extras.
 * onCreate reads these back, sends a click-count request when an activity number is present, wires
 * the views in findID before init sets the title, then configures and loads the WebView. The
 * hardware back key walks the WebView history before it leaves the screen.
 */
package com.dranevex.izichan.view;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.tools.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的webView页面
 *
 */
public class WebViewActivity extends Activity {
	/**
	 * Kept so anonymous callbacks can pass this activity as the Context for the service call and
	 * its error handler.
	 */
	private WebViewActivity mSelf;
	/**
	 * The empty default is replaced in onCreate by getStringExtra, which gives null when no "url"
	 * extra was sent.
	 */
	private String mUrlAddress = "";
	/**
	 * Stays null when the activity is started through the URL-only overload.
	 */
	private String sTitle;
	private WebView mWebView;
	private RelativeLayout title_bar_rl;
	private TextView mTvTitle;
	private ImageButton mIbBack;
	private RelativeLayout netFailed;
	private Button btnReLoad;
	/**
	 * Only the four-argument CallWebViewActivity sets this extra.
	 */
	private String actNo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		
		mSelf = this ;
		mUrlAddress = getIntent().getStringExtra("url");
		sTitle = getIntent().getStringExtra("title");
		actNo = getIntent().getStringExtra("actNo");

		// Runs before the views are looked up, but it needs mSelf, so the assignment above must
		// come first.
		recordAccessNum(actNo);

		// findID has to run before init, because init writes into mTvTitle.
		findID();
		init();
		//网络连接失败的情况判断
		boolean isNetOk = NetTools.isConnect(this);
		// When offline, only the retry panel is shown; the URL below is still loaded.
		if (!isNetOk) {
			netFailed.setVisibility(View.VISIBLE);
		}
		//WebView加载web资源
		WebSettings webSettings = mWebView.getSettings();  
	    // JavaScript and DOM storage are enabled for every page shown here.
	    webSettings.setJavaScriptEnabled(true);  
	  
	    webSettings.setAllowFileAccess(true);  
	      
	  
	    webSettings.setDefaultTextEncodingName("utf-8");  
	      
	    webSettings.setBuiltInZoomControls(true);  
	    // A wide viewport combined with overview mode lets the page lay out at its own width and
	    // start zoomed out to fit the screen.
	    webSettings.setUseWideViewPort(true);  
	    webSettings.setLoadWithOverviewMode(true);  

	      
	    webSettings.setDomStorageEnabled(true);  

	    mWebView.loadUrl(mUrlAddress);
		mWebView.setWebViewClient(new WebViewClientEx());
		
	}


	private void findID() {
		title_bar_rl = (RelativeLayout) findViewById(R.id.ll_title);
		mTvTitle = (TextView) title_bar_rl.findViewById(R.id.title);
		mIbBack = (ImageButton) title_bar_rl.findViewById(R.id.back);
		mWebView = (WebView) findViewById(R.id.webView);
		netFailed = (RelativeLayout) findViewById(R.id.netFailed);
		btnReLoad = (Button)netFailed.findViewById(R.id.btnReLoad);

		// Declared final so the anonymous chrome client below can reach it.
		final ProgressBar myProgressBar=(ProgressBar) findViewById(R.id.myProgressBar);
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Any lower value shows it again, so a later navigation
				// brings it back: after 100 hides it, a following 10 makes it visible and sets it
				// to 10.
				if(newProgress==100){
					myProgressBar.setVisibility(View.INVISIBLE);
				}else{
					if(View.INVISIBLE==myProgressBar.getVisibility()){
						myProgressBar.setVisibility(View.VISIBLE);
					}
					myProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}	

		});

		//返回键的响应
		mIbBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		//网络失败重新加载
		btnReLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked again on each tap. While offline the panel stays;
				// otherwise it is hidden and the current page is reloaded.
				boolean isNetOk = NetTools.isConnect(WebViewActivity.this);
				if (!isNetOk) {
					netFailed.setVisibility(View.VISIBLE);
				} else {
					netFailed.setVisibility(View.GONE);
					mWebView.reload();
				}
			}
		});
	}


	private void init() {
		mTvTitle.setText(sTitle);
	}

	/*
	 * android 自带的返回键为后退的效果
	 * 按到后退到底为止的效果
	 * 防止Activity的跳转
	 * */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retuVal;
		// Back is consumed while the WebView has history. Otherwise it falls through to the
		// Activity default, which leaves the screen. Every other key returns false without
		// reaching super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();// goback()表示返回WebView的上一页面
				retuVal = true;
			} else {
				retuVal = super.onKeyDown(keyCode, event);
			}

		} else
			retuVal = false;
		return retuVal;

	}

	//重写WebViewClient处理网页事件
	private class WebViewClientEx extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only logs the failing URL; the default error handling still runs.
			Printout.println("webview加载失败，路径为：" + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}


	/**
	 * 异步的加载某个网页的资源
	 * 提供自定义标题和url的接口
	 * @param context
	 * @param title
	 * @param urlAddress
	 */
	public static void CallWebViewActivity(Context context, String title,String urlAddress) {
		// No "actNo" extra is added, so recordAccessNum returns early and no click is counted.
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", urlAddress);
		context.startActivity(intent);
	}

	/**
	 * 打开某个活动的网页，并记录该活动的用户点击次数
	 * @param context
	 * @param title
	 * @param urlAddress
	 * @param actNo 活动编号
	 */
	public static void CallWebViewActivity(Context context, String title, String urlAddress, String actNo) {
		// The only launcher that adds "actNo", and so the only one that leads to a click-count
		// request.
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", urlAddress);
		intent.putExtra("actNo", actNo);
		context.startActivity(intent);
	}

	/**
	 * 异步的加载某个网页的资源
	 * 只提供URL接口
	 * @param context
	 * @param urlAddress
	 */
	public static void CallWebViewActivity(Context context,String urlAddress) {
		// No "title" extra is added, so sTitle is null when init sets the title text.
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra("url", urlAddress);
		context.startActivity(intent);
	}

	//重写WebChromeClient处理加载进度
	private class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Looks up the bar on every progress event and applies the same show/hide rule as the
			// client set in findID.
			ProgressBar myProgressBar=(ProgressBar) findViewById(R.id.myProgressBar);
			if(newProgress==100){
				myProgressBar.setVisibility(View.INVISIBLE);
			}else{
				if(View.INVISIBLE==myProgressBar.getVisibility()){
					myProgressBar.setVisibility(View.VISIBLE);
				}
				myProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}	
	}

	/**
	 * 记录活动的用户点击次数
	 * @param actNo
	 */
	private void recordAccessNum(String actNo) {
		
		Printout.println("actNo------------->" + actNo);
		
		// Skip the count when the extra was absent or arrived as an empty or literal "null"
		// string. Only callers that pass "actNo" trigger a request.
		if (actNo == null || actNo.equals("") || actNo.equals("null")) {
			return;
		}
		
		// The user's token and the activity number together form the request parameters.
		final String twoToken		= AppConfig.getUserTwoToken();
 
		String paramters			= ServiceInterfaceDef.getCashInfoAccessNum(twoToken, actNo);
		
		Printout.println("记录活动的用户点击次数接口--请求参数--->" + paramters);
		CallService.call(mSelf, paramters, new IGetServiceCorrectReturn() {
			@Override
			public void processCorrectReturn(String serviceReturn) {
				Printout.println("记录活动的用户点击次数接口--反馈内容：" + serviceReturn);
				
				try {
					JSONObject obj	= new JSONObject(serviceReturn) ;
					String status	= obj.getString("status");
					// Status "1" means success and nothing more is done. Any other status passes
					// the status and the reply's message to the shared error handler. A missing
					// key makes getString throw JSONException, which is only printed.
					if (status.equals("1")) {
						//没有错误
						
						
					} else {
						String message = obj.getString("message");
						AppUtils.doCallServiceError(mSelf, status, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		});
		
	}

}
