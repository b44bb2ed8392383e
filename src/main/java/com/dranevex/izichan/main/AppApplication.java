/*
 * Sets up process-wide state at startup: it installs a default uncaught-exception handler, stores
 * the application in a static context field, touches the AppConfig and UserInfo singletons,
 * registers the login-user-changed receiver, and then initialises JPush and the image loader. The
 * order matters, because applicationContext is assigned before initThirdSDK passes it to both
 * SDKs. registerJPushMessageReceiver is public and is not called from onCreate.
 */
package com.dranevex.izichan.main;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.jpush.AppJPushReceiver;
import com.dranevex.izichan.utils.AppConfig;
import com.jalnolin.izichan.broadcastreceiver.LoginUserChangedBroadcastReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppApplication extends Application {
	
	public static Context applicationContext;
	private AppJPushReceiver mMessageReceiver;
	public static LoginUserChangedBroadcastReceiver mLoginUserChangedReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		
		//捕获程序异常
		Thread.setDefaultUncaughtExceptionHandler(new AppUncaughtExceptionHandler(getApplicationContext())); 
		
		applicationContext = this;
		
		//启用app配置
		AppConfig.getInstance();
		//用户信息
		UserInfo.getInstance();
		
		registerLoginUserChangedReceiver();
		
		initThirdSDK();
	}
	
	/**
	 * 初始化第三方SDK
	 */
	private void initThirdSDK(){
		//JPush初始化
		JPushInterface.init(applicationContext);  
		//图片加载初始化
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(applicationContext));
	}
	
	/**
	 * 注册极光推送的J消息接收器
	 */
	public void registerJPushMessageReceiver() {
		mMessageReceiver = new AppJPushReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		intentFilter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		intentFilter.addAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
		registerReceiver(mMessageReceiver, intentFilter);
	}
	
	/**
	 * 注册用户信息变更广播接收器
	 */
	private void registerLoginUserChangedReceiver(){
		mLoginUserChangedReceiver = new LoginUserChangedBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		// Only broadcasts carrying exactly this action string reach the receiver.
		intentFilter.addAction("com.dranevex.izichan.LOGIN_USER_CHANGED");
		registerReceiver(mLoginUserChangedReceiver, intentFilter);
	}

}
