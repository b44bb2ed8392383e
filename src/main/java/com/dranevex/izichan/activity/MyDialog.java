/*
 * Shows a dialog that binds a phone number to the current login. The user types a phone number, a
 * verification code and a new password, can request a code, and then submits the binding.
 * Requesting a code starts a 59-second background countdown whose ticks reach the code button
 * through mhandler, which re-enables sending when it ends. A successful bind stores the returned
 * token, user name and id in AppConfig and closes the dialog. The static dlg holds the most
 * recently shown instance, so closeDialog acts on that one and runs its callback before
 * dismissing.
 */
package com.dranevex.izichan.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.tools.AesTools;

import org.json.JSONException;
import org.json.JSONObject;

public  class MyDialog extends Dialog implements View.OnClickListener{
	Context context ;
	private ImageView iv_registered_phone_delete,iv_verification_delete,btn_new_delete,btn_new_eye;
	private EditText et_registered_phone,et_verification,et_new_password;
	private String name,code,password;
	private TextView tv_re;
	private Handler mHandler;		
	private TextView tv_registered_ok;
	/**
	 * Gates the code-request button. It is false until onCreate runs, cleared when a countdown
	 * starts, and set again by handler message 2 when the countdown ends, so clicks during a
	 * countdown are ignored.
	 */
	private boolean ifsend = false;
	private ImageView imgClose; 
	/**
	 * Set by every showDialog call; closeDialog only ever acts on the instance stored here.
	 */
	public static MyDialog dlg = null ;;
	/**
	 * False while the password field is masked; each tap on the eye icon flips it.
	 */
	private boolean mNewDisplayFlg = false;
	
