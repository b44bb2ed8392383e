/*
 * Bottom dialog with a dismiss button and a text that opens the phone dialer with a fixed tel:
 * number. showDialog builds a fresh dialog through createDialog, which binds the buttons before
 * returning, keeps it in the static orderDialog and shows it. Any exception from show is printed
 * rather than thrown. dismissDialog and the dismiss button act on that static field, so they reach
 * only the latest dialog.
 */
package com.dranevex.izichan.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.dranevex.izichan.R;

public class OrderDialog extends Dialog {
    /**
     * Latest dialog built by showDialog; earlier ones cannot be reached through dismissDialog.
     */
    private static OrderDialog orderDialog = null;
    private Activity mActivity;

    public OrderDialog(Activity context) {
        super(context);
        this.mActivity = context;
    }

    public OrderDialog(Activity context, int theme) {
        super(context, theme);
        this.mActivity = context;
    }

    private void setOnClick(){
        TextView makeSure = (TextView)orderDialog.findViewById(R.id.makeSure);//我知道了

        makeSure.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                OrderDialog.dismissDialog();
            }
        });

        TextView tv_phone_open = (TextView)orderDialog.findViewById(R.id.tv_phone_open);
        tv_phone_open.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // 打开拨号界面拨打客服电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-00000000"));
                // ACTION_DIAL only fills in the dialer and the user still places the call;
                // NEW_TASK starts the dialer in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });
    }
    private static OrderDialog createDialog(Activity context){
        orderDialog = new OrderDialog(context,R.style.CustomProgressDialog);
        orderDialog.setCanceledOnTouchOutside(false);
        orderDialog.setContentView(R.layout.dialog_order);
        orderDialog.getWindow().getAttributes().gravity =  Gravity.BOTTOM;
        Window win= orderDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);   //dialog显示在底部
        // 设置弹出动画
        win.setWindowAnimations(R.style.mystyle);
        // Binding before show works because setContentView above has already created the views
        // that setOnClick looks up.
        orderDialog.setOnClick();
        return orderDialog;
    }

    public static void showDialog(Activity context){
        orderDialog = createDialog(context);
        // If show throws, the exception is printed and showDialog returns normally, leaving the
        // built dialog stored in orderDialog.
        try{
            orderDialog.show();
        }catch (Exception e){
            System.out.println("custom progress dialog error:"+e.getMessage());
        }
    }

    public static void dismissDialog(){
        if(orderDialog != null && orderDialog.isShowing()){
            orderDialog.dismiss();
        }
    }
}
