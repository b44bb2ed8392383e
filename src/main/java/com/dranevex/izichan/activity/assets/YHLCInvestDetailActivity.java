/*
 * Shows the details of one bank wealth-management holding. initDetail picks the bank layout, finds
 * five extra fields, blanks them and stores the assetNo extra. fillData then sets the labels and
 * requests that asset through CallService. It fills the inherited views and the extra fields from
 * the reply's beans object.
 */
package com.dranevex.izichan.activity.assets;

import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 银行理财详情
 * 
 */
public class YHLCInvestDetailActivity extends InvestDetailBaseActivity {

	private TextView txtInvestMoney;
	private TextView txtTobeIncome;
	private TextView txtIncomePerDay;
	private TextView txtInvestmentHorizon;
	private TextView txtBankName;
	private String assetNo;

	protected void initDetail() {
		// The layout is set before super.initDetail runs, and childView is searched only after it
		// returns.
		setDetailLayout(R.layout.ui_detail_bank);

		super.initDetail();

		txtInvestMoney = (TextView) childView.findViewById(R.id.txtInvestMoney);
		// Each extra field starts blank, so the layout's own text does not show before the reply
		// fills it.
		txtInvestMoney.setText("");

		txtTobeIncome = (TextView) childView.findViewById(R.id.txtTobeIncome);
		txtTobeIncome.setText("");

		txtIncomePerDay = (TextView) childView
				.findViewById(R.id.txtIncomePerDay);
		txtIncomePerDay.setText("");

		txtInvestmentHorizon = (TextView) childView
				.findViewById(R.id.txtInvestmentHorizon);
		txtInvestmentHorizon.setText("");

		txtBankName = (TextView) childView.findViewById(R.id.txtBankName);
		txtBankName.setText("");

		// YHLCInvestListActivity supplies this when it opens the screen, and fillData sends it as
		// the asset number.
		assetNo = getIntent().getStringExtra("assetNo");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lifecycle events are reported to TCAgent in pairs: resume here, pause in onPause.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	protected void fillData() {
		super.fillData();

		txtColor.setBackgroundResource(InvestTypeDef.getYHLC().colorResourceId);

		txtTitle.setText("银行理财详情");
		txtRate.setText("年化收益率");
		txtMoney.setText("到期本息（元）");
		txtDate.setText("到期日期");

		String paramters = ServiceInterfaceDef.getYhlcDeatilInputParamter(
				AppConfig.getUserTwoToken(), InvestTypeDef.getYHLC().id,
				assetNo);
		CallService.call(YHLCInvestDetailActivity.this, paramters,
				new IGetServiceCorrectReturn() {

					@Override
					public void processCorrectReturn(String serviceReturn) {
						System.out.println("银行理财详情反馈数据：" + serviceReturn);
						try {
							JSONObject obj = new JSONObject(serviceReturn);

							String status = obj.getString("status");
							// Only status 1 fills the views; any other status leaves the fields as
							// they were and shows no message.
							if (status.equals("1")) {
								// A missing key throws a JSONException that is swallowed, so
								// fields set before that key keep their new values and the rest
								// stay blank.
								JSONObject obj1 = obj.getJSONObject("beans");
								txtTotalMoney
										.setText(obj1
												.getString("curTotalMoney"));
								;
								txtDescription.setText(obj1
										.getString("prodName"));
								txtRateValue.setText(obj1
										.getString("annualYield") + "%");
								txtMoneyValue.setText(obj1
										.getString("expireSum"));
								// Values containing -- are shown unchanged. Others are cut to
								// their first 11 characters, and a value shorter than 11 throws in
								// substring and is shown whole instead.
								if (obj1.getString("expireDate").contains("--")) {
									txtDateValue.setText(obj1
											.getString("expireDate"));
								} else {
									try {
										txtDateValue.setText(obj1.getString(
												"expireDate").substring(0, 11));
									} catch (Exception e) {
										txtDateValue.setText(obj1
												.getString("expireDate"));
									}
								}

								txtInvestMoney.setText(obj1
										.getString("investMoney"));

								txtTobeIncome.setText(obj1
										.getString("waitIncome"));

								txtIncomePerDay.setText(obj1
										.getString("averageIncome"));

								txtInvestmentHorizon.setText(obj1
										.getString("investTerm"));

								txtBankName.setText(obj1.getString("bankName"));

							}
						} catch (JSONException e) {
						}

					}
				});

	}

}
