/*
 * Registration screen that takes a phone number, checks its format locally, then makes two chained
 * POST calls: one asks whether the number is already registered, and only if it is not, a second
 * requests a verification code. On success it opens the verification screen for a result, and it
 * closes itself on return if a user name has been set. The buttonClick flag and the progress
 * dialog are shared by the click handler and both callbacks. The flag blocks repeat submissions
 * while a request runs, and each callback branch resets it and dismisses the dialog.
 */
package com.dranevex.izichan.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.CustomProgressDialog;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.view.WebViewActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends Activity implements View.OnClickListener {
	private TextView tv_cancel;//取消
	private TextView tv_login;//登陆
	private TextView tv_registered_ok;//确定
	private TextView tv_ico;//查看用户协议
	private ImageView iv_registered_phone_delete;//清除
	private EditText et_registered_phone;//输入的电话号码
	/**
	 * True while no registration request is in flight; cleared just before posting and restored by
	 * the network callbacks.
	 */
	private boolean buttonClick = true;
	private CustomProgressDialog dialog;

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume to TCAgent, paired with the onPause call below.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_registered);
		initView();
	}

	/**
	 * Looks up the views and registers this activity as click listener; the phone field gets no
	 * listener and is only read when confirm is tapped.
	 */
	private void initView() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
		tv_registered_ok = (TextView) findViewById(R.id.tv_registered_ok);
		tv_registered_ok.setOnClickListener(this);
		tv_ico = (TextView) findViewById(R.id.tv_ico);
		tv_ico.setOnClickListener(this);
		iv_registered_phone_delete = (ImageView) findViewById(R.id.iv_registered_phone_delete);
		iv_registered_phone_delete.setOnClickListener(this);
		et_registered_phone = (EditText) findViewById(R.id.et_registered_phone);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel://关闭界面
			RegisteredActivity.this.finish();
			break;
		case R.id.iv_registered_phone_delete://清空文本框里的内容
			et_registered_phone.setText("");
			break;
		case R.id.tv_registered_ok://点击按钮
			dialog = CustomProgressDialog.createDialog(RegisteredActivity.this,"正在加载中...");
			// Taps arriving while a request is pending fall through here and do nothing.
			if(buttonClick){
				if (TextUtils.isEmpty(et_registered_phone.getText().toString())) {
					Toast.makeText(RegisteredActivity.this, "请输入您要注册的手机号码", Toast.LENGTH_SHORT).show();
				} else if(!isMobileNO(et_registered_phone.getText().toString())){
					Toast.makeText(RegisteredActivity.this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
				} else {
					// Cleared before showing the dialog and posting, so a second tap before the
					// response is dropped.
					buttonClick = false;
					dialog.show();
					userRegistered(et_registered_phone.getText().toString());
				}
			}
			break;
		case R.id.tv_login:
			// Switching to login replaces this screen rather than stacking on it.
			startActivity(new Intent(RegisteredActivity.this, LoginActivity.class));
			finish();
			break;
		case R.id.tv_ico:
			String url = "http://static.assetapp.example/app/agreement.htm";
			WebViewActivity.CallWebViewActivity(RegisteredActivity.this, "爱资产用户协议",url);
			break;
		default:
			break;
		}
	}
	
	/*
	 * 用户注册 发送验证码
	 **/
	private void userRegistered(final String phone) {
		// Builds the request body for the is-registered check of this number.
		String paramter = ServiceInterfaceDef.getTelCheckInputParamter(phone);
		HttpPostCall.doPost("https://api.assetapp.example/rest/index", paramter, new IServiceReturnProcess() {
					@Override
					public void process(String serviceReturn) {
						// An empty response is treated as a network failure and re-enables
						// submission.
						if (TextUtils.isEmpty(serviceReturn)) {
							Toast.makeText(RegisteredActivity.this, "网络不给力，请检查网络连接设置", Toast.LENGTH_SHORT).show();
							buttonClick = true;
							dialog.dismiss();
						} else {
							Printout.println("是否注册反馈成功"+serviceReturn);
							try {// 返回是否注册
								JSONObject obj = new JSONObject(serviceReturn);
								String status = obj.getString("status");// 返回状态
								// Status "1" means the number is not yet registered; only then is
								// the code request sent, with "1" passed as its second argument.
								if (status.equals("1")) {// 返回状态为未注册可以发送验证码
									String paramters = ServiceInterfaceDef.getCodeInputParamter(phone,"1");
									HttpPostCall.doPost("https://api.assetapp.example/rest/index", paramters, new IServiceReturnProcess() {
												@Override
												public void process(String serviceReturns) {
													Printout.println("获取验证码反馈成功"+serviceReturns);
													try {// 返回验证码是否发送成功
														JSONObject obj1 = new JSONObject(serviceReturns);
														String status1 = obj1.getString("status");// 返回状态
														if(status1.equals("1")) {
															Intent intent = new Intent(RegisteredActivity.this,RegisteredVerificationActivity.class);
															intent.putExtra("username", phone);
															// Request code 1; onActivityResult decides whether
															// this screen closes afterward.
															startActivityForResult(intent,1);
															buttonClick = true;
															dialog.dismiss();
														} else {
															Toast.makeText(RegisteredActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
															buttonClick = true;
															dialog.dismiss();
														}
													} catch (JSONException e1) {
														e1.printStackTrace();
														Toast.makeText(RegisteredActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
														buttonClick = true;
														dialog.dismiss();
													}
												}
											});
								} else {
									// Any other status shows the server's message text, for
									// example when the number is already registered.
									String message = obj.getString("message");
									Toast.makeText(RegisteredActivity.this, message, Toast.LENGTH_SHORT).show();
									buttonClick = true;
									dialog.dismiss();
								}
							} catch (JSONException e) {
								buttonClick = true;
								dialog.dismiss();
								e.printStackTrace();
							}
						}
					}
				});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores the request and result codes; it closes only when AppConfig.userName is
		// non-empty after the verification screen returns, otherwise the user stays here to retry.
		if(!TextUtils.isEmpty(AppConfig.userName)){
			finish();
		}
	}
	
	private boolean isMobileNO(String mobiles) {  
	    // Accepts exactly 11 digits starting with 1: "13812345678" is "1", "3", then nine digits
	    // and matches, while the 10-digit "1381234567" fails.
	    Pattern p = Pattern.compile("^((1[0-9]))\\d{9}$");  
	    Matcher m = p.matcher(mobiles);  
	    return m.matches();  
	}  
}
