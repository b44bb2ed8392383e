/*
 * Shows short popup messages, with or without an icon, centred in the window, and dismisses each
 * after a number of seconds. Each constructor inflates a layout, fills it, and builds a
 * PopupWindow half the screen wide plus 50 px, storing it in the static popupWindow, so the newest
 * instance replaces the shared reference. The show methods display that window and post a delayed
 * dismissal, and the static helpers chain a constructor and a show call with a two-second default.
 * closePopupWindow dismisses whatever window the field last held, and showText(Context, String)
 * uses a Toast instead.
 */
package com.dranevex.izichan.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;

/**
 * 提示框类，可以显示图像和文字，也可以显示文字
 * 
 */
public class ShowMsgPopupWindow {
	/**
	 * 定义弹框
	 */
	public static PopupWindow popupWindow;

	/**
	 * 弹框显示的上下文对象
	 */
	private Activity context;

	/**
	 * 弹框的布局对象
	 */
	private View conentView;

	/**
	 * 显示时间
	 */
	private int delay;

	/**
	 * 初始化弹框，显示图片和文本框
	 * 
	 * @param context
	 * @param messageText
	 * @param messageIcon
	 * @param delay
	 */
	public ShowMsgPopupWindow(Activity context, String messageText,
			int messageIcon, int delay) {
		this.context = context;
		this.delay = delay;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must contain imgMessageIcon and txtMessageText, and messageIcon is a drawable
		// resource id set as the image background.
		conentView = inflater.inflate(R.layout.show_msg_icon, null);
		ImageView imgMessageIcon = (ImageView) conentView
				.findViewById(R.id.imgMessageIcon);
		imgMessageIcon.setBackgroundResource(messageIcon);
		TextView txtMessageText = (TextView) conentView
				.findViewById(R.id.txtMessageText);
		txtMessageText.setText(messageText);

		// 设置弹框的高和宽
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// A screen 1080 px wide gives a 590 px popup, and the height follows the content.
		// Assigning the static field makes this the window that closePopupWindow targets.
		popupWindow = new PopupWindow(conentView, w / 2 + 50,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 初始化弹框，只显示文字
	 * 
	 * @param context
	 * @param messageText
	 * @param delay
	 */
	public ShowMsgPopupWindow(Activity context, String messageText, int delay) {
		this.context = context;
		this.delay = delay;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Text-only layout, so only txtMessageText is filled.
		conentView = inflater.inflate(R.layout.show_msg_text, null);
		TextView txtMessageText = (TextView) conentView
				.findViewById(R.id.txtMessageText);
		txtMessageText.setText(messageText);

		// 设置弹框的高和宽
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		popupWindow = new PopupWindow(conentView, w / 2 + 50,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 显示弹框
	 */
	public void showPopupWindow(View v) {
		// The delayed task dismisses this local copy, so a later instance reassigning popupWindow
		// does not redirect it.
		final PopupWindow window = popupWindow;
		// 显示窗口
		if (!popupWindow.isShowing()) {
			// 设置背景图片
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			// Touches outside the popup do not close this anchored variant, unlike the no-argument
			// showPopupWindow.
			popupWindow.setOutsideTouchable(false);
			popupWindow.update();
			// v only supplies the window to attach to, and Gravity.CENTER with zero offsets
			// centres the popup.
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
		
		// 在一定时间后关闭弹框
		Handler handler = new Handler();
		// 调用postDelayed()方法, 使Handler中的线程在一定时间后执行run中的内容 
		handler.postDelayed(new Runnable() { 
		//重写run()方法
		@Override public void run() {
		// Runs after delay seconds on the thread that created the Handler, which must have a
		// Looper, and skips windows already closed. A repeated call on the same instance skips
		// showing but still posts another dismissal.
		if(window.isShowing())
		{
			window.dismiss();
		}} }, delay * 1000); 
		
		
	}

	/**
	 * 显示弹框
	 */
	public void showPopupWindow() {
		final PopupWindow window = popupWindow;
		// 显示窗口
		if (!popupWindow.isShowing()) {
			// 设置背景图片
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置点击窗口外边窗口消失
			popupWindow.setFocusable(true);
			// Here a touch outside the popup closes it early.
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
			// Anchored on the activity's root content view, so this variant needs no view from the
			// caller.
			popupWindow.showAtLocation(getRootView(context), Gravity.CENTER, 0,
					0);
		}

		// 在一定时间后关闭弹框
		Handler handler = new Handler();
		// 调用postDelayed()方法, 使Handler中的线程在一定时间后执行run中的内容
		handler.postDelayed(new Runnable() {
			// 重写run()方法
			@Override
			public void run() {
				if (window.isShowing()) {
					window.dismiss();
				}
			}
		}, delay * 1000);

	}

	/**
	 * 显示图标提示框
	 * 
	 * @param icRes
	 *            图标资源ID
	 * @param messageText
	 *            提示的内容
	 */
	public static final void showIconHint(Activity activity, View v,
			int icRes, String messageText) {
		// Icon hints always last 2 seconds.
		ShowMsgPopupWindow showPopupWindow = new ShowMsgPopupWindow(activity,
				messageText, icRes, 2);
		showPopupWindow.showPopupWindow(v);
	}

	/**
	 * 显示图标提示框
	 * 
	 * @param message
	 *            提示内容
	 */
	public static final void showOKHint(Activity activity, View v,
			String message) {
		showIconHint(activity, v, R.drawable.ic_success, message);
	}

	/**
	 * 显示图标提示框
	 * 
	 * @param message
	 *            提示内容
	 */
	public static final void showQuitHint(Activity activity, View v,
			String message) {
		showIconHint(activity, v, R.drawable.ic_quit, message);
	}

	/**
	 * 显示提示框
	 * 
	 * @param hintText
	 *            显示内容
	 * @param showTime
	 *            显示时间
	 */
	public static final void showTextHint(Activity activity, View v,
			String hintText, int showTime) {
		ShowMsgPopupWindow showPopupWindow = new ShowMsgPopupWindow(activity,
				hintText, showTime);
		showPopupWindow.showPopupWindow(v);

	}

	/**
	 * 显示提示框
	 * 
	 * @param messageText
	 *            显示内容
	 */
	public static final void showTextHint(Activity activity, View v,
			String messageText) {
		showTextHint(activity, v, messageText, 2);
	}

	/**
	 * First child of the activity's content frame, that is, the root of the layout set with
	 * setContentView.
	 */
	private static View getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	/**
	 * 显示提示框
	 * 
	 * @param hintText
	 *            显示内容
	 * @param showTime
	 *            显示时间
	 */
	public static final void showText(Activity activity, String hintText,
			int showTime) {
		ShowMsgPopupWindow showPopupWindow = new ShowMsgPopupWindow(activity,
				hintText, showTime);
		showPopupWindow.showPopupWindow();

	}

	/**
	 * 显示提示框
	 * 
	 * @param hintText
	 *            显示内容
	 * @param activity 
	 */
	public static final void showText(Context activity, String hintText) {
		// Uses a Toast, so it accepts any Context and leaves popupWindow alone.
		Toast.makeText(activity, hintText, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 显示提示框
	 * 
	 * @param icRes
	 *            图标ID
	 * @param messageText
	 *            提示内容
	 * @param showTime
	 *            显示时间
	 */
	public static final void showIconText(Activity activity, int icRes,
			String messageText, int showTime) {
		ShowMsgPopupWindow showPopupWindow = new ShowMsgPopupWindow(activity,
				messageText, icRes, showTime);
		showPopupWindow.showPopupWindow();
	}

	/**
	 * 显示提示框
	 * 
	 * @param icRes
	 *            图标ID
	 * @param messageText
	 *            提示内容
	 */
	public static final void showIconText(Activity activity, int icRes,
			String messageText) {
		showIconText(activity, icRes, messageText, 2);
	}

	public static final void showOKHint(Activity activity, String message) {
		showIconText(activity, R.drawable.ic_success, message);
	}

	/**
	 * 显示退出提示
	 * 
	 * @param message
	 */
	public static final void showQuitHint(Activity activity, String message) {
		showIconText(activity, R.drawable.ic_quit, message);
	}

	/**
	 * 关闭已经弹出的提示框
	 */
	public static void closePopupWindow() {
		// Dismisses only the window the static field holds; a popup replaced by a later instance
		// is left to its own timer, and exceptions from dismiss are swallowed.
		if (popupWindow != null && popupWindow.isShowing()) {
			try {
				popupWindow.dismiss();
			} catch (Exception e) {

			}
		}
	}
}
