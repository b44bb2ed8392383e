/*
 * Receives the JPush SDK broadcasts and turns them into in-app navigation or logging. A custom
 * message is rebroadcast inside the app only while MainActivity is in the foreground. When the
 * user opens a notification, its extras JSON is parsed and notice_type picks the target: an
 * activity web page, the plan screen, a product detail screen chosen by asset category, or a news
 * detail built from the payload. Any JSONException during that parsing sends the whole bundle to
 * JPushActivity instead, so a malformed or incomplete payload still opens a screen. Registration,
 * plain receipt, rich-push callbacks and connection changes only read values or log.
 */
package com.dranevex.izichan.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.view.WebViewActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddBankCardDetailActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddHousingFundDetailActivity;
import com.dranevex.izichan.activity.accountbooks.DCDetailActivity;
import com.dranevex.izichan.activity.accountbooks.GPDetailActivity;
import com.dranevex.izichan.activity.accountbooks.GZDetailActivity;
import com.dranevex.izichan.activity.accountbooks.HJDetailActivity;
import com.dranevex.izichan.activity.accountbooks.JJDetailActivity;
import com.dranevex.izichan.activity.accountbooks.OtherDetailActivity;
import com.dranevex.izichan.activity.accountbooks.P2PDetailActivity;
import com.dranevex.izichan.activity.accountbooks.PJDetailActivity;
import com.dranevex.izichan.activity.accountbooks.YHLCDetailActivity;
import com.dranevex.izichan.activity.news.NewsDetailActivity;
import com.dranevex.izichan.bean.NewsBean;
import com.dranevex.izichan.plan.PlanActivity;
import com.jalnolin.izichan.common.InvestTypeDef;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收极光推送的广播
 */
