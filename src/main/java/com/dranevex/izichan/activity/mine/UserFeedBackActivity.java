/*
 * Collects a free-text feedback message and an optional contact string, then posts both with the
 * current user's access token. initViews wires the title bar: back closes the screen, and the
 * right-hand action checks that the feedback is not blank before calling getUserFeedback. A
 * TextWatcher on the feedback box keeps a remaining-characters label in step with a 200-character
 * limit. On success both boxes are cleared and a thank-you toast is shown.
 */
package com.dranevex.izichan.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.tendcloud.tenddata.TCAgent;

public class UserFeedBackActivity extends AppBaseActivity {

	private RelativeLayout layTitle;
	private EditText edtFeedBack;
	private EditText edtContact;
	private TextView tv_text_num;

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
		setContentView(R.layout.activity_userfeedback);
		layTitle = (RelativeLayout) findViewById(R.id.layTitle);
		back = (ImageButton) layTitle.findViewById(R.id.back);
		title = (TextView) layTitle.findViewById(R.id.title);
		nav_right = (TextView) layTitle.findViewById(R.id.nav_right);
		edtFeedBack = (EditText) findViewById(R.id.edtFeedBack);
		tv_text_num = (TextView) findViewById(R.id.tv_text_num);
		edtContact = (EditText) findViewById(R.id.edtContact);
		title.setText("用户反馈");
		nav_right.setText("保存");
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		nav_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Contact is read but never checked, so an empty contact still goes through; only
				// the trimmed feedback must be non-empty.
				String strContact = edtContact.getText().toString().trim();
				String strFeedBack = edtFeedBack.getText().toString().trim();
				if (TextUtils.isEmpty(strFeedBack)) {
					Toast.makeText(UserFeedBackActivity.this, "请输入您的意见反馈", Toast.LENGTH_SHORT).show();
				} else {
					getUserFeedback();
				}

			}
		});
		
		edtFeedBack.addTextChangedListener(new TextWatcher() {
            // Holds the text passed to onTextChanged so that afterTextChanged can test the length
            // after the edit.
            private int selectionStart;
            private int selectionEnd;
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            	// The label shows 200 minus the current length; for example, 150 characters gives
            	// 50.
            	tv_text_num.setText("还可以输入" + (200-s.length()) + "字");
                selectionStart = edtFeedBack.getSelectionStart();
                selectionEnd = edtFeedBack.getSelectionEnd();
                // Over the limit, the character just before the cursor is removed. Typing a 201st
                // character at the end leaves the cursor at 201, so delete(200, 201) drops it.
                // setText then fires this watcher again with 200 characters, which sets the label
                // to 0 without trimming again, and the cursor is put back at 200.
                if (temp.length() > 200) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    edtFeedBack.setText(s);
                    edtFeedBack.setSelection(tempSelection);
                }
            }
        });
		
	}

	@Override
	protected void loadData() {
		super.loadData();
	}

	private void getUserFeedback() {
		// The dialog comes from AppBaseActivity and is dismissed in both callbacks below.
		progressDialog.show();
		// Both boxes are read and trimmed again at send time and sent with the access token of
		// UserInfo's current user.
		InterfaceServiceVisit.postVisit(this,ServiceInterfaceDef.getUserFeedBackInputParamter(UserInfo.getInstance().getCurrentUser().getAccessToken(), edtFeedBack.getText().toString().trim(), edtContact.getText().toString().trim()),
				new NetVisitCallback<String>(this) {

					@Override
					public void onSuccess(String data) {
						progressDialog.dismiss();
						// Clearing the feedback box fires the watcher, which resets the label to
						// 200.
						edtFeedBack.setText("");
						edtContact.setText("");
						Toast.makeText(UserFeedBackActivity.this, "感谢您的建议！",Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onFailure(String errCode, String errMessage) {
						progressDialog.dismiss();
						// Hands the error to NetVisitCallback's own failure handling once the
						// dialog is gone.
						super.onFailure(errCode, errMessage);
					}
				});
	}

}
