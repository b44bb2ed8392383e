/*
 * Shows the detail page for one government-bond holding. It plugs its own child layout into the
 * shared detail screen, sets the labels, and fills the values from one service call keyed by the
 * asset number passed in the launching Intent.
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

public class GZInvestDetailActivity extends InvestDetailBaseActivity 
{
	private TextView txtInvestMoney;
	private TextView txtTobeIncome;
	private TextView txtIncomePerDay;
	private TextView txtPayInterestType;
	private String assetNo;
	
	@Override
	protected void initDetail() 
	{
		// This must come before super.initDetail(), which inflates whatever layout id is set. The
		// base runs initDetail before fillData, so assetNo is already read when the request is
		// built.
		setDetailLayout(R.layout.ui_detail_debt);
		super.initDetail();
		
		// 初始化子项
		txtInvestMoney = (TextView)childView.findViewById(R.id.txtInvestMoney);
		txtInvestMoney.setText("");
		txtTobeIncome = (TextView)childView.findViewById(R.id.txtTobeIncome);
		txtTobeIncome.setText("");
		txtIncomePerDay = (TextView)childView.findViewById(R.id.txtIncomePerDay);
		txtIncomePerDay.setText("");
		txtPayInterestType = (TextView)childView.findViewById(R.id.txtPayInterestType);
		txtPayInterestType.setText("");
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
	protected void fillData() 
	{
		super.fillData();
	
		txtColor.setBackgroundResource(InvestTypeDef.getGZ().colorResourceId);
		txtTitle.setText("国债详情");
		txtRate.setText("年化收益率");
		txtMoney.setText("到期本息（元）");
		txtDate.setText("到期日期");
		
		// 读取国债详情
		String paramters = ServiceInterfaceDef.getCurrencyGZDeatilInputParamter(
				AppConfig.getUserTwoToken(), assetNo,InvestTypeDef.getGZ().id);
		
		CallService.call(this, paramters, new IGetServiceCorrectReturn() 
		{
			@Override
			public void processCorrectReturn(String serviceReturn) 
			{
				Printout.println("国债详情反馈数据："+serviceReturn);
				try 
				{
					JSONObject obj = new JSONObject(serviceReturn);
					JSONObject obj1;
					// Any status other than "1" leaves the values blank, as they were cleared in
					// initDetail.
					if(obj.getString("status").equals("1"))
					{
						obj1 = obj.getJSONObject("beans");
						
						txtTotalMoney.setText(obj1.getString("curTotalMoney"));
						txtDescription.setText(obj1.getString("bondName"));
						txtRateValue.setText(obj1.getString("incomeRate")+"%");
						txtMoneyValue.setText(obj1.getString("allMoney"));
						// Only the text before the first space of endDate is shown, so "A B"
						// displays "A". A value without a space is shown unchanged.
						if(obj1.getString("endDate").contains(" ")){
							txtDateValue.setText(obj1.getString("endDate").substring(0, obj1.getString("endDate").indexOf(" ")));
						}else{
							txtDateValue.setText(obj1.getString("endDate"));
						}
						
						txtInvestMoney.setText(obj1.getString("investMoney"));
						txtTobeIncome.setText(obj1.getString("waitIncome"));
						txtIncomePerDay.setText(obj1.getString("averageIncome"));
						txtPayInterestType.setText(obj1.getString("payMeth"));
					}
				} 
				catch (JSONException e) 
				{
					// This is reached when the reply is not JSON or a field is absent. Fields set
					// before the failing one keep their new values.
					ShowMsgPopupWindow.showText(GZInvestDetailActivity.this,getResources().getString(R.string.service_return_error));
				}
			}
		});
	}
}