public class AppJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * This is the action of the in-app rebroadcast built by processCustomMessage; listeners read
     * KEY_MESSAGE from it and, when present, KEY_EXTRAS.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.dranevex.izichan.MESSAGE_RECEIVED_ACTION";

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // The branches compare the SDK's action constants against the incoming action one by one;
        // an action that matches none of them is only logged at the end.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // 用户点击打开了通知
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // The JSONObject constructor and every getString below throw JSONException on
            // malformed text or a missing key, and the catch then routes to the JPushActivity
            // fallback.
            try {
                JSONObject json = new JSONObject(extras);
                String message_type = json.getString("notice_type");
                if(message_type.equals("1")){//来自活动的消息跳转
                    String url = json.getString("link_url");
                    // With an empty link_url nothing is started, and the fallback is not used
                    // either, since no exception was thrown.
                    if (!TextUtils.isEmpty(url)) {
                        Intent it = new Intent();
                        it.setClass(context, WebViewActivity.class);
                        it.putExtra("title", "活动信息");
                        it.putExtra("url", url);
                        // NEW_TASK is needed because a receiver's context is not an Activity;
                        // CLEAR_TOP reuses an existing instance of the target by finishing the
                        // activities above it. Every target in this class uses the same pair.
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    }
                }else if(message_type.equals("3")){//来自理财产品的消息跳转
                    String assetCateNo = json.getString("asset_cate_no");
                    String assetNo = json.getString("asset_no");
                    // Both keys must be present; if either is missing, the exception is thrown
                    // before any detail screen is chosen.
                    gotoProductionDetail(context, assetCateNo, assetNo);
                }else if(message_type.equals("2")){//来自理财小助手的消息条状
                    Intent it = new Intent(context, PlanActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }else{

                    // Any other notice_type falls through to a news item; its body comes from the
                    // notification's alert text in the bundle, not from the JSON.
                    NewsBean bean = new NewsBean();
                    bean.setTitle(json.getString("title"));
                    bean.setContent(bundle.getString(JPushInterface.EXTRA_ALERT));
                    bean.setSendTime(json.getString("send_time"));
                    bean.setType(json.getString("type"));
                    gotoNewsDetailActivity(context, bean);
                }

            } catch (JSONException e) {
                //若解析json字符串发生异常则调用
                gotoMessageDetailActivity(context, bundle);
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
            Log.d(TAG, " 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            // When the extra is absent, the state reads as false.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e(TAG, " " + intent.getAction() + " connected state change to " + connected);

        } else {
            Log.d(TAG, " Unhandled intent - " + action);
        }
    }

    /**
     * Compares the category id with each InvestTypeDef id in turn, and the first match picks the
     * detail screen; an id that matches none starts nothing. Every target gets assetNo. Only the
     * YEB and PJ screens also get the category, and PJ passes its own id, which equals assetCateNo
     * at that point.
     */
    private void gotoProductionDetail(Context context, String assetCateNo, String assetNo){
        if(assetCateNo.equals(InvestTypeDef.getP2P().id)){
            Intent intent = new Intent(context, P2PDetailActivity.class);
            intent.putExtra("assetNo", assetNo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(assetCateNo.equals(InvestTypeDef.getYEB().id)){
            Intent intent = new Intent(context, HJDetailActivity.class);
            intent.putExtra("assetNo", assetNo);
            intent.putExtra("assetCateNo", assetCateNo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(assetCateNo.equals(InvestTypeDef.getYHLC().id)){
            Intent intent = new Intent(context, YHLCDetailActivity.class);
            intent.putExtra("assetNo", assetNo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(assetCateNo.equals(InvestTypeDef.getJJ().id)){
            Intent intent = new Intent(context, JJDetailActivity.class);
            intent.putExtra("assetNo", assetNo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(assetCateNo.equals(InvestTypeDef.getGP().id)){
            Intent intent = new Intent(context, GPDetailActivity.class);
            intent.putExtra("assetNo", assetNo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(assetCateNo.equals(InvestTypeDef.getDC().id)){
            Intent intent = new Intent(context, DCDetailActivity.class);
            intent.putExtra("assetNo", assetNo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(assetCateNo.equals(InvestTypeDef.getPJ().id)){
            Intent intent = new Intent(context, PJDetailActivity.class);
            intent.putExtra("assetCateNo", InvestTypeDef.getPJ().id);
            intent.putExtra("assetNo", assetNo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(assetCateNo.equals(InvestTypeDef.getGZ().id)){
            Intent intent = new Intent(context, GZDetailActivity.class);
            intent.putExtra("assetNo", assetNo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(assetCateNo.equals(InvestTypeDef.getQT().id)){
            Intent intent = new Intent(context, OtherDetailActivity.class);
            intent.putExtra("assetNo", assetNo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(assetCateNo.equals(InvestTypeDef.getHQCK().id)){
            Intent intent = new Intent(context, AssetAddBankCardDetailActivity.class);
            intent.putExtra("assetNo", assetNo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if(assetCateNo.equals(InvestTypeDef.getGJJ().id)){
            Intent intent = new Intent(context, AssetAddHousingFundDetailActivity.class);
            intent.putExtra("assetNo", assetNo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same flags as the other targets, so it can start from the receiver's non-Activity
     * context.
     */
    private void gotoNewsDetailActivity(Context context, NewsBean newsBean){
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("newsBean", newsBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

	/**
	 * The fallback copies the original push bundle whole, so JPushActivity can read EXTRA_ALERT
	 * straight from its extras.
	 */
	private void gotoMessageDetailActivity(Context context, Bundle bundle){
        Intent i = new Intent(context, JPushActivity.class);
        i.putExtras(bundle);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
	}
	
    /**
     * 当应用位于前台时，应用收到的自定义消息通过自定义广播方式发送出去
     *
     * @param context
     * @param bundle
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        // 当应用位于前台时才接收
        if (MainActivity.isForeground) {
            // Only the message text and the extras string are forwarded; the other bundle keys are
            // not copied into the rebroadcast.
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(KEY_MESSAGE, message);
            // Extras are attached only when they parse as a JSON object with at least one key; for
            // example, "{}" or unparsable text sends none. A parse failure is caught and ignored,
            // so the broadcast still goes out with just the message.
            if (!JpushDef.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson != null && extraJson.length() > 0) {
                        msgIntent.putExtra(KEY_EXTRAS, extras);
                    }
                } catch (Exception e) {
                }
            }
            context.sendBroadcast(msgIntent);
        }
    }

}
