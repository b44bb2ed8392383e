/*
 * Logs a user in through a third-party account with request IZC0067, sent without caching or
 * signing. setParamters supplies the external open id, source, name, avatar, token and gender. On
 * success getResult parses the reply into a UserBean, saves the returned id and token and then the
 * profile fields through AppConfig, sets it as the current user in UserInfo, broadcasts the login
 * change, and only then calls the listener.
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
 * 
 * 第三方登录接口
 * 
 */
public class ThirdLoginServiceVisit extends InterfaceServiceVisit {
	public ThirdLoginServiceVisit(Context context) {
		super(context);
		setFunctionId("IZC0067");
		// Caching and signing are both off here, unlike the plan and profit requests.
		setNeedCache(false);
		setNeedSign(false);
	}

	public void setParamters(String openId, String source, String userName, String imgUrl, String accessToken, String gender) {
		paramterData.put("openId", openId);
		paramterData.put("source", source);
		paramterData.put("userName", userName);
		paramterData.put("imgUrl", imgUrl);
		paramterData.put("accessToken", accessToken);
		paramterData.put("gender", gender);
	}

    public void getResult(final ResponseCallbackListener<UserBean> listener) {
        doPost(getParamter(), new StringResponseCallbackListener() {
            
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                // The server reply, not the values sent, supplies the user id and token that get
                // stored.
                final UserBean userinfo = gson.fromJson(data, UserBean.class);
                //记录登录用户信息
                AppConfig.getInstance().saveLoginedUserIdAndToken(
                		userinfo.getUserId(),
                		userinfo.getAccessToken(),
                		UserInfo.LoginType.Third);
                // Profile fields are saved after the id and token, so the stored login is complete
                // before the in-memory user is replaced.
                AppConfig.getInstance().saveLoginedUserExtendInfo(
                		userinfo.getUserName(),
                		userinfo.getHeadImg(),
                		userinfo.getTel(),
                		userinfo.getEmail(),
                		userinfo.getGender(),
                		userinfo.getAge());
                //保存用户信息
                UserInfo.getInstance().setCurrentUser(userinfo);
                //通知
                LoginUserChangedBroadcastReceiver.onChanged();
                // The listener runs last, after storage, the current user and the broadcast are
                // all updated, so it sees the new login everywhere.
                if (listener != null)
                    listener.onSuccess(userinfo);
            }
            
            @Override
            public void onFailure(String errCode, String errMessage) {
                if(listener != null)
                    listener.onFailure(errCode, errMessage);
            }
        });
    }

}
