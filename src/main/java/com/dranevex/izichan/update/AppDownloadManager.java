/*
 * Keeps one shared controller for the app-update download service. startDownload passes the url
 * and apkName extras to the service, then both binds and starts it. Once binding completes, conn
 * stores the service reference. stopDownload, showNotification and clearNotification act on that
 * reference and skip their service calls while it is still null. Only the application context is
 * kept, so the shared instance holds on to no activity.
 */
package com.dranevex.izichan.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;

import com.dranevex.izichan.utils.LogTools;

public class AppDownloadManager {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AppDownloadManager mInstance;
	private Context mContext;
	private AppDownloadIntentService myService;
	public static boolean notificationTag=false;
	
	private AppDownloadManager(Context context) {
		mContext = context;
	}

	public static AppDownloadManager getInstance(Context context) {
		if (mInstance == null) {
			// Only the first caller's context is used; later calls return the same instance and
			// ignore their argument.
			mInstance = new AppDownloadManager(context.getApplicationContext());
		}
		return mInstance;
	}
	 /**
	  * True only when the external storage state is MEDIA_MOUNTED, which means it can be both read
	  * and written.
	  */
	 public static boolean isSDcardCanRead$Write() {
		String sdCardState = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(sdCardState);
	}
	/**
	 * 开始下载
	 * @param url
	 * @param apkName
	 */
	public void startDownload(String url, String apkName) {
		Intent intent = new Intent(mContext, AppDownloadIntentService.class);
		intent.putExtra("url", url);
		intent.putExtra("apkName", apkName);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		LogTools.i("开启下载任务");
		// Binding lets conn obtain the service object, and starting it keeps the service running
		// after unbindService until stopService is called.
		mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		mContext.startService(intent);
	}

	/**
	 * 终止下载
	 */
	public void stopDownload() {
		// Before the service has connected there is nothing to flag, but the code below still
		// unbinds and stops it.
		if (myService != null) {
			myService.isStopDownload = true;
		}
		
		Intent intent = new Intent(mContext, AppDownloadIntentService.class);
		mContext.unbindService(conn);
		mContext.stopService(intent);
	}
	
	/**
	 * 解绑服务
	 */
	public void unboundService() {
		mContext.unbindService(conn);
	}

	/**
	 * 显示下载进度条
	 */
	public void showNotification() {
		if (myService != null) {
			myService.createNotification();
			myService.startOnce = false;
			myService.isShowNotification = true;
			// The static flag records, for any class that reads it, that the download notification
			// has been shown.
			notificationTag = true;

		}
	}
	
	/**
	 * 清空通知信息
	 */
	public void clearNotification() {
		if (myService != null) {
			myService.clearNotification();
		}
	}
	
	

	/**
	 * onServiceConnected casts the binder to the service's MyBinder to reach the running service.
	 * Disconnection does nothing, so myService keeps its last value.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		/**
		 * 建立与后台通信，调用到服务里的方法
		 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			AppDownloadIntentService.MyBinder binder = (AppDownloadIntentService.MyBinder) service;
			myService = binder.getService();
		}

	};
}
