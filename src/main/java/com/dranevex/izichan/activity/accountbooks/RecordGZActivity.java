/*
 * Records one holding of the bond described by the GZSearchBean passed in the Intent. Its debt
 * name is shown and the user enters an investment amount. Saving rejects an empty or zero amount
 * and posts a request built from the user token, the GZ type id, the debt name, the amount and the
 * bean's trade code. On success it shows a popup, raises the asset-refresh flag and opens
 * MainActivity.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.bean.GZSearchBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.DeviceTools;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

public class RecordGZActivity extends AppBaseActivity {
    // 国债
    private View ll_title;
    private Button btnCancelAll;
    private TextView mTvTitle;
    /**
     * Must be supplied under the "GZSearchBean" extra, because initViews dereferences it at once
     * for the name label. Its trade code is used only in the save request.
     */
    private GZSearchBean bean;
    private ImageButton mIbBack;
    private RelativeLayout rl_one;
    private TextView txtGZName;
    private EditText edtInvestGZMoney;

    @Override
    protected void initVars() {
        setContentView(R.layout.record_gz_activity);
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
        bean = (GZSearchBean) getIntent().getSerializableExtra("GZSearchBean");
        ll_title = findViewById(R.id.ll_title);
        mTvTitle = (TextView) ll_title.findViewById(R.id.title);
        mTvTitle.setText("添加并追踪一笔国债");
        btnCancelAll = (Button) ll_title.findViewById(R.id.btn_nav_right);
        btnCancelAll.setText("保存");
        btnCancelAll.setVisibility(View.VISIBLE);
        mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        mIbBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RecordGZActivity.this.finish();
            }
        });
        // This listener refers to edtInvestGZMoney, which is assigned a few lines later. That
        // works because a click can only arrive after initViews has finished.
        rl_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                edtInvestGZMoney.setFocusable(true);
                edtInvestGZMoney.setFocusableInTouchMode(true);
                edtInvestGZMoney.requestFocus();
            }
        });

        txtGZName = (TextView) findViewById(R.id.txtGZName);
        txtGZName.setText(bean.getDebtName());
        edtInvestGZMoney = (EditText) findViewById(R.id.edtInvestGZMoney);
        edtInvestGZMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // On every change the whole text and the field itself are handed to
                // DeviceTools.isAssetsNo.
                String str = edtInvestGZMoney.getText().toString();
                DeviceTools.isAssetsNo(str, RecordGZActivity.this,
                        edtInvestGZMoney);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnCancelAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The progress dialog is shown before validation, so each failing branch has to
                // dismiss it itself.
                progressDialog.show();

                if (TextUtils.isEmpty(edtInvestGZMoney.getText().toString())) {
                    ShowMsgPopupWindow.showText(RecordGZActivity.this,
                            "请填写投资金额");
                    progressDialog.dismiss();
                } else if (parseAmount(edtInvestGZMoney.getText()
                        .toString()) == 0) {
                    ShowMsgPopupWindow.showText(RecordGZActivity.this,
                            "投资金额不可为零");
                    progressDialog.dismiss();
                } else {
                    // The amount is sent as the raw text, not as the parsed float.
                    String paramters = ServiceInterfaceDef.getGzInputParamter(
                            UserInfo.getInstance().getToken(), InvestTypeDef
                                    .getGZ().id, bean.getDebtName(),
                            edtInvestGZMoney.getText().toString(),
                            bean.getTrdCode());
                    InterfaceServiceVisit
                            .postVisit(RecordGZActivity.this, paramters,
                                    new NetVisitCallback<String>(
                                            RecordGZActivity.this) {

                                        @Override
                                        public void onSuccess(String data) {
                                            progressDialog.dismiss();
                                            ShowMsgPopupWindow.showText(
                                                    RecordGZActivity.this,
                                                    "保存成功");
                                            Intent intent = new Intent(
                                                    RecordGZActivity.this,
                                                    MainActivity.class);
                                            // The flag is set before startActivity, so it is
                                            // already true when MainActivity starts.
                                            AppConfig.refreshAssetsContent = true;
                                            // 添加国债
                                            TCAgent.onEvent(
                                                    RecordGZActivity.this,
                                                    "国债添加");
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onFailure(String errCode,
                                                String errMessage) {
                                            progressDialog.dismiss();
                                            // The dialog is dismissed first, then the base
                                            // callback's failure handling runs.
                                            super.onFailure(errCode, errMessage);
                                        }
                                    });

                }
            }
        });
        // Opens the keyboard for the amount field once the views are set up.
        DeviceTools.openInputMethod(edtInvestGZMoney);
    }

    /**
     * Returns Float.parseFloat of the text, or 0f if it throws NumberFormatException. The caller
     * therefore reports unparsable input as a zero amount: "12.5" gives 12.5, while "abc" or "."
     * gives 0.
     */
    private static float parseAmount(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
