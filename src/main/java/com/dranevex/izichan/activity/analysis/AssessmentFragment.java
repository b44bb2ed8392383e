/*
 * Shows the comprehensive assessment screen: a radar chart with four scores plus four lines of
 * text. The view is inflated once and kept in rootView. On that first creation it is filled with
 * fixed placeholder values and a request for the user's data is sent, and a reply with status "1"
 * replaces the placeholders. Later calls reuse the cached view without reloading.
 */
package com.dranevex.izichan.activity.analysis;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合评估
 */
public class AssessmentFragment extends Fragment {

	private ViewGroup rootView; // 缓存Fragment view
	private Activity mActivity;
	private RadarChartView mRadarView;
	private TextView mtv_wealth_added;
	private TextView mtv_antirisk_capability;
	private TextView mtv_decentralized_investment;
	private TextView mtv_mobility;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Only the first call inflates, fills and loads; the result stays for as long as this
		// fragment instance lives.
		if (rootView == null) {
			mActivity = getActivity();
			rootView = (ViewGroup) inflater.inflate(R.layout.frag_assessment, null);
			initView(rootView);
		
			// Placeholder scores of 30, 60, 90 and 10 and four identical text lines, shown until
			// the service reply replaces them.
			RadarChartBean rcb = new RadarChartBean() ;
			rcb.setEarningPower("30");
			rcb.setFinancialLiquidity("60");
			rcb.setRiskResistanceCapacity("90");

			rcb.setInvestmentDispersion("10");
			
			rcb.setLine1("最高收益来自股票和P2P,财富增值能力适中");
			rcb.setLine2("最高收益来自股票和P2P,财富增值能力适中");
			rcb.setLine3("最高收益来自股票和P2P,财富增值能力适中");
			rcb.setLine4("最高收益来自股票和P2P,财富增值能力适中");
						
			setData(rcb) ;
			mRadarView.setChartData(rcb);
			
			loadData();
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	private void initView(View view) {
		mRadarView=(RadarChartView)view.findViewById(R.id.v_radarchart);
		mtv_wealth_added = (TextView)view.findViewById(R.id.tv_wealth_added);
		mtv_antirisk_capability = (TextView)view.findViewById(R.id.tv_antirisk_capability);
		mtv_decentralized_investment = (TextView)view.findViewById(R.id.tv_decentralized_investment);
		mtv_mobility = (TextView)view.findViewById(R.id.tv_mobility);
	}
	
	/**
	 * Copies the four text lines into the labels in order: line1 to wealth added, line2 to
	 * anti-risk capability, line3 to decentralized investment and line4 to mobility.
	 */
	private void setData(RadarChartBean rcb) {
		mtv_wealth_added.setText(rcb.getLine1());
		mtv_antirisk_capability.setText(rcb.getLine2());
		mtv_decentralized_investment.setText(rcb.getLine3());
		mtv_mobility.setText(rcb.getLine4());
	}
	
	/**
	 * Sends the radar data request with the user's second token; the reply is handled in the
	 * callback given to CallService.
	 */
	private void loadData() {
		String paramters = ServiceInterfaceDef.getRadarDataAdviceInputParamter(AppConfig.getUserTwoToken());
				
		CallService.call(mActivity,paramters, new IGetServiceCorrectReturn() {
			@Override
			public void processCorrectReturn(String serviceReturn) {
				Printout.println("综合评估反馈数据："+ serviceReturn);
				// An empty reply is ignored and the placeholders stay.
				if(!TextUtils.isEmpty(serviceReturn)){
					try {
						JSONObject obj = new JSONObject(serviceReturn);
						String status = obj.getString("status");
						if(status.equals("1")){
							JSONObject obj1 = obj.getJSONObject("beans");
							// getJSONObject throws rather than returning null when beans is
							// missing, so that case and any missing key land in the catch, leaving
							// the current chart and text as they were.
							if(obj1 != null){								
								RadarChartBean rcb = new RadarChartBean() ;
								rcb.setEarningPower(obj1.getString("earningPower"));
								rcb.setFinancialLiquidity(obj1.getString("financialLiquidity")); 
								rcb.setRiskResistanceCapacity(obj1.getString("riskResistanceCapacity")); 
								rcb.setInvestmentDispersion(obj1.getString("investmentDispersion")); 
								rcb.setLine1(obj1.getString("line1"));
								rcb.setLine2(obj1.getString("line2"));
								rcb.setLine3(obj1.getString("line3"));
								rcb.setLine4(obj1.getString("line4"));
								
								setData(rcb) ;
								mRadarView.setChartData(rcb);
							}
						}else{
							// Other statuses pass the server's status and message to the shared
							// error handler.
							String message = obj.getString("message");
							AppUtils.doCallServiceError(mActivity, status, message);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 

			}
		});
	}
}
