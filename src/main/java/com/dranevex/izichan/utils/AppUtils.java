/*
 * Static helpers for an Android app: reacting to service error codes, formatting date strings,
 * converting dp to pixels, validating phone and email input, cropping a bitmap to a circle, and
 * logging the user out. The two error handlers share the static timeTag so that repeated session
 * errors trigger exitLogin at most once per 5000-unit window. exitLogin clears the login state,
 * requests an anonymous token when none is cached, and re-registers push.
 */
package com.dranevex.izichan.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.push.JPushAliasAndTags;
import com.dranevex.izichan.push.JPushRegister;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.jalnolin.izichan.broadcastreceiver.LoginUserChangedBroadcastReceiver;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

	/**
	 * Timestamp of the last forced logout, taken from DeviceTools.getStringDayDatess and shared by
	 * both error handlers.
	 */
	public static long timeTag = 0;

	/**
	 * 错误码统一处理
	 */
	public static void doCallServiceError(Context context, String errCode,
			String errDes) {
		// errCode must be non-null, since equals is called on it; errDes must be non-null when the
		// last branch is reached.
		if (errCode.equals("10006")) {
			errDes = "您的账户已失效，请重新登录";
			Toast.makeText(context, errDes, Toast.LENGTH_LONG).show();
			long curTime = DeviceTools.getStringDayDatess();
			// timeTag moves only when a logout runs, so later errors still show the message but
			// skip logout. Example: a logout at 10000 and an error at 13000 give a gap of 3000, so
			// logout is skipped; an error at 15001 logs out again.
			if (curTime - timeTag > 5000) { // 5秒内不重复退出登录
				exitLogin(context);
				timeTag = curTime;
			}
		} else if (errCode.equals("20002")) {
			errDes = "您的账号不可登录，请联系客服";
			Toast.makeText(context, errDes, 5).show();
			long curTime = DeviceTools.getStringDayDatess();
			if (curTime - timeTag > 5000) { // 5秒内不重复退出登录
				exitLogin(context); // 不可登录
				timeTag = curTime;
			}
		} else if (!errDes.contains("accessToken")) {
			Toast.makeText(context, errDes, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 错误码统一处理
	 */
	public static void doCallServiceErrorEx(Activity context, String errCode,
			String errDes) {
		// Same rules as doCallServiceError, but the message is shown with ShowMsgPopupWindow. The
		// shared timeTag means a logout from either handler suppresses the other's logout.
		if (errCode.equals("10006")) {
			errDes = "您的账户已失效，请重新登录";
			ShowMsgPopupWindow.showText(context, errDes);
			long curTime = DeviceTools.getStringDayDatess();
			if (curTime - timeTag > 5000) { // 5秒内不重复退出登录
				exitLogin(context);
				timeTag = curTime;
			}
		} else if (errCode.equals("20002")) {
			errDes = "您的账号不可登录，请联系客服";
			ShowMsgPopupWindow.showText(context, errDes, 5);
			long curTime = DeviceTools.getStringDayDatess();
			if (curTime - timeTag > 5000) { // 5秒内不重复退出登录
				exitLogin(context); // 不可登录
				timeTag = curTime;
			}
		} else if (!errDes.contains("accessToken")) {
			ShowMsgPopupWindow.showText(context, errDes);
		}
	}

	// 格式化
	public static String fomatDate(String date) {
		// Expects at least 10 characters in yyyy-MM-dd form, or substring throws. The result is
		// the year, a newline, then MM-dd. Any "|" in the input would also become a newline.
		String Year = date.substring(0, 4);
		String MonthDay = date.substring(5, 10);

		String Date = Year + "|" + MonthDay;
		Date = Date.replace("|", "\n");
		return Date;
	}

	// 格式化
	public static String formatMonthDay(String date) {
		// Returns characters 5 to 9, the MM-dd part of a yyyy-MM-dd string.
		String MonthDay = date.substring(5, 10);
		return MonthDay;
	}

	// dip 转换 成px
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取现在时间
	 * 
	 * @return返回字符串格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getNowTime() {
		// A new formatter is built on each call with the default locale and time zone.
		// java.sql.Date is a java.util.Date, so format accepts it.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return df.format(new Date(System.currentTimeMillis()));
	}

	// 获取当前日期
	public static String getTodayDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		return df.format(new Date(System.currentTimeMillis()));
	}

	// 手机号格式：1开头的11位数字
	public static boolean isMobileNO(String mobiles) {
		// Needs exactly 11 digits: a 1, then 3 to 9, then nine more digits. A null argument
		// throws.
		Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// 邮箱格式
	public static boolean isEmail(String email) {
		Pattern p = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	// SD卡是否可用
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// 把图片裁成圆形（取中间的正方形）
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Crops the centred square: a 200x100 bitmap gives size 100 and the source rect
		// (50,0,150,100).
		int size = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// The circle is drawn first; SRC_IN then keeps bitmap pixels only inside it, and
		// everything outside stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect src = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, size, size), paint);
		return output;
	}

	@SuppressLint("CommitPrefEdits")
	public static void exitLogin(final Context context) {
		Printout.println("账号不可用，重新获取随机token");
		// In-memory login state is cleared before the broadcast, so receivers see the user as
		// logged out.
		AppConfig.setUserToken("");
		AppConfig.userName = "";
		AppConfig.userId = "";
		AppConfig.userLoginTag = 0;
		AppConfig.getInstance().clearLoginedUserInfo();
		LoginUserChangedBroadcastReceiver.onChanged();

		final SharedPreferences sp = context.getSharedPreferences(
				"izichan_config", Context.MODE_PRIVATE);
		// Each edit is committed separately and synchronously.
		sp.edit().putString("userName", "").commit(); // 清空用户名
		sp.edit().putString("userPassword", "").commit(); // 清空密码

		// 获取一个匿名的随机Token
		if (TextUtils.isEmpty(AppConfig.temporaryToken)) {
			String paramter = ServiceInterfaceDef
					.getUnloginAccessTokenInputParamter();
			HttpPostCall.doPost("https://api.service.example/rest/index", paramter,
					new IServiceReturnProcess() {
						@Override
						public void process(String serviceReturn) {
							try {
								JSONObject obj = new JSONObject(serviceReturn);
								String status = obj.getString("status");
								if (status.equals("1")) {
									System.out.println("新的token获取成功");
									JSONObject beans = obj
											.getJSONObject("beans");
									String accessToken = beans
											.getString("accessToken");
									String userId = beans.getString("userId");

									sp.edit()
											.putString("temporaryToken",
													accessToken).commit();
									sp.edit()
											.putString("unloginedUserId",
													userId).commit();
									AppConfig.temporaryToken = accessToken;
									AppConfig.unloginedUserId = userId;
									AppConfig.getInstance().saveUnloginUserIdAndToken(userId, accessToken);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}

		// The switch defaults to "1" when never saved, so the all_clients tag is added unless it
		// was turned off. Push registration does not wait for the token request.
		String actNo = sp.getString("actNoticeSwitchNO", "1");
		JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();
		if (actNo.equals("1")) {
			aliasAndTags.addTag("all_clients");
		}
		JPushRegister.register(context, aliasAndTags);// 退出登录后重新注册推送
	}
}
