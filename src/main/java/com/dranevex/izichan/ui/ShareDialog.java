/*
 * Bottom-sheet dialog that shares a fixed invitation title and description, with the recommend URL
 * from ServiceInterfaceDef, through WXUtils to target wchat or wxfriend. showDialog builds a new
 * dialog through createDialog, stores it in the static shareDialog, shows it and then binds the
 * buttons with setOnClick. Unlike FoundShareDialog, nothing is passed in: the text is fixed and
 * the URL is fetched on each tap.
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
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.wxapi.WXUtils;

public class ShareDialog extends Dialog {
    /**
     * Latest dialog built by showDialog; each call replaces it, so dismissDialog reaches only the
     * newest one.
     */
    private static ShareDialog shareDialog = null;
    private Context mContext;

    public ShareDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ShareDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Looks views up on the static shareDialog; it runs after show, when the content view set in
     * createDialog exists.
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
                String title = "HI，我在使用“爱资产”，你也来试试吧！";
                String description = "爱资产是示例公司推出的专业资产管理工具。你只需简单设置，就可以追踪...";
                // The URL is read at tap time, so each tap uses whatever ServiceInterfaceDef
                // returns then.
                String url = ServiceInterfaceDef.getWebRecommendURL();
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
                String title = "HI，我在使用“爱资产”，你也来试试吧！";
                String description = "爱资产是示例公司推出的专业资产管理工具。你只需简单设置，就可以追踪...";
                String url = ServiceInterfaceDef.getWebRecommendURL();
                WXUtils.shareWebpageToWx(
                        mContext,
                        title, description,
                        url, WXUtils.WXKind.wxfriend);
            }
        });

        txtCancelDialog.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                ShareDialog.dismissDialog();
            }
        });
    }
    private static ShareDialog createDialog(Context context){
        shareDialog = new ShareDialog(context,R.style.CustomProgressDialog);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.setContentView(R.layout.dialog_share);
        // This second call wins over the false set above, so a touch outside the sheet cancels it.
        shareDialog.setCanceledOnTouchOutside(true);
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

    public static void showDialog(Context context){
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
