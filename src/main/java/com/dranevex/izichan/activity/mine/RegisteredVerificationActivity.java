/*
 * Drives the final registration step for a phone number passed in the "username" extra: it shows
 * the masked number, runs a 59-second resend countdown, checks the code and new password, then
 * posts the registration. If no token is available, it first requests an unlogged access token and
 * registers only once that succeeds. A successful registration stores login state in AppConfig and
 * the "izichan_config" preferences, then `getNoticeSet` saves the notice switch before the
 * activity finishes. The countdown thread and the click handler share the `ifsend` flag, which
 * decides when a resend is allowed.
 */
package com.dranevex.izichan.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.dranevex.izichan.unlock.StringUtil;
import com.jalnolin.izichan.broadcastreceiver.LoginUserChangedBroadcastReceiver;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredVerificationActivity extends Activity implements View.OnClickListener {
    /**
     * Phone number from the "username" intent extra; it is used for the masked label, the resend
     * request, registration and the stored userName and phone.
     */
    private String name;
    private ImageButton mIbBack;
    private TextView mTvTitle;
    private RelativeLayout title_bar_rl;
    private TextView tv_code;
    private TextView tv_re;
    private TextView tv_registered_ok;
    private EditText et_verification, et_new_password;
    private ImageView iv_verification_delete;
    /**
     * "izichan_config" preferences; the token callback, the registration callback and
     * `getNoticeSet` all write to them.
     */
    private SharedPreferences sp;
    /**
     * Reports page resume and pause to TCAgent analytics.
     */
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



    //新密码
    private ImageView btn_new_delete;
    private ImageView btn_new_eye;

    // 输入框明文
    private boolean mNewDisplayFlg = false;
    /**
     * False while a countdown is running and set true by handler message 2, so tapping resend does
     * nothing until 59 seconds have passed.
     */
    private boolean ifsend=false;
    /**
     * All setup happens in `initView`, which also starts the first countdown on entry.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_registered_verification);
        initView();
    }

    private void initView() {
        title_bar_rl = (RelativeLayout)findViewById(R.id.ll_title);
        mTvTitle = (TextView) title_bar_rl.findViewById(R.id.title);
        mTvTitle.setText("设置密码");
        mIbBack = (ImageButton) title_bar_rl.findViewById(R.id.back);
        mIbBack.setOnClickListener(this);

        // `name` must have at least 11 characters, otherwise the `substring(7, 11)` call below
        // throws.
        name = getIntent().getStringExtra("username");
        tv_code = (TextView)findViewById(R.id.tv_code);
        // Keeps characters 0–2 and 7–10 around a fixed mask, for example "12345678901" becomes
        // "123****8901".
        String showName = name.substring(0, 3)+"****"+name.substring(7, 11);
        tv_code.setText("已向您" + showName + "发送验证码");
        tv_re = (TextView)findViewById(R.id.tv_re);
        tv_re.setOnClickListener(this);
        tv_registered_ok = (TextView)findViewById(R.id.tv_registered_ok);
        tv_registered_ok.setOnClickListener(this);
        et_verification = (EditText)findViewById(R.id.et_verification);
        et_new_password = (EditText)findViewById(R.id.et_new_password);
        iv_verification_delete = (ImageView)findViewById(R.id.iv_verification_delete);
        iv_verification_delete.setOnClickListener(this);

        btn_new_delete = (ImageView) findViewById(R.id.btn_new_delete);
        btn_new_delete.setOnClickListener(this);
        btn_new_eye = (ImageView) findViewById(R.id.btn_new_eye);
        btn_new_eye.setOnClickListener(this);


        // The countdown starts right away, so resend stays blocked for the first 59 seconds on
        // this screen.
        sp = getSharedPreferences("izichan_config", Context.MODE_PRIVATE);
        startTimeTread();
    }


    /**
     * 开始倒计时
     */
    private void startTimeTread() {
        // Cleared before the thread starts, so a tap on resend during the countdown cannot start a
        // second one.
        ifsend = false ;
        new Thread(){
            public void run() {
                super.run();
                // Sleeps before each post, so the label reads 59 after one second and 1 after 59
                // seconds. An interrupt only skips that tick's message.
                for(int i=59;i>0;i--){
                    try {
                        sleep(1000);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = i;
                        mhandler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Sent after the loop, which turns the label back into the resend text and
                // re-enables resend.
                mhandler.sendEmptyMessage(2);
            };
        }.start();
    }

    /**
     * Created as a field initializer, so it binds to the main looper and can update `tv_re` from
     * messages sent by the background thread.
     */
    Handler mhandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tv_re.setText("重新获取（"+msg.arg1+"）");
                    break;
                case 2:
                    tv_re.setText("重发");
                    ifsend=true;
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_registered_ok://确认 验证用户
                if (TextUtils.isEmpty(et_verification.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_new_password.getText().toString())) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                }else{
                    // Passwords are rejected first by `StringUtil.ifchinese`, then by their
                    // trimmed length. Both cases show the same hint.
                    if (StringUtil.ifchinese(et_new_password.getText().toString())) {
                        Toast.makeText(this, "请输入6-16位数字、字母和符号", Toast.LENGTH_SHORT).show();
                    }else{
                        // The accepted range is 6 to 16 inclusive, as measured by
                        // `StringUtil.length` on the trimmed text.
                        if (StringUtil.length(et_new_password.getText().toString().trim())<6||StringUtil.length(et_new_password.getText().toString().trim())>16) {
                            Toast.makeText(this, "请输入6-16位数字、字母和符号", Toast.LENGTH_SHORT).show();
                        }else{
                            // With no token, the unlogged-token request must succeed first,
                            // because registration sends `AppConfig.getUserTwoToken()` with its
                            // parameters.
                            if (TextUtils.isEmpty(AppConfig.getUserTwoToken())) {
                                String paramter1 = ServiceInterfaceDef.getUnloginAccessTokenInputParamter();
                                HttpPostCall.doPost("https://api.service.example/rest/index", paramter1, new IServiceReturnProcess() {
                                    @Override
                                    public void process(String serviceReturn) {
                                        try {
                                            JSONObject obj = new JSONObject(serviceReturn);
                                            String status = obj.getString("status");
                                            // The token and user id are saved in three places:
                                            // preferences, AppConfig's static fields and
                                            // `saveUnloginUserIdAndToken`. If the status is not
                                            // "1" or the JSON cannot be parsed, registration does
                                            // not start.
                                            if (status.equals("1")) {
                                                JSONObject obj1 = obj.getJSONObject("beans");
                                                String accessToken = obj1.getString("accessToken");
                                                String unloginedUserId = obj1.getString("userId");
                                                sp.edit().putString("temporaryToken", accessToken).commit();
                                                sp.edit().putString("unloginedUserId", unloginedUserId).commit();
                                                AppConfig.temporaryToken = accessToken;
                                                AppConfig.unloginedUserId = unloginedUserId;
                                                AppConfig.getInstance().saveUnloginUserIdAndToken(unloginedUserId, accessToken);
                                                registeredNewUser();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else{
                                // A token is already present, so registration is posted directly.
                                registeredNewUser();
                            }

                        }
                    }
                }
                break;
            case R.id.tv_re://发送验证码
                // Taps are ignored while `ifsend` is false. When a tap is accepted, the countdown
                // restarts before the code request is sent.
                if (ifsend) {
                    startTimeTread();
                    String paramters = ServiceInterfaceDef.getCodeInputParamter(name,"1");
                    HttpPostCall.doPost("https://api.service.example/rest/index", paramters, new IServiceReturnProcess() {

                        @Override
                        public void process(String serviceReturns) {
                            System.out.println("获取验证码反馈成功" + serviceReturns);
                            try {
                                JSONObject obj1 = new JSONObject(serviceReturns);
                                String status = obj1.getString("status");
                                // On a non-"1" status the code field is cleared and the server's
                                // message is shown. A success response changes nothing on screen.
                                if (!status.equals("1")) {
                                    et_verification.setText("");
                                    Toast.makeText(RegisteredVerificationActivity.this,
                                            obj1.getString("message"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(RegisteredVerificationActivity.this, "验证码获取失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            case R.id.iv_verification_delete://删除验证码
                et_verification.setText("");
                break;
            case R.id.btn_new_eye://设置密码隐藏、显示
                // `mNewDisplayFlg` starts false (hidden), so the first tap shows plain text and
                // the next one hides it again.
                if (!mNewDisplayFlg) {
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the transformation is swapped.
                et_new_password.setSelection(et_new_password.getText().length());
                mNewDisplayFlg = !mNewDisplayFlg;
                et_new_password.postInvalidate();
                break;
            case R.id.btn_new_delete:

                et_new_password.setText("");
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }

    private void registeredNewUser() {
        String method = "2" ;
        // The password is sent through `AesTools.encrypt`. The same call is repeated later when
        // the password is stored in preferences.
        String paramter = ServiceInterfaceDef.getUserRegisteredInputParamter(name,
                et_verification.getText().toString(),
                AesTools.encrypt(et_new_password.getText().toString()), method,AppConfig.getUserTwoToken());
        HttpPostCall.doPost("https://api.service.example/rest/index", paramter,
                new IServiceReturnProcess() {

                    @Override
                    public void process(String serviceReturn) {

                        // 反馈内容含有accessToken，不写入日志
                        Printout.println("注册账号反馈已收到");
                        // An empty response is treated as a network failure, and the user stays on
                        // this screen.
                        if (TextUtils.isEmpty(serviceReturn)) {
                            Toast.makeText(RegisteredVerificationActivity.this, "网络不给力，请检查网络连接设置", Toast.LENGTH_SHORT).show();
                        } else {
                            try {

                                JSONObject obj = new JSONObject(serviceReturn);
                                String status = obj.getString("status");
                                // On success, the user name, user id, token and login tag are set
                                // in AppConfig and persisted. `UserInfo` is reinitialised and
                                // listeners are notified through
                                // `LoginUserChangedBroadcastReceiver`.
                                if (status.equals("1")) {
                                    JSONObject obj2 = obj.getJSONObject("beans");
                                    String token = obj2.getString("accessToken");

                                    AppConfig.userName = name;// 保存用户名
                                    AppConfig.userId = obj2.getString("userId");
                                    AppConfig.setUserToken(token);// 设置用户token
                                    // 设置已经登录
                                    AppConfig.userLoginTag = 1;
                                    AppConfig.getInstance().saveLoginedUserIdAndToken(AppConfig.userId, token, UserInfo.LoginType.PhoneNumber);
                                    AppConfig.getInstance().saveLoginedUserExtendInfo(name, "", name, "", "", "");
                                    UserInfo.getInstance().init();
                                    LoginUserChangedBroadcastReceiver.onChanged();

                                    // The temporary unlogged token and id are blanked in both
                                    // preferences and AppConfig once a real login token exists.
                                    sp.edit().putString("temporaryToken", "").commit();
                                    sp.edit().putString("unloginedUserId", "").commit();
                                    AppConfig.temporaryToken = "";
                                    AppConfig.unloginedUserId = "";
                                    // 记录本地数据为已经登录状态，用shareprefrece 保存用户名，手机号，密码
                                    sp.edit().putString("userName", name).commit();
                                    sp.edit().putString("phone", name).commit();
                                    sp.edit().putString("userPassword", AesTools.encrypt(et_new_password.getText().toString())).commit();
                                    getNoticeSet();
                                } else {
                                    // The server message is read but not shown. Any non-"1" status
                                    // gives the same verification-code hint.
                                    obj.getString("message");
                                    Toast.makeText(RegisteredVerificationActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    private void getNoticeSet() {
        String paramter = ServiceInterfaceDef.getNoticSettingInputParamter(AppConfig.getUserToken());
        HttpPostCall.doPost("https://api.service.example/rest/index", paramter, new IServiceReturnProcess() {

            @Override
            public void process(String serviceReturn) {
                // An empty response finishes the activity without setting a result.
                if (TextUtils.isEmpty(serviceReturn)) {
                    RegisteredVerificationActivity.this.finish();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(serviceReturn);
                        String status = jsonObject.getString("status");
                        // Only a "1" status saves actNoticeSwitch. Other statuses go to
                        // `AppUtils.doCallServiceError` with the server's status and message.
                        if (status.equals("1")) {
                            JSONObject betsobj = jsonObject.getJSONObject("beans");
                            String noticSwith = betsobj.getString("actNoticeSwitch");
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("actNoticeSwitch", noticSwith);
                            edit.commit();
                        } else {
                            String message = jsonObject.getString("message");
                            AppUtils.doCallServiceError(RegisteredVerificationActivity.this, status, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // -1 equals `Activity.RESULT_OK`. It is set after either status branch, and
                    // even when parsing throws, as long as the response was not empty.
                    RegisteredVerificationActivity.this.setResult(-1);
                    RegisteredVerificationActivity.this.finish();
                }
            }
        });
    }

}
