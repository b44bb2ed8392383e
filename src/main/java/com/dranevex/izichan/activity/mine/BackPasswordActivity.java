/*
 * Lets a user start recovering a password by phone number. The entered number is checked locally,
 * then a first POST asks the service whether it is registered, and only if so a second POST
 * requests a verification code, after which SetPasswordsActivity is opened for a result. The
 * buttonClock flag and the shared progressDialog tie the steps together: the flag goes false
 * before the first request and is set back to true wherever the chain ends, and the dialog is
 * dismissed at those same points. Lifecycle callbacks report resume and pause to the analytics
 * agent.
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
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.tendcloud.tenddata.TCAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BackPasswordActivity extends Activity implements
		View.OnClickListener {
	private CustomProgressDialog progressDialog;
	private  TextView tv_cancel,tv_registered_ok;
	private EditText et_registered_phone;
	private ImageView iv_registered_phone_delete;
	/**
	 * Guards against starting the request chain twice; true means no chain is in flight.
	 */
	private boolean buttonClock = true;
	@Override
	protected void onResume() {

		super.onResume();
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
		setContentView(R.layout.act_back_password);
		initView();
	}
	private void initView() {
		tv_cancel=(TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		iv_registered_phone_delete=(ImageView) findViewById(R.id.iv_registered_phone_delete);
		iv_registered_phone_delete.setOnClickListener(this);
		tv_registered_ok=(TextView) findViewById(R.id.tv_registered_ok);
		tv_registered_ok.setOnClickListener(this);
		et_registered_phone=(EditText) findViewById(R.id.et_registered_phone);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.iv_registered_phone_delete:
			et_registered_phone.setText("");
			break;
		case R.id.tv_registered_ok:
			// The dialog is shown before validation, so each rejecting branch below must dismiss
			// it itself.
			progressDialog = CustomProgressDialog.createDialog(this,
					"正在加载中...");
			progressDialog.show();
			if(buttonClock){
				if(TextUtils.isEmpty(et_registered_phone.getText().toString())){
					Toast.makeText(this, "请输入您要修改的手机号", Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}else if(!isMobileNO(et_registered_phone.getText().toString())){
					Toast.makeText(this, "您输入的手机号不正确，请重新输入", Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}else{
					// Cleared before the network call so a second tap is ignored until a response
					// callback resets it.
					buttonClock = false;
					userRegistered(et_registered_phone.getText().toString());
				}
			}
				
			
			break;
		default:
			break;
		}
	}
	/**
	 * Runs the two chained POSTs for the given number. The second is sent only from inside the
	 * first's callback, so the code request always follows a successful registration check.
	 */
	private void userRegistered(final String username) {
		String paramter = ServiceInterfaceDef
				.getTelCheckInputParamter(username);
		HttpPostCall.doPost("https://api.assets-service.example/rest/index", paramter,
				new IServiceReturnProcess() {
					public void process(String serviceReturn) {
						Printout.println("是否注册反馈成功" + serviceReturn);
						if (TextUtils.isEmpty(serviceReturn)) {
							Toast.makeText(BackPasswordActivity.this,
									"网络不给力，请检查网络连接设置", Toast.LENGTH_SHORT).show();
							buttonClock = true;
							progressDialog.dismiss();
						} else {
							try {
								JSONObject jasmine = new JSONObject(serviceReturn);
								String status = jasmine.getString("status");
								// A status of 20000 from the check means the number is registered;
								// any other status ends the chain with a message asking the user
								// to register first.
								if (status.equals("20000")) {
									String paramters = ServiceInterfaceDef
											.getCodeInputParamter(username, "2");
									HttpPostCall.doPost("https://api.assets-service.example/rest/index", paramters,
											new IServiceReturnProcess() {
												public void process(String serviceReturns) {
													Printout.println("获取验证码反馈成功" + serviceReturns);
													try {
														JSONObject jasmine = new JSONObject(serviceReturns);
														String stauss= jasmine.getString("status");
														// Here success is status 1, not 20000 as in the
														// check call.
														if(stauss.equals("1")){
															Intent mIntent = new Intent(
																	BackPasswordActivity.this,
																	SetPasswordsActivity.class);
															mIntent.putExtra("username", username);
															// Request code 1 is what onActivityResult matches
															// on.
															startActivityForResult(mIntent, 1);
															buttonClock =true;
															progressDialog.dismiss();
														}else{
															Toast.makeText(BackPasswordActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
															buttonClock =true;
															progressDialog.dismiss();
														}
													} catch (JSONException e) {
														e.printStackTrace();
														Toast.makeText(BackPasswordActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
														buttonClock =true;
														progressDialog.dismiss();
													}
												}
											});
								} else {
									Toast.makeText(BackPasswordActivity.this,
											"手机号尚未注册，请先进行注册", Toast.LENGTH_SHORT).show();
									buttonClock = true;
									progressDialog.dismiss();
								}
							} catch (Exception e) {
								buttonClock = true;
								progressDialog.dismiss();
							}
						}
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 with a "second" extra of 1 closes this screen as well; any other
		// result leaves the user here.
		if(requestCode==1&&resultCode==2){
			String second= data.getStringExtra("second");
			if(second.equals("1")){
				finish();
			}
		}
		
	}
	/**
	 * Accepts exactly 11 digits starting with 1: 13812345678 matches, while 23812345678 and the
	 * ten-digit 1381234567 do not.
	 */
	private boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("^((1[0-9]))\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
