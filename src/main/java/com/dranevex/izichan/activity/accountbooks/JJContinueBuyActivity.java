/*
 * Records an additional purchase of a fund the user already holds. The fund name, product number,
 * asset identifiers and the previous purchase date come in as intent extras. The form takes an
 * amount, a share count, a date and a before- or after-15:00 choice. The choice is picked in
 * DetailMenuDialog and reported back through the listener methods at the end. The date picker
 * reports through mHandler, and dateSet keeps the date between the previous purchase and today.
 * Save validates the fields, builds one parameter string with ServiceInterfaceDef and posts it. On
 * success it sets the asset refresh flag and returns RESULT_OK with the asset identifiers.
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
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppToast;
import com.dranevex.izichan.utils.DeviceTools;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 基金继续申购界面
 *
 */
public class JJContinueBuyActivity extends AppBaseActivity implements DetailMenuDialog.MenuItemClickListener {

    private ImageButton back;
    private Button btn_nav_right;
    private RelativeLayout ll_title;
    private TextView title;
    private TextView txtJJInvestDate;// 投资时间
    private TextView txtJJInvestType;
    private EditText edtInvestJJMoney;// 投资金额
    private EditText edtInvestJJShare;//投资份数
    private RelativeLayout pickDate;
    private DatePickerDialogNew mPickerDialog;
    private String mDate;
    private RelativeLayout pickDateTime;
    private TextView txtJJName; // 基金名称
    private DetailMenuDialog mDetailMenuDialog;
    private ArrayList<String> mMenuNames;
    /**
     * "0" stands for before 15:00 and "1" for after. It starts at "0" in initViews, only the menu
     * callbacks change it, and it is the last value in the saved record.
     */
    private String isBeforeFifteen;
    private String prodNo;
    private String fundName;
    private int assetsBg;
    private String assetNo;
    /**
     * Compared with values from DeviceTools.getYearMonthDayNum, so it must use the same numeric
     * form. When the extra is absent it is 0.
     */
    private long lastDate;


