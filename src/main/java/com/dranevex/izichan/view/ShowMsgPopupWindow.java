/*
 * Shows short, centred message popups, with an optional icon, that close themselves after a set
 * number of seconds. Each constructor inflates a layout, fills in the text, and stores a new
 * PopupWindow in the shared static field. A show method then configures and displays that window
 * and posts a timer to dismiss it. The static helpers build and show in one call, with a default
 * of two seconds, and the two-argument showText uses a Toast instead.
 */
package com.dranevex.izichan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;

public class ShowMsgPopupWindow {
    private View conentView;
    /**
     * Static and shared: each new instance replaces it, so closePopupWindow acts on whichever popup
     * was built last; each show's timer closes the popup that show displayed.
     */
    public static PopupWindow popupWindow;
    private Activity context;
    /**
     * Seconds the popup stays up; the show methods multiply it by 1000 to get the Handler delay in
     * milliseconds.
     */
    private int delay;

    /**
     * Icon variant: iconImg becomes the ImageView background, and dismissS is the number of
     * seconds before the popup closes itself.
     */
    public ShowMsgPopupWindow(Activity context, String text, int iconImg, int dismissS) {
        this.context = context;
        this.delay = dismissS;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.show_msg_icon, null);
        ImageView img = (ImageView) conentView.findViewById(R.id.imgMessageIcon);
        img.setBackgroundResource(iconImg);
        TextView messageText = (TextView) conentView.findViewById(R.id.txtMessageText);
        messageText.setText(text);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // Width example: a display 1080 pixels wide gives 1080 / 2 + 50 = 590; -2 is the
        // wrap-content height.
        popupWindow = new PopupWindow(conentView, w / 2 + 50, -2);
    }

    /**
     * Text-only variant that uses the show_msg_text layout.
     */
    public ShowMsgPopupWindow(Activity context, String text, int dismissSeconds) {
        this.context = context;
        this.delay = dismissSeconds;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.show_msg_text, null);
        TextView messageText = (TextView) conentView.findViewById(R.id.txtMessageText);
        messageText.setText(text);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的width
        // 参数3：height 指定PopupWindow的height
        popupWindow = new PopupWindow(conentView, w / 2 + 50, -2);

    }

    /**
     * Anchored to mainView's window, and touching outside does not dismiss it; if the shared
     * window is already showing, it is left as it is, but another close timer is still posted.
     */
    public void showPopupWindow(View mainView) {
        // 显示窗口
        if (!popupWindow.isShowing()) {
            // 不设置背景颜色，按手机回退无法取消pop
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置好参数之后再show
            popupWindow.setFocusable(true);
            // 设置不允许在外点击消失
            popupWindow.setOutsideTouchable(false);

            popupWindow.update();

            // 在窗口中央弹出
            popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        }
        final PopupWindow shown = popupWindow;
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The popup is captured when the timer is posted, so this closes the popup this
                // call showed.
                if (shown.isShowing()) {
                    shown.dismiss();
                }
            }
        }, delay * 1000);
    }

    /**
     * Same as the anchored version, except that the anchor is the activity's root content view and
     * touching outside closes the popup.
     */
    public void showPopupWindow() {
        // 显示窗口
        if (!popupWindow.isShowing()) {
            // 不设置背景颜色，按手机回退无法取消pop
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置好参数之后再show
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失
            popupWindow.setOutsideTouchable(true);

            popupWindow.update();

            // 在窗口中央弹出
            popupWindow.showAtLocation(getRootView(context), Gravity.CENTER, 0, 0);
        }
        final PopupWindow shown = popupWindow;
        // With the default 2 seconds, the check runs 2000 ms after posting and does nothing if the
        // popup is already closed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (shown.isShowing()) {
                    shown.dismiss();
                }
            }
        }, delay * 1000);
    }

    /**
     * Icon hints anchored to mainView always close after 2 seconds; showOKHint and showQuitHint
     * only pick the success or quit icon.
     */
    public final static void showIconHint(Activity context, View mainView, int icResId, String text) {
        new ShowMsgPopupWindow(context, text, icResId, 2).showPopupWindow(mainView);
    }

    public static final void showOKHint(Activity context, View mainView, String text) {
        ShowMsgPopupWindow.showIconHint(context, mainView, R.drawable.ic_success, text);
    }

    public static final void showQuitHint(Activity context, View mainView, String text) {
        ShowMsgPopupWindow.showIconHint(context, mainView, R.drawable.ic_quit, text);
    }

    public static final void showTextHint(Activity context, View mainView, String text, int dismissSeconds) {
        new ShowMsgPopupWindow(context, text, dismissSeconds).showPopupWindow(mainView);
    }

    public static final void showTextHint(Activity context, View mainView, String text) {
        ShowMsgPopupWindow.showTextHint(context, mainView, text, 2);
    }

    /**
     * Returns the first child of android.R.id.content, which is the root of the layout the
     * activity set as its content.
     */
    private static View getRootView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static final void showText(Activity context, String text, int dismissSeconds) {
        new ShowMsgPopupWindow(context, text, dismissSeconds).showPopupWindow();
    }

    /**
     * Unlike the other helpers, this overload takes any Context and shows a short Toast rather
     * than a popup.
     */
    public static final void showText(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public static final void showIconText(Activity context, int icResId, String text, int dismissSeconds) {
        new ShowMsgPopupWindow(context, text, icResId, dismissSeconds).showPopupWindow();
    }

    public static final void showIconText(Activity context, int icResId, String text) {
        ShowMsgPopupWindow.showIconText(context, icResId, text, 2);
    }

    /**
     * Unanchored counterparts of the icon hints, using the root-view show and the 2-second
     * default.
     */
    public static final void showOKHint(Activity context, String text) {
        ShowMsgPopupWindow.showIconText(context, R.drawable.ic_success, text);
    }

    public static final void showQuitHint(Activity context, String text) {
        ShowMsgPopupWindow.showIconText(context, R.drawable.ic_quit, text);
    }

    /**
     * Acts only on the most recently built popup, if there is one and it is showing; any exception
     * thrown by dismiss is ignored.
     */
    public static void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception ex) {

            }
        }
    }
}
