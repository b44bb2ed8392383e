/*
 * Shows the detail page for one cash-type product. initVars reads the product id from the
 * launching intent, initViews binds the title bar, order button and field views, and loadData
 * sends one detail request with that id. The JSON reply fills the fixed text fields, then every
 * key/value pair in its productDetail array is appended to linearLay as a row built by createView.
 * The progress dialog is shown before the request and dismissed in both the success and failure
 * callbacks, and the callback writes into views bound in initViews, so binding must come first.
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
 * 现金类产品详情
 *
 */
public class EvaluateCashDetailActivity extends AppBaseActivity {

    /**
     * layTitle holds the title bar; back and title are looked up inside it rather than in the
     * whole content view.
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
     * 收益率单位
     */
    private TextView txtRateUnit;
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
     * 产品ID
     */
    private String cashId;

    @Override
    protected void initVars() {
        super.initVars();
        // Null when the launching intent has no "cashId" extra; loadData passes the value on
        // unchanged.
        cashId = getIntent().getStringExtra("cashId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with TCAgent.onPause so TCAgent gets both the start and the end of each span this
        // page is in the foreground.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_evaluate_cash_detail);
        layTitle = (RelativeLayout) findViewById(R.id.layTitle);
        // Searching only within layTitle means these ids need to be unique just inside the title
        // bar.
        back = (ImageButton) layTitle.findViewById(R.id.back);
        title = (TextView) layTitle.findViewById(R.id.title);

        btnOrder = (Button) findViewById(R.id.btnOrder);

        title.setText("产品详情");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this page; nothing is saved or sent first.
                finish();
            }
        });
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order dialog with this activity as its owner; the product id is not
                // handed to it.
                OrderDialog.showDialog(EvaluateCashDetailActivity.this);
            }
        });

        prodName = (TextView) findViewById(R.id.prodName);
        txtProdype = (TextView) findViewById(R.id.txtProdype);
        txtRate = (TextView) findViewById(R.id.txtRate);
        txtRateUnit = (TextView) findViewById(R.id.txtRateUnit);
        txtAnnualYieldDescName = (TextView) findViewById(R.id.txtAnnualYieldDescName);
        txtInvestMoney = (TextView) findViewById(R.id.txtInvestMoney);
        txtMoneyUnit = (TextView) findViewById(R.id.txtMoneyUnit);
        txtInvestMoneyDescName = (TextView) findViewById(R.id.txtInvestMoneyDescName);
        txtInvestmentPeriodDes = (TextView) findViewById(R.id.txtInvestmentPeriodDes);
        txtInvestmentPeriodDesName = (TextView) findViewById(R.id.txtInvestmentPeriodDesName);
        txtFeatures = (TextView) findViewById(R.id.txtFeatures);
        txtDateUnit = (TextView) findViewById(R.id.txtDateUnit);

        // linearLay receives the rows that createView builds from productDetail.
        linearLay = (LinearLayout) findViewById(R.id.linearLay);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Uses cashId from initVars, so initVars must have run before this.
        getEvaluateProDetail(cashId);
    }

    /**
     * 请求接口 解析数据
     *
     * @param productId 产品id
     */
    private void getEvaluateProDetail(String productId) {
        // Dismissed in onSuccess and in onFailure; if neither callback fires, the dialog stays up.
        progressDialog.show();

        GetEvaluateProDetailServiceVisit visit = new GetEvaluateProDetailServiceVisit(this);
        // The request carries the current user's access token and the product id, both read at
        // call time.
        visit.setParamters(UserInfo.getInstance().getCurrentUser().getAccessToken(), productId);
        visit.getStringResult(new NetVisitCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                try {
                    // Dismissed before parsing, so the dialog is already gone when bad JSON leads
                    // to the toast in the catch.
                    progressDialog.dismiss();
                    // Throws JSONException when data is not a JSON object; the catch then shows
                    // the parse-failure toast with no field filled.
                    final JSONObject jsonObject = new JSONObject(data);
                    prodName.setText(jsonObject.optString("productNameAbbreviation"));//产品名称
                    txtProdype.setText(jsonObject.optString("productType"));//产品类型
                    txtRate.setText(jsonObject.optString("annualYield"));//收益率
                    txtAnnualYieldDescName.setText(jsonObject.optString("annualYieldDesc"));//收益率描述
                    txtInvestMoney.setText(jsonObject.optString("investMoney"));//起投金额
                    txtMoneyUnit.setText(jsonObject.optString("moneyUnit"));//起投金额单位
                    txtInvestMoneyDescName.setText(jsonObject.optString("investMoneyDesc"));//起投金额描述
                    txtInvestmentPeriodDes.setText(jsonObject.optString("investmentPeriod"));//锁定期
                    txtInvestmentPeriodDesName.setText(jsonObject.optString("investmentPeriodDes"));//锁定期描述
                    txtFeatures.setText(jsonObject.optString("productFeatures"));//产品特点
                    // An absent investmentPeriodUnit reads as "". A JSON null arrives as the text
                    // "null" and is shown as an empty unit.
                    if (!jsonObject.optString("investmentPeriodUnit").equals("null") &&
                            !TextUtils.isEmpty(jsonObject.optString("investmentPeriodUnit"))) {
                        // getString finds the key here, since optString just returned a non-empty
                        // value for it.
                        txtDateUnit.setText(jsonObject.getString("investmentPeriodUnit"));

                    } else {
                        txtDateUnit.setText("");

                    }
                    // Throws when productDetail is missing or not an array; the fields above are
                    // already filled, so the user sees them, no rows, and the toast.
                    JSONArray jsonArray = jsonObject.getJSONArray("productDetail");
                    // Each element must be an object or getJSONObject throws into the catch; rows
                    // added for earlier elements stay on screen.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Iterator iterator = obj.keys();
                        // Every key of every element becomes one row, in the order keys() returns
                        // them. For example [{"a":"1"},{"b":"2","c":"3"}] gives three rows: a 1, b
                        // 2, c 3.
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            // optString turns a number or nested object into its text form, so
                            // such values still show as text.
                            String value = obj.optString(key);
                            createView(key, value);
                        }
                    }
                } catch (JSONException e) {
                    // Only the exception message is printed to standard output; the user sees the
                    // localized toast.
                    System.out.println("error:" + e.getMessage());
                    Toast.makeText(EvaluateCashDetailActivity.this, getResources().getString(R.string.json_parser_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // The base callback runs first, then the dialog is dismissed; no field or row
                // changes on failure.
                super.onFailure(errorEvent, message);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 动态创建文本
     */
    private void createView(String key, String value) {
        // With no parent passed, the item root's layout_ attributes are not applied; linearLay
        // gives the row its default LayoutParams in addView.
        View view = LayoutInflater.from(this).inflate(R.layout.item_detail_data, null);
        TextView txtKey = (TextView) view.findViewById(R.id.txtKey);
        TextView txtValue = (TextView) view.findViewById(R.id.txtValue);
        txtKey.setText(key);
        txtValue.setText(value);
        // Rows are appended after whatever linearLay already holds; nothing here removes earlier
        // rows.
        linearLay.addView(view);
    }
}
