/*
 * Static helpers for device description strings, date formatting and parsing, validating amount
 * and search input, releasing bitmaps and opening the soft keyboard. The amount validators receive
 * an EditText's current text. When a rule is broken, they rewrite the field with a trimmed value,
 * usually move the cursor to the end, show a popup, and in most such branches return false. Each
 * date helper creates its own SimpleDateFormat, and the parsing helpers return the current time
 * when parsing fails.
 */
package com.dranevex.izichan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dranevex.izichan.tools.NetTools;
import com.dranevex.izichan.view.ShowMsgPopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceTools {
    public static String getDeviceOs() {
        return "android/" + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + "/" + Build.MODEL;
    }

    public static String getDeviceLanguage(Context context) {
        // Joins the configuration locale's display name and its language code with "/", for
        // example "English (United States)/en".
        return context.getResources().getConfiguration().locale.getDisplayName() + "/" +
                context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getDeviceNetworkType(Context context) {
        return NetTools.getNetworkTypeName(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm in place with the default display's size and density.
        wm.getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    /**
     * 获取当前系统时间
     */
    public static String getCurrentTime(String format) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        String currentTime = sdf.format(date);
        return currentTime;
    }

    /**
     * 获取当前系统时间
     */
    public static String getCurrentTime() {
        // The pattern has two spaces between date and time. getStringDayDatess parses with the
        // same pattern, so the two must change together.
        return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
    }
    //当前时间（精确到秒）的毫秒数
    public static long getStringDayDatess(){
        // Formatting and then parsing drops milliseconds, so the result is the current epoch ms
        // rounded down to the whole second. If parsing fails, date still holds the unrounded
        // current time.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date date = new Date();
        try {
           date = sf.parse(getCurrentTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


    /**
     * 格式化日期的月日
     */
    public static String getCalendar(Date date) {
        // Two-digit month and day, each followed by its Chinese unit character.
        SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
        String sDate = sf.format(date);
        return sDate;
    }

    /**
     * 获取时间的年月
     */
    public static String getYearMonth(Date date) {
        // Four-digit year and two-digit month, each followed by its unit character.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月");
        String sDate = sf.format(date);
        return sDate;
    }

    public static String getYearMonthDay() {
        String date = DeviceTools.getCurrentTime("yyyy-MM-dd");
        return date;
    }

    // 转换时间
    public static long getYearMonthDayNum(String time){
        // Gives local midnight at the start of the given day as epoch ms. Input that does not
        // parse returns the current time instead.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    public static long getYearMothDayNum(){
        // Finds today's local midnight by formatting today's date and parsing it back.
        String YearMonthDay = getYearMonthDay();
        return getYearMonthDayNum(YearMonthDay);
    }

    // 限制用户输入金额，整数部分最多8位，保留2位小数

    public static boolean isAssetsNo(String amount, Activity context, EditText edit) {
        // Uses an 8-digit integer limit and "投资金额" as the field name.
        return isAssetsNo(amount, context, edit, "投资金额");
    }

    public static boolean isAssetsNo(String amount, Activity context, EditText edit, String name) {
        return isAssetsNo(amount, context, edit, 8, name + "最大不超过千万级");
    }

    // 限制用户输入金额，整数部分最多10位，保留2位小数
    public static boolean isAssetsNo_zj10(String amount, Activity context, EditText edit, String name) {
        return isAssetsNo(amount, context, edit, 10, name + "最大不超过十亿级");
    }

    /**
     * Checks a number string with at most maxIntLength integer digits and two decimals, correcting
     * the field one edit at a time. Empty text and valid text both return true.
     */
    private static boolean isAssetsNo(String amount, Activity context, EditText edit, int maxIntLength, String maxMsg) {
        boolean isMatches = true;
        Printout.println("amount:" + amount);
        if (amount.contains(".") && amount.length() != 1) {//判断是否包含.
            // A leading dot is removed and a message is shown. The result stays true and the
            // cursor is not moved.
            if (amount.indexOf(".") == 0) {//判断第一位是否为.
                edit.setText(amount.substring(1, amount.length()));
                ShowMsgPopupWindow.showText(context, "第一位不可为.");
            } else if (amount.indexOf(".") == amount.length() - 1) {//当前的是否为最后一位
                // Here the dot is the last character, so the digits number length - 1. With a
                // limit of 8, "123456789." (length 10 > 9) is cut to "123456789", and the result
                // stays true.
                if (amount.length() > maxIntLength + 1) {//关于目前安需显示的判断
                    edit.setText(amount.substring(0, amount.length() - 1));
                    edit.setSelection(amount.substring(0, amount.length() - 1).length());
                    ShowMsgPopupWindow.showText(context, maxMsg);

                }
            } else {
                Pattern p = Pattern.compile("^[0-9]+([.]{1}[0-9]{1,2})?$"); //正则表达式
                Matcher m = p.matcher(amount);//正则判断
                if (!m.matches()) {//去掉多余的输入

                    int i = amount.indexOf(".");
                    // Characters after the first dot number length - i - 1. When there are at most
                    // three, the last one is dropped: "12.345" (i=2 > 6-5) becomes "12.34". Longer
                    // tails keep only two decimals: "12.34567" (i=2, not > 3) becomes "12.34" via
                    // i+3.
                    if (i > amount.length() - 5) {//保留两位小数点
                        edit.setText(amount.substring(0, amount.length() - 1));
                        edit.setSelection(amount.substring(0, amount.length() - 1).length());
                        ShowMsgPopupWindow.showText(context, "只能精确到小数点后两位");
                        Printout.println(amount.substring(0, amount.length() - 1));

                    } else {

                        String s = amount.substring(0, i + 3);
                        edit.setText(s);
                        edit.setSelection(s.length());
                        ShowMsgPopupWindow.showText(context, "只能精确到小数点后两位");

                    }
                    // The match failed in this branch, so the result is always false here.
                    isMatches = m.matches();
                } else {

                    // 123.22
                    String sp[] = amount.split("\\.");
                    Printout.println("个数：" + sp.length);
                    // Removes the last integer digit and keeps the decimals. With a limit of 8,
                    // "123456789.5" becomes "12345678.5".
                    if (sp[0].length() > maxIntLength) {//整数部分最多maxIntLength位
                        String l = sp[0].substring(0, sp[0].length() - 1) + "." + sp[1];
                        edit.setText(l);
                        edit.setSelection(l.length());
                        ShowMsgPopupWindow.showText(context, maxMsg);
                        isMatches = false;
                    }
                }
            }
        } else if (amount.contains(".") && amount.length() == 1) {
            edit.setText("");
            ShowMsgPopupWindow.showText(context, "第一位不可为.");
            isMatches = false;
        } else if (amount.length() > maxIntLength) {
            String s = amount.substring(0, maxIntLength);
            edit.setText(s);
            edit.setSelection(s.length());
            ShowMsgPopupWindow.showText(context, maxMsg);
            isMatches = false;
        }
        return isMatches;
    }
    public static boolean isAssetsThreeNo(String amount, Activity context, EditText edit) {
        // Follows the same steps as the private isAssetsNo with an 8-digit integer limit, but
        // allows three decimals. The thresholds shift by one: i > length-6 drops the last
        // character, and otherwise i+4 keeps three decimals, so "1.23456" becomes "1.234".
        boolean isMatches = true;
        Printout.println("amount:" + amount);
        if (amount.contains(".") && amount.length() != 1) {//判断是否包含.
            if (amount.indexOf(".") == 0) {//判断第一位是否为.
                edit.setText(amount.substring(1, amount.length()));
                ShowMsgPopupWindow.showText(context, "第一位不可为.");
            } else if (amount.indexOf(".") == amount.length() - 1) {//当前的是否为最后一位
                if (amount.length() > 9) {//关于目前安需显示的判断
                    edit.setText(amount.substring(0, amount.length() - 1));
                    edit.setSelection(amount.substring(0, amount.length() - 1).length());
                    ShowMsgPopupWindow.showText(context, "投资金额最大不超过千万级");

                }
            } else {
                Pattern p = Pattern.compile("^[0-9]+([.]{1}[0-9]{1,3})?$"); //正则表达式   保留3位小数
                Matcher m = p.matcher(amount);//正则判断
                if (!m.matches()) {//去掉多余的输入   保留3位小数
                    int i = amount.indexOf(".");
                    if (i > amount.length() - 6) {//保留三位小数点
                        edit.setText(amount.substring(0, amount.length() - 1));
                        edit.setSelection(amount.substring(0, amount.length() - 1).length());
                        ShowMsgPopupWindow.showText(context, "只能精确到小数点后三位");
                        Printout.println(amount.substring(0, amount.length() - 1));

                    } else {
                        String s = amount.substring(0, i + 4);
                        edit.setText(s);
                        edit.setSelection(s.length());
                        ShowMsgPopupWindow.showText(context, "只能精确到小数点后三位");
                    }
                    isMatches = m.matches();
                } else {

                    // 123.22
                    String sp[] = amount.split("\\.");
                    Printout.println("个数：" + sp.length);
                    if (sp[0].length() > 8) {//整数部分最多8位
                        String l = sp[0].substring(0, sp[0].length() - 1) + "." + sp[1];
                        edit.setText(l);
                        edit.setSelection(l.length());
                        ShowMsgPopupWindow.showText(context, "投资金额最大不超过千万级");
                        isMatches = false;
                    }
                }
            }
        } else if (amount.contains(".") && amount.length() == 1) {
            edit.setText("");
            ShowMsgPopupWindow.showText(context, "第一位不可为.");
            isMatches = false;
        } else if (amount.length() > 8) {
            String s = amount.substring(0, 8);
            edit.setText(s);
            edit.setSelection(s.length());
            ShowMsgPopupWindow.showText(context, "投资金额最大不超过千万级");
            isMatches = false;
        }
        return isMatches;
    }

    // 提现输入框限制：整数部分不超过12位，小数点后最多3位
    public static boolean isAssetsThreeNoET(String amount, Activity context, EditText edit) {
        // Allows up to 12 integer digits and three decimals, and has no leading-dot branch. ".5"
        // therefore fails the regex with i=0 > 2-6, and its last character is dropped, leaving
        // "."; the next call then clears that. 13 = 12 digits + dot.
        boolean isMatches = true;
        Printout.println("amount:" + amount);
        if (amount.contains(".") && amount.length() != 1) {//判断是否包含.
            if (amount.indexOf(".") == amount.length() - 1) {//当前的是否为最后一位
                if (amount.length() > 13) {//关于目前安需显示的判断
                    edit.setText(amount.substring(0, amount.length() - 1));
                    edit.setSelection(amount.substring(0, amount.length() - 1).length());
                    ShowMsgPopupWindow.showText(context, "最大不超过12位");
                }
            } else {
                Pattern p = Pattern.compile("^[0-9]+([.]{1}[0-9]{1,3})?$"); //正则表达式   保留3位小数
                Matcher m = p.matcher(amount);//正则判断
                if (!m.matches()) {//去掉多余的输入   保留3位小数
                    int i = amount.indexOf(".");
                    if (i > amount.length() - 6) {//保留三位小数点
                        edit.setText(amount.substring(0, amount.length() - 1));
                        edit.setSelection(amount.substring(0, amount.length() - 1).length());
                        ShowMsgPopupWindow.showText(context, "只能精确到小数点后三位");
                        Printout.println(amount.substring(0, amount.length() - 1));
                    } else {
                        String s = amount.substring(0, i + 4);
                        edit.setText(s);
                        edit.setSelection(s.length());
                        ShowMsgPopupWindow.showText(context, "只能精确到小数点后三位");
                    }
                    isMatches = m.matches();
                } else {
                    // 123.22
                    String sp[] = amount.split("\\.");
                    Printout.println("个数：" + sp.length);
                    if (sp[0].length() > 12) {//整数部分最多12位
                        String l = sp[0].substring(0, sp[0].length() - 1) + "." + sp[1];
                        edit.setText(l);
                        edit.setSelection(l.length());
                        ShowMsgPopupWindow.showText(context, "最大不超过12位");
                        isMatches = false;
                    }
                }
            }
        } else if (amount.contains(".") && amount.length() == 1) {
            edit.setText("");
            ShowMsgPopupWindow.showText(context, "第一位不可为.");
            isMatches = false;
        } else if (amount.length() > 12) {
            String s = amount.substring(0, 12);
            edit.setText(s);
            edit.setSelection(s.length());
            ShowMsgPopupWindow.showText(context, "最大不超过12位");
            isMatches = false;
        }
        return isMatches;
    }

    public static boolean ifHaveBq(String text) {
        boolean isMatches = false;
        if (TextUtils.isEmpty(text)) {

        } else {
            Pattern p = Pattern.compile("^[A-Za-z0-9\u4e00-\u9fa5]+$");
            Matcher m = p.matcher(text);
            if (m.matches()) {
                isMatches = false;
            } else {
                isMatches = true;
            }
        }
        return isMatches;
    }

    public static boolean SearchCheck(String text, Activity context) {
        // This is the inverse check with messages. Empty text shows a prompt and returns false.
        boolean isMatches = false;
        if (TextUtils.isEmpty(text)) {
            ShowMsgPopupWindow.showText(context, "请输入搜索内容");
        } else {
            Pattern p = Pattern.compile("^[A-Za-z0-9\u4e00-\u9fa5]+$");
            Matcher m = p.matcher(text);
            if (m.matches()) {
                isMatches = true;
            } else {
                ShowMsgPopupWindow.showText(context, "亲，只能输入字母、数字或汉字喔！");
            }
        }
        return isMatches;
    }

    // 城市名称只能是汉字
    public static boolean SearchCheckCity(String text, Activity context, String name) {
        boolean isMatches = false;
        if (TextUtils.isEmpty(text)) {
            ShowMsgPopupWindow.showText(context, "请输入" + name);
        } else {
            Pattern p = Pattern.compile("^[\u4e00-\u9fa5]+$");
            Matcher m = p.matcher(text);
            if (m.matches()) {
                isMatches = true;
            } else {
                ShowMsgPopupWindow.showText(context, name + "只能输入汉字");
            }
        }
        return isMatches;
    }

    // 是否全为数字
    public static boolean isNumeric(String str) {
        // "[0-9]*" also matches the empty string, so "" counts as numeric.
        Pattern p = Pattern.compile("[0-9]*");
        return p.matcher(str).matches();
    }

    // 释放图片内存
    public static void releaseBitmap(Bitmap bitmap) {
        // The isRecycled check avoids recycling the same bitmap twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    //延迟200毫秒打开软键盘
    public static void openInputMethod(final EditText editText) {
        // Each call creates a new Timer, and run executes on that Timer's background thread after
        // the 200 ms delay.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);


    }

    /**
     * 转换时间戳转换成Date格式
     * 转换成String，可以格式化，注意有格式
     */
    public static String formatTimeToDate(long time) {
        String mFormat = "yyyy-MM-dd";
        return formatTimeToFormat(mFormat,time);
    }

    /**
     * 时间戳转换成String格式化
     * @param mFormat 格式
     * @param mSecond 时间戳（秒或毫秒）
     */
    public static String formatTimeToFormat(String mFormat,long mSecond){
        // An empty format returns the number unchanged as text.
        String mFormatDate = "";
        if (TextUtils.isEmpty(mFormat)){
            mFormatDate = String.valueOf(mSecond);
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat(mFormat);
            // Fewer than 13 characters is taken as seconds and multiplied by 1000, so a 10-digit
            // value is treated as seconds. A negative value also has a short string and is treated
            // as seconds.
            if (String.valueOf(mSecond).length() < 13) {
                mFormatDate = sdf.format(mSecond * 1000);
            } else {
                mFormatDate = sdf.format(mSecond);
            }
        }

        return mFormatDate;
    }


}
