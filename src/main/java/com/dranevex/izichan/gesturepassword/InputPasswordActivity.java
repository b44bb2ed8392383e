/*
 * Lets a user who forgot the gesture get in with the login password instead. The phone number from
 * the "tel" extra is shown on screen and sent as the login name, together with the AES-encrypted
 * password, through LoginServiceVisit. Success clears the stored gesture, marks the app unlocked
 * and opens MainActivity; failure leaves this screen open for another try.
 */
package com.dranevex.izichan.gesturepassword;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.user.UserBean;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.LoginServiceVisit;
import com.dranevex.izichan.tools.AesTools;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;

/**
 * 忘记手势密码：输入登录密码验证身份（按 "tel" 登录），通过后清除手势密码并进入主界面。
 */
public class InputPasswordActivity extends AppBaseActivity {

	private InputPasswordActivity mActivity;
	private EditText mEtPassword;
	private String mStrTel;

	@Override
	protected void initVars() {
		super.initVars();
		// Read once here; the same value is shown in tv_name and sent as the login name.
		mStrTel = getIntent().getStringExtra("tel");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Kept so the anonymous listeners and the callback can refer to the activity through a
		// field.
		mActivity = this;
		setContentView(R.layout.input_password_activity);
		RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		((TextView) ll_title.findViewById(R.id.title)).setText("验证登录密码");
		ImageButton mBtnBack = (ImageButton) ll_title.findViewById(R.id.back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		((TextView) findViewById(R.id.tv_name)).setText(mStrTel);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		Button mBtnSure = (Button) findViewById(R.id.btn_sure);
		mBtnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = mEtPassword.getText().toString();
				// An empty field is stopped here with a prompt, so no request is sent without a
				// password.
				if (TextUtils.isEmpty(password)) {
					ShowMsgPopupWindow.showText(mActivity, "请输入登录密码");
					return;
				}
				verifyPassword(password);
			}
		});
	}

	private void verifyPassword(String password) {
		// The dialog is dismissed in both callbacks, so it stays up only while the request is
		// pending.
		progressDialog.show();
		LoginServiceVisit visit = new LoginServiceVisit(mActivity, mStrTel, AesTools.encrypt(password));
		visit.getResult(new NetVisitCallback<UserBean>(mActivity) {
			@Override
			public void onSuccess(UserBean data) {
				progressDialog.dismiss();
				// The login password proves the user, so the forgotten gesture is cleared.
				UserInfo.getInstance().setGesturePassword("");
				// Marks this foreground session as unlocked, which is the state CommonUtil.resume
				// checks before redirecting.
				CommonUtil.isUnlocked = true;
				startActivity(new Intent(mActivity, MainActivity.class));
				mActivity.finish();
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				progressDialog.dismiss();
				// The base callback takes over the error after the dialog is gone, and the
				// activity stays open.
				super.onFailure(errorEvent, message);
			}
		});
	}
}
