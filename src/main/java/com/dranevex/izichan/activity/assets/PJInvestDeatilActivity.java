/*
 * Shows the details of one bill investment. It reads assetNo from the launching intent and asks
 * the service for that asset. From the reply it fills the base header fields and four
 * bill-specific fields: money invested, term, pending income and daily income.
 */
package com.dranevex.izichan.activity.assets;

import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class PJInvestDeatilActivity extends InvestDetailBaseActivity {

	private TextView txtInvestMoney;// 投资金额
	private TextView txtInvestmentHorizon;// 投资期限
	private TextView txtTobeIncome;// 待投资收益
	private TextView txtIncomePerDay;// 日均收益
	private String assetNo;
	private TextView tv_date_type;

	@Override
	protected void initDetail() {
		// The layout is chosen before the base initialisation; the lookups below then read from
		// childView.
		setDetailLayout(R.layout.ui_detil_pj);
		super.initDetail();
		txtInvestMoney = (TextView) childView.findViewById(R.id.txtInvestMoney);
		// Fields start empty so nothing stale shows before the reply arrives.
		txtInvestMoney.setText("");
		txtInvestmentHorizon = (TextView) childView.findViewById(R.id.txtInvestmentHorizon);
		txtInvestmentHorizon.setText("");
		txtTobeIncome = (TextView) childView.findViewById(R.id.txtTobeIncome);
		txtTobeIncome.setText("");
		txtIncomePerDay = (TextView) childView.findViewById(R.id.txtIncomePerDay);
		txtIncomePerDay.setText("");
		tv_date_type=(TextView) childView.findViewById(R.id.tv_date_type);
		// Put there by PJInvestListActivity.gotoDetailActivity and used as the asset key of the
		// request in fillData.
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
		txtColor.setBackgroundResource(InvestTypeDef.getPJ().colorResourceId);
		txtTitle.setText("票据详情");
		txtRate.setText("预期年化收益率");
		txtMoney.setText("到期本息（元）");
		txtDate.setText("到期日期");
		// The request carries the user's token, the bill category id and the assetNo.
		String paramters = ServiceInterfaceDef
				.getPjDeatilInputParamter(AppConfig
						.getUserTwoToken(), InvestTypeDef.getPJ().id,
						assetNo);

		CallService.call(PJInvestDeatilActivity.this, paramters,
				new IGetServiceCorrectReturn() {

					@Override
					public void processCorrectReturn(String serviceReturn) {
						Printout.println("票据反馈数据：" + serviceReturn);
						try {
							JSONObject obj = new JSONObject(serviceReturn);
							// Only status "1" fills the screen; any other status leaves the fields
							// empty as set in initDetail.
							if (obj.getString("status").equals("1")) {
								JSONObject obj1 = obj.getJSONObject("beans");
								txtTotalMoney.setText(obj1
										.getString("totalAsset"));
								// Period unit "3" shows 年 and "1" shows 天; anything else, e.g.
								// "2", shows 个月.
								if(obj1.getString("periodsUnit").equals("3")){
									tv_date_type.setText("年");
								}else if(obj1.getString("periodsUnit").equals("1")){
									tv_date_type.setText("天");
								}else{
									tv_date_type.setText("个月");
								}
								txtDescription.setText(obj1
										.getString("prodName"));
								// An annualYield of "5.2" is shown as "5.2%".
								txtRateValue.setText(obj1
										.getString("annualYield") + "%");
								txtMoneyValue.setText(obj1
										.getString("expireMoney"));
								txtDateValue.setText(obj1
										.getString("expireDate"));
								txtInvestMoney.setText(obj1
										.getString("investMoney"));
								txtInvestmentHorizon.setText(obj1
										.getString("periods"));
								txtTobeIncome.setText(obj1
										.getString("expectTotalIncome"));
								txtIncomePerDay
										.setText(obj1.getString("income"));
							}
						} catch (JSONException e) {
							// A missing or unparsable key shows the service error popup; fields
							// set before the failing key keep their new values.
							ShowMsgPopupWindow.showText(
									PJInvestDeatilActivity.this,
									getResources().getString(
											R.string.service_return_error));
						}
					}
				});

	}
}
