/*
 * Shows a bottom-anchored sheet for choosing gender and posts the choice to the server as code "1"
 * or "2". On success it stores the matching display text and hands that text to the caller's
 * DialogCallback. As with the age sheet, the sheet in use is held in a static field that
 * showDialog replaces and dismissDialog closes, and setOnClick reads its views from that static
 * instance.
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
import com.dranevex.izichan.net.SignUtil;
import com.dranevex.izichan.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class ChangeSexDialog extends Dialog {

	/**
	 * Last sheet created; replaced on every showDialog call.
	 */
	private static ChangeSexDialog changeSexDialog = null;

	private Activity mContext;

	/**
	 * Set by the option handlers before the request, but the request itself uses the gender
	 * parameter of setUserGender.
	 */
	private String gender = "";

	public ChangeSexDialog(Activity context) {
		super(context);
		this.mContext = context;
	}

	public ChangeSexDialog(Activity context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	/**
	 * 用户设置性别业务处理
	 */
	private void setOnClick(final DialogCallback dialogCallback) {
		// Views come from the static instance, so createDialog must assign changeSexDialog before
		// calling this method.
		TextView txtMan = (TextView) changeSexDialog.findViewById(R.id.txtMan);
		TextView txtWoman = (TextView) changeSexDialog
				.findViewById(R.id.txtWoman);
		TextView txtCancel = (TextView) changeSexDialog
				.findViewById(R.id.txtCancel);
		txtMan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Man sends "1"; the sheet closes as soon as setUserGender returns, without
				// waiting for the server result.
				gender = "1";
				setUserGender(gender, dialogCallback);
				dismissDialog();
			}
		});
		txtWoman.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gender = "2";
				setUserGender(gender, dialogCallback);
				dismissDialog();
			}
		});
		txtCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
	}

	/**
	 * 创建性别选择对话框，显示在底部
	 */
	private static ChangeSexDialog createDialog(Activity context,
			final DialogCallback dialogCallback) {
		changeSexDialog = new ChangeSexDialog(context,
				R.style.CustomProgressDialog);
		changeSexDialog.setCanceledOnTouchOutside(false);
		changeSexDialog.setContentView(R.layout.dialog_sex);
		// This later setting is the one in effect: tapping outside closes the sheet.
		changeSexDialog.setCanceledOnTouchOutside(true);
		changeSexDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		Window win = changeSexDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.mystyle);
		changeSexDialog.setOnClick(dialogCallback);
		return changeSexDialog;
	}

	public static void showDialog(Activity context,
			final DialogCallback dialogCallback) {
		changeSexDialog = createDialog(context, dialogCallback);
		try {
			// Exceptions from show() are caught and printed to standard output instead of
			// propagating.
			changeSexDialog.show();
		} catch (Exception e) {
			System.out.println("custom progress dialog error:" + e.getMessage());
		}
	}

	public static void dismissDialog() {

		// Does nothing when no sheet exists or when it is already hidden.
		if (changeSexDialog == null) {
			return;
		} else if (changeSexDialog.isShowing()) {

			changeSexDialog.dismiss();
		}
	}


	/**
	 * 用户性别设置
	 * 
	 * @param gender
	 */
	public void setUserGender(final String gender, final DialogCallback dialogCallback) {

        Map<String,String> map = new HashMap<String, String>();
        map.put("accessToken","YOUR_ACCESS_TOKEN");
        String sign = SignUtil.genSign(map,"YOUR_SIGN_SECRET");
		// Request parameters are the second user token from AppConfig and the gender code.
		InterfaceServiceVisit.postVisit(mContext,
				ServiceInterfaceDef.getChangeSexInputParamter(
                        AppConfig.getUserTwoToken(),
						gender), new NetVisitCallback<String>(mContext) {
			@Override
			public void onSuccess(String data) {
				String gendarText ="";
				// Maps the code to display text: "1" gives 男, "2" gives 女, and any other code
				// leaves it empty; this text, not the code, is saved under "gendar" and passed to
				// the callback.
				if ("1".equals(gender)) {
					gendarText = "男";
				} else if ("2".equals(gender)) {
					gendarText = "女";
				}
				UserInfo.getInstance().getCurrentUser().setGender(gendarText);
				AppConfig.getInstance().setStringValue("gendar", gendarText);

				dialogCallback.getSelectedValue(gendarText);
			}

			@Override
			public void onFailure(String errCode, String errMessage) {
				// On failure the generic HTTP error string is shown; nothing is stored and the
				// callback is not called.
				Toast.makeText(mContext, mContext.getResources().getString(R.string.http_exception_error), 0).show();
			}
		});

	}

}
