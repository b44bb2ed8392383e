/*
 * Records a money-market fund holding (named "宝宝类" in the title) for the user and sends it to the
 * server. The fund name and code arrive as intent extras and are shown read-only, while the user
 * supplies an amount, an investment date and whether the purchase was before or after 15:00. The
 * date picker reports its choice through mHandler, which passes it to dateSet, and the time menu
 * calls back into the MenuItemClickListener methods, which set isBeforeFifteen. The save button
 * checks the amount, builds the request from these fields and, on success, flags the asset list
 * for refresh and opens MainActivity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.utils.LogTools;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 记录宝宝类-货币基金
 *
 */
public class RecordYEBActivity extends AppBaseActivity implements
        DetailMenuDialog.MenuItemClickListener {

    /**
     * Labels for the time-of-day menu, in order: the before-15:00 entry first, then the
     * after-15:00 entry.
     */
    private ArrayList<String> mMenuNames;
    private RelativeLayout pickDate;
    private RelativeLayout pickDateTime;
    private TextView txtYEBName;
    private TextView txtYEBInvestDate;
    private TextView txtYEBInvestType;
    private EditText edtInvestYEBMoney;
    private DetailMenuDialog mDetailMenuDialog;
    private DatePickerDialogNew mPickerDialog;
    private RelativeLayout rl_one;

    private Button btnCancelAll;
    private ImageButton mIbBack;
    private TextView mTvTitle;
    private View ll_title;
    /**
     * Sent to the server as the before/after-15:00 flag, "1" for before and "0" for after; it
     * starts as "1" and changes only in onFirstClickListener and onFouthClickListener.
     */
    private String isBeforeFifteen = "1";
    private String name;
    private String code;
    /**
     * Last date delivered by the picker through mHandler, kept even when dateSet refuses it.
     */
    private String date;

    @Override
    protected void initVars() {
        setContentView(R.layout.record_yeb_activity);
        super.initVars();
    }

    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mMenuNames = new ArrayList<String>();
        mMenuNames.add("15:00前");
        mMenuNames.add("15:00后");
        // Name and code are read once here and reused unchanged in the title label and in the save
        // request.
        name = getIntent().getStringExtra("name");
        code = getIntent().getStringExtra("code");

        ll_title = findViewById(R.id.ll_title);
        mTvTitle = (TextView) ll_title.findViewById(R.id.title);
        mTvTitle.setText("添加货币基金（宝宝类）");
        btnCancelAll = (Button) ll_title.findViewById(R.id.btn_nav_right);
        btnCancelAll.setText("保存");
        btnCancelAll.setVisibility(View.VISIBLE);

        mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pickDate = (RelativeLayout) findViewById(R.id.pickDate);

        pickDateTime = (RelativeLayout) findViewById(R.id.pickDateTime);

        txtYEBName = (TextView) findViewById(R.id.txtYEBName);
        txtYEBName.setText(name + "   (" + code + ")");

        txtYEBInvestDate = (TextView) findViewById(R.id.txtYEBInvestDate);
        // Defaults the investment date to today, so the date picker normally opens on this text as
        // its starting value.
        txtYEBInvestDate.setText(DeviceTools.getYearMonthDay());

        txtYEBInvestType = (TextView) findViewById(R.id.txtYEBInvestType);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        edtInvestYEBMoney = (EditText) findViewById(R.id.edtInvestYEBMoney);
        // On every edit the current text and the field are handed to DeviceTools.isAssetsNo; the
        // other two watcher callbacks do nothing.
        edtInvestYEBMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = edtInvestYEBMoney.getText().toString();
                DeviceTools.isAssetsNo(str, RecordYEBActivity.this,
                        edtInvestYEBMoney);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The menu is built once with the two labels; a tap on pickDateTime only reopens it, and
        // the choice comes back through the listener methods below.
        mDetailMenuDialog = new DetailMenuDialog(this);
        mDetailMenuDialog.setMenuItemClickListener(this);
        mDetailMenuDialog.setMenuItemName(mMenuNames);

        btnCancelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before the checks, so each failing branch dismisses
                // it itself, and the request path dismisses it in both network callbacks.
                progressDialog.show();
                if (TextUtils
                        .isEmpty(edtInvestYEBMoney.getText().toString())) {
                    ShowMsgPopupWindow
                            .showText(RecordYEBActivity.this, "请输入投资金额");
                    progressDialog.dismiss();
                } else if (Float.parseFloat(edtInvestYEBMoney.getText()
                        .toString()) == 0) {
                    ShowMsgPopupWindow.showText(RecordYEBActivity.this,
                            "投资金额不可为零");
                    progressDialog.dismiss();
                } else {
                    String investDate = txtYEBInvestDate.getText()
                            .toString();
                    String investMoney = edtInvestYEBMoney.getText()
                            .toString();
                    // The request combines the session token from UserInfo, the money-market type
                    // id, the fund name and code, the amount text as typed, the date text as
                    // displayed and the isBeforeFifteen flag.
                    String paramter = ServiceInterfaceDef
                            .getYebRecordInputParamter(UserInfo
                                            .getInstance().getToken(),
                                    InvestTypeDef.getYEB().id, name, code,
                                    investMoney, investDate, isBeforeFifteen);
                    // the request parameters carry the user token, so they are not logged
                    LogTools.i("货币基金保存传入参数：" + investMoney + ", " + investDate);
                    InterfaceServiceVisit.postVisit(RecordYEBActivity.this,
                            paramter, new NetVisitCallback<String>(
                            RecordYEBActivity.this) {

                        @Override
                        public void onSuccess(String data) {
                            progressDialog.dismiss();
                            LogTools.i("货币基金保存反馈数据：" + data);
                            ShowMsgPopupWindow.showText(
                                    RecordYEBActivity.this, "保存成功");
                            TCAgent.onEvent(RecordYEBActivity.this, "货币基金添加");
                            Intent intent = new Intent(RecordYEBActivity.this,
                                    MainActivity.class);
                            // Set before startActivity, so the refresh flag is already true when
                            // MainActivity is launched.
                            AppConfig.refreshAssetsContent = true;

                            startActivity(intent);

                        }

                        @Override
                        public void onFailure(String errCode, String errMessage) {
                            // After the base callback has handled the error, only the progress
                            // dialog is closed; the entered values stay on screen for another
                            // attempt.
                            super.onFailure(errCode, errMessage);
                            LogTools.i("货币基金保存失败");
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });

        pickDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 15:00前 15：00后
                mDetailMenuDialog.showDialog();
            }
        });

        pickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date text is filled in initViews, so the empty branch applies only if it has
                // been cleared; a new dialog is built on every tap with the current date text as
                // its start value.
                if (TextUtils.isEmpty(txtYEBInvestDate.getText()
                        .toString())) {
                    mPickerDialog = new DatePickerDialogNew(
                            RecordYEBActivity.this,
                            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                            0, mHandler, "");
                } else {
                    mPickerDialog = new DatePickerDialogNew(
                            RecordYEBActivity.this,
                            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                            0, mHandler, txtYEBInvestDate.getText()
                            .toString());
                }
                mPickerDialog.show();
            }
        });

        rl_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtInvestYEBMoney.setFocusable(true);
                edtInvestYEBMoney.setFocusableInTouchMode(true);
                edtInvestYEBMoney.requestFocus();
            }
        });
        DeviceTools.openInputMethod(edtInvestYEBMoney);
    }

    /**
     * Receives picker results; only what == 1 is handled, with the chosen date under the "date"
     * key. mPickerDialog is assigned before each show, so it refers to the dialog most recently
     * opened.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    date = msg.getData().getString("date");
                    dateSet(msg.what, date);
                    mPickerDialog.dismiss();
                    break;
            }
        }

    };

    /**
     * Both the chosen date and today are turned into numbers by DeviceTools and compared; a later
     * date shows a warning and leaves the displayed date unchanged, while today or an earlier day
     * replaces it.
     */
    private void dateSet(int what, String date) {
        if (what == 1) {
            long dateTag = DeviceTools.getYearMonthDayNum(date);
            if (dateTag > DeviceTools.getYearMothDayNum()) {
                ShowMsgPopupWindow.showText(this,
                        "投资日期不能大于当前日期");
            } else {
                txtYEBInvestDate.setText(date);
            }
        }

    }

    /**
     * The before-15:00 choice updates the label and sets the flag to "1"; the second, third and
     * only-item callbacks are left empty.
     */
    @Override
    public void onFirstClickListener(View v, String itemName) {
        txtYEBInvestType.setText("15:00前");
        isBeforeFifteen = "1";
    }

    @Override
    public void onSecondClickListener(View v, String itemName) {
    }

    @Override
    public void onThirdClickListener(View v, String itemName) {
    }

    @Override
    public void onFouthClickListener(View v, String itemName) {
        // The after-15:00 choice changes the label and the flag to "0" together, so the shown text
        // matches what is sent.
        txtYEBInvestType.setText("15:00后");
        isBeforeFifteen = "0";
    }

    @Override
    public void onOnlyClickListener(View v, String itemName) {
    }
}