	public MyDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Optional callback that closeDialog runs just before dismissal; it stays null for dialogs
	 * made by the constructors that don't take it.
	 */
	private IMyDialogInf inf = null;
	
	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public MyDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		this.context = context;
		this.mHandler = handler;
	}

	/**
	 * The mhandler field initializer has already run when this body executes, so mHandler receives
	 * the countdown handler of this same instance.
	 */
	public MyDialog(Context context, int theme, IMyDialogInf inf){
		super(context, theme);
		this.context = context;
		this.mHandler = mhandler;
		this.inf = inf;
	}
	
	public static void showDialog(Context context){
		dlg = new MyDialog(context, R.style.MyDialog);
		dlg.show();
	}
	
	public static void showDialog(Context context, IMyDialogInf inf){
		dlg = new MyDialog(context, R.style.MyDialog, inf);
		dlg.show();
	}
	
	/**
	 * Does nothing unless a dialog was shown and is still showing; otherwise the callback, if any,
	 * runs first and then the dialog is dismissed.
	 */
	public static void closeDialog(){
		if(dlg != null){
			if(dlg.isShowing()){
				if(dlg.inf != null){
					dlg.inf.dosth();
				}
				dlg.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		initView();
		// Enabled only after the views exist, because the code button reads the phone field.
		ifsend = true;
	}
	
	private void initView() {
		et_registered_phone =(EditText) findViewById(R.id.et_registered_phone);
		et_verification =(EditText) findViewById(R.id.et_verification);
		et_new_password =(EditText) findViewById(R.id.et_new_password);
		iv_registered_phone_delete =(ImageView) findViewById(R.id.iv_registered_phone_delete); 
		iv_verification_delete =(ImageView) findViewById(R.id.iv_verification_delete); 
		btn_new_delete =(ImageView) findViewById(R.id.btn_new_delete); 
		tv_registered_ok =(TextView) findViewById(R.id.tv_registered_ok);
		tv_re =(TextView) findViewById(R.id.tv_re);
		imgClose = (ImageView)findViewById(R.id.imgClose); 
		btn_new_eye = (ImageView)findViewById(R.id.btn_new_eye);
		
		iv_registered_phone_delete.setOnClickListener(this);
		iv_verification_delete.setOnClickListener(this);
		btn_new_delete.setOnClickListener(this);
		tv_re.setOnClickListener(this);
		imgClose.setOnClickListener(this);
		tv_registered_ok.setOnClickListener(this);
		btn_new_eye.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_registered_phone_delete:
			// 清空输入框的内容
			et_registered_phone.setText("");
			break;
		case R.id.tv_registered_ok:
			name = et_registered_phone.getText().toString(); // 用户名（手机号）
			code = et_verification.getText().toString(); // 验证码
			// The password is encrypted with AesTools before it goes into the request, while the
			// verification code is sent as typed.
			password = AesTools.encrypt(et_new_password.getText().toString());		
			final String paramters = ServiceInterfaceDef.getBindUserInputParamter(name,et_verification.getText().toString(), password, AppConfig.source, AppConfig.openId);
			// The reply arrives in process. An empty reply shows a retry toast, a status other
			// than "1" goes to AppUtils.doCallServiceError, and status "1" reads the beans object.
			HttpPostCall.doPost("https://api.service.example/rest/index",paramters,new IServiceReturnProcess() {
				@Override
				public void process(String serviceReturn) {
					if(TextUtils.isEmpty(serviceReturn)){
						Toast.makeText(context , "请求失败，请重新尝试",0).show();
					}else{
						try {
							JSONObject jsonObject = new JSONObject(serviceReturn);
							String status = jsonObject.getString("status");
							if(!status.equals("1")){
								String message = jsonObject.getString("message");
								AppUtils.doCallServiceError(context, status, message);
								
							}else{
								// Keys are read in order, so a missing userId throws after the
								// token and user name are already stored; the catch then shows the
								// bind-failed toast.
								JSONObject beans = jsonObject.getJSONObject("beans");
								String token = beans.getString("accessToken");
								String userName = beans.getString("userName");
								AppConfig.setUserToken(token);
								AppConfig.userName = userName;
								AppConfig.userId=beans.getString("userId");
								AppConfig.otherLoginUnioned = true;
								Toast.makeText(context, "绑定手机号成功", 0).show();
								// Closing through the static method also runs the inf callback of
								// the dialog held in dlg.
								MyDialog.closeDialog();
							}
						}catch(Exception e){
							e.printStackTrace();
							Toast.makeText(context, "绑定手机号失败", 0).show();
						}
					} 
				}
			});
			break;
			
		case R.id.tv_re:
			if(ifsend){
				// The countdown starts before the request is sent and runs whatever the reply
				// says.
				startTimeTread();
				name = et_registered_phone.getText().toString(); // 用户名（手机号）
				String codeParamters = ServiceInterfaceDef.getCodeInputParamter(name,"1");
				HttpPostCall.doPost("https://api.service.example/rest/index",codeParamters,new IServiceReturnProcess() {
					@Override
					public void process(String serviceReturns) {
						System.out.println("获取验证码反馈成功"+serviceReturns);
						try {
							JSONObject obj1 = new JSONObject(serviceReturns);
							String status = obj1.getString("status");
							// Only a failing status is reported; status "1" gives no feedback
							// beyond the countdown.
							if(!status.equals("1")){
								String message = obj1.getString("message");
								Toast.makeText(context, message, 0).show();								
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, "验证码获取失败" , 0).show();
						
						}
					}
				});
			}
			break;
			
		case R.id.iv_verification_delete:
			// 清空输入框的内容
			et_verification.setText("");
			break;
			
			
		case R.id.btn_new_eye:
			// The first tap shows the plain text, and the next masks it again.
			if(!mNewDisplayFlg){
				et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			et_new_password.setSelection(et_new_password.getText().length());//将光标移至文字末尾
			mNewDisplayFlg = !mNewDisplayFlg;
			et_new_password.postInvalidate();
			break;
			
		case R.id.btn_new_delete:
			// 清空输入框的内容
			et_new_password.setText("");
			break;
			
		case R.id.imgClose:
			closeDialog();
			break;
		}
			
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the dialog; the countdown thread posts here instead of touching tv_re itself.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// arg1 carries the seconds left.
				tv_re.setText("重新获取（" + msg.arg1 + "）");
				break;
			case 2:
				tv_re.setText("重发");
				ifsend = true;
			default:
				break;
			}
		};
	};
	/**
	 * Counts down on a new thread: each loop sleeps one second, then sends the remaining count.
	 * The label shows 59 after one second and 1 after fifty-nine, followed at once by message 2.
	 * An interrupt only skips that tick's message.
	 */
	private void startTimeTread() {
		ifsend = false;
		new Thread() {
			public void run() {
				super.run();
				for (int i = 59; i > 0; i--) {
					try {
						Thread.sleep(1000);
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = i;
						mhandler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mhandler.sendEmptyMessage(2);
			};
		}.start();
	}
	
}
