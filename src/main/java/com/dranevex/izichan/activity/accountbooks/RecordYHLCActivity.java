/*
 * Records a bank wealth-management product holding and sends it to the server. The product arrives
 * as a YHLCSearchBean intent extra, whose getChiName text is shown and whose product number is
 * sent; the user enters only an amount. One onClick handles both the back button and save,
 * switching on the view id. A successful save flags the asset list for refresh, closes the
 * activities tracked by ActivityMgr and finishes this one.
 */
package com.dranevex.izichan.activity.accountbooks;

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
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.bean.YHLCSearchBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.utils.LogTools;
import com.jalnolin.izichan.common.ActivityMgr;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

/**
 * 记录银行理财
 */
public class RecordYHLCActivity extends AppBaseActivity implements
        View.OnClickListener {

    private TextView txtYhlcName;
    private EditText edtInvestYhlcMoney;
    /**
     * Must be present in the launching intent; initViews reads its display name and the save
     * request reads its product number.
     */
    private YHLCSearchBean bean;
    private View ll_title;
    private TextView mTvTitle;
    private ImageButton mIbBack;
    private Button btnCancelAll;

    @Override
    protected void initVars() {
        super.initVars();
        setContentView(R.layout.record_yhlc_activity);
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
        bean = (YHLCSearchBean) getIntent().getSerializableExtra(
                "YHLCSearchBean");
        ll_title = findViewById(R.id.ll_title);
        mTvTitle = (TextView) ll_title.findViewById(R.id.title);
        mTvTitle.setText("添加银行理财");
        btnCancelAll = (Button) ll_title.findViewById(R.id.btn_nav_right);
        btnCancelAll.setText("保存");
        btnCancelAll.setVisibility(View.VISIBLE);
        btnCancelAll.setOnClickListener(this);
        mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
        mIbBack.setOnClickListener(this);


        txtYhlcName = (TextView) findViewById(R.id.txtYhlcName);
        txtYhlcName.setText(bean.getChiName());
        edtInvestYhlcMoney = (EditText) findViewById(R.id.edtInvestYhlcMoney);
        //设置初始获取焦点
        edtInvestYhlcMoney.setFocusable(true);
        edtInvestYhlcMoney.setFocusableInTouchMode(true);
        RelativeLayout rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        // Tapping the amount row moves focus into the amount field.
        rl_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edtInvestYhlcMoney.setFocusable(true);
                edtInvestYhlcMoney.setFocusableInTouchMode(true);
                edtInvestYhlcMoney.requestFocus();
            }
        });
        // Each change passes the full current text and the field to DeviceTools.isAssetsNo.
        edtInvestYhlcMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = edtInvestYhlcMoney.getText().toString();
                DeviceTools.isAssetsNo(str, RecordYHLCActivity.this,
                        edtInvestYhlcMoney);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        DeviceTools.openInputMethod(edtInvestYhlcMoney);
    }

    @Override
    public void onClick(View v) {
        // Assigned only on the save path, once both amount checks pass.
        String paramters;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_nav_right:
                // Empty text is refused first, so Float.parseFloat below sees only non-empty
                // input; a value parsing to zero, such as "0.0", is then refused.
                if (TextUtils.isEmpty(edtInvestYhlcMoney.getText()
                        .toString())) {
                    ShowMsgPopupWindow.showText(this, "请填写投资金额");
                } else if (Float.parseFloat(edtInvestYhlcMoney.getText()
                        .toString()) == 0) {
                    ShowMsgPopupWindow.showText(this, "投资金额不可为零");
                } else {
                    // The token comes from AppConfig.getUserTwoToken; the request also carries the
                    // bank-product type id, the product number and the amount text as typed.
                    paramters = ServiceInterfaceDef.getBankRecordInputParamter(AppConfig.getUserTwoToken(),
                            InvestTypeDef.getYHLC().id, bean.getProdNo(), edtInvestYhlcMoney.getText()
                                    .toString());
                    // the request parameters carry the user token, so they are not logged
                    LogTools.i("银行理财资产保存传入字段" + bean.getProdNo());
                    // Shown only after the checks pass, so the failing branches need no dismiss.
                    progressDialog.show();
                    InterfaceServiceVisit.postVisit(RecordYHLCActivity.this, paramters,
                            new NetVisitCallback<String>(RecordYHLCActivity.this) {

                                @Override
                                public void onSuccess(String data) {
                                    progressDialog.dismiss();
                                    LogTools.i("银行理财资产保存反馈内容" + data);
                                    AppConfig.refreshAssetsContent = true;
                                    Toast.makeText(RecordYHLCActivity.this, "资产保存成功", Toast.LENGTH_SHORT).show();
                                    TCAgent.onEvent(RecordYHLCActivity.this, "银行理财添加");
                                    // finishAll closes the activities ActivityMgr tracks, and the
                                    // explicit finish makes sure this one closes too.
                                    ActivityMgr.getActivityMgr().finishAll();
                                    finish();
                                }

                                @Override
                                public void onFailure(String errCode, String errMessage) {
                                    super.onFailure(errCode, errMessage);
                                    // Only the dialog is closed here; the amount stays in the
                                    // field so the user can save again.
                                    progressDialog.dismiss();
                                }
                            });
                }
                break;
            default:
                break;
        }
    }
}
