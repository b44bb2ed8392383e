/*
 * Shows the phone number passed in the "currentTel" extra behind a fixed label. A button opens
 * ChangeTelActivity, and back simply closes the screen.
 */
package com.dranevex.izichan.activity.mine.personalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;

/**
 * 显示当前绑定的手机号（extra "currentTel"），可进入修改手机号页面
 */
public class ShowCurrentTelActivity extends AppBaseActivity {
	private RelativeLayout layTitle;
	private ImageButton back;
	private TextView title;
	private TextView txtBindTel;
	private Button btnChangeTel;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_currenttel);
		layTitle = (RelativeLayout) findViewById(R.id.layTitle);
		back = (ImageButton) layTitle.findViewById(R.id.back);
		title = (TextView) layTitle.findViewById(R.id.title);
		txtBindTel = (TextView) findViewById(R.id.txtBindTel);
		btnChangeTel = (Button) findViewById(R.id.btnChangeTel);
		title.setText("手机号码");
		// If the extra is missing, string concatenation renders it as the text "null" after the
		// label.
		txtBindTel.setText("您当前绑定的手机号：" + getIntent().getStringExtra("currentTel"));
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnChangeTel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShowCurrentTelActivity.this, ChangeTelActivity.class));
				// Finishing right after starting the next screen removes this one from the back
				// stack, so backing out of ChangeTelActivity does not return here.
				finish();
			}
		});
	}
}
