/*
 * A bottom-anchored share sheet that sends a fixed title and description with a URL to WeChat,
 * either as a chat or to friends, through WXUtils. The current dialog and URL live in static
 * fields: showDialog stores the URL, builds a fresh dialog with createDialog, shows it and then
 * wires its buttons. dismissDialog closes whichever dialog was created last. setOnClick finds its
 * views through the static shareDialog, so it has to run after createDialog has set the content
 * view.
 */
package com.dranevex.izichan.activity.assetanalysis;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.wxapi.WXUtils;

public class AnalysisShareDialog extends Dialog {

	private Context mContext;
	/**
	 * Replaced on every showDialog call, so dismissDialog only ever affects the most recently
	 * created dialog.
	 */
	private static AnalysisShareDialog shareDialog = null;
	private static String mUrl;

	public AnalysisShareDialog(Context context) {
		super(context);
		mContext = context;
	}

	public AnalysisShareDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * @description 设置相应触发事件
	 */
	private void setOnClick() {
		ImageView imgShareWx = (ImageView) shareDialog.findViewById(R.id.imgShareWx);
		ImageView imgShareWxFriend = (ImageView) shareDialog.findViewById(R.id.imgShareWxFriend);
		TextView txtCancelDialog = (TextView) shareDialog.findViewById(R.id.txtCancelDialog);

		// Both share buttons set AppConfig.share to true and then call WXUtils with the same text;
		// they differ only in the WXKind target.
		imgShareWx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppConfig.share = true;
				String title = "我的资产管理能力评分";
				String description = "这是我的资产管理能力评分，快来看看哦。你也快点下载“爱资产”，一起试试吧！";	
				String url = mUrl;
				WXUtils.shareWebpageToWx(mContext, title, description,
						url, WXUtils.WXKind.wchat);

			}
		});

		imgShareWxFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppConfig.share = true;
				String title = "我的资产管理能力评分";
				String description = "这是我的资产管理能力评分，快来看看哦。你也快点下载“爱资产”，一起试试吧！";	
				String url = mUrl;
				WXUtils.shareWebpageToWx(mContext, title, description,
						url, WXUtils.WXKind.wxfriend);
			}
		});

		txtCancelDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
	}

	private static AnalysisShareDialog createDialog(Context context) {
		shareDialog = new AnalysisShareDialog(context, R.style.CustomProgressDialog);

		shareDialog.setCanceledOnTouchOutside(false);
		shareDialog.setContentView(R.layout.dialog_share);

		Window win = shareDialog.getWindow();
		// Bottom gravity, zero decor padding, full width and wrap-content height together make the
		// sheet span the screen width along the bottom edge.
		win.setGravity(Gravity.BOTTOM);// 控件显示在底部
		win.setWindowAnimations(R.style.mystyle);
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度

		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		return shareDialog;
	}

	public static void showDialog(Context context,String url) {
		
		// 设置分享链接
		mUrl = url;
		//创建dialog
		shareDialog = createDialog(context);
		shareDialog.show();
		// Click handlers are wired after show(), and the views are looked up on the static
		// shareDialog just assigned above.
		shareDialog.setOnClick();
	}

	public static void dismissDialog() {
		// Does nothing if no dialog has been created yet or the current one is already hidden.
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
	}
}
