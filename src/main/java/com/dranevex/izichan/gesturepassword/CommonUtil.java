/*
 * Keeps one process-wide flag, isUnlocked, which activities check through resume and reset through
 * stop.
 */
package com.dranevex.izichan.gesturepassword;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dranevex.izichan.activity.user.UserInfo;

import java.util.List;

/**
 * 手势密码锁：应用回到前台时，设置了手势密码的用户要先解锁
 */
public class CommonUtil {

	/**
	 * 本次在前台期间是否已解锁
	 */
	public static boolean isUnlocked = false;

	/**
	 * 界面回到前台：设置了手势密码且未解锁时，转到解锁界面（解锁后重新打开主界面）
	 */
	public static void resume(Context context, Activity activity) {
		// A user with no stored gesture password is never redirected; otherwise the unlock screen
		// starts and this activity finishes, so it is not left behind that screen on the back
		// stack.
		if (!isUnlocked && !TextUtils.isEmpty(UserInfo.getInstance().getGesturePassword())) {
			context.startActivity(new Intent(context, UnlockGesturePasswordActivity.class));
			activity.finish();
		}
	}

	/**
	 * 界面停止：应用已转到后台时，下次回到前台要重新解锁
	 */
	public static void stop(Activity activity) {
		// Only a process still in the foreground keeps the flag; a null process list counts as
		// background, so the next resume asks for the gesture again.
		if (!isAppOnForeground(activity)) {
			isUnlocked = false;
		}
	}

	private static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
