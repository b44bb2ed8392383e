/*
 * Requests the user's notice settings with an access token and, on success, registers a push alias
 * and tags to match them. The static callGetInformSetServiceVisit builds the visit and calls the
 * inherited getStringResult. It then reads actNoticeSwitch from the reply, stores it as a boolean
 * in AppConfig and passes the alias and tags to JPushRegister.register.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.jpush.JPushAliasAndTags;
import com.dranevex.izichan.jpush.JPushRegister;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.utils.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInformSetServiceVisit extends InterfaceServiceVisit {

	public static final String FUNC_ID_INFORM_SET = "IZC0012";

	/**
	 * Sets the function id, turns the cache flag off and the sign flag on; the token still has to
	 * be supplied through setParamters or the two-argument constructor.
	 */
	public GetInformSetServiceVisit(Context context) {
		super(context);
		setFunctionId(FUNC_ID_INFORM_SET);
		setNeedCache(false);
		setNeedSign(true);
	}
	
	public GetInformSetServiceVisit(Context context, String accessToken) {
		this(context);
		setParamters(accessToken);
	}

	public void setParamters(String accessToken) {
		paramterData.put("accessToken", accessToken);
	}
	
	/**
	 * 消息设置接口调用
	 */
	public static void callGetInformSetServiceVisit(Context context,String accessToken) {
		GetInformSetServiceVisit getInformSetServiceVisit = new GetInformSetServiceVisit(
				context, accessToken);
		getInformSetServiceVisit
				.getStringResult(new ResponseCallbackListener<String>() {

					@Override
					public void onSuccess(String data) {
						// 需设置别名和标签 别名为userId
						try {
							JSONObject jsonObject = new JSONObject(data);
							// getString throws JSONException when the key is absent, which ends
							// the handler before any flag is saved or register is called.
							String actNoticeSwitch = jsonObject.getString("actNoticeSwitch");// 优先判断消息开关
							JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();
							aliasAndTags.setAlias(UserInfo.getInstance().getCurrentUser().getUserId());// 设置别名 userId
							// Only the exact string "0" turns notices off. Any other value, such
							// as "1" or "2", stores true and also adds the all_clients tag next to
							// the alias.
							if ("0".equals(actNoticeSwitch)) {// 不接收消息
								AppConfig.getInstance().setBooleanValue("actNoticeSwitch", false);
							} else {
								AppConfig.getInstance().setBooleanValue("actNoticeSwitch", true);
								// 增加标签
								aliasAndTags.addTag("all_clients");
							}
							JPushRegister.register(
									aliasAndTags,true);
						} catch (JSONException e) {
						}

					}

					@Override
					public void onFailure(String errorEvent, String message) {
					}
				});
	}
}
