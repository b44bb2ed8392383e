/*
 * Shows the detail screen for one product whose id arrives as the "smgqId" intent extra. initVars
 * reads the id, initViews binds the title bar, order button and text fields, and loadData sends
 * the id with the current user's access token to the detail service. On success the response JSON
 * fills the fixed fields, and every key/value pair in its "productDetail" array becomes an
 * inflated row appended to linearLay; on failure only the progress dialog is closed. The callback
 * writes to views bound in initViews, so binding must happen before a response arrives.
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

public class EvaluatePeDetailActivity extends AppBaseActivity {

	private RelativeLayout layTitle;
	private ImageButton back;
	private TextView title;
	private TextView prodName, txtProdype, txtRate, txtAnnualYieldDescName,
			txtInvestMoney, txtMoneyUnit, txtInvestMoneyDescName,
			txtInvestmentPeriodDes, txtInvestmentPeriodDesName, txtFeatures,
			txtDateUnit;
	private LinearLayout linearLay;

	private Button btnOrder;
	/**
	 * Null when the launching intent carries no "smgqId" extra; it is passed to the service
	 * unchanged.
	 */
	private String smgqId;

	@Override
	protected void initVars() {
		super.initVars();
		smgqId = this.getIntent().getStringExtra("smgqId");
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
		setContentView(R.layout.activity_evaluate_pe_detail);

		layTitle = (RelativeLayout) findViewById(R.id.layTitle);
		// back and title are looked up inside layTitle, so the layout must nest them under that
		// container.
		back = (ImageButton) layTitle.findViewById(R.id.back);
		title = (TextView) layTitle.findViewById(R.id.title);
		linearLay = (LinearLayout) this.findViewById(R.id.linearLay);

		title.setText("产品详情");
		btnOrder = (Button) this.findViewById(R.id.btnOrder);
		btnOrder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The order dialog is opened with only this activity and does not receive smgqId.
				OrderDialog.showDialog(EvaluatePeDetailActivity.this);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EvaluatePeDetailActivity.this.finish();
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
		getEvaluateProDetail(smgqId);
	}

	private void getEvaluateProDetail(String smgqId) {
		// Shown here and dismissed in both onSuccess and onFailure, so every completed request
		// closes it.
		progressDialog.show();

		GetEvaluateProDetailServiceVisit getEvaluateProDetailServiceVisit = new GetEvaluateProDetailServiceVisit(
				this);
		// Parameters are positional: the access token first, then the product id.
		getEvaluateProDetailServiceVisit.setParamters(
				UserInfo.getInstance().getCurrentUser().getAccessToken(),
				smgqId);
		getEvaluateProDetailServiceVisit
				.getStringResult(new NetVisitCallback<String>(this) {

					@Override
					public void onSuccess(String result) {
						// Dismissed before parsing so the dialog also closes when the JSON turns
						// out to be malformed.
						progressDialog.dismiss();
						try {
							System.out.println("jdsakh" + result);
							JSONObject jsonObject = new JSONObject(result);

							// optString yields "" for an absent key, so a missing field leaves its
							// view blank instead of throwing.
							prodName.setText(jsonObject
									.optString("productNameAbbreviation"));
							txtProdype.setText(jsonObject.optString("productType"));
							txtRate.setText(jsonObject.optString("annualYield"));
							txtAnnualYieldDescName.setText(jsonObject
									.optString("annualYieldDesc"));
							txtInvestMoney.setText(jsonObject
									.optString("investMoney"));
							txtMoneyUnit.setText(jsonObject
									.optString("moneyUnit"));
							txtInvestMoneyDescName.setText(jsonObject
									.optString("investMoneyDesc"));
							txtInvestmentPeriodDes.setText(jsonObject
									.optString("investmentPeriod"));
							txtInvestmentPeriodDesName.setText(jsonObject
									.optString("investmentPeriodDes"));
							txtFeatures.setText(jsonObject
									.optString("productFeatures"));
							// An absent "investmentPeriodUnit" reads as ""; the literal "null"
							// check covers a JSON null, which optString/getString render as the
							// text "null".
							if (jsonObject.optString("investmentPeriodUnit")
									.equals("null")
									|| TextUtils.isEmpty(jsonObject
											.optString("investmentPeriodUnit"))) {
								txtDateUnit.setText("");
							} else {
								txtDateUnit.setText(jsonObject
										.getString("investmentPeriodUnit"));
							}
							// getJSONArray throws when "productDetail" is absent or not an array;
							// the catch then shows the toast, and the fields set above keep their
							// values.
							JSONArray jsonArray = jsonObject
									.getJSONArray("productDetail");
							// Each object may hold several pairs, one row per pair: [{"Term":"3
							// years"},{"Risk":"Low","Fee":"1%"}] gives three rows, Term, then Risk
							// and Fee in the order keys() returns them.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Iterator<String> iterator = object.keys();
								while (iterator.hasNext()) {
									String key = iterator.next().toString();
									String value = object.optString(key);
									createView(key, value);
								}
							}

						} catch (JSONException e) {
							// Any JSONException, from the constructor or the array reads, ends
							// parsing here with a short toast and no retry.
							Toast.makeText(
									EvaluatePeDetailActivity.this,
									EvaluatePeDetailActivity.this
											.getResources().getString(
													R.string.json_parser_failed),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						// The base callback's handling of the error runs before the dialog is
						// dismissed.
						super.onFailure(error, message);
						progressDialog.dismiss();
					}
				});
	}

	private void createView(String key, String value) {
		// Inflating with a null parent means the item root's layout params are not applied, and
		// addView gives the row linearLay's default params.
		View view = LayoutInflater.from(this).inflate(R.layout.item_detail_data, null);
		TextView txtKey = (TextView) view.findViewById(R.id.txtKey);
		TextView txtValue = (TextView) view.findViewById(R.id.txtValue);
		txtKey.setText(key);
		txtValue.setText(value);
		// linearLay is never cleared here, so each successful response appends its rows after any
		// already present.
		linearLay.addView(view);
	}
}
