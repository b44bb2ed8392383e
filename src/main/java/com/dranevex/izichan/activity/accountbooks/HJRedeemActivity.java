/*
 * Collects a redemption amount and date for one money-fund asset, sends them to the server and
 * then leaves the screen according to how much was redeemed. initVars reads the asset's
 * identifiers and its available total from the launching intent. initViews pre-fills the amount
 * with that total and sets the date to today. The date picker reports back through mHandler, and
 * dateSet refuses dates after today. Save checks that the amount parses as a number and then calls
 * redeemHj. redeemHj either opens the main screen or returns RESULT_OK with the asset's
 * identifiers to the caller.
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
import com.dranevex.izichan.net.api.HJRedeemServiceVisit;
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.DeviceTools;
import com.tendcloud.tenddata.TCAgent;

public class HJRedeemActivity extends AppBaseActivity {
    private ImageButton back;
    private RelativeLayout layTitle;
    private TextView title;
    private TextView nav_right;
    private EditText edtRedeemMoney;
    private TextView txtDate;
    private RelativeLayout pickDate;

    private DatePickerDialogNew mPickerDialog;
    /**
     * Holds the last date the picker delivered, even when dateSet rejects it. The date that is
     * actually sent is whatever txtDate shows.
     */
    private String mDate;
    private float currentMoney;
    private String assetNo;
    private int assetsBg;
    private String assetCateNo;
    private String marketValue;  // 可用总额


    /**
     * The launching intent must carry marketValue. initViews calls its length() and the success
     * callback calls equals() on it. Missing numeric extras fall back to 0.
     */
    @Override
    protected void initVars() {
        super.initVars();
        Intent intent = getIntent();
        currentMoney = intent.getFloatExtra("currentMoney",0);
        assetNo = intent.getStringExtra("assetNo");
        assetsBg = getIntent().getIntExtra("assetsBg", 0);
        assetCateNo=getIntent().getStringExtra("assetCateNo");
        marketValue=getIntent().getStringExtra("marketValue");
    }


    /**
     * Pairs with the TCAgent call in onPause so the analytics agent can measure each visit to this
     * screen.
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


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hj_redeem);
        layTitle = (RelativeLayout) findViewById(R.id.layTitle);

        back = (ImageButton) layTitle.findViewById(R.id.back);
        title = (TextView) layTitle.findViewById(R.id.title);
        nav_right = (TextView) layTitle.findViewById(R.id.nav_right);
        edtRedeemMoney = (EditText) findViewById(R.id.edtRedeemMoney);
        // This watcher is added before setText below, so the pre-filled total also passes through
        // isAssetsNo. The identical watcher added afterwards means every later edit runs the same
        // check twice.
        edtRedeemMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String amount = edtRedeemMoney.getText().toString();
                DeviceTools.isAssetsNo(amount,
                        HJRedeemActivity.this, edtRedeemMoney);// edittext专用的判断啦

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Starts with the whole available total and puts the cursor after it, so a full redemption
        // needs no typing.
        edtRedeemMoney.setText(marketValue);
        edtRedeemMoney.setSelection(marketValue.length());
        edtRedeemMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String amount = edtRedeemMoney.getText().toString();
                DeviceTools.isAssetsNo(amount,
                        HJRedeemActivity.this, edtRedeemMoney);// edittext专用的判断啦

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        title.setText("赎回");
        nav_right.setText("保存");
        pickDate = (RelativeLayout) findViewById(R.id.pickDate);
        txtDate = (TextView) findViewById(R.id.txtDate);
        // The default is today. dateSet only replaces it with a pick that is not later than today.
        txtDate.setText(DeviceTools.getYearMonthDay());
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The detail screen is singleTask: this returns to it and closes this screen.
                Intent intent = new Intent(HJRedeemActivity.this, HJDetailActivity.class);
                startActivity(intent);

            }
        });

        nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only amount stops here with a toast. Non-numeric text
                // reaches the parse below and stops there with the same toast.
                if (TextUtils.isEmpty(edtRedeemMoney.getText().toString().trim())) {
                    Toast.makeText(HJRedeemActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The parsed value is discarded; the parse only decides whether redeemHj
                        // runs. For example, "12.5" reaches redeemHj and "abc" shows the toast.
                        // redeemHj sends the trimmed text, not this float.
                        float investMoney = Float.parseFloat(edtRedeemMoney
                                .getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(HJRedeemActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    redeemHj();
                }

            }
        });
        pickDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is seeded with the date currently shown and answers by sending a
                // message to mHandler.
                mPickerDialog = new DatePickerDialogNew(HJRedeemActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, 0,
                        mHandler, txtDate.getText().toString());

                mPickerDialog.show();

            }
        });

    }


    /**
     * Only messages with what == 1 and a "date" string in their data are acted on. The dialog is
     * dismissed after dateSet, whether or not the date was accepted.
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
     * The test is strictly greater-than, so picking today is accepted. A rejected pick shows a
     * popup and leaves txtDate unchanged.
     */
    private void dateSet(int what, String date) {
        if (what == 1) {
            long dateTag = DeviceTools.getYearMonthDayNum(date);
            if (dateTag > DeviceTools.getYearMothDayNum()) {

                ShowMsgPopupWindow.showText(HJRedeemActivity.this,
                        "赎回日期不能大于当前日期");

            } else {
                txtDate.setText(date);
            }
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    // 赎回接口
    private void redeemHj() {
        // The trimmed text is both sent to the server and compared with marketValue as a string.
        // With a total of "100.00", typing "100" does not count as a full redemption.
        final String redeemMoney = edtRedeemMoney.getText().toString().trim();
        String redeemDate = txtDate.getText().toString().trim();
        // Shown before the request starts; each callback below dismisses it.
        progressDialog.show();
        HJRedeemServiceVisit hjRedeemServiceVisit = new HJRedeemServiceVisit(this);
        // Sends the access token, the asset number, the amount text and the date text, in that
        // order.
        hjRedeemServiceVisit.setParamters(UserInfo.getInstance().getCurrentUser().getAccessToken(), assetNo, redeemMoney,redeemDate);
        hjRedeemServiceVisit.getStringResult(new NetVisitCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                progressDialog.dismiss();
                // Redeeming the exact available total opens MainActivity. In that case no result
                // is set and this screen is not finished here.
                if(marketValue.equals(redeemMoney)){
                    Intent intent = new Intent(HJRedeemActivity.this, MainActivity.class);
                    startActivity(intent);
                }else {
                    // On a partial redemption the caller gets RESULT_OK with the asset identifiers
                    // so it can reload that asset. The analytics event is logged only on this
                    // branch.
                    Intent intent = new Intent();
                    intent.putExtra("assetNo", assetNo);
                    intent.putExtra("assetsBg", assetsBg);
                    intent.putExtra("assetCateNo",assetCateNo);
                    TCAgent.onEvent(HJRedeemActivity.this, "货币基金赎回");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                // Base failure handling runs first; then the progress dialog is closed so the user
                // can try again.
                super.onFailure(errorEvent, message);
                progressDialog.dismiss();
            }
        });
    }

}
