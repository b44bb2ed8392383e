/*
 * Loading dialog styled by R.style.CustomProgressDialog; createDialog builds one and sets its
 * message.
 */
package com.dranevex.izichan.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dranevex.izichan.R;

/**
 * 加载中的进度框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context, String msg) {
		// findViewById finds the message view only after setContentView has inflated the layout,
		// so these steps must stay in this order.
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.progress_dialog);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(msg);
		return dialog;
	}
}
