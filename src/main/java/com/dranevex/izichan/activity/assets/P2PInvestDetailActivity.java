/*
 * Shows the detail page for one P2P asset. initDetail sets the child layout before the base setup,
 * then finds the list and reads the asset number from the intent. fillData sets the fixed labels
 * and calls the service. On status "1" it copies the reply into a P2pDetailBean, builds the
 * repayment plan list, fills the header values and attaches the list adapter. onResume and onPause
 * forward lifecycle events to TCAgent.
 */
package com.dranevex.izichan.activity.assets;

import android.widget.ListView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.assets.adapter.P2pDetailAdapter;
import com.dranevex.izichan.assets.bean.P2pDetailBean;
import com.dranevex.izichan.assets.bean.P2pDetailsBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * P2P详情
 * */
public class P2PInvestDetailActivity extends InvestDetailBaseActivity {

	private ListView p2pListView;
	private List<P2pDetailBean.ReturnPlans> returnp;
	private P2pDetailBean bean;
	private P2pDetailAdapter mAdapter;
	private String assetNo;

	@Override
	protected void initDetail() {
		// setDetailLayout comes before super.initDetail, and childView is only read after that
		// call.
		setDetailLayout(R.layout.details_item_p2p);
		super.initDetail();
		// The plan list is created once here, and each successful reply appends to it.
		returnp = new ArrayList<P2pDetailBean.ReturnPlans>();
		p2pListView = (ListView) childView.findViewById(R.id.p2pListView);
		// The "assetNo" extra is sent as the asset key in the request, and it is null if the extra
		// is absent.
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
		bean = new P2pDetailBean();
		txtTitle.setText("P2P详情");
		txtRate.setText("年化收益率");
		txtMoney.setText("回款金额（元）");
		txtDate.setText("回款日期");
		txtColor.setBackgroundResource(InvestTypeDef.getP2P().colorResourceId);

		// 访问服务
		String paramters = ServiceInterfaceDef
				.getP2pDetailInputParamter(
						AppConfig.getUserTwoToken(),
						assetNo);
		// The callback receives the service reply string, which is parsed here as JSON.
		CallService.call(this, paramters, new IGetServiceCorrectReturn() {
			@Override
			public void processCorrectReturn(String serviceReturn) {
				try {
					JSONObject obj = new JSONObject(serviceReturn);
					// Only status "1" updates the screen. Any other status leaves the views
					// unchanged and shows no message.
					if (obj.getString("status").equals("1")) {
						JSONObject obj1 = obj.getJSONObject("beans");
						bean.setPlatNo(obj1.getString("platNo"));
						bean.setPlatName(obj1.getString("platName"));
						bean.setTotalMoney(obj1.getString("totalMoney"));
						bean.setInvestMoney(obj1.getString("investMoney"));
						bean.setWaitingIncome(obj1.getString("waitingIncome"));
						bean.setExpireDate(obj1.getString("expireDate"));
						bean.setAverageIncome(obj1.getString("averageIncome"));
						bean.setReturnType(obj1.getString("returnType"));
						bean.setPeriods(obj1.getString("periods"));
						bean.setAnnualYield(obj1.getString("annualYield"));
						bean.setValueDate(obj1.getString("valueDate"));
						// Each plan becomes a ReturnPlans built from returnMoney, investIncome,
						// returnDate and status, in that order.
						JSONArray ary = obj1.getJSONArray("returnPlans");
						for (int i = 0; i < ary.length(); i++) {
							JSONObject obj2 = ary.getJSONObject(i);
							returnp.add(new P2pDetailBean.ReturnPlans(obj2
									.getString("returnMoney"), obj2
									.getString("investIncome"), obj2
									.getString("returnDate"), obj2
									.getString("status")));
						}
						bean.setReturnPlans(returnp);
						txtDescription.setText(obj1.getString("platName"));
						txtTotalMoney.setText(obj1.getString("totalMoney"));
						txtRateValue.setText(obj1.getString("annualYield")
								+ "%");
						// getString throws if "returnMoney" or any other key is missing. The catch
						// below then shows the error popup, and views set before that point keep
						// their new text.
						txtMoneyValue.setText(obj1.getString("returnMoney"));
						txtDateValue.setText(obj1.getString("expireDate"));
						// 实体转换
						P2pDetailsBean detailsbean = new P2pDetailsBean();
						detailsbean.investMoney = obj1.getString("investMoney");
						detailsbean.periods = obj1.getString("periods");
						detailsbean.valueDate = obj1.getString("valueDate");
						detailsbean.waitingIncome = obj1
								.getString("waitingIncome");
						detailsbean.averageIncome = obj1
								.getString("averageIncome");
						detailsbean.returnType = obj1.getString("returnType");
						// ListView显示数据
						mAdapter = new P2pDetailAdapter(P2PInvestDetailActivity.this,returnp,detailsbean);
						p2pListView.setAdapter(mAdapter);
					}
				} catch (Exception e) {
					ShowMsgPopupWindow.showText(
							P2PInvestDetailActivity.this,
							getResources().getString(
									R.string.service_return_error));
				}
			}
		});
	}
}
