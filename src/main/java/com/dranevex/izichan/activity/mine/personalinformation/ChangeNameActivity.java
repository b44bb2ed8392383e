/*
 * Lets the user change their nickname. initViews shows the current user name as the hint of an
 * empty input box, and the confirm action rejects blank trimmed text before calling
 * changeUserName. That method sends the new name with AppConfig.getUserTwoToken through
 * ChangeUserNameServiceVisit. On success it stores the name on UserInfo's current user and in
 * AppConfig under "userName", then opens PersonalInformationActivity and finishes. On failure the
 * dialog is dismissed and NetVisitCallback's default handling runs.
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
import com.dranevex.izichan.net.api.ChangeUserNameServiceVisit;
import com.dranevex.izichan.utils.AppConfig;
import com.tendcloud.tenddata.TCAgent;

public class ChangeNameActivity extends AppBaseActivity {
	private RelativeLayout layTitle;
	private RelativeLayout layDeleteName;

	private ImageButton back;
	private TextView title, nav_right;

	private EditText edtName;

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
		setContentView(R.layout.activity_changename);
		layTitle = (RelativeLayout) findViewById(R.id.layTitle);
		back = (ImageButton) layTitle.findViewById(R.id.back);
		title = (TextView) layTitle.findViewById(R.id.title);
		nav_right = (TextView) layTitle.findViewById(R.id.nav_right);

		edtName = (EditText) findViewById(R.id.edtName);
		// The current name is only a hint, so the user types the full new name into an empty box.
		edtName.setHint(UserInfo.getInstance().getCurrentUser().getUserName());
		layDeleteName = (RelativeLayout) findViewById(R.id.layDeleteName);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("修改昵称");
		nav_right.setText("确定");

		nav_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
					Toast.makeText(ChangeNameActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
				} else {
					// The text is trimmed again here, so the name that is sent is the same text
					// that passed the blank check.
					final String newName = edtName.getText().toString().trim();
					changeUserName(newName);
				}
			}
		});

		layDeleteName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete control only empties the box; nothing is sent.
				edtName.setText("");
			}
		});
	}

	@Override
	protected void loadData() {

	}

	/**
	 * newName is final, so the success callback stores exactly the value that was sent even if the
	 * box changes while the request is pending.
	 */
	public void changeUserName(final String newName) {
		progressDialog.show();
		ChangeUserNameServiceVisit changeUserNameServiceVisit = new ChangeUserNameServiceVisit(ChangeNameActivity.this);
		changeUserNameServiceVisit.setParamters(AppConfig.getUserTwoToken(), newName);
		changeUserNameServiceVisit.getStringResult(new NetVisitCallback<String>(ChangeNameActivity.this) {

			@Override
			public void onSuccess(String data) {
				progressDialog.dismiss();
				UserInfo.getInstance().getCurrentUser().setUserName(newName);
				AppConfig.getInstance().setStringValue("userName", newName);
				// A new PersonalInformationActivity is started and this screen is finished, so
				// back does not return to the form.
				startActivity(new Intent(ChangeNameActivity.this, PersonalInformationActivity.class));
				finish();
			}

			@Override
			public void onFailure(final String errorEvent, final String message) {
				progressDialog.dismiss();
				super.onFailure(errorEvent, message);
			}
		});
	}

}
