/*
 * Centered dialog with retry and forget choices: retry only closes it, while forget sends an empty
 * message with what 1 to the Handler given to showDialog and then closes it. showDialog builds a
 * new dialog through createDialog, which binds the buttons before returning, keeps it and the
 * Handler in static fields, and shows it. Any exception from show is printed rather than thrown.
 * dismissDialog acts only on the latest dialog.
 */
package com.dranevex.izichan.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dranevex.izichan.R;

public class PasswordChangeDialog extends Dialog {
    private Activity mActivity;
    private static PasswordChangeDialog passwordChangeDialog = null;
    /**
     * Static and set by the three-argument constructor, so the forget button of any open dialog
     * sends to the Handler of the latest one built.
     */
    private static Handler handler;

    /**
     * This constructor leaves the static handler as it was.
     */
    public PasswordChangeDialog(Activity context) {
        super(context);
        this.mActivity = context;
    }

    public PasswordChangeDialog(Activity context, int theme, Handler handler) {
        super(context, theme);
        this.mActivity = context;
        PasswordChangeDialog.handler = handler;
    }

    private void setOnClick(){
        TextView txtRetry = (TextView)passwordChangeDialog.findViewById(R.id.txtRetry);
        txtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordChangeDialog.dismissDialog();
            }
        });

        TextView txtForget = (TextView)passwordChangeDialog.findViewById(R.id.txtForget);
        txtForget.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Message 1 goes out before dismissal; what follows is up to the Handler's owner.
                handler.sendEmptyMessage(1);
                PasswordChangeDialog.dismissDialog();
            }
        });
    }
    private static PasswordChangeDialog createDialog(Activity context, Handler handler){
        passwordChangeDialog = new PasswordChangeDialog(context,R.style.CustomProgressDialog, handler);
        passwordChangeDialog.setCanceledOnTouchOutside(false);
        passwordChangeDialog.setContentView(R.layout.dialog_password_change);
        passwordChangeDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        Window win= passwordChangeDialog.getWindow();
        win.setGravity(Gravity.CENTER);   //此处可以设置dialog显示的位置为居中
        // 设置弹出动画
        win.setWindowAnimations(R.style.mystyle);
        // Binding before show works because setContentView above has already created the views
        // that setOnClick looks up.
        passwordChangeDialog.setOnClick();
        return passwordChangeDialog;
    }

    public static void showDialog(Activity context, Handler handler){
        passwordChangeDialog = createDialog(context, handler);
        try{
            // If show throws, the exception is printed and showDialog returns normally.
            passwordChangeDialog.show();
        }catch (Exception e){
            System.out.println("custom progress dialog error:"+e.getMessage());
        }
    }

    public static void dismissDialog(){
        if(passwordChangeDialog != null && passwordChangeDialog.isShowing()){
            passwordChangeDialog.dismiss();
        }
    }
}
