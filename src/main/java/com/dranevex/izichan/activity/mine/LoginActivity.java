/*
 * Signs the user in either with a phone number and password or through QQ or WeChat authorization
 * via ShareSDK. The phone path checks the input, then posts the phone number and the AES-encrypted
 * password to the backend. The third-party path gets ShareSDK callbacks, passes them through a
 * Handler keyed on msg.arg1, and posts the platform's openId, nickname and icon to the backend. On
 * success, both paths write the user id, token and profile into the global AppConfig state,
 * re-initialise UserInfo, broadcast the change, and then call getNoticeSet. getNoticeSet dismisses
 * the shared progressDialog, saves the notice switch and finishes the activity.
 */
package com.dranevex.izichan.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.CustomProgressDialog;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.tools.AesTools;
import com.dranevex.izichan.view.WebViewActivity;
import com.jalnolin.izichan.broadcastreceiver.LoginUserChangedBroadcastReceiver;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener,PlatformActionListener {
	private RelativeLayout tv_cancel;
	private RelativeLayout tv_registered;
	private EditText et_login_phone;
	private EditText et_login_password;
	private ImageView iv_login_phone_delete;
	private ImageView iv_login_password_delete;
	private TextView tv_login_ok;
	private TextView tv_ico;
	private TextView tv_forget_password;
	/**
	 * Created in userLogin; each path that ends nulls it after dismiss so later checks skip it,
	 * and getNoticeSet closes it whichever login path led there.
	 */
	private CustomProgressDialog progressDialog;
	/**
	 * The "izichan_config" preferences: initView reads the saved phone from it, a phone login
	 * writes credentials to it, and getNoticeSet writes actNoticeSwitch.
	 */
	private SharedPreferences sp;
	private ImageView iv_qq;
	private ImageView iv_wx;

	//用来获取access_token
	private String weixinCode;
	private static String get_access_token = "";
	/**
	 * Uppercase tokens in these URL templates are placeholders; getUserInfo swaps ACCESS_TOKEN and
	 * OPENID for URL-encoded values and stores the result back in GetUserInfo.
	 */
	public static String GetCodeRequest =
	        "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
	//用来获取用户信息
	public static String GetUserInfo =
	        "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
	/**
	 * Copied from AppConfig.resp in onResume whenever that global is non-null.
	 */
	private BaseResp resp = null;
	/**
	 * Code put in msg.arg1 for a completed authorization; the callbacks use the literals 2 for an
	 * error and 3 for a cancel.
	 */
	private static final int LOGIN_WHAT_INIT = 1;
	/**
	 * Set by each listener callback before it posts to the handler; case 2 appends it to the
	 * failure toast only when it is non-empty.
	 */
	private String mThridLoginErrMsg = "";

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		// Views and the saved phone are set up before ShareSDK starts, so the login buttons are
		// wired on first draw.
		initView();
		//初始化sdk
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with TCAgent.onPause in onPause so the analytics session matches the screen's
		// visible time.
		TCAgent.onResume(this);
		// Picks up the WeChat response stored globally in AppConfig.resp, if one has arrived since
		// the last resume.
		if (AppConfig.resp != null)
		{
			resp = AppConfig.resp;
			resp.getType();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	private void initView() {
		tv_cancel=(RelativeLayout) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_registered=(RelativeLayout) findViewById(R.id.tv_registered);
		tv_registered.setOnClickListener(this);
		tv_login_ok=(TextView) findViewById(R.id.tv_login_ok);
		tv_login_ok.setOnClickListener(this);
		tv_ico=(TextView) findViewById(R.id.tv_ico);
		tv_ico.setOnClickListener(this);
		tv_forget_password=(TextView) findViewById(R.id.tv_forget_password);
		tv_forget_password.setOnClickListener(this);
		// The value 8 is Paint.UNDERLINE_TEXT_FLAG; setFlags replaces every paint flag, so
		// anti-aliasing has to be switched on again afterwards.
		tv_forget_password.getPaint().setFlags(8);
		tv_forget_password.getPaint().setAntiAlias(true);

		et_login_phone=(EditText) findViewById(R.id.et_login_phone);
		et_login_password=(EditText) findViewById(R.id.et_login_password);
		iv_login_phone_delete=(ImageView) findViewById(R.id.iv_login_phone_delete);
		iv_login_phone_delete.setOnClickListener(this);
		iv_login_password_delete=(ImageView) findViewById(R.id.iv_login_password_delete);
		iv_login_password_delete.setOnClickListener(this);

		iv_qq=(ImageView) findViewById(R.id.iv_qq);
		iv_qq.setOnClickListener(this);

		iv_wx =(ImageView) findViewById(R.id.iv_wx);
		iv_wx.setOnClickListener(this);

		sp=getSharedPreferences("izichan_config",Activity.MODE_PRIVATE);
		// Fills in the phone number saved by the last successful phone login.
		if(!TextUtils.isEmpty(sp.getString("phone", ""))){
			et_login_phone.setText(sp.getString("phone", ""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_registered:
			startActivity(new Intent(this,RegisteredActivity.class));
			// Finishing here means pressing back from registration does not return to this screen.
			this.finish();
			break;
		case R.id.tv_cancel:
			this.finish();
			break;
		case R.id.tv_ico:
			String agreementUrl = "http://hfs.app.example/app/agreement.htm";
			WebViewActivity.CallWebViewActivity(this, "爱资产用户协议", agreementUrl);
			break;
		case R.id.iv_login_phone_delete:
			et_login_phone.setText("");
			break;
		case R.id.iv_login_password_delete:
			et_login_password.setText("");
			break;
		// Checks run in order: phone empty, password empty, then phone format. userLogin is
		// reached only when all three pass, so "1381234567" (ten digits) stops at the format
		// toast.
		case R.id.tv_login_ok:
			if(TextUtils.isEmpty(et_login_phone.getText().toString())){
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else {
				if(TextUtils.isEmpty(et_login_password.getText().toString())){
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				}else {
					if(!isMobileNO(et_login_phone.getText().toString())){
						Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
					}else {
						userLogin(et_login_phone.getText().toString(),et_login_password.getText().toString());
					}
				}
			}
			break;
		case R.id.tv_forget_password:
			Intent intent = new Intent(this, BackPasswordActivity.class);
			startActivity(intent);
			break;
		// With SSO enabled, QQ authorization reports back through onComplete, onError or onCancel
		// below.
		case R.id.iv_qq://qq登录
			QQ qq = new QQ(this);
			qq.SSOSetting(true);
			qq.setPlatformActionListener(this);
			qq.authorize();
			break;
		case R.id.iv_wx:
			loginWX_ShareSDK();
            break;
		}
	}
	private void loginWX_ShareSDK(){
		// Without the WeChat package installed, the user only gets a toast and no authorization is
		// attempted.
		if(isAppInstalled(this, "com.tencent.mm")){
			Platform plat = new Wechat(this);
			plat.setPlatformActionListener(this);
			plat.SSOSetting(true);
			// Clearing the stored account keeps a cached WeChat authorization from being reused,
			// so showUser(null) asks for a fresh one; the outcome arrives through the
			// PlatformActionListener methods.
			plat.removeAccount();
			plat.showUser(null);
			Printout.println("跳转到微信登录页面");
		}else{
			Toast.makeText(this,"请先安装微信，才能使用微信登录",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Builds a WeChat SDK SendAuth request directly, without ShareSDK; the state string is
	 * returned in the WeChat response for matching.
	 */
	private void loginWX(){
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_message,snsapi_userinfo,snsapi_friend,snsapi_contact";
		req.state = "izichan_weixin_login";
		wxApi.sendReq(req);
	}
	/**
	 *  登录
	 * @param phone     手机号
	 * @param password  密码
	 */
	private void userLogin(String phone,String password) {
		// The dialog stays up through the whole request. Failure branches close it here, while the
		// success branch leaves it open for getNoticeSet to dismiss.
		progressDialog =  CustomProgressDialog.createDialog(this, "正在加载中...");
		progressDialog.show();
		// The password is encrypted before it goes into the request, and the same encrypted form
		// is saved to preferences on success.
		String inputParamter1 = ServiceInterfaceDef.getLoginInputParamter(phone, AesTools.encrypt(password));
		Printout.println(inputParamter1);
		HttpPostCall.doPost("https://api.app.example/rest/index",inputParamter1, new IServiceReturnProcess() {
			@Override
			public void process(String serviceReturn)
			{
				Printout.println("登录反馈成功" + serviceReturn);

				// An empty reply is treated as a network failure.
				if (TextUtils.isEmpty(serviceReturn))
				{
					Toast.makeText(LoginActivity.this, "网络不给力，请检查网络连接设置", Toast.LENGTH_SHORT).show();
					if (progressDialog != null && progressDialog.isShowing())
					{
						try {
							progressDialog.dismiss();
							progressDialog = null;

						}catch (Exception e){

						}
					}
				} else {
					try
					{
						JSONObject obj = new JSONObject(serviceReturn);
						String status = obj.getString("status");
						// Status "1" means success; the user fields are read from the nested
						// "beans" object.
						if(status.equals("1")) {//登录成功
							 JSONObject obj1 = obj.getJSONObject("beans");
							AppConfig.userName = obj1.getString("userName");

							AppConfig.userId = obj1.getString("userId");
							AppConfig.setUserToken(obj1.getString("accessToken"));
							AppConfig.userLoginTag = 1; // 用户登录成功
							// Records the session as a phone-number login, as opposed to the Third
							// type used by the handler's path.
							AppConfig.getInstance().saveLoginedUserIdAndToken(AppConfig.userId, AppConfig.getUserToken(), UserInfo.LoginType.PhoneNumber);
							AppConfig.getInstance().saveLoginedUserExtendInfo(AppConfig.userName, obj1.optString("headImg"), phone, obj1.optString("email"), obj1.optString("gender"), obj1.optString("age"));
							UserInfo.getInstance().init();
							// Broadcast after UserInfo is re-initialised so receivers see the new
							// user.
							LoginUserChangedBroadcastReceiver.onChanged();

							// Each preference is committed separately and synchronously; the
							// password is stored in its encrypted form.
							sp.edit().putString("userName", phone).commit();
							sp.edit().putString("phone", phone).commit();
							sp.edit().putString("userPassword", AesTools.encrypt(password)).commit();
							// Not finished here: getNoticeSet closes the dialog and finishes the
							// activity once its own request returns.
							getNoticeSet();
						}
						else
						{
							String message = obj.getString("message");
							// Codes 10006 and 20002 get fixed messages; any other failure status
							// shows the server's message text.
							if(status.equals("10006")) {
									Toast.makeText(LoginActivity.this, "您的账户已失效，请重新登录", Toast.LENGTH_SHORT).show();
							} else if(status.equals("20002")) {
									Toast.makeText(LoginActivity.this, "您的账号不可登录，请联系客服", Toast.LENGTH_SHORT).show();
							} else {
									Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
							}

							if (progressDialog != null && progressDialog.isShowing())
							{
								try {
									progressDialog.dismiss();
									progressDialog = null;

								}catch (Exception e){

								}
							}
						}
					} catch (JSONException e)
					{
						// Reached for malformed JSON or a missing key, such as no "beans" on a "1"
						// status; the dialog is closed and no toast is shown.
						if(progressDialog != null && progressDialog.isShowing()){
							progressDialog.dismiss();
							progressDialog =null;
						}
						e.printStackTrace();
					}
				}
			}
		});
	}

	private boolean isMobileNO(String mobiles){
		// Matches exactly eleven digits beginning with 1: "13812345678" passes, while
		// "23812345678" and any twelve-digit string fail.
		Pattern p = Pattern.compile("^((1[0-9]))\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}



	@Override
	public void onCancel(Platform platform, int action) {
		Printout.println("取消登录1");
		// Every callback goes through the handler, which was created on the main thread when the
		// activity was built, so toasts and follow-up work run in handleMessage there.
		Message msg = new Message();
		msg.obj = platform;
		msg.arg1 = 3;
		msg.arg2 = action;
		mThridLoginErrMsg="";
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {

		Printout.println("完成登录1");
		Message msg = new Message();
		msg.obj = platform;
		msg.arg1 = LOGIN_WHAT_INIT;
		msg.arg2 = action;
		mThridLoginErrMsg="";
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Printout.println("错误登录1");
		Message msg = new Message();
		msg.obj = platform;
		msg.arg1 = 2;
		msg.arg2 = action;
		// If the throwable has no message this is null, which TextUtils.isEmpty in case 2 treats
		// as empty.
		mThridLoginErrMsg=throwable.getMessage();
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cases are chosen by arg1: LOGIN_WHAT_INIT for completion, 2 for error, 3 for cancel.
			switch (msg.arg1) {
			case LOGIN_WHAT_INIT: { // 第三方授权完成
				Platform pf = (Platform) msg.obj;
				String sourceName = pf.getName();
				Printout.println(sourceName + "登录成功");

				// These values come from the platform's local store, which the completed
				// authorization has just filled.
				String openId = pf.getDb().getUserId();
				String nickName = pf.getDb().getUserName();
				String headImg_url = pf.getDb().getUserIcon();
				AppConfig.openId = openId;
				String source = "";

				// QQ maps to source "1" and Wechat to "2"; any other platform name posts an empty
				// source and leaves AppConfig.source unchanged.
				if(sourceName.equals("QQ")){
					source = "1";//来源QQ
					AppConfig.source = source;
				}else if(sourceName.equals("Wechat")){
					source = "2";//来源微信
					AppConfig.source = source;
				}

				String inputParamter1 = ServiceInterfaceDef.getOtherLoginInputParamter(source, openId, nickName, headImg_url);
				Printout.println(inputParamter1);
				HttpPostCall.doPost("https://api.app.example/rest/index", inputParamter1, new IServiceReturnProcess() {
					@Override
					public void process(String serviceReturn) {
						if (TextUtils.isEmpty(serviceReturn)) {
							Toast.makeText(LoginActivity.this,	getResources().getString(R.string.service_return_empty),Toast.LENGTH_SHORT).show();
						} else {
							try {
								JSONObject jsonObject = new JSONObject(serviceReturn);
								// The reply must echo functionId IZC0067 for this request;
								// otherwise it is reported as unmatched and ignored.
								if (!"IZC0067".equals(jsonObject.getString("functionId"))) {
									Toast.makeText(LoginActivity.this,getResources().getString(R.string.service_return_unmatched),Toast.LENGTH_SHORT).show();
								} else {
									String status = jsonObject.getString("status");
									if (!"1".equals(status)) {
										AppUtils.doCallServiceError(
												LoginActivity.this, status,jsonObject.getString("message"));
									} else {
										JSONObject objbeans = jsonObject.getJSONObject("beans");
										String token = objbeans.getString("accessToken");
										String userName = objbeans.getString("userName");
										String userId = objbeans.getString("userId");
										String tel = objbeans.getString("tel");

										// A non-empty tel marks the third-party account as already
										// linked to a phone number.
										if(tel != null && !TextUtils.isEmpty(tel))
										{
											AppConfig.otherLoginUnioned = true;
										}else {
											AppConfig.otherLoginUnioned = false;
										}
										AppConfig.userLoginTag = 2;//第三方登录成功

										AppConfig.userName = userName;
										AppConfig.userId = userId;
										AppConfig.setUserToken(token);
										// Stored as a Third login, with the platform name kept
										// under "thirdPlatform".
										AppConfig.getInstance().saveLoginedUserIdAndToken(userId, token, UserInfo.LoginType.Third);
										AppConfig.getInstance().saveLoginedUserExtendInfo(userName, objbeans.optString("headImg"), tel, objbeans.optString("email"), objbeans.optString("gender"), objbeans.optString("age"));
										AppConfig.getInstance().setStringValue("thirdPlatform", sourceName);
										UserInfo.getInstance().init();
										LoginUserChangedBroadcastReceiver.onChanged();

										getNoticeSet();
									}
								}
							} catch (JSONException e) {
								// A parse failure shows the generic error text followed by the
								// JSON exception message on a new line.
								Toast.makeText(LoginActivity.this,getResources().getString(R.string.service_return_error) + "\r\n" +e.getMessage(),	Toast.LENGTH_SHORT).show();
							}
						}

					}
				});

			}
				break;
			case 2:
				// For a QQ error with message "timeout", the toast reads the platform name, the
				// failure text, then "timeout" on the next line.
				String errMsg=TextUtils.isEmpty(mThridLoginErrMsg)?"":"\r\n"+mThridLoginErrMsg;
				Toast.makeText(LoginActivity.this, getThirdLoginPlatName(((Platform) msg.obj).getName())+ "登录失败"+errMsg, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(LoginActivity.this, getThirdLoginPlatName((((Platform) msg.obj).getName()))+ "取消登录", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public Runnable downloadRun = new Runnable() {
		@Override
		public void run() {

		}
	};


	/**
	 * Turns either spelling of the WeChat platform name into its Chinese label; every other name,
	 * such as "QQ", is returned unchanged.
	 */
	private String getThirdLoginPlatName(String platname){
		String shareName = "";
		if(platname.equals("wechat") || platname.equals("Wechat")){
			shareName = "微信";
		}else{
			shareName = platname;
		}
		return shareName;

	}
	/**
	 *
	 * 获取推送配置
	 *
	 *
	 */
	private void getNoticeSet() {

		// Uses the token the login path has just stored, so this must run after
		// AppConfig.setUserToken.
		String inputparamter = ServiceInterfaceDef.getNoticSettingInputParamter(AppConfig.getUserToken());

		HttpPostCall.doPost("https://api.app.example/rest/index", inputparamter, new IServiceReturnProcess() {

			@Override
			public void process(String serviceReturn) {
				// The dialog is closed first, so it goes away whatever the reply turns out to be.
				if (progressDialog != null) {
					if(progressDialog.isShowing()){
						try {
							progressDialog.dismiss();
							progressDialog =null;

						} catch (Exception e) {
						}
					}
				}

				// On an empty reply the activity finishes without calling setResult.
				if (TextUtils.isEmpty(serviceReturn)) {
					LoginActivity.this.finish();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(serviceReturn);
						String status = jsonObject.getString("status");
						if (status.equals("1")) {
							JSONObject jsbeans = jsonObject.getJSONObject("beans");
							String actNoticeSwitch = jsbeans.getString("actNoticeSwitch");
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("actNoticeSwitch", actNoticeSwitch);
							edit.commit();

						} else {
							String message = jsonObject.getString("message");
							AppUtils.doCallServiceError(LoginActivity.this, status,message);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Also reached after a parse exception or a server error status, because the
					// catch falls through to here.
					LoginActivity.this.setResult(RESULT_OK);
					LoginActivity.this.finish();

				}
			}
		});

	}

	/**
	 *
	 * 对请求参数进行UTF-8编码
	 */
	public static String urlEnodeUTF8(String str) {
		// If encoding throws, the input is returned unchanged, so a null argument comes back as
		// null. For example, "a b&c" encodes to "a+b%26c".
		String result = str;
		try {
			result = URLEncoder.encode(str, "UTF-8");

		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	//判断应用是否已安装
	private boolean isAppInstalled(Context context, String packagename) {
		PackageInfo packageInfo = null;

		try {
			// Flag 0 asks for no extra package details; a missing package raises
			// NameNotFoundException, which leads to false.
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if(packageInfo ==null){
			return false;
		}else{
			return true;
		}
	}

	//获取用户信息的url
	public static String getUserInfo(String access_token, String openid) {
		// Each value is URL-encoded before it is substituted, so characters such as '&' in a token
		// cannot break the query string.
		GetUserInfo = GetUserInfo.replace("ACCESS_TOKEN", urlEnodeUTF8(access_token));
		GetUserInfo = GetUserInfo.replace("OPENID", urlEnodeUTF8(openid));
		return GetUserInfo;
	}

	//执行一次请求，得到用户信息
	private void WXGetUserInfo(String get_user_info_url) {
		// Runs a blocking HTTP GET, so callers must keep it off the main thread.
		HttpClient get_access_token_httpClient = new DefaultHttpClient();
		try {
			HttpGet getMethod = new HttpGet(get_user_info_url);

			HttpResponse response = get_access_token_httpClient.execute(getMethod); //执行GET方法
			// Only an HTTP 200 reply is read; any other status returns quietly with nothing done.
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				StringBuffer sb = new StringBuffer();
				String str;
				while ((str = br.readLine()) != null) {
					sb.append(str);
				}

				is.close();
				String josn =  sb.toString();
				JSONObject json1 = new JSONObject(josn);
				// A missing key makes get throw JSONException, which is caught below; the values
				// parsed here are only printed.
				String openid = (String)json1.get("openid");
				String nickname = (String)json1.get("nickname");
				String headimgurl = (String)json1.get("headimgurl");
				Printout.println(openid + "\r\n" + nickname + "\r\n" + headimgurl);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
