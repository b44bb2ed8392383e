/*
 * A bottom-anchored confirmation dialog for signing out. Cancel dismisses it. Exit clears the
 * stored login, switches the current user to the app's logged-out id and token, opens MineActivity
 * and finishes the host activity. Dialogs are built and shown through the static showDialog, which
 * keeps the latest one in a static field that setOnClick and dismissDialog work on.
 */
package com.dranevex.izichan.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.mine.MineActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.utils.AppConfig;

public class ExitDialog extends Dialog {

	private Activity mActivity;

	/**
	 * Holds only the most recent dialog; each showDialog call replaces it, so dismissDialog closes
	 * only that one.
	 */
	private static ExitDialog exitDialog = null;

	public ExitDialog(Activity context) {
		super(context);
		mActivity = context;
	}

	public ExitDialog(Activity context, int theme) {
		super(context, theme);
		mActivity = context;
	}

	private void setOnClick() {
		// Looks up views on the static instance, so it must run after createDialog has assigned
		// that instance and set its layout.
		TextView txtCancel = (TextView) exitDialog.findViewById(R.id.txtCancel);
		TextView txtExit = (TextView) exitDialog.findViewById(R.id.txtExit);

		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dismissDialog();
			}
		});
		txtExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AppConfig.getInstance().clearLoginedUserInfo();
				// 将当前用户设置为 通用用户
				UserInfo.getInstance().setCurrentUser(
						AppConfig.getInstance().getUnloginUserId(),
						AppConfig.getInstance().getUnloginToken());

				mActivity.startActivity(new Intent(mActivity,
						MineActivity.class));
				// The host activity is finished after the new one is started, so going back does
				// not return to it.
				mActivity.finish();

				dismissDialog();
			}
		});
	}

	private static ExitDialog createDialog(Activity context) {
		exitDialog = new ExitDialog(context, R.style.CustomProgressDialog);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setContentView(R.layout.dialog_exit);
		exitDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;

		Window win = exitDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.mystyle); // 添加动画

		exitDialog.setOnClick();
		return exitDialog;
	}

	/**
	 * 显示退出Dialog
	 * 
	 * @param context
	 */
	public static void showDialog(Activity context) {
		exitDialog = createDialog(context);
		try {
			// Any exception from show() is printed and not rethrown.
			exitDialog.show();
		} catch (Exception e) {
			System.out.println("custom progress dialog error:" + e.getMessage());
		}
	}

	/**
	 * 关闭退出Dialog
	 */
	public static void dismissDialog() {
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
	}
}
