/*
 * Shows a bottom-anchored sheet of age-group choices; picking one posts the choice to the server
 * and, on success, saves it in AppConfig and on the current user before handing it to the caller's
 * DialogCallback. The sheet being built and shown lives in a static field shared by createDialog,
 * setOnClick and dismissDialog, so the static dismiss only reaches the most recently created
 * sheet.
 */
package com.dranevex.izichan.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.utils.AppConfig;

public class ChangeAgeDialog extends Dialog {

	/**
	 * Holds the last sheet created; showDialog overwrites it on every call and dismissDialog acts
	 * only on it.
	 */
	private static ChangeAgeDialog changeAgeDialog = null;

	/**
	 * Context for the network call and the failure toast, kept from the constructor.
	 */
	private Activity mContext;

	private String age = "";

	public ChangeAgeDialog(Activity context) {
		super(context);
		this.mContext = context;
	}

	public ChangeAgeDialog(Activity context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	/**
	 * 用户设置年龄段
	 */
	private void setOnClick(final DialogCallback dialogCallback) {
		// Views are looked up on the static instance, so createDialog must assign changeAgeDialog
		// before calling this method.
		TextView txt60 = (TextView) changeAgeDialog.findViewById(R.id.txt60);
		TextView txt70 = (TextView) changeAgeDialog.findViewById(R.id.txt70);
		TextView txt80 = (TextView) changeAgeDialog.findViewById(R.id.txt80);
		TextView txt90 = (TextView) changeAgeDialog.findViewById(R.id.txt90);
		TextView txt00 = (TextView) changeAgeDialog.findViewById(R.id.txt00);
		TextView txtCancle = (TextView) changeAgeDialog
				.findViewById(R.id.txtCancel);
		txt60.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each option sends its two-digit code, e.g. "60" or "00", and closes the sheet as
				// soon as setUserAge returns; the outcome is handled only in the request callback.
				setUserAge("60", dialogCallback);
				dismissDialog();
			}
		});
		txt70.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setUserAge("70", dialogCallback);
				dismissDialog();
			}
		});
		txt80.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUserAge("80", dialogCallback);
				dismissDialog();
			}
		});
		txt90.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUserAge("90", dialogCallback);
				dismissDialog();
			}
		});
		txt00.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setUserAge("00", dialogCallback);
				dismissDialog();
			}
		});
		txtCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();

			}
		});
	}

	/**
	 * 创建年龄段选择对话框，显示在底部
	 */
	private static ChangeAgeDialog createDialog(Activity context,
			final DialogCallback dialogCallback) {
		changeAgeDialog = new ChangeAgeDialog(context,
				R.style.CustomProgressDialog);
		changeAgeDialog.setCanceledOnTouchOutside(false);
		changeAgeDialog.setContentView(R.layout.dialog_changeage);
		// This later setting is the one in effect: tapping outside closes the sheet.
		changeAgeDialog.setCanceledOnTouchOutside(true);
		// Anchors the sheet to the bottom of the screen and applies the mystyle window animations.
		changeAgeDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		Window win = changeAgeDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.mystyle);
		changeAgeDialog.setOnClick(dialogCallback);
		return changeAgeDialog;
	}

	public static void showDialog(Activity context,
			final DialogCallback dialogCallback) {
		changeAgeDialog = createDialog(context, dialogCallback);
		// Exceptions from show() are caught and printed to standard output instead of propagating
		// to the caller.
		try {
			changeAgeDialog.show();
		} catch (Exception e) {
			System.out.println("custom progress dialog error:" + e.getMessage());
		}
	}

	public static void dismissDialog() {

		// Does nothing when no sheet was ever created or when it is already hidden.
		if (changeAgeDialog == null) {
			return;
		} else if (changeAgeDialog.isShowing()) {

			changeAgeDialog.dismiss();
		}
	}


	public void setUserAge(final String age, final DialogCallback dialogCallback) {
		// Request parameters are the second user token from AppConfig and the age code.
		InterfaceServiceVisit.postVisit(mContext,ServiceInterfaceDef.getChangeAgeInputParamter(AppConfig.getUserTwoToken(),age), new NetVisitCallback<String>(mContext) {

            @Override
            public void onSuccess(String data) {
                // On success the code is stored under "ageGroup", set on the current user, then
                // passed unchanged to the callback, e.g. "90".
                AppConfig.getInstance().setStringValue("ageGroup", age);
                UserInfo.getInstance().getCurrentUser().setAge(age);
                dialogCallback.getSelectedValue(age);
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                // On failure nothing is saved and the callback is not invoked; only a short toast
                // is shown.
                Toast.makeText(mContext, "用户设置年龄段失败", 0).show();
            }
        });

	}

}
