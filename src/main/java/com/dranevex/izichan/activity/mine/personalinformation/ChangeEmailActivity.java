/*
 * Lets the user replace their email address. initVars caches the current email so that initViews
 * can show it as the input hint, which needs initVars to have run first. The confirm action
 * validates the trimmed input with AppUtils.isEmail and passes it to upLoadEmail, which sends it
 * with AppConfig.getUserTwoToken through ChangeEmailServiceVisit. On success the address is
 * written to the in-memory user and to AppConfig under "email", then PersonalInformationActivity
 * opens and this screen finishes. On failure the server message is shown as a toast and the screen
 * stays.
 */
package com.dranevex.izichan.activity.mine.personalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.mine.PersonalInformationActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.ChangeEmailServiceVisit;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.tendcloud.tenddata.TCAgent;

public class ChangeEmailActivity extends AppBaseActivity {

	private RelativeLayout layTitle;
	private RelativeLayout layDeleteEmail;
	private EditText edtEmail;
	private String oldEmail;

	private ImageButton back;
	private TextView title, nav_right;

	@Override
	protected void initVars() {
		super.initVars();
		oldEmail = UserInfo.getInstance().getCurrentUser().getEmail();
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
		setContentView(R.layout.activity_changeemail);
		layTitle = (RelativeLayout) findViewById(R.id.layTitle);
		back = (ImageButton) layTitle.findViewById(R.id.back);
		title = (TextView) layTitle.findViewById(R.id.title);
		nav_right = (TextView) layTitle.findViewById(R.id.nav_right);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		//设置编辑框的hint字体颜色
		edtEmail.setHintTextColor(getResources().getColor(R.color.light_txt_color));
		layDeleteEmail = (RelativeLayout) findViewById(R.id.layDeleteEmail);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("修改邮箱");
		nav_right.setText("确定");
		// The old address appears only as a hint, so the box starts empty and the user types the
		// whole new address.
		edtEmail.setHint(oldEmail);
		nav_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String upEmail = edtEmail.getText().toString().trim();
				if (!AppUtils.isEmail(upEmail)) {
					Toast.makeText(ChangeEmailActivity.this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(upEmail)) {
					Toast.makeText(ChangeEmailActivity.this, "请输入邮箱", Toast.LENGTH_SHORT).show();
				} else {
					upLoadEmail(upEmail);
				}
			}
		});
		// The delete control only empties the box; nothing is sent.
		layDeleteEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtEmail.setText("");
			}
		});
	}

	@Override
	protected void loadData() {
	}

	private void upLoadEmail(String email) {
		progressDialog.show();
		ChangeEmailServiceVisit mServiceVisit = new ChangeEmailServiceVisit(this);
		// The token and address are set on the visit object before getStringResult is called with
		// the callback.
		mServiceVisit.setParamters(AppConfig.getUserTwoToken(), email);
		mServiceVisit.getStringResult(new NetVisitCallback<String>(this) {

			@Override
			public void onSuccess(String data) {
				progressDialog.dismiss();
				// Saves the box's trimmed text to both the current user object and the "email" key
				// in AppConfig before leaving.
				String email = edtEmail.getText().toString().trim();
				UserInfo.getInstance().getCurrentUser().setEmail(email);
				AppConfig.getInstance().setStringValue("email", email);
				// Opens a fresh PersonalInformationActivity instead of returning a result, and
				// finish takes this screen off the back stack.
				goToPerson();
				
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				progressDialog.dismiss();
				// Shows the failure message directly as a toast; this callback does not call
				// super.onFailure.
				Toast.makeText(ChangeEmailActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	 public void goToPerson(){
    	 Intent intent=new Intent(this,PersonalInformationActivity.class);
    	 startActivity(intent);
    	 finish();
     }
}
