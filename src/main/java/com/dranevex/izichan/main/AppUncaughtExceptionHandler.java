/*
 * Logs the stack trace of each uncaught exception, then hands it on to the default handler
 * captured in the constructor, if there was one.
 */
package com.dranevex.izichan.main;

import android.content.Context;

import com.dranevex.izichan.utils.LogTools;

/**
 * 捕获程序未处理的异常：记录日志后交给系统原来的处理器
 */
public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public AppUncaughtExceptionHandler(Context context) {
		// Read once here, so a default handler installed later is never called.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogTools.e("程序异常：" + android.util.Log.getStackTraceString(ex));
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
