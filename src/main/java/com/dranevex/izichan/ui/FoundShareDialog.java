/*
 * Bottom-sheet dialog that shares a given page's title, description and URL through WXUtils to one
 * of two targets, wchat or wxfriend. showDialog stores the three values in static fields, builds a
 * new dialog through createDialog, shows it, and only then binds the buttons with setOnClick. The
 * listeners read the static values at tap time, so a later showDialog call also changes what an
 * earlier dialog would share. setOnClick and dismissDialog act on the single static shareDialog.
 */
package com.dranevex.izichan.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.wxapi.WXUtils;

public class FoundShareDialog extends Dialog {
    /**
     * Latest dialog built by showDialog; each call replaces it, so dismissDialog reaches only the
     * newest one.
     */
    private static FoundShareDialog shareDialog = null;
    private Context mContext;
    /**
     * Static share values, shared by every instance and overwritten by each showDialog call.
     */
    private static String mTitle;
    private static String mDescription;
    private static String mUrl;

    public FoundShareDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public FoundShareDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Looks views up on the static shareDialog rather than on this; it runs after show, when the
     * content view set in createDialog is in place.
     */
    private void setOnClick(){
        ImageView imgShareWx = (ImageView)shareDialog.findViewById(R.id.imgShareWx);
        ImageView imgShareWxFriend = (ImageView)shareDialog.findViewById(R.id.imgShareWxFriend);
        TextView txtCancelDialog = (TextView)shareDialog.findViewById(R.id.txtCancelDialog);

        imgShareWx.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Sets the app-wide AppConfig.share flag before handing off to WXUtils, the same
                // in both share buttons.
                AppConfig.share = true;
                String title = mTitle;
                String description = mDescription;
                String url = mUrl;
                WXUtils.shareWebpageToWx(
                        mContext,
                        title, description,
                        url, WXUtils.WXKind.wchat);
            }
        });

        imgShareWxFriend.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                AppConfig.share = true;
                String title = mTitle;
                String description = mDescription;
                String url = mUrl;
                WXUtils.shareWebpageToWx(
                        mContext,
                        title, description,
                        url, WXUtils.WXKind.wxfriend);
            }
        });

        txtCancelDialog.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                FoundShareDialog.dismissDialog();
            }
        });
    }
    private static FoundShareDialog createDialog(Context context){
        // Touch outside does not cancel, so the cancel text (or the back key) closes the sheet.
        shareDialog = new FoundShareDialog(context,R.style.CustomProgressDialog);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.setContentView(R.layout.dialog_share);
        Window win= shareDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);   //dialog显示在底部
        // 设置弹出动画
        win.setWindowAnimations(R.style.mystyle);
        // 左右边距
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        return shareDialog;
    }

    public static void showDialog(Context context, String title, String description, String url){
        mTitle = title;
        mDescription = description;
        mUrl = url;
        shareDialog = createDialog(context);
        shareDialog.show();
        // Buttons are bound after show, on the dialog just stored in shareDialog.
        shareDialog.setOnClick();
    }

    /**
     * Does nothing when no dialog was built yet or the latest one is not showing.
     */
    public static void dismissDialog(){
        if(shareDialog != null && shareDialog.isShowing()){
            shareDialog.dismiss();
        }
    }
}