    @Override
    protected void initVars() {
        super.initVars();
        Intent intent = getIntent();
        fundName = intent.getStringExtra("jjName");
        prodNo = intent.getStringExtra("prodNo");
        assetsBg = intent.getIntExtra(
                "assetsBg", 0);
        assetNo = intent.getStringExtra("assetNo");
        lastDate=intent.getLongExtra("lastDate",0);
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
        setContentView(R.layout.record_foud_activity);
        // These two labels are the same texts that onFirstClickListener and onFouthClickListener
        // write into txtJJInvestType.
        mMenuNames = new ArrayList<String>();
        mMenuNames.add("15:00前");
        mMenuNames.add("15:00后");
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        title = (TextView) ll_title.findViewById(R.id.title);
        back = (ImageButton) ll_title.findViewById(R.id.back);
        btn_nav_right = (Button) ll_title.findViewById(R.id.btn_nav_right);
        // Before 15:00 is assumed until the user picks from the menu.
        isBeforeFifteen="0";
        title.setText("继续申购");
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The detail screen is singleTask: this returns to it and closes this screen.
                Intent intent = new Intent(JJContinueBuyActivity.this, JJDetailActivity.class);
                startActivity(intent);
            }
        });
        btn_nav_right.setText("保存");
        txtJJName = (TextView) findViewById(R.id.txtJJName);
        edtInvestJJMoney = (EditText) findViewById(R.id.edtInvestJJMoney);
        // Together with the watcher added at the next addTextChangedListener on this field, each
        // amount edit runs isAssetsNo twice.
        edtInvestJJMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String amount = edtInvestJJMoney.getText().toString();
                DeviceTools.isAssetsNo(amount,
                        JJContinueBuyActivity.this, edtInvestJJMoney);// edittext专用的判断啦

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtInvestJJShare = (EditText) findViewById(R.id.edtInvestJJShare);
        edtInvestJJShare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String amount = edtInvestJJShare.getText().toString();
                DeviceTools.isAssetsNo(amount,
                        JJContinueBuyActivity.this, edtInvestJJShare);// edittext专用的判断啦

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This is a second copy of the amount watcher above, with the same check.
        edtInvestJJMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String amount = edtInvestJJMoney.getText().toString();
                DeviceTools.isAssetsNo(amount,
                        JJContinueBuyActivity.this, edtInvestJJMoney);// edittext专用的判断啦

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focuses the amount field and opens the keyboard, so the user can type the amount as soon
        // as the screen appears.
        edtInvestJJMoney.setFocusable(true);
        edtInvestJJMoney.setFocusableInTouchMode(true);
        edtInvestJJMoney.requestFocus();
        DeviceTools.openInputMethod(edtInvestJJMoney);
        txtJJName.setText(fundName);
        pickDate = (RelativeLayout) findViewById(R.id.pickDate);
        pickDateTime = (RelativeLayout) findViewById(R.id.pickDateTime);
        txtJJInvestDate = (TextView) findViewById(R.id.txtJJInvestDate);
        // The date starts as today, the same as the redeem screen.
        txtJJInvestDate.setText(DeviceTools.getYearMonthDay());
        txtJJInvestType = (TextView) findViewById(R.id.txtJJInvestType);
        mDetailMenuDialog = new DetailMenuDialog(this);
        mDetailMenuDialog.setMenuItemClickListener(this);
        mDetailMenuDialog.setMenuItemName(mMenuNames);
        btn_nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String investDate;
                String investMoney;
                // Checks run in order: amount empty, then shares empty, then amount zero. The
                // fields are not trimmed here, unlike the redeem screen.
                if (TextUtils.isEmpty(edtInvestJJMoney.getText().toString())) {
                    ShowMsgPopupWindow.showText(JJContinueBuyActivity.this,
                            "请输入投资金额");

                } else if (TextUtils.isEmpty(edtInvestJJShare.getText()
                        .toString())) {
                    ShowMsgPopupWindow.showText(JJContinueBuyActivity.this,
                            "请输入投资份数");

                } else {
                    // Only the amount is parsed. For example, "0" or "0.00" gives 0 and shows the
                    // zero-amount message, while "5" continues. The share count is sent as text
                    // without being parsed.
                    float investJJMoney = Float
                            .parseFloat(edtInvestJJMoney.getText().toString());
                    if (investJJMoney == 0) {
                        ShowMsgPopupWindow.showText(
                                JJContinueBuyActivity.this, "投资金额不可为零");
                    } else {
                        investDate = txtJJInvestDate.getText().toString();
                        investMoney = edtInvestJJMoney.getText().toString();
                        // The record carries, in order: token, the fund type id from
                        // InvestTypeDef, fund name, product number, amount, shares, date and the
                        // before/after-15:00 flag.
                        String parament = ServiceInterfaceDef
                                .getFundRecordInputParamter(UserInfo.getInstance().getToken(),
                                        InvestTypeDef.getJJ().id, fundName, prodNo, investMoney,
                                        edtInvestJJShare.getText().toString(), investDate, isBeforeFifteen);
                        progressDialog.show();
                        InterfaceServiceVisit.postVisit(JJContinueBuyActivity.this, parament, new NetVisitCallback<String>(JJContinueBuyActivity.this) {
                            @Override
                            public void onSuccess(String data) {
                                progressDialog.dismiss();
                                // AppConfig.refreshAssetsContent is a static flag, so code
                                // elsewhere can see that asset data changed. It is set before the
                                // result is returned.
                                AppConfig.refreshAssetsContent = true;
                                AppToast.toast("保存成功");
                                TCAgent.onEvent(JJContinueBuyActivity.this, "成功继续申购一笔基金");
                                Intent intent = new Intent();
                                intent.putExtra("assetNo", assetNo);
                                intent.putExtra("assetsBg", assetsBg);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                // Closes the progress dialog first, then hands the error to the
                                // base callback.
                                progressDialog.dismiss();
                                super.onFailure(errorEvent, message);
                            }
                        });
                    }
                }
            }
        });
        pickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the redeem screen, the picker is seeded with an empty string rather than
                // the date currently shown.
                mPickerDialog = new DatePickerDialogNew(
                        JJContinueBuyActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar, 0,
                        mHandler, "");
                mPickerDialog.show();
            }
        });
        pickDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailMenuDialog.showDialog();
            }
        });

    }

    /**
     * This handler works like the redeem screen's: only what == 1 is handled, and the dialog
     * closes whether or not dateSet accepts the date.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mDate = msg.getData().getString("date");
                    dateSet(msg.what, mDate);
                    mPickerDialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A date is accepted only if lastDate <= date <= today in numeric form. Both ends are
     * inclusive, so buying again on the same day as the previous purchase is allowed. The
     * future-date check runs first.
     */
    private void dateSet(int what, String date) {
        if (what == 1) {
            long dateTag = DeviceTools.getYearMonthDayNum(date);
            System.out.println("dateTag:" + dateTag + "##lastDate" + lastDate);
            if (dateTag > DeviceTools.getYearMothDayNum()) {
                ShowMsgPopupWindow.showText(JJContinueBuyActivity.this,
                        "投资日期不能大于当前日期");

            } else if (dateTag < lastDate) {
                ShowMsgPopupWindow.showText(JJContinueBuyActivity.this,
                        "再次买入时间不得早于上次购买时间");
            } else {
                txtJJInvestDate.setText(date);
            }
        }
    }

    /**
     * Only this callback and onFouthClickListener change state. Each sets the label and the flag
     * together, so the two always match.
     */
    @Override
    public void onFirstClickListener(View v, String content) {
        txtJJInvestType.setText("15:00前");
        isBeforeFifteen = "0";

    }

    /**
     * The second, third and single-item callbacks do nothing on this screen.
     */
    @Override
    public void onSecondClickListener(View v, String content) {
    }

    @Override
    public void onThirdClickListener(View v, String content) {
    }

    @Override
    public void onFouthClickListener(View v, String content) {
        txtJJInvestType.setText("15:00后");
        isBeforeFifteen = "1";

    }

    @Override
    public void onOnlyClickListener(View v, String content) {
    }

}
