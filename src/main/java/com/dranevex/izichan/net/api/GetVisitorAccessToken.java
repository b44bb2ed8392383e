/*
 * Requests a token for a user who is not logged in and stores it before the caller hears of
 * success. It overrides getStringResult and wraps the caller's listener, so the reply from the
 * inherited call is parsed and saved first.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.base.net.ResponseCallbackListener;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.utils.AppConfig;

import org.json.JSONObject;

public class GetVisitorAccessToken extends InterfaceServiceVisit {
	
	public GetVisitorAccessToken(Context context) {
		super(context);
		setFunctionId("ZB0001");
		setNeedCache(false);
		setNeedSign(true);
	}

	@Override
	public void getStringResult(final ResponseCallbackListener<String> listener) {
		super.getStringResult(new ResponseCallbackListener<String>() {

			@Override
			public void onSuccess(String data) {
				JSONObject json;
				try {
					json = new JSONObject(data);
					// The login type is set to Unlogin, then userId and accessToken are saved,
					// then UserInfo is reinitialized, all before listener.onSuccess runs.
					AppConfig.getInstance().setLoginType(UserInfo.LoginType.Unlogin);
					AppConfig.getInstance().saveUnloginUserIdAndToken(json.getString("userId"), json.getString("accessToken"));
					
					UserInfo.getInstance().init();
					
					if (listener != null) {
						listener.onSuccess(data);
					}

				} catch (Exception e) {
					// Reached by any exception thrown above, such as JSONException for a missing
					// userId key, which is reported with error code "03" and the exception
					// message.
					if (listener != null) {
						listener.onFailure("03", e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(String errCode, String errMessage) {
				if(listener != null){
					listener.onFailure(errCode, errMessage);
				}
			}
			
		});
	}
	

}
