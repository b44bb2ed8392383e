/*
 * Shows an offline prompt whose positive button opens the system wireless settings; the negative
 * button has a null listener and only dismisses the dialog.
 */
package com.dranevex.izichan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.dranevex.izichan.R;

/**
 * 网络未连接时的提示框，可转到系统的网络设置
 */
public class NoticeDialog {

	/**
	 * Builds and shows a dialog, so it must run on the UI thread.
	 */
	public static void show(final Activity context) {
		new AlertDialog.Builder(context).setMessage(R.string.net_connect_failed)
				.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).create().show();
	}
}
