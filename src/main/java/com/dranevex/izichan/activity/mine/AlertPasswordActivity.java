/*
 * Changes a signed-in user's password through two password fields, each with a show/hide toggle
 * and a clear button, and a save button that checks the input before calling the reset endpoint.
 * The save checks run in a fixed order: both fields filled in, each 6 to 16 characters long, then
 * the AES-encrypted old password must equal the string stored under "userPassword" in the
 * "izichan_config" preferences. Only then are both passwords sent in encrypted form. On status "1"
 * the new encrypted password is stored, the returned access token replaces the one held by
 * AppConfig and UserInfo, and the screen closes.
 */
package com.dranevex.izichan.activity.mine;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.tools.AesTools;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONObject;

public class AlertPasswordActivity extends Activity implements View.OnClickListener{
	private TextView mTvTitle;
	private Button mIbSave;
	private ImageButton mIbBack;
	private ImageView mIvNewEye;
	private ImageView mIvOldEye;
	private EditText mEtOldPassword;
	private EditText mEtNewPassword;
	/**
	 * false while the field text is masked; each tap on its eye icon flips the flag.
	 */
	private boolean mOldDisplayFlg=false;
	private boolean mNewDisplayFlg=false;
	private ImageView mIvOldDelete;
	private ImageView mIvNewDelete;
	private String oldPassword;
	private String newPassword;
	/**
	 * Preferences that hold the encrypted current password, read for the old-password check and
	 * written after a successful reset.
	 */
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_password_activity);
		findId();
		setListener();
		init();
	}
	
	private void findId(){
		mTvTitle=(TextView)findViewById(R.id.title);
		mIbSave=(Button)findViewById(R.id.btn_nav_right);
		mIbBack=(ImageButton)findViewById(R.id.back);
		mIvOldEye=(ImageView)findViewById(R.id.btn_old_eye);
		mIvNewEye=(ImageView)findViewById(R.id.btn_new_eye);
		mEtOldPassword=(EditText)findViewById(R.id.et_old_password);
		mEtNewPassword=(EditText)findViewById(R.id.et_new_password);
		mIvOldDelete=(ImageView)findViewById(R.id.btn_old_delete);
		mIvNewDelete=(ImageView)findViewById(R.id.btn_new_delete);
	}
	
	private void setListener(){
		mIvOldEye.setOnClickListener(this);
		mIvNewEye.setOnClickListener(this);
		mIvOldDelete.setOnClickListener(this);
		mIvNewDelete.setOnClickListener(this);
		mIbBack.setOnClickListener(this);
		mIbSave.setOnClickListener(this);
	}
	
	private void init(){
		sp=this.getSharedPreferences("izichan_config", MODE_PRIVATE);
		mTvTitle.setText("修改密码");
		mIbSave.setText("保存");
		mIbSave.setBackgroundResource(R.drawable.border_gray);
		int padding=mIbSave.getPaddingLeft();
		mIbSave.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_old_eye:
			// While the flag is false the text is shown in plain form, otherwise it is masked
			// again, and the flag flips afterwards, so taps alternate between showing and hiding.
			if(!mOldDisplayFlg){
				mEtOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				mEtOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Puts the cursor back at the end of the text after the display mode changes.
			mEtOldPassword.setSelection(mEtOldPassword.getText().length());
			mOldDisplayFlg=mOldDisplayFlg?false:true;
			mEtOldPassword.postInvalidate();
			break;
		case R.id.btn_new_eye:
			if(!mNewDisplayFlg){
				mEtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				mEtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			mEtNewPassword.setSelection(mEtNewPassword.getText().length());
			mNewDisplayFlg=mNewDisplayFlg?false:true;
			mEtNewPassword.postInvalidate();
			break;
		case R.id.btn_nav_right:
			oldPassword=mEtOldPassword.getText().toString();
			newPassword=mEtNewPassword.getText().toString();
			if(oldPassword.isEmpty()){
				Toast.makeText(AlertPasswordActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
			}else if(newPassword.isEmpty()){
				Toast.makeText(AlertPasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
			}else if(oldPassword.length()<6||oldPassword.length()>16){
				Toast.makeText(AlertPasswordActivity.this, "请输入6-16位英文字母、数字或符号", Toast.LENGTH_SHORT).show();
			}else if(newPassword.length()<6||newPassword.length()>16){
				Toast.makeText(AlertPasswordActivity.this, "请输入6-16位英文字母、数字或符号", Toast.LENGTH_SHORT).show();
			}else if(!AesTools.encrypt(oldPassword).equals(sp.getString("userPassword", ""))){
				Toast.makeText(AlertPasswordActivity.this, "请输入正确的原密码", Toast.LENGTH_SHORT).show();
			}else{
				// Both passwords go through the same AesTools.encrypt used for the stored value.
				HttpPostCall.doPost("https://api.service-host.example/rest/index",ServiceInterfaceDef.getResetPasswordInputParamter(AppConfig.getUserToken(), AesTools.encrypt(oldPassword), AesTools.encrypt(newPassword)), new IServiceReturnProcess() {
					@Override
					public void process(String paramString) {
						if(TextUtils.isEmpty(paramString)){
							Toast.makeText(AlertPasswordActivity.this, "网络不给力，请检查网络连接设置", Toast.LENGTH_SHORT).show();
						}else{
							Printout.println("重置密码接口:"+paramString);
							try {
								JSONObject jo=new JSONObject(paramString);
								String status=jo.getString("status");
								if(status.equals("1")){
									JSONObject beans_jo=jo.getJSONObject("beans");
									String accesstoken=beans_jo.getString("accessToken");
									sp.edit();
									// Storing the new encrypted password means the next change on
									// this device checks the old password against it.
									sp.edit().putString("userPassword", AesTools.encrypt(newPassword)).commit();
									// The new token replaces the old one in both AppConfig and
									// UserInfo before the screen closes.
									AppConfig.setUserToken(accesstoken);
									UserInfo.getInstance().saveToken(accesstoken);
									finish();
								}else{
									String message=jo.getString("message");
									AppUtils.doCallServiceError(AlertPasswordActivity.this, status, message);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			break;
		case R.id.btn_old_delete:
			// Each clear button empties only its own field.
			mEtOldPassword.setText("");
			break;
		case R.id.btn_new_delete:
			mEtNewPassword.setText("");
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
}
