/*
 * Sends an alias and tag set to JPushInterface.setAliasAndTags by posting a message to a static
 * Handler, whose handleMessage makes the SDK call with the stored context and the shared callback.
 * The callback logs the result code. On code 6002, and only while retry is enabled, it copies the
 * reported alias and tags into a new holder and posts it again after 60 seconds, so timeouts keep
 * repeating until another code arrives. Context and the retry flag are static, so each register
 * call replaces them for any retry still pending.
 */
package com.dranevex.izichan.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dranevex.izichan.utils.Printout;

import java.util.Set;

public class JPushRegister {
    private static final int MSG_SET_ALIAS_TAG = 1000;
    /**
     * Read later on the handler's thread. It must be set by register before the first message is
     * handled.
     */
    private static Context mContext;
    private static boolean mRepeatSetting;

    //设置别名回调
    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;

            // Code 0 counts as success, and 6002 is handled as a timeout. Every other code is only
            // logged and is not retried.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Printout.println(logs);
                    break;
                case 6002:
                    if (mRepeatSetting) {
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                        Printout.println(logs);
                        // 处理消息时需要 JPushAliasAndTags 对象
                        JPushAliasAndTags retryAliasAndTags = new JPushAliasAndTags();
                        retryAliasAndTags.setAlias(alias);
                        if (tags != null) {
                            for (String tag : tags) {
                                retryAliasAndTags.addTag(tag);
                            }
                        }
                        // The delay is 1000 * 60 = 60,000 ms. The copy is built from the
                        // callback's arguments, so the retry sends what the SDK reported rather
                        // than the caller's original object.
                        mJpushHandler.sendMessageDelayed(mJpushHandler.obtainMessage(MSG_SET_ALIAS_TAG, retryAliasAndTags), 1000 * 60);
                    }

                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Printout.println(logs);
            }
        }
    };

    /**
     * new Handler() binds to the Looper of the thread that loads this class, so that thread must
     * already have a Looper.
     */
    private static final Handler mJpushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS_TAG:
                    try {
                        JPushAliasAndTags aliasAndTags = (JPushAliasAndTags)msg.obj;
                        // Any exception from the cast or the SDK call is swallowed. That attempt
                        // is simply dropped and no retry is scheduled.
                        JPushInterface.setAliasAndTags(mContext, aliasAndTags.getAlias(), aliasAndTags.getTags(), mAliasCallback);
                    }
                    catch(Exception e) {
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public static void register(Context context, JPushAliasAndTags aliasAndTags, boolean repeat) {
        // Both fields are stored before posting because handleMessage reads them later.
        mContext = context;
        mRepeatSetting = repeat;
        mJpushHandler.sendMessage(mJpushHandler.obtainMessage(MSG_SET_ALIAS_TAG, aliasAndTags));
    }

    public static void register(Context context, JPushAliasAndTags aliasAndTags) {
        // Defaults to retrying on timeout.
        register(context, aliasAndTags, true);
    }
}
