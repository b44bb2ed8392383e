/*
 * A RelativeLayout that stores its AdSize, writes the ad id into that shared constant and builds
 * the controller for the format: banner, initial, native or interstitial. Callbacks go through a
 * relay built over this view to the listener set by setListener. For banners, window visibility
 * starts and stops the handler's switch task, and setLayoutParams clamps the size and records it
 * in dp on the AdSize.
 */
package com.obdabex.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdabex.sdk.common.AdLoader;
import com.obdabex.sdk.common.DisplayUtil2;
import com.obdabex.sdk.common.SdkLog;
import com.obdabex.sdk.core.BannerHandler;
import com.obdabex.sdk.core.InitialAdController;
import com.obdabex.sdk.core.InterstitialController;
import com.obdabex.sdk.core.NativeAdController;

/**
 * SDK入口类
 * 
 */
 public final class AdView extends RelativeLayout {

	/**
	 * Bound to the main looper, so posted tasks run on the UI thread whatever thread creates the
	 * view.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());

	long creationTime = System.currentTimeMillis();
	
	/** AdSize */
	public AdSize adSize;

	AdViewListener userListener;
	
	public AdViewListener listener = new AdViewEventRelay(this);
	
	BannerHandler bannerHandler;
	
	InterstitialController interstitialController;
	
	NativeAdController nativeController;
	
	/**
	 * Sets up display data and reports a load event with no AdSize. It then runs the preload task
	 * on a new background thread.
	 */
	public static void preLoad(Context context, String adid) {
		DisplayUtil2.init(context, adid);
		AdLoader.report(context, (AdSize) null, "load");
		new Thread(new PreloadTask(context)).start();
	}
	

	/**
	 * 构造函数
	 * @param context
	 * @param adSize
	 * @param adid
	 */
	public AdView(Context context, AdSize adSize, String adid) {
		super(context);
		this.adSize = adSize;
		adSize.setAdid(adid);
		adSize.setAdNumber(1);
		try {
			this.creationTime = System.currentTimeMillis();
			switch (adSize) {
			case Banner:
				bannerHandler = new BannerHandler(this);
				break;
			case InitialNoAnimation:
			case Initial:
				try {
					// A context that is not an Activity throws here and the exception is
					// swallowed, so no initial controller is built; a controller that is built is
					// not kept in a field.
					Activity activity = (Activity) context;
					new InitialAdController(activity, this, this.adSize == AdSize.InitialNoAnimation);
				} catch (Exception e) {
				}
				break;
			case NativeAds:
				nativeController = new NativeAdController(this);
				break;
			case Interstitial:
				try {
					interstitialController = new InterstitialController(context, this);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			SdkLog.logError(e);
		}
	}

	public void setListener(AdViewListener listener) {
		this.userListener = listener;
	}
	
	/**
	 * 显示插屏广告,须在要求显示插屏广告时调用
	 */
	public void showInterstialAd() {
		
		// Any other ad type prints an error and ends the whole process.
		if ( adSize != AdSize.Interstitial) {
			System.err.println("插屏类型才可调用该方法！");
			System.exit(-1);
		}
		interstitialController.show();		
	}

	
	@Override protected void onWindowVisibilityChanged(int visibility) {
		SdkLog.log("AdView.onWindowVisibilityChanged changedByOS=true v=" + visibility);
		// Saved first so getVisibility reports the window visibility, which stays INVISIBLE until
		// this callback first runs.
		this.visibility = visibility;
		super.onWindowVisibilityChanged(visibility);
		switch (adSize) {
		case Banner:
			if (visibility == View.VISIBLE) {
				SdkLog.log("AdView.onWindowVisibilityChanged v=" + visibility + " switchThread started");
				// Removing before posting keeps at most one pending switch task; hiding the window
				// cancels it.
				handler.removeCallbacks(bannerHandler.switchTask);
				handler.postDelayed(bannerHandler.switchTask, 200);
			} else {
				handler.removeCallbacks(bannerHandler.switchTask);
			}
			SdkLog.logValues(("AdView.onWindowVisibilityChanged"),
				String.format("visibility: %s dim(%d, %d)", visibility, getWidth(), getHeight()));
			break;
		default:
		}
	}
	int visibility = View.INVISIBLE;
	@Override public int getVisibility() {
		return this.visibility;
	}
	
	/**
	 * Only banners are adjusted. With a 1080x1920 screen at density 2, a width of 0 becomes 1080
	 * and a height of 0 becomes 162 (15% of 1080). A width of 300 is raised to 400 and a height of
	 * 50 to 60. For the first case the AdSize then stores 540x81 dp.
	 */
	@Override public void setLayoutParams(ViewGroup.LayoutParams params) {

	    SdkLog.logValues("AdView.setLayoutParams", params.width, params.height, getWidth(), getHeight());
	    int widthPixels = DisplayUtil2.getDisplayMetrics(getContext()).widthPixels;
	    int heightPixels = DisplayUtil2.getDisplayMetrics(getContext()).heightPixels;
	    float density = DisplayUtil2.getDisplayMetrics(getContext()).density;
	    
	    switch (adSize) {
	    case Banner:
	        int width = params.width;
	        int height = params.height;
	        SdkLog.logValues("AdView.setLayoutParams", widthPixels, heightPixels, density);
	        // 缺省宽高
	        if (width <= 0) width = Math.min(widthPixels, heightPixels);
	        // 设定最小宽高
	        else if (width > 0 && width < 200 * density) width = (int) (density * 200);
	        
	        if (height <= 0) height = (int) (Math.min(widthPixels, heightPixels) * 0.15f);
	        else if (height > 0 && height < 30 * density) height = (int) (density * 30);
	        params.width = width;  
	        params.height = height; 
	        SdkLog.logValues("AdView.setLayoutParams adapter", params.width, params.height);
	        adSize.setHeight((int)(params.height / density));
	        adSize.setWidth((int)(params.width / density));
	        break;
	    default:
	    
	    }
	    
	    super.setLayoutParams(params);
	}
	
	
}
