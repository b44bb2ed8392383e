/*
 * Collects an investment amount for the item passed in through the "GZSearchBean" intent extra and
 * submits it to the service. onCreate reads that extra before initView, because the title label
 * and the save request both use its debt name and trade code. The title bar's right button saves:
 * the amount is rejected if empty or zero, otherwise it is sent through CallService. A reply with
 * status "1" closes every activity registered with ActivityMgr and opens GZInvestListActivity. The
 * activity registers itself with ActivityMgr on create and removes itself on destroy.
 */
package com.dranevex.izichan.activity.assets;

import android.app.Activity;
import android.content.Intent;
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

import com.dranevex.izichan.R;
import com.dranevex.izichan.assets.bean.GZSearchBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordGZActivity extends Activity implements View.OnClickListener {

    private RelativeLayout ll_title;
    private Button btnCancelAll;
    private ImageButton mIbBack;
    private TextView mTvTitle;

    /**
     * Set once in onCreate from the intent extra and read later by initView and by the save
     * request, so the extra must be present when the screen starts.
     */
    private GZSearchBean bean;

    private TextView txtYhlcName;
    private EditText edtInvestYhlcMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_gz_activity);

        // Must run before initView, which calls bean.getDebtName() to fill the name label.
        bean = (GZSearchBean) getIntent().getSerializableExtra("GZSearchBean");

        initView();
        // Registering here lets finishAll, called after a successful save, close this screen along
        // with the others.
        ActivityMgr.getActivityMgr().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityMgr.getActivityMgr().remove(this);
        super.onDestroy();
    }

    /**
     * TalkingData 统计 。
     */
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    /**
     * TalkingData 统计 。
     */
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }


    private void initView() {
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        mTvTitle = (TextView) ll_title.findViewById(R.id.title);
        mTvTitle.setText("国债");

        btnCancelAll = (Button) ll_title.findViewById(R.id.btn_nav_right);
        btnCancelAll.setText("保存");
        btnCancelAll.setVisibility(View.VISIBLE);
        btnCancelAll.setOnClickListener(this);

        mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
        mIbBack.setOnClickListener(this);

        txtYhlcName = (TextView)findViewById(R.id.txtYhlcName);
        txtYhlcName.setText(bean.getDebtName());

        edtInvestYhlcMoney = (EditText) findViewById(R.id.edtInvestYhlcMoney);

        // Opens the keyboard on the amount field so typing can start at once.
        DeviceTools.openInputMethod(edtInvestYhlcMoney);

        edtInvestYhlcMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text instead of s and passes it to
                // DeviceTools.isAssetsNo on every change.
                String str = edtInvestYhlcMoney.getText().toString();
                DeviceTools.isAssetsNo(str, RecordGZActivity.this, edtInvestYhlcMoney);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.btn_nav_right:
                // The empty check must come first because Float.parseFloat("") throws
                // NumberFormatException.
                if(TextUtils.isEmpty(edtInvestYhlcMoney.getText().toString())) {
                    ShowMsgPopupWindow.showText(RecordGZActivity.this,"请填写投资金额");
                } else {
                    float amount = Float.parseFloat(edtInvestYhlcMoney.getText().toString());
                    // Text such as "0.00" parses to 0 and is rejected here, while "12.5" passes on
                    // to the request.
                    if(amount == 0) {
                        ShowMsgPopupWindow.showText(RecordGZActivity.this,"投资金额不可为零");
                    } else {
                        // The request carries the amount exactly as typed, not the parsed float,
                        // so "12.50" is sent as "12.50".
                        String  inputJson = ServiceInterfaceDef.getGzInputParamter(AppConfig.getUserTwoToken(),
                                InvestTypeDef.getGZ().id,
                                bean.getDebtName(),
                                edtInvestYhlcMoney.getText().toString(),
                                bean.getTrdCode());
                        CallService.call(this, inputJson, new IGetServiceCorrectReturn() {
                            @Override
                            public void processCorrectReturn(String serviceReturn) {
                                try {
                                    JSONObject obj = new JSONObject(serviceReturn);
                                    String status = obj.getString("status");
                                    // Status "1" means success: finishAll runs before
                                    // startActivity so that only the list screen stays open.
                                    if (status.equals("1")) {
                                        ActivityMgr.getActivityMgr().finishAll();
                                        startActivity(new Intent(RecordGZActivity.this,GZInvestListActivity.class));
                                    } else {
                                        // getString throws JSONException when the reply has no
                                        // message key, which falls through to the catch below.
                                        String message = obj.getString("message");
                                        AppUtils.doCallServiceError(RecordGZActivity.this, status, message);
                                    }
                                } catch (JSONException e) {
                                    // Any reply that is not valid JSON, or that lacks the status
                                    // key, ends here with the generic service error text.
                                    ShowMsgPopupWindow.showText(RecordGZActivity.this, RecordGZActivity.this.getResources().getString(R.string.service_return_error));
                                }
                            }
                        });

                    }
                }
                break;
        }
    }
}
