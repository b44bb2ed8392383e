/*
 * Shows the detail page for one overseas product. initVars takes the id from the "hwzcId" intent
 * extra, initViews binds the title bar, order button, linearLay and the field views, and loadData
 * requests the product detail with that id. The success callback fills the fixed fields from the
 * JSON reply and adds one inflated row to linearLay for each key/value pair in the productDetail
 * array. Unlike the other detail pages shown, no rate-unit view is bound here. The progress dialog
 * covers the request until either callback dismisses it.
 */
package com.dranevex.izichan.activity.evaluate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.GetEvaluateProDetailServiceVisit;
import com.dranevex.izichan.ui.OrderDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外产品详情
 *
 */
public class EvaluateOverseasDetailActivity extends AppBaseActivity {

    /**
     * Title bar container; back and title are looked up within it only.
     */
    private RelativeLayout layTitle;
    private ImageButton back;
    private TextView title;
    private Button btnOrder;
    /**
     * 产品名称
     */
    private TextView prodName;

    /**
     * 产品类型
     */
    private TextView txtProdype;

    /**
     * 收益率
     */
    private TextView txtRate;

    /**
     * 收益率描述
     */
    private TextView txtAnnualYieldDescName;

    /**
     * 起投金额
     */
    private TextView txtInvestMoney;

    /**
     * 起投金额单位
     */
    private TextView txtMoneyUnit;

    /**
     * 起投金额描述
     */
    private TextView txtInvestMoneyDescName;

    /**
     * 锁定期
     */
    private TextView txtInvestmentPeriodDes;

    /**
     * 锁定期描述
     */
    private TextView txtInvestmentPeriodDesName;

    /**
     * 产品特点
     */
    private TextView txtFeatures;

    /**
     * 周期
     */
    private TextView txtDateUnit;

    /**
     * 创建产品详情
     */
    private LinearLayout linearLay;

    /**
     * 产品id
     */
    private String hwzcId;


