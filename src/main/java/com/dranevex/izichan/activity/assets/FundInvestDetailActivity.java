/*
 * Shows one fund holding. It requests the detail by the asset number passed in the intent, fills
 * the header and fund fields, and lists the trade flows in a list view stretched to full height.
 * initDetail builds the views and buttons, and fillData sets the labels and then starts the
 * request. The response either fills the screen or, when the asset number comes back empty, marks
 * the asset deleted and posts handler message 1 to close. Through isModified, mDeleteOperate and
 * mRedeemed decide whether leaving by the handler, the back key or finishActivityForResult reports
 * RESULT_OK, and the parsed share count is what the redeem dialog receives.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.adapter.JJInvestDetailListAdapter;
import com.dranevex.izichan.assets.bean.JJDetailListBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金详情
 */
public class FundInvestDetailActivity extends InvestDetailBaseActivity {
	private TextView txtInvestMoney;
	private TextView txtHoldShare;
	private TextView txtManagement;
	private TextView txtFundType;
	private ListView fundListView;
	private JJInvestDetailListAdapter mAdapter;
	private ArrayList<JJDetailListBean> mList;
	private Button mBtnRedemption;
	private Button mBtnAdd;
	private ScrollView sv;
	/** 基金详情中存在持有份额 */
	private Double mJJCount = 0.00;
	/**
	 * mFundName and mProdNo stay null until a detail response is parsed; the add button passes
	 * whatever they hold at click time.
	 */
	private String mFundName; // 基金名称
	private String mProdNo; // 用于跳转购买页面

	/**
	 * Read only through isModified, where together with mDeleteOperate it makes the handler,
	 * back-key and finishActivityForResult exits set RESULT_OK.
	 */
	public boolean mRedeemed = false;
	
	/**
	 * 标识删除操作
	 */
	public boolean mDeleteOperate = false;

