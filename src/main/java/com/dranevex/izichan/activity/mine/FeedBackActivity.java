/*
 * Collects free-text feedback and an optional contact number and posts them with the user's token
 * to the service. In onCreate, findId first wires the views and a watcher that caps the feedback
 * at 100 characters. init then turns the title bar's right button into the submit button, and
 * setListener attaches the click handlers. On a status 1 reply both fields are cleared; other
 * statuses go to AppUtils.doCallServiceError.
 */
package com.dranevex.izichan.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.tendcloud.tenddata.TCAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FeedBackActivity extends Activity implements View.OnClickListener {
	private EditText edtFeedBack, edtContact;
	private Button btnCommit;
	private TextView tv_text_num;
	private ImageButton mIbBack;
	private RelativeLayout title_bar_rl;
	private TextView mTvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feedback_activity);

		findId();
		init();
		setListener();
	}

	private void setListener() {
		mIbBack.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
	}

	private void findId() {
		title_bar_rl = (RelativeLayout) findViewById(R.id.ll_title);
		mTvTitle = (TextView) title_bar_rl.findViewById(R.id.title);
		mIbBack = (ImageButton) title_bar_rl.findViewById(R.id.back);
		btnCommit = (Button) title_bar_rl.findViewById(R.id.btn_nav_right);
		edtFeedBack = (EditText) findViewById(R.id.edtFeedBack);
		edtContact = (EditText) findViewById(R.id.edtContact);
		tv_text_num = (TextView) findViewById(R.id.tv_text_num);
		edtFeedBack.addTextChangedListener(new TextWatcher() {
			// Holds the latest text seen by onTextChanged so afterTextChanged can test its length.
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
				Printout.println("s=" + s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the current length against the 100-character cap, for example
				// 37/100.
				tv_text_num.setText(s.length() + "/100");
				selectionStart = edtFeedBack.getSelectionStart();
				selectionEnd = edtFeedBack.getSelectionEnd();
				// Trim input beyond 100 characters
				if (temp.length() > 100) {
					// Removes the character just before the cursor, the one most recently typed:
					// typing a 101st character at the end gives selection 101, so index 100 to 101
					// is deleted. Resetting the text fires this watcher again, now at 100
					// characters, so no further trim happens.
					s.delete(selectionStart - 1, selectionEnd);
					// The cursor position is read before setText, which would otherwise move it,
					// and restored after.
					int tempSelection = edtFeedBack.getSelectionStart();
					edtFeedBack.setText(s);
					edtFeedBack.setSelection(tempSelection);
				}
			}
		});

	}

	private void init() {
		mTvTitle.setText("用户反馈");
		btnCommit.setText("提交");
		btnCommit.setBackgroundResource(R.drawable.border_gray);
		btnCommit.getPaddingLeft();
		btnCommit.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_nav_right:
			String contact = edtContact.getText().toString();
			String feedback = edtFeedBack.getText().toString();
			// The contact is optional; it is checked against the mobile pattern only when
			// something was entered.
			if (!TextUtils.isEmpty(contact)) {
				if (!isMobileNO(contact)) {
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
			// Text made only of whitespace counts as empty and is cleared from the field.
			if (TextUtils.isEmpty(feedback.trim())) {
				Toast.makeText(this, "请输入反馈信息", Toast.LENGTH_SHORT).show();
				edtFeedBack.setText("");
				break;
			}
			HttpPostCall.doPost("https://api.assets-service.example/rest/index",
					ServiceInterfaceDef.getUserFeedBackInputParamter(
							AppConfig.getUserToken(), feedback, contact),
					new IServiceReturnProcess() {

						@Override
						public void process(String serviceReturn) {
							if (TextUtils.isEmpty(serviceReturn)) {
								Toast.makeText(FeedBackActivity.this,
										"网络不给力，请检查网络设置",
										Toast.LENGTH_SHORT).show();
							} else {
								try {
									JSONObject jsonObject = new JSONObject(
											serviceReturn);
									String status = jsonObject
											.getString("status");
									// Status 1 is success here; any other status and its message
									// are passed to the shared error handler.
									if (status.equals("1")) {
										Toast.makeText(FeedBackActivity.this,
												"提交成功，感谢您提出的意见",
												Toast.LENGTH_SHORT).show();
										edtFeedBack.setText("");
										edtContact.setText("");

									} else {
										String message = jsonObject
												.getString("message");
										AppUtils.doCallServiceError(
												FeedBackActivity.this, status,
												message);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

					});
			break;
		default:
			break;
		}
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

	/**
	 * Accepts exactly 11 digits with a leading 1, the same rule as the password screen.
	 */
	private boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("^((1[0-9]))\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private boolean isEmail(String email) {
		Pattern p = Pattern
				.compile("\\p{Alpha}\\w{2,15}[@][a-z0-9]{3,}[.]\\p{Lower}{2,}");
		Matcher m = p.matcher(email);
		return email.contains("@") && m.matches();
	}
}
