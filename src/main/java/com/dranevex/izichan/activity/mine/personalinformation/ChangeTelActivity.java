/*
 * Changes the user's phone number in two stages. The send button checks the typed number and calls
 * checkTel; its success triggers getCAPTCHA to request a code for that number. When the code
 * request succeeds, a 59-second countdown thread drives btnSend through mhandler and the confirm
 * action is enabled. Confirm checks the number again, requires a six-character code, and calls
 * changeTel, which sends the number and code with AppConfig.getUserTwoToken via
 * ChangeTelServiceVisit. On success the number is saved on the current user and in AppConfig under
 * "tel", and the screen returns to PersonalInformationActivity.
 */
package com.dranevex.izichan.activity.mine.personalinformation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.dranevex.izichan.net.api.ChangeTelServiceVisit;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.tendcloud.tenddata.TCAgent;

public class ChangeTelActivity extends AppBaseActivity {
	private RelativeLayout layTitle;
	private EditText edtNewTel;
	private EditText edtCode;
	private TextView txtCurrentTel;
	private Button btnSend;
	private ImageView imgDeleteName;
	private ImageView imgDeleteCode;

	private ImageButton back;
	private TextView title, nav_right;

	@Override
	protected void initVars() {
		super.initVars();
	}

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
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changetel);
		layTitle = (RelativeLayout) findViewById(R.id.layTitle);
		back = (ImageButton) layTitle.findViewById(R.id.back);
		title = (TextView) layTitle.findViewById(R.id.title);
		nav_right = (TextView) layTitle.findViewById(R.id.nav_right);

		edtNewTel = (EditText) findViewById(R.id.newTel);
		edtCode = (EditText) findViewById(R.id.edtCode);
		btnSend = (Button) findViewById(R.id.btnSend);
		imgDeleteName = (ImageView) findViewById(R.id.imgDeleteName);
		imgDeleteCode = (ImageView) findViewById(R.id.imgDeleteCode);
		txtCurrentTel = (TextView) findViewById(R.id.txtCurrentTel);
		// The current number is shown as plain text for reference; the new one is typed into
		// edtNewTel.
		txtCurrentTel.setText(UserInfo.getInstance().getCurrentUser().getTel());
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("修改手机号码");
		nav_right.setText("确定");
		nav_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isMobileNO runs first on the trimmed text, so a malformed number gets the format
				// prompt before the empty and code checks.
				if(!AppUtils.isMobileNO(edtNewTel.getText().toString().trim())){
					Toast.makeText(ChangeTelActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}else{
					if (TextUtils.isEmpty(edtNewTel.getText().toString().trim())) {
						Toast.makeText(ChangeTelActivity.this, "请输入手机号/验证码", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(edtCode.getText().toString().trim())) {
						Toast.makeText(ChangeTelActivity.this, "请输入手机号/验证码", Toast.LENGTH_SHORT).show();
					} else if (edtCode.length() != 6) {
						Toast.makeText(ChangeTelActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
					} else {
						changeTel();
					}
				}
				
			}
		});
		btnSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same number check as confirm, then calls checkTel; no code request goes
				// out until that check succeeds.
				if(!AppUtils.isMobileNO(edtNewTel.getText().toString().trim())){
					Toast.makeText(ChangeTelActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}else{
					if (TextUtils.isEmpty(edtNewTel.getText().toString().trim())) {
						Toast.makeText(ChangeTelActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
					} else {
						checkTel();
					}
				}
				
			}
		});
		imgDeleteCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtCode.setText("");
			}
		});
		imgDeleteName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtNewTel.setText("");
			}
		});
	}

	@Override
	protected void loadData() {

	}

	public void changeTel() {
		progressDialog.show();
		ChangeTelServiceVisit changeTelServiceVisit = new ChangeTelServiceVisit(this);
		// The number and code are both read from their boxes and trimmed at send time.
		changeTelServiceVisit.setParamters(AppConfig.getUserTwoToken(), edtNewTel.getText().toString().trim(), edtCode.getText().toString().trim());
		changeTelServiceVisit.getStringResult(new NetVisitCallback<String>(this) {
			@Override
			public void onSuccess(String data) {
				progressDialog.dismiss();
				String tel = edtNewTel.getText().toString().trim();
				UserInfo.getInstance().getCurrentUser().setTel(tel);
				// Stored on the in-memory user and under "tel" in AppConfig before goToPerson
				// runs.
				AppConfig.getInstance().setStringValue("tel", tel);
				goToPerson();
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				super.onFailure(errorEvent, message);
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Starts a fresh PersonalInformationActivity and finishes this screen, so back does not return
	 * to the form.
	 */
	public void goToPerson() {
		Intent intent = new Intent(this, PersonalInformationActivity.class);
		startActivity(intent);
		finish();
	}

	private void getCAPTCHA() {
		InterfaceServiceVisit.postVisit(this,
				ServiceInterfaceDef.getCheckPhoneGetCodeInputParamter(edtNewTel.getText().toString().trim(), "3"),
				new NetVisitCallback<String>(this) {

					@Override
					public void onSuccess(String data) {
						progressDialog.dismiss();
						// The countdown starts only after the code request succeeds; the confirm
						// action is enabled here and disabled on failure.
						startTimeTread();
						nav_right.setEnabled(true);
					}

					@Override
					public void onFailure(String errCode, String errMessage) {
						progressDialog.dismiss();
						nav_right.setEnabled(false);
					}
				});
	}

	private void checkTel() {

		// Checks the new number first; only its success leads to getCAPTCHA, and a failure goes to
		// NetVisitCallback's default handling.
		InterfaceServiceVisit.postVisit(this, ServiceInterfaceDef.getTelCheckInputParamter(edtNewTel.getText().toString().trim()),
				new NetVisitCallback<String>(this) {

					@Override
					public void onSuccess(String data) {
						getCAPTCHA();
					}

					@Override
					public void onFailure(String errorEvent, String message) {
						super.onFailure(errorEvent, message);
					}
				});
	}

	/**
	 * The background thread never touches views; it only posts messages to mhandler.
	 */
	private void startTimeTread() {
		new Thread() {

			@Override
			public void run() {
				super.run();
				// Sleeps one second before each post and sends 59, 58, ... 1 as arg1 with what set
				// to 1. The button therefore shows 59 about a second after the code request
				// succeeds, and the last tick arrives near 59 seconds.
				for (int i = 59; i > 0; i--) {
					try {
						Thread.sleep(1000);
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = i;
						mhandler.sendMessage(msg);
					} catch (InterruptedException e) {
						// An interrupt skips that tick's message, but the loop carries on.
						e.printStackTrace();
					}
				}
				// After the loop, a what-2 message restores the button about 59 seconds after the
				// start.
				mhandler.sendEmptyMessage(2);
			}
		}.start();
	}

	/**
	 * The Handler is created as a field while the activity is built, so the no-argument
	 * constructor binds it to the main thread's looper and handleMessage can update btnSend.
	 */
	Handler mhandler = new Handler() {

		@SuppressLint("ResourceAsColor")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each tick shows the remaining seconds and keeps the button disabled, so a second
			// code request cannot start mid-countdown.
			case 1:
				btnSend.setText("（" + msg.arg1 + "）");
				btnSend.setEnabled(false);
				btnSend.setBackgroundDrawable(getResources().getDrawable(R.color.dark_gray));
				btnSend.setTextColor(getResources().getColor(R.color.red));
				break;
			// At the end of the countdown the button is enabled again with its resend text and the
			// main colours.
			case 2:
				btnSend.setText("重发");
				btnSend.setEnabled(true);
				btnSend.setBackgroundDrawable(getResources().getDrawable(R.color.app_main_color));
				btnSend.setTextColor(getResources().getColor(R.color.white));
				break;

			default:
				break;
			}
		};
	};

}
