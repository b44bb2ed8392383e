/*
 * Settings screen with a logout button and two persisted switches. Logout appears only when a user
 * is logged in. It clears the stored login, switches UserInfo to the not-logged-in id and token,
 * notifies listeners and opens MineActivity. The warning-tone switch only writes a boolean to
 * AppConfig. The message switch reports the choice to the server and re-registers the push alias,
 * adding or clearing the "all_clients" tag. Initial states are applied before the listeners are
 * attached, so setting them raises no analytics events. The message state is still re-sent and
 * re-registered each time the screen opens.
 */
package com.dranevex.izichan.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.jpush.JPushAliasAndTags;
import com.dranevex.izichan.jpush.JPushRegister;
import com.dranevex.izichan.net.api.UpLoadInformServiceVisit;
import com.dranevex.izichan.utils.AppConfig;
import com.jalnolin.izichan.broadcastreceiver.LoginUserChangedBroadcastReceiver;
import com.tendcloud.tenddata.TCAgent;

public class SettingActivity extends AppBaseActivity {
    private RelativeLayout layTitle;
    private ImageButton back;
    private TextView title;
    private Button btnExit;
    private ToggleButton switchWarningTone;
    private ToggleButton switchMessage;
    
    @Override
    protected void initVars() {
        super.initVars();
    }
    
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        layTitle= (RelativeLayout)findViewById(R.id.layTitle);
        back = (ImageButton)layTitle.findViewById(R.id.back);
        title = (TextView)layTitle.findViewById(R.id.title);
        back.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("设置");
        btnExit = (Button)findViewById(R.id.btnExit);
        // Hidden only for the Unlogin type; every other login type shows the button.
        if (AppConfig.getInstance().getLoginType() == UserInfo.LoginType.Unlogin) {
            btnExit.setVisibility(View.GONE);
        } else {
            btnExit.setVisibility(View.VISIBLE);
        }
        btnExit.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The order matters: stored login data is cleared, then the current user becomes
                // the not-logged-in identity, and only then are listeners notified, so they see
                // the new user.
                AppConfig.getInstance().clearLoginedUserInfo();
                UserInfo.getInstance().setCurrentUser(AppConfig.getInstance().getUnloginUserId(), AppConfig.getInstance().getUnloginToken());
                LoginUserChangedBroadcastReceiver.onChanged();
                startActivity(new Intent(SettingActivity.this,MineActivity.class));
                TCAgent.onEvent(SettingActivity.this,"退出登录");
                finish();
            }
        });
        
        switchWarningTone = (ToggleButton)findViewById(R.id.switchWarningTone);
        switchMessage = (ToggleButton)findViewById(R.id.switchMessage);
        // setChecked runs before the listener is attached, so no event fires;
        // resetWarningToneOnOff just writes back the value that was read.
        boolean warningToneIsOpen = AppConfig.getInstance().getWarningToneIsOpen();
        if(warningToneIsOpen){
            switchWarningTone.setChecked(true);
            resetWarningToneOnOff(true);
        }else{
            switchWarningTone.setChecked(false);
            resetWarningToneOnOff(false);
        }
        // Calling toggleMessageOn or toggleMessageOff here also calls the server and re-registers
        // push each time the screen opens.
        boolean messageIsOpne=AppConfig.getInstance().getInformSet();
        if(messageIsOpne){
           toggleMessageOn();
        }else{
            toggleMessageOff();
        }
        
        switchWarningTone.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    TCAgent.onEvent(SettingActivity.this,"提示音开关");
                    resetWarningToneOnOff(true);
                }else{
                    TCAgent.onEvent(SettingActivity.this,"提示音开关");
                    resetWarningToneOnOff(false);
                }
            }
        });
        switchMessage.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    TCAgent.onEvent(SettingActivity.this,"消息提醒开关");
                   toggleMessageOn();
                    
                }else{
                    TCAgent.onEvent(SettingActivity.this,"消息提醒开关");
                   toggleMessageOff();
                }
                
            }
        });
    }
    /**
     * 设置提示音开关
     */
    private void resetWarningToneOnOff(boolean isOpen){
        AppConfig.getInstance().setBooleanValue("warningToneIsOpen", isOpen);//true:开
    }
   
    /**
     * 开启消息提醒
     */
    private void toggleMessageOn(){
        switchMessage.setChecked(true);
        resetMessageOnOff(true);
       
       System.out.println("开始");
       JPushAliasAndTags aliasAndTags=new JPushAliasAndTags();
       // The push alias is the current user's id, despite the variable name token.
       String token = UserInfo.getInstance().getCurrentUser().getUserId();
       aliasAndTags.setAlias(token);
       // Adding the "all_clients" tag puts this device in the group that receives broadcast
       // messages.
       aliasAndTags.addTag("all_clients");
       JPushRegister.register(aliasAndTags, true);
       System.out.println("结束");
    }
    /**
     * 关闭消息提醒
     */
    private void toggleMessageOff(){
        switchMessage.setChecked(false);
        resetMessageOnOff(false);
        JPushAliasAndTags aliasAndTags=new JPushAliasAndTags();
       String token = UserInfo.getInstance().getCurrentUser().getUserId();
       aliasAndTags.setAlias(token);
       // Turning messages off keeps the user-id alias but clears every tag, including
       // "all_clients".
       aliasAndTags.clearTags();
       JPushRegister.register(aliasAndTags, true);
    }
    /**
     * 调用提醒设置接口
     * isserveprompt true:开启提醒 false：关闭提醒
     */
    private void resetMessageOnOff(boolean isserveprompt){
        // The server receives "1" for on and "0" for off, sent with the current user's access
        // token.
        if(isserveprompt){
            UpLoadInformServiceVisit.callUpLoadInformServiceVisit(this, UserInfo.getInstance().getCurrentUser().getAccessToken(), "1");
            
        }else{
            UpLoadInformServiceVisit.callUpLoadInformServiceVisit(this, UserInfo.getInstance().getCurrentUser().getAccessToken(), "0");
        }
    }
}