    @Override
    protected void initVars() {
        super.initVars();
        // Null when the launching intent carries no "hwzcId" extra; loadData forwards it as is.
        hwzcId = getIntent().getStringExtra("hwzcId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with TCAgent.onPause so each stretch in the foreground has a start and an end.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Has to be set first, since the lookups below search the tree it inflates.
        setContentView(R.layout.activity_evaluate_overseas_detail);
        layTitle = (RelativeLayout) findViewById(R.id.layTitle);
        back = (ImageButton) layTitle.findViewById(R.id.back);
        title = (TextView) layTitle.findViewById(R.id.title);
        // Target for the rows createView adds from productDetail.
        linearLay = (LinearLayout) findViewById(R.id.linearLay);
        title.setText("产品详情");

        btnOrder = (Button) findViewById(R.id.btnOrder);
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the order dialog with this activity as owner; the product id is not
                // passed.
                OrderDialog.showDialog(EvaluateOverseasDetailActivity.this);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this page without saving or sending anything.
                finish();
            }
        });

        prodName = (TextView) findViewById(R.id.prodName);
        txtProdype = (TextView) findViewById(R.id.txtProdype);
        txtRate = (TextView) findViewById(R.id.txtRate);
        txtAnnualYieldDescName = (TextView) findViewById(R.id.txtAnnualYieldDescName);
        txtInvestMoney = (TextView) findViewById(R.id.txtInvestMoney);
        txtMoneyUnit = (TextView) findViewById(R.id.txtMoneyUnit);
        txtInvestMoneyDescName = (TextView) findViewById(R.id.txtInvestMoneyDescName);
        txtInvestmentPeriodDes = (TextView) findViewById(R.id.txtInvestmentPeriodDes);
        txtInvestmentPeriodDesName = (TextView) findViewById(R.id.txtInvestmentPeriodDesName);
        txtFeatures = (TextView) findViewById(R.id.txtFeatures);
        txtDateUnit = (TextView) findViewById(R.id.txtDateUnit);

    }

    @Override
    protected void loadData() {
        super.loadData();
        // Depends on hwzcId having been set by initVars beforehand.
        getEvaluateProDetail(hwzcId);
    }

    /**
     * 请求接口 解析数据
     *
     * @param productId 产品id
     */
    private void getEvaluateProDetail(String productId) {
        // Remains up until onSuccess or onFailure dismisses it.
        progressDialog.show();

        GetEvaluateProDetailServiceVisit visit = new GetEvaluateProDetailServiceVisit(this);
        // The current user's access token and the product id are read here and sent with the
        // request.
        visit.setParamters(UserInfo.getInstance().getCurrentUser().getAccessToken(), productId);
        visit.getStringResult(new NetVisitCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                // Dismissed ahead of parsing, so a parse failure still closes the dialog.
                progressDialog.dismiss();
                try {
                    // A reply that is not a JSON object throws into the catch before any field is
                    // set.
                    JSONObject jsonObject = new JSONObject(data);
                    prodName.setText(jsonObject.optString("productNameAbbreviation"));//产品名称
                    txtProdype.setText(jsonObject.optString("productType"));//产品类型
                    txtRate.setText(jsonObject.optString("annualYield"));//收益率
                    txtAnnualYieldDescName.setText(jsonObject.optString("annualYieldDesc"));//收益率描述
                    txtInvestMoney.setText(jsonObject.optString("investMoney"));//起投金额
                    txtMoneyUnit.setText(jsonObject.optString("moneyUnit"));//起投金额单位
                    txtInvestMoneyDescName.setText(jsonObject.optString("investMoneyDesc"));//起投金额描述
                    txtInvestmentPeriodDes.setText(jsonObject.optString("investmentPeriod"));//周期
                    txtInvestmentPeriodDesName.setText(jsonObject.optString("investmentPeriodDes"));//周期描述
                    txtFeatures.setText(jsonObject.optString("productFeatures"));//产品特点
                    // A missing investmentPeriodUnit reads as "" and is shown as empty, as is the
                    // literal "null" from a JSON null.
                    if (!jsonObject.optString("investmentPeriodUnit").equals("null") && !TextUtils.isEmpty(jsonObject.optString("investmentPeriodUnit"))) {
                        // getString finds the key, since optString returned a non-empty value for
                        // it just above.
                        txtDateUnit.setText(jsonObject.getString("investmentPeriodUnit"));

                    } else {
                        txtDateUnit.setText("");
                    }
                    // Throws if productDetail is absent or not an array; the fixed fields are
                    // filled by then and stay, and the toast appears.
                    JSONArray jsonArray = jsonObject.getJSONArray("productDetail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An element that is not an object throws into the catch; rows already
                        // added remain.
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Iterator iterator = obj.keys();
                        while (iterator.hasNext()) {
                            // Each key in each element yields one row, in keys() order. For
                            // example [{"a":"1"},{"b":"2","c":"3"}] gives rows a 1, b 2, c 3.
                            String key = iterator.next().toString();
                            // Numbers and nested objects come back as their text form.
                            String value = obj.optString(key);
                            createView(key, value);
                        }
                    }
                } catch (JSONException e) {
                    // Only the localized parse-failure toast is shown; the exception is not
                    // logged.
                    Toast.makeText(EvaluateOverseasDetailActivity.this, getResources().getString(R.string.json_parser_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // The base callback runs, then the dialog is dismissed; no view changes on
                // failure.
                super.onFailure(errorEvent, message);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 动态创建文本
     *
     * @param key
     * @param value
     */
    private void createView(String key, String value) {
        // Inflated without a parent, so the item root's layout_ attributes do not apply; linearLay
        // uses default LayoutParams when adding it.
        View view = LayoutInflater.from(EvaluateOverseasDetailActivity.this).inflate(R.layout.item_detail_data, null);
        TextView txtKey = (TextView) view.findViewById(R.id.txtKey);
        TextView txtValue = (TextView) view.findViewById(R.id.txtValue);
        txtKey.setText(key);
        txtValue.setText(value);
        // Added after any rows already in linearLay; nothing here removes them.
        linearLay.addView(view);
    }
}
