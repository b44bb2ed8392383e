/*
 * Logs a user in with phone number and password and parses the JSON reply into a UserBean. On
 * success it saves the id, token and profile fields in AppConfig, sets the bean as the current
 * user and fires LoginUserChangedBroadcastReceiver.onChanged before it calls the listener.
 * Failures go to the listener unchanged.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.base.net.StringResponseCallbackListener;
import com.dranevex.izichan.activity.user.UserBean;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.utils.AppConfig;
import com.google.gson.Gson;
import com.jalnolin.izichan.broadcastreceiver.LoginUserChangedBroadcastReceiver;

/**
 * 用户登录接口
 *
 */
public class LoginServiceVisit extends InterfaceServiceVisit {
	
	/**
	 * The only visit in this package that turns the sign flag off.
	 */
	public LoginServiceVisit(Context context) {
		super(context);
		setFunctionId("IZC0004");
		setNeedCache(false);
		setNeedSign(false);
	}
	
	public LoginServiceVisit(Context context, String tel, String encodePassword) {
		this(context);
		this.setParamters(tel, encodePassword);
	}

	/**
	 * The password is stored under the key "password" exactly as passed, so any encoding has to
	 * happen before this call.
	 */
	public void setParamters(String tel, String encodePassword) {
		paramterData.put("tel", tel);
		paramterData.put("password", encodePassword);
	}

	public void getResult(final ResponseCallbackListener<UserBean> listener) {
		doPost(new StringResponseCallbackListener() {
			
			@Override
			public void onSuccess(String data) {
				Gson gson = new Gson();
				UserBean userinfo = gson.fromJson(data, UserBean.class);
				// Saving comes first, then the current user is set and the broadcast fires, so the
				// listener runs after all three steps.
				AppConfig.getInstance().saveLoginedUserIdAndToken(userinfo.getUserId(), userinfo.getAccessToken(), UserInfo.LoginType.PhoneNumber);
				AppConfig.getInstance().saveLoginedUserExtendInfo(userinfo.getUserName(), userinfo.getHeadImg(), userinfo.getTel(), userinfo.getEmail(), userinfo.getGender(), userinfo.getAge());
				UserInfo.getInstance().setCurrentUser(userinfo);
				//发送广播
				LoginUserChangedBroadcastReceiver.onChanged();
				if (listener != null) {
					listener.onSuccess(userinfo);
				}
			}
			
			@Override
			public void onFailure(String errCode, String errMessage) {
				if (listener != null) {
					listener.onFailure(errCode, errMessage);
				}
			}
		});
	}
}
