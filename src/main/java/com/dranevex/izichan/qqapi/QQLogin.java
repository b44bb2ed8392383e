/*
 * Runs a QQ login through the Tencent SDK and turns the result into a call on ThirdLoginCallback.
 * The static qqLogin builds an instance, which creates the Tencent client and the shared login
 * listener, and then starts login with scope "all". On completion the listener stores the access
 * token and open id on the client. If the session is then valid, it fetches the user profile and,
 * on a background thread, passes the open id, nickname, avatar URL and a gender code to the
 * callback.
 */
package com.dranevex.izichan.qqapi;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.jalnolin.izichan.common.ThirdLoginCallback;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin {

	/**qq app id*/
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String SCOPE = "all";  
    /**
     * Static, so it holds the listener of the most recently constructed instance; each new QQLogin
     * replaces it, and it is null before the first one.
     */
    private static IUiListener loginListener;
    /**qq mOpenid*/
    private String mOpenId = "";
    /**qqtencent*/
	public Tencent mTencent;
	/**qq info*/
	private UserInfo mInfo;
	
	private Activity mContext;
	private ThirdLoginCallback mThirdLoginCallback;
	
    public QQLogin(Activity context,ThirdLoginCallback thirdLoginCallback) {
    	mContext = context;
   	 	mTencent = Tencent.createInstance(QQ_APP_ID, mContext);	
   	 	mThirdLoginCallback = thirdLoginCallback;
        try {
        	// Completion stores the token before anything else, because updateUserInfo checks
        	// isSessionValid and builds UserInfo from the client's token.
        	loginListener=new BaseUiListener(){
    			@Override
    			protected void doComplete(JSONObject values) {
    				initOpenidAndToken(values);
    				updateUserInfo();
    			}			
    			@Override
    			public void onError(UiError e) {
					Toast.makeText(mContext, "qq登录失败", Toast.LENGTH_SHORT).show();
    			}
    		};  
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
    
    /**
     * qq登录
     */
    private void login() {
    	mTencent.login(mContext, SCOPE, loginListener);
    }

    /**
     * 获取登录监听器
     */
    public static IUiListener getUIListener(){
    	// Returns the shared static listener, or null if no QQLogin has been constructed yet.
    	return loginListener;
    }
    
    /**
     * 获取mOpenid和token
     * @param jsonObject json
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // The open id field is set even when the check below fails, while the client only gets
            // the token and id when all three values are non-empty; a missing key throws
            // JSONException, and the empty catch leaves the later fields unchanged.
            mOpenId = openId;
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) 
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch(Exception e) {
        }
    }

    /**
     * 登录成功更新用户数据
     */
    private void updateUserInfo() {
    	// Without a valid session no profile request is made, so the callback is never reached.
    	if (mTencent != null && mTencent.isSessionValid()) {
    		IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					// Parsing and the callback run on a new worker thread, so goToThirdLogin is
					// invoked off the UI thread.
					new Thread() {
						@Override
						public void run() {
							JSONObject json = (JSONObject) response;			
							try {
								String imgUrl = "";
								String nickName = "";
								String qqGender = "";
								String gender = "";
								imgUrl = json.getString("figureurl_qq_2");
								nickName = json.getString("nickname");
								qqGender = json.getString("gender");
								// Gender code: "男" gives "1", "女" gives "2", and any other value
								// leaves an empty string.
								if ("男".equals(qqGender)) {
									gender = "1";
								} else if ("女".equals(qqGender)) {
									gender = "2";
								}
		
								mThirdLoginCallback.goToThirdLogin(mOpenId, nickName, imgUrl,gender);
							} catch (JSONException e) {
								// Toast 只能在主线程显示
								mContext.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(mContext,mContext.getResources().getString(R.string.json_parser_failed), Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}.start();
				}

				@Override
				public void onCancel() {
				}
			};
            mInfo = new UserInfo(mContext, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }
    
    /**
     * qq登录
     * @param context 当前界面
     * @param thirdLoginCallback 回调
     */
    public static void qqLogin(Activity context,ThirdLoginCallback thirdLoginCallback) {
    	QQLogin qqlogin = new QQLogin(context,thirdLoginCallback);
    	qqlogin.login();
    }
}
