/*
 * Lets the user record a fund redemption. The amount and share fields start from the holding
 * totals passed in the intent, the date starts at today and the time slot starts at before 15:00.
 * The date picker reports back through mHandler, which feeds dateSet so that future dates are
 * rejected. The time menu's callbacks switch both the label and isBeforeFifteen. Saving validates
 * the inputs and calls redeemJJ, which posts everything with the current user's token. The reply
 * then decides whether the screen returns a result to its caller or opens MainActivity.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.JJRedeemServiceVisit;
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.DeviceTools;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 基金赎回
 */
public class JJRedeemActivity extends AppBaseActivity implements DetailMenuDialog.MenuItemClickListener{
    private RelativeLayout layTitle;
    private ImageButton back;
    private TextView title;
    private TextView nav_right;
    /** 基金名称 */
    private TextView txtJJName;
    /** 赎回金额 */
    private EditText edtRedeemMoney;
    /** 赎回份数 */
    private EditText edtBuyNum;
    /** 赎回日期 */
    private TextView txtRedeemDate;
    /** 赎回时间 */
    private TextView txtRedeemTime;
    private RelativeLayout date,time;

    /** 日历控件 */
    private DatePickerDialogNew mPickerDialog;
    /**
     * Holds the two time-slot labels, built in initViews and handed to mDetailMenuDialog.
     */
    private ArrayList<String> mMenuNames;
    private DetailMenuDialog mDetailMenuDialog;
    /**
     * Intent extras read in initVars; assetTotalMoney and fundShares are the holding totals that
     * prefill the inputs and are compared again after a successful redemption.
     */
    private String assetNo,name,assetTotalMoney,fundShares;
    /**
     * Background resource id from the intent, defaulting to 0; it is only passed back in the
     * result intent.
     */
    private int assetsBg;
    /**
     * mDate keeps the last date from the picker; isBeforeFifteen is the time-slot flag sent to the
     * server, "0" for before 15:00 and "1" for after.
     */
    private String mDate,isBeforeFifteen;
    @Override
    protected void initVars() {
        super.initVars();

        // Reads the extras that initViews uses to prefill the form and that redeemJJ and the
        // result intent send on.
        Intent intent=getIntent();
        name=intent.getStringExtra("jjName");
        assetNo=intent.getStringExtra("assetNo");
        assetsBg=getIntent().getIntExtra("assetsBg",0);
        assetTotalMoney=getIntent().getStringExtra("assetTotalMoney");
        fundShares=getIntent().getStringExtra("fundShares");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's start to the TCAgent analytics agent; onPause reports its end, so
        // the two calls stay paired.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jj_redeem);
        mMenuNames=new ArrayList<String>();
        mMenuNames.add("15:00前");
        mMenuNames.add("15:00后");
        layTitle = (RelativeLayout)findViewById(R.id.layTitle);
        back = (ImageButton)layTitle.findViewById(R.id.back);
        title = (TextView) layTitle.findViewById(R.id.title);
        nav_right=(TextView)layTitle.findViewById(R.id.nav_right);

        txtJJName = (TextView)findViewById(R.id.txtJJName);
        txtJJName.setText(name);

        edtRedeemMoney = (EditText)findViewById(R.id.edtRedeemMoney);
        // On every change, hands the full current text and the field itself to
        // DeviceTools.isAssetsNo.
        edtRedeemMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strNumber = edtRedeemMoney.getText().toString();
                DeviceTools.isAssetsNo(strNumber,JJRedeemActivity.this,edtRedeemMoney);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Prefills the amount with the full holding and puts the cursor at its end; setText fires
        // the watcher above once.
        edtRedeemMoney.setText(assetTotalMoney);
        edtRedeemMoney.setSelection(assetTotalMoney.length());
        edtRedeemMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strNumber = edtRedeemMoney.getText().toString();
                DeviceTools.isAssetsNo(strNumber,JJRedeemActivity.this,edtRedeemMoney);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtBuyNum = (EditText)findViewById(R.id.edtBuyNum);
        edtBuyNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strNumber = edtBuyNum.getText().toString();
                DeviceTools.isAssetsNo(strNumber,JJRedeemActivity.this,edtBuyNum);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Prefills the share count with all held shares, so an untouched form describes redeeming
        // the whole holding.
        edtBuyNum.setText(fundShares);
        edtBuyNum.setSelection(fundShares.length());
        date=(RelativeLayout) findViewById(R.id.date);
        time=(RelativeLayout)findViewById(R.id.time);
        txtRedeemDate = (TextView)findViewById(R.id.txtRedeemDate);
        txtRedeemTime = (TextView)findViewById(R.id.txtRedeemTime);
        // These defaults match the first menu choice: before 15:00 with flag "0", dated today.
        txtRedeemTime.setText("15:00前");
        isBeforeFifteen="0";
        txtRedeemDate.setText(DeviceTools.getYearMonthDay());
        title.setText("赎回");
        // The menu dialog reports picks through this class's MenuItemClickListener methods.
        mDetailMenuDialog=new DetailMenuDialog(this);
        mDetailMenuDialog.setMenuItemClickListener(this);
        mDetailMenuDialog.setMenuItemName(mMenuNames);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is singleTask: this returns to it and closes this screen.
                startActivity(new Intent(JJRedeemActivity.this,JJDetailActivity.class));
            }
        });
        nav_right.setText("保存");
        nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked after trimming, so text of only spaces counts as empty;
                // the same trimmed text is what redeemJJ sends.
                if (edtBuyNum.getText().toString().trim().equals("") || edtRedeemMoney.getText().toString().trim().equals("")) {
                    Toast.makeText(JJRedeemActivity.this, "请输入需要赎回的金额和份数",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(txtRedeemDate.getText().toString())) {
                    Toast.makeText(JJRedeemActivity.this, "请选择赎回日期",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(txtRedeemTime.getText().toString())) {
                    Toast.makeText(JJRedeemActivity.this, "请选择赎回时间",
                            Toast.LENGTH_SHORT).show();
                } else {
                    redeemJJ();
                }
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap; it reports the chosen date through mHandler,
                // which also dismisses it.
                mPickerDialog = new DatePickerDialogNew(JJRedeemActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, 0, mHandler, "");
                mPickerDialog.show();
            }
        });

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailMenuDialog.showDialog();
            }
        });
    }
    @Override
    public void onFirstClickListener(View v, String itemName) {
        txtRedeemTime.setText("15:00前");
        isBeforeFifteen="0";
    }

    /**
     * The second, third and single-item callbacks leave the time slot unchanged.
     */
    @Override
    public void onSecondClickListener(View v, String itemName) {

    }

    @Override
    public void onThirdClickListener(View v, String itemName) {

    }

    @Override
    public void onFouthClickListener(View v, String itemName) {
        txtRedeemTime.setText("15:00后");
        isBeforeFifteen="1";
    }

    @Override
    public void onOnlyClickListener(View v, String itemName) {

    }

    /** 日历 Handler */
    Handler mHandler = new Handler() {
        // Only what 1 is handled: the date string is read from the message bundle under "date",
        // kept in mDate, checked by dateSet and the picker is closed; other codes are ignored.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mDate = msg.getData().getString("date");
                    dateSet(msg.what, mDate);
                    mPickerDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 日历选中
     *
     * @param what 跟谁联动
     * @param date 选中的日期
     */
    private void dateSet(int what, String date) {
        // Converts the picked date and today to numbers with DeviceTools and keeps the picked date
        // only when its number is not greater than today's. A future date therefore shows a popup
        // and leaves the previous date in the label, while today itself is accepted.
        switch (what) {
            case 1:
                long dateTag = DeviceTools.getYearMonthDayNum(date);
                if (dateTag > DeviceTools.getYearMothDayNum()) {
                    ShowMsgPopupWindow.showText(JJRedeemActivity.this, "赎回日期不能大于当前日期");
                } else {
                    txtRedeemDate.setText(date);

                }

                break;
        }

    }
    /**
     * Sends the token, asset number, trimmed amount, trimmed shares, time-slot flag and date
     * label, in that order, to JJRedeemServiceVisit; the progress dialog shown here is dismissed
     * in both callbacks.
     */
    private void redeemJJ(){
        progressDialog.show();
        JJRedeemServiceVisit visit=new JJRedeemServiceVisit(this);
        visit.setParamters(UserInfo.getInstance().getCurrentUser().getAccessToken(),assetNo,edtRedeemMoney.getText().toString().trim(),edtBuyNum.getText().toString().trim(),isBeforeFifteen,txtRedeemDate.getText().toString());
        visit.getStringResult(new NetVisitCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                progressDialog.dismiss();
                // The screen logs the event and returns RESULT_OK with assetNo and assetsBg only
                // when both the amount and the shares differ from their prefilled totals. If
                // either value still equals its total, MainActivity is opened instead and this
                // screen does not finish itself.
                if (!edtBuyNum.getText().toString().trim().equals(fundShares)&&!edtRedeemMoney.getText().toString().trim().equals(assetTotalMoney)){
                TCAgent.onEvent(JJRedeemActivity.this, "成功赎回一笔基金");
                Intent intent = new Intent();
                intent.putExtra("assetNo", assetNo);
                intent.putExtra("assetsBg", assetsBg);
                setResult(RESULT_OK, intent);
                finish();
                }else{
                    Intent intent =new Intent(JJRedeemActivity.this,MainActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                progressDialog.dismiss();
                // Dismisses the dialog first, then lets the base callback handle the error.
                super.onFailure(errorEvent, message);

            }
        });
    }
}
