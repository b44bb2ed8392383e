/*
 * Registers the current user's alias and tags with JPush, sending every attempt through one static
 * Handler message that carries a JPushAliasAndTags. register(boolean) builds that holder from the
 * user id and the notification setting, and register(holder, repeat) stores the retry flag and
 * posts it. The handler then calls JPushInterface.setAliasAndTags with the shared callback. On
 * result code 6002, the callback posts the same alias and tags again 60 seconds later, but only
 * while the retry flag is set, so an attempt keeps repeating until it stops getting that code.
 */
package com.dranevex.izichan.jpush;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.main.AppApplication;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.Printout;

import java.util.Set;

public class JPushRegister {
	private static final int MSG_SET_ALIAS_TAG = 1000;

    /**
     * This flag is static and overwritten by each register call, so the most recent call decides
     * whether a 6002 result is retried.
     */
    private static boolean mRepeatSetting = false;
	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Printout.println(logs);
                    break;

                case 6002:
                    if(mRepeatSetting){
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                        Printout.println(logs);
                        // 重试时需要传入 JPushAliasAndTags，与 handler 中的解析保持一致
                        JPushAliasAndTags retry = new JPushAliasAndTags();
                        retry.setAlias(alias);
                        if (tags != null) {
                            for (String tag : tags) {
                                retry.addTag(tag);
                            }
                        }
                        // The delay is 1000 * 60 ms = 60 s; the retry goes through the same
                        // handler path as a first attempt.
                        mJpushHandler.sendMessageDelayed(mJpushHandler.obtainMessage(MSG_SET_ALIAS_TAG, retry), 1000 * 60);
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Printout.println(logs);
            }

        }
    };

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that first
     * initializes this class.
     */
    private static final Handler mJpushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS_TAG:
                    try {
                        // A failed cast or SDK call is caught and dropped, and no retry is
                        // scheduled from here.
                        JPushAliasAndTags aliasAndTags = (JPushAliasAndTags)msg.obj;
                        JPushInterface.setAliasAndTags(AppApplication.applicationContext, aliasAndTags.getAlias(), aliasAndTags.getTags(), mAliasCallback);
                    }catch (Exception e){

                    }
                    break;

                default:
                    break;
            }
        }
    };


    public static void register(JPushAliasAndTags aliasAndTags, boolean repeat){
        // The flag is written before posting, so the callback for this attempt already sees it.
        mRepeatSetting = repeat;
        mJpushHandler.sendMessage(mJpushHandler.obtainMessage(MSG_SET_ALIAS_TAG, aliasAndTags));
    }

    public static void register(){
        // The no-argument form always retries on 6002.
        register(true);
    }

    public static void register(boolean repeat){
        JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();

        //设置的标志
        boolean messageIsOpne = AppConfig.getInstance().getInformSet();
        //设置别名
        aliasAndTags.setAlias(UserInfo.getInstance().getCurrentUser().getUserId());
        //根据标志设置tag
        if(messageIsOpne){
            // all_clients is added only when the notification setting is on; otherwise the
            // registration goes out with an empty tag set next to the user-id alias.
            aliasAndTags.addTag(JPushAliasAndTags.RECEIVE_ALL_TAG);
        }
        register(aliasAndTags, repeat);
    }
}
