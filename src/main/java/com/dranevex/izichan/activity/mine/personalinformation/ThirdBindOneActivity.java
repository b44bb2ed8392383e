/*
 * Binds a phone number for a user who signed in through a third party. The send text requests an
 * SMS code for the entered number, and the next button checks the number, code and password
 * locally before posting all three. getCode and bindTel each build a request and hand the reply to
 * a NetVisitCallback; bindTel also shows the shared progressDialog and dismisses it on both
 * success and failure. On success, the new number goes into the in-memory current user and the
 * stored "tel" setting, AppConfig.otherLoginUnioned is set, and the personal information screen
 * opens in place of this one.
 */
package com.dranevex.izichan.activity.mine.personalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.mine.PersonalInformationActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.ChangeThirdTelServiceVisit;
import com.dranevex.izichan.tools.AesTools;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;

/**
 * 第三方登录的用户绑定手机号：输入手机号获取验证码，再输入验证码和登录密码完成绑定
 */
public class ThirdBindOneActivity extends AppBaseActivity {
	private RelativeLayout layTitle;
	private ImageButton back;
	private TextView title;
	private EditText edtUserTel;
	private EditText edtCheckNum;
	private EditText edtSetPassword;
	private TextView txtSend;
	private Button btnNext;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_thirdbind);
		layTitle = (RelativeLayout) findViewById(R.id.layTitle);
		back = (ImageButton) layTitle.findViewById(R.id.back);
		title = (TextView) layTitle.findViewById(R.id.title);
		edtUserTel = (EditText) findViewById(R.id.edtUserTel);
		edtCheckNum = (EditText) findViewById(R.id.edtCheckNum);
		edtSetPassword = (EditText) findViewById(R.id.edtSetPassword);
		txtSend = (TextView) findViewById(R.id.txtSend);
		btnNext = (Button) findViewById(R.id.btnNext);
		title.setText("绑定手机号");
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txtSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is trimmed, so surrounding spaces are dropped before isMobileNO sees
				// it.
				String tel = edtUserTel.getText().toString().trim();
				if (!AppUtils.isMobileNO(tel)) {
					Toast.makeText(ThirdBindOneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else {
					getCode(tel);
				}
			}
		});
		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tel = edtUserTel.getText().toString().trim();
				String code = edtCheckNum.getText().toString().trim();
				// The password is not trimmed: spaces count toward the length and are sent as
				// typed.
				String password = edtSetPassword.getText().toString();
				// The checks run in order and only the first failing one is reported; for example,
				// a valid number with an empty code shows only the code prompt.
				if (!AppUtils.isMobileNO(tel)) {
					Toast.makeText(ThirdBindOneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(code)) {
					Toast.makeText(ThirdBindOneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else if (password.length() < 6 || password.length() > 16) {
					Toast.makeText(ThirdBindOneActivity.this, "请输入6-16位数字、字母和符号", Toast.LENGTH_SHORT).show();
				} else {
					bindTel(tel, code, password);
				}
			}
		});
	}

	/**
	 * 获取绑定手机号的短信验证码
	 */
	private void getCode(String tel) {
		// No progress dialog is shown for this request, and only success is handled here; failures
		// are left to NetVisitCallback.
		InterfaceServiceVisit.postVisit(this, ServiceInterfaceDef.getCheckPhoneGetCodeInputParamter(tel, "1"),
				new NetVisitCallback<String>(this) {

					@Override
					public void onSuccess(String data) {
						Toast.makeText(ThirdBindOneActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 绑定手机号，成功后回到个人信息页面
	 */
	private void bindTel(final String tel, String code, String password) {
		// The dialog is shown before the request and dismissed first thing in both callbacks
		// below.
		progressDialog.show();
		ChangeThirdTelServiceVisit serviceVisit = new ChangeThirdTelServiceVisit(this);
		// The password goes into the request only in AesTools-encrypted form, alongside the token
		// from AppConfig.getUserTwoToken.
		serviceVisit.setParamters(AppConfig.getUserTwoToken(), tel, code, AesTools.encrypt(password));
		serviceVisit.getStringResult(new NetVisitCallback<String>(this) {

			@Override
			public void onSuccess(String data) {
				progressDialog.dismiss();
				// Both the in-memory current user and the stored "tel" setting are updated, so
				// each holds the new number.
				UserInfo.getInstance().getCurrentUser().setTel(tel);
				AppConfig.getInstance().setStringValue("tel", tel);
				AppConfig.otherLoginUnioned = true;
				startActivity(new Intent(ThirdBindOneActivity.this, PersonalInformationActivity.class));
				finish();
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				progressDialog.dismiss();
				// The dialog is dismissed before the base callback handles the error.
				super.onFailure(errorEvent, message);
			}
		});
	}
}
