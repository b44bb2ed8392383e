/*
 * Shows the fixed-term deposit detail screen on top of the base detail activity. initDetail adds
 * the deposit-specific layout, binds four extra text views with empty text and reads the asset
 * number from the launching intent. fillData sets the screen labels, then requests the deposit
 * detail for that asset using the user token and fills every value field from the response.
 * fillData depends on the views and asset number that initDetail sets up. onResume and onPause
 * forward page lifecycle events to TCAgent.
 */
package com.dranevex.izichan.activity.assets;

import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class DCInvestDetailActivity extends InvestDetailBaseActivity {
	private TextView txtInvestMoney;
	private TextView txtTobeIncome;
	private TextView txtIncomePerDay;
	private TextView txtBankName;
	
	private String assetNo;

	@Override
	protected void initDetail() {
		setDetailLayout(R.layout.ui_detail_dingqicunkuan);
		// The lookups below search childView, so they come after the base initialisation.
		super.initDetail();

		txtInvestMoney = (TextView) childView.findViewById(R.id.txtInvestMoney);
		txtInvestMoney.setText("");
		txtTobeIncome = (TextView) childView.findViewById(R.id.txtTobeIncome);
		txtTobeIncome.setText("");
		txtIncomePerDay = (TextView) childView.findViewById(R.id.txtIncomePerDay);
		txtIncomePerDay.setText("");
		txtBankName = (TextView) childView.findViewById(R.id.txtBankName);
		txtBankName.setText("");
		
		// If the intent carries no "assetNo" extra this is null, and it is still used in the
		// request.
		assetNo = getIntent().getStringExtra("assetNo");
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
	protected void fillData() {
		super.fillData();

		txtColor.setBackgroundResource(InvestTypeDef.getDC().colorResourceId);
		txtTitle.setText("定期存款详情");
		txtRate.setText("年利率");
		txtMoney.setText("到期本息（元）");
		txtDate.setText("到期日期");

		String paramters = ServiceInterfaceDef.getDcDetailInputParamter(
				AppConfig.getUserTwoToken(), assetNo);
		CallService.call(this, paramters, new IGetServiceCorrectReturn() {

			@Override
			public void processCorrectReturn(String serviceReturn) {
				try {
					JSONObject obj = new JSONObject(serviceReturn);
					String status = obj.getString("status");
					// Any status other than "1" leaves the value fields empty.
					if (status.equals("1")) {
						JSONObject obj1 = obj.getJSONObject("beans");
						// getString throws when a key is missing, so fields set before the missing
						// key stay filled and the rest stay empty.
						txtTotalMoney.setText(obj1.getString("curTotalMoney"));
						txtDescription.setText(obj1.getString("investName"));
						// The yield arrives without a unit, so "4.5" is shown as "4.5%".
						txtRateValue.setText(obj1.getString("annualYield")+"%");
						txtMoneyValue.setText(obj1.getString("principalAndIvest"));
						txtDateValue.setText(obj1.getString("expireDate"));
						txtInvestMoney.setText(obj1.getString("investMoney"));
						txtTobeIncome.setText(obj1.getString("waitEarnings"));
						txtIncomePerDay.setText(obj1.getString("dailyIncome"));
						txtBankName.setText(obj1.getString("bankName"));
					}
				} catch (JSONException e) {// 本地JSON解析异常错误
					// Both unparsable replies and missing keys end here with the generic service
					// error message.
					ShowMsgPopupWindow.showText(
							DCInvestDetailActivity.this,
							getResources().getString(
									R.string.service_return_error));
				}
			}
		});
	}
	
}