	@Override
	protected void initDetail() {
		// The detail layout is set before super.initDetail(), and the childView lookups below run
		// after that call.
		setDetailLayout(R.layout.ui_detail_fund);

		super.initDetail();

		ActivityMgr.getActivityMgr().clear();
		ActivityMgr.getActivityMgr().add(this);

		// The asset number comes only from the launching intent, and both detail requests send it.
		mAssetNo = getIntent().getStringExtra("assetNo");

		sv = (ScrollView) childView.findViewById(R.id.sv);
		txtInvestMoney = (TextView) childView.findViewById(R.id.txtInvestMoney);
		// Each field is blanked so it shows nothing until the detail response fills it.
		txtInvestMoney.setText("");
		txtHoldShare = (TextView) childView.findViewById(R.id.txtHoldShare);
		txtHoldShare.setText("");
		txtManagement = (TextView) childView.findViewById(R.id.txtManagement);
		txtManagement.setText("");
		txtFundType = (TextView) childView.findViewById(R.id.txtFundType);
		txtFundType.setText("");
		fundListView = (ListView) childView.findViewById(R.id.fundListView);
		mList = new ArrayList<JJDetailListBean>();

		// The adapter shares mList, so the response code refills this same list and then calls
		// notifyDataSetChanged; the adapter also gets the handler.
		mAdapter = new JJInvestDetailListAdapter(this, mList, handler);
		fundListView.setAdapter(mAdapter);

		mBtnRedemption = (Button) childView.findViewById(R.id.btn_redemption);
		mBtnAdd = (Button) childView.findViewById(R.id.btn_add);

		mBtnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fundName", mFundName);
				intent.putExtra("prodNo", mProdNo);
				// Passes the fund name and product number plus a from_detail flag of true to the
				// record screen.
				intent.putExtra("from_detail", true);
				intent.setClass(FundInvestDetailActivity.this, RecordFundActivity.class);
				startActivity(intent);
			}
		});

		mBtnRedemption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog gets the current share count (0.0 if none has been parsed yet),
				// today's date, false and this activity's handler.
				JJRedeemDialog.showJJRedeemDialog(FundInvestDetailActivity.this, mAssetNo, mJJCount, AppUtils.getTodayDate(), false, handler);
			}
		});
	}

	@Override
	protected void fillData() {
		super.fillData();

		txtColor.setBackgroundResource(InvestTypeDef.getJJ().colorResourceId);
		txtTitle.setText("基金详情");

		txtRate.setText("昨日收益（元）");
		txtMoney.setText("单位净值（元）");
		txtDate.setText("昨日增长率");

		// Loading starts only after the base fill and the label texts are set.
		getDetailData();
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

	public void getDetailData() {
		String paramter = ServiceInterfaceDef.getAssetsFundDetailInputParamter(AppConfig.getUserTwoToken(), mAssetNo);
		// CallService delivers the reply to processCorrectReturn, and any JSON parsing failure
		// inside shows the service_return_error popup.
		CallService.call(this, paramter, new IGetServiceCorrectReturn() {
			@Override
			public void processCorrectReturn(String serviceReturn) {
				Printout.println("基金详情反馈：" + serviceReturn);
				try {
					JSONObject jsonObject = new JSONObject(serviceReturn);
					String resultId = jsonObject.getString("functionId");

					// Only a reply whose functionId is ZB0022 is treated as fund detail; any other
					// reply shows the unmatched message and changes nothing.
					if (!"ZB0022".equals(resultId)) {
						ShowMsgPopupWindow.showText(FundInvestDetailActivity.this, getResources().getString(R.string.service_return_unmatched));
					} else {
						JSONObject beans = jsonObject.getJSONObject("beans");
						mFundName = beans.getString("prodName");
						txtDescription.setText(mFundName);
						mProdNo = beans.getString("prodNo");
						// assetNo有可能为null=已删除该预约中的资产
						if (TextUtils.isEmpty(beans.getString("assetNo")) || beans.getString("assetNo").equals("null")) {
							// Setting the flag first makes isModified true, so handler message 1
							// reports RESULT_OK before closing.
							mDeleteOperate = true;
							handler.sendEmptyMessage(1);
						} else {
							txtTotalMoney.setText(beans.getString("assetTotalMoney"));
							txtRateValue.setText(beans.getString("yestodayIncome"));
							txtMoneyValue.setText(beans.getString("unitNav"));
							// The change rate gets a percent sign appended, so 1.25 shows as
							// 1.25%.
							txtDateValue.setText(beans.getString("dayChgRat") + "%");
							txtInvestMoney.setText(beans.getString("investMoney"));
							// fundShares有可能为null
							if (beans.getString("fundShares") != null && !beans.getString("fundShares").equals("null")) {
								txtHoldShare.setText(beans.getString("fundShares"));
							}
							// fundShares为null或为负数时，JJCount保持原值
							if (!TextUtils.isEmpty(beans.getString("fundShares")) && !beans.getString("fundShares").equals("null") && !beans.getString("fundShares").contains("-")) {
								// For example 1200.50 sets mJJCount to 1200.5, while -3 or null
								// keeps the previous value, which is 0.0 on the first load.
								mJJCount = Double.parseDouble(beans.getString("fundShares"));
							}
							txtManagement.setText(beans.getString("orgName"));
							txtFundType.setText(beans.getString("fundCateName"));

							// Trade rows are rebuilt from scratch on each load, so repeated loads
							// do not duplicate them.
							mList.clear();
							JSONArray array = beans.getJSONArray("tradeFlowList");

							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								JJDetailListBean bean = new JJDetailListBean();
								bean.setFlowId(item.getString("flowId"));
								bean.setTradeDate(item.getString("tradeDate"));
								bean.setTradeDirect(item.getString("tradeDirect"));
								bean.setTradeMoney(item.getString("tradeMoney"));
								bean.setFundShares(item.getString("fundShares"));
								mList.add(bean);
							}
							mAdapter.notifyDataSetChanged();
							// The height is fixed after notifyDataSetChanged so that the
							// measurement uses the new rows.
							fixListViewHeight(fundListView);
						}
					}
				} catch (JSONException e) {
					ShowMsgPopupWindow.showText(FundInvestDetailActivity.this, getResources().getString(R.string.service_return_error));
				}
			}
		});
	}

	/**
	 * 通过HttpPostCall直接请求基金详情
	 */
	public void getDetailDataEx() {
		String paramter = ServiceInterfaceDef.getAssetsFundDetailInputParamter(AppConfig.getUserTwoToken(), mAssetNo);
		// Unlike getDetailData, this path checks for an empty reply and a status other than 1
		// itself, shows the server's message in that case, adds no percent sign and has no branch
		// for an empty asset number.
		HttpPostCall.doPost("https://api.assets.example/rest/index", paramter, new IServiceReturnProcess() {
			@Override
			public void process(String serviceReturn) {
				if (TextUtils.isEmpty(serviceReturn)) {
					ShowMsgPopupWindow.showText(FundInvestDetailActivity.this, getResources().getString(R.string.service_return_empty));
				} else {
					try {
						JSONObject jsonObject = new JSONObject(serviceReturn);
						if (!"ZB0022".equals(jsonObject.getString("functionId"))) {
							ShowMsgPopupWindow.showText(FundInvestDetailActivity.this, getResources().getString(R.string.service_return_unmatched));
						} else {
							String status = jsonObject.getString("status");
							if ("1".equals(status)) {
								JSONObject beans = jsonObject.getJSONObject("beans");
								mFundName = beans.getString("prodName");
								txtDescription.setText(mFundName);
								mProdNo = beans.getString("prodNo");
								txtTotalMoney.setText(beans.getString("assetTotalMoney"));
								txtRateValue.setText(beans.getString("yestodayIncome"));
								txtMoneyValue.setText(beans.getString("unitNav"));
								txtDateValue.setText(beans.getString("dayChgRat"));
								txtInvestMoney.setText(beans.getString("investMoney"));
								txtHoldShare.setText(beans.getString("fundShares"));
								// Here the share count is parsed whenever the text is not null,
								// without the minus-sign check used in getDetailData.
								if (beans.getString("fundShares") != null && !beans.getString("fundShares").equals("null")) {
									mJJCount = Double.parseDouble(beans.getString("fundShares"));
								}
								txtManagement.setText(beans.getString("orgName"));
								txtFundType.setText(beans.getString("fundCateName"));

								mList.clear();
								JSONArray array = beans.getJSONArray("tradeFlowList");

								for (int i = 0; i < array.length(); i++) {
									JSONObject item = array.getJSONObject(i);
									JJDetailListBean bean = new JJDetailListBean();
									bean.setFlowId(item.getString("flowId"));
									bean.setTradeDate(item.getString("tradeDate"));
									bean.setTradeDirect(item.getString("tradeDirect"));
									bean.setTradeMoney(item.getString("tradeMoney"));
									mList.add(bean);
								}

								mAdapter.notifyDataSetChanged();

								fixListViewHeight(fundListView);
							} else {
								ShowMsgPopupWindow.showText(FundInvestDetailActivity.this, jsonObject.getString("message"));
							}
						}
					} catch (JSONException e) {
						ShowMsgPopupWindow.showText(FundInvestDetailActivity.this, getResources().getString(R.string.service_return_error));
					}
				}
			}
		});
	}

	/**
	 * This handler is also given to the trade adapter and the redeem dialog; message 1 sets
	 * RESULT_OK if isModified and then finishes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 删除预约资产或者对预约记录进行赎回后退回上一级页面
			case 1:
				if (isModified()) {
					Intent it = new Intent();
					setResult(RESULT_OK, it);
				}
				finish();
				break;
			}
		}
	};

	// 判断预约记录是否删除或修改
	private boolean isModified() {
		return mDeleteOperate || mRedeemed;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the key goes to super, so it is already in place if the back
		// key ends the activity; other keys pass straight through.
		if (keyCode == KeyEvent.KEYCODE_BACK && isModified()) {
			Intent it = new Intent();
			setResult(RESULT_OK, it);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void finishActivityForResult() {
		// Applies the same result rule as the back key before the base class finishes.
		if (isModified()) {
			Intent it = new Intent();
			setResult(RESULT_OK, it);
		}
		super.finishActivityForResult();
	}

	public void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			final int len = listAdapter.getCount();
			for (int index = 0; index < len; index++) {
				// Each row is built fresh, with no recycled view, so that it can be measured.
				View listViewItem = listAdapter.getView(index, null, listView);
				// 0 as a MeasureSpec is UNSPECIFIED, so each row reports its natural height.
				listViewItem.measure(0, 0); // 计算子项View的宽高
				totalHeight += listViewItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Row heights plus one divider between each pair: 3 rows of 120 px with a 2 px divider
			// give 360 + 2 * 2 = 364.
			params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}
}
