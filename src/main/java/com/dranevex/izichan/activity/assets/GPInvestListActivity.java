/*
 * Shows the user's stock asset records as a list on top of InvestListBaseActivity, and relabels
 * the amount and earnings columns for holdings. init() creates a fresh record list and adapter.
 * breakdownListData appends the parsed stock records plus a blank trailing entry and redraws. The
 * detail screen is opened for a result, so a RESULT_OK return rebuilds and reloads the list. The
 * slide callbacks and handler message 2 share leftTag to open and close one row, and handler
 * message 1 also rebuilds and reloads.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.adapter.GPInvestRecordListAdapter;
import com.dranevex.izichan.assets.bean.GPInvestRecordBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票资产列表
 */
public class GPInvestListActivity extends InvestListBaseActivity {
	private ArrayList<GPInvestRecordBean> lstData;
	/**
	 * Request code for the stock detail screen, checked in onActivityResult.
	 */
	private static final int CALL_DETAIL_ACTIVITY = 1;
	private GPInvestRecordListAdapter mAdapter = null;
	/**
	 * Position of the row slid left, or -1 when none is open.
	 */
	private int leftTag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityMgr.getActivityMgr().clear();
		ActivityMgr.getActivityMgr().add(this);
	}

	@Override
	protected void initTitle() {
		super.initTitle();

		txtColor.setBackgroundResource(R.drawable.invest_gp);
		txtTitle.setText("股票资产");
		txtDescription.setText("股票总额（元）");

		// Stock lists relabel the two base column headers as position cost and profit/loss amount.
		tv_investment_amount.setText("持仓成本（元）");
		tv_current_earnings.setText("盈亏金额（元）");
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
	protected void init() {
		super.init();

		mAssetCateNo = InvestTypeDef.getGP().id;

		// Rebuilt on each init(), so a rebuild from onActivityResult or message 1 discards old
		// rows before loadData.
		lstData = new ArrayList<GPInvestRecordBean>();

		mAdapter = new GPInvestRecordListAdapter(this, lstData, getListViewHeight(), mhandler);

		mListView.setAdapter(mAdapter);
	}

	@Override
	public void loadData() {
		super.loadData();
	}

	@Override
	protected void breakdownListData(JSONArray beans) {
		if (beans != null) {
			// Null leaves the list untouched; an empty array finishes the activity but still
			// appends the blank entry and redraws below.
			if (beans.length() > 0) {
				for (int i = 0; i < beans.length(); i++) {
					// A parse failure skips only that item: with 2 items where one lacks holdNum,
					// lstData ends with 1 record plus the blank entry.
					try {
						JSONObject item = beans.getJSONObject(i);
						GPInvestRecordBean record = new GPInvestRecordBean();
						record.setTitle(item.getString("stockName"));
						record.setAssetNo(item.getString("assetNo"));
						// The record date is passed through AppUtils.fomatDate before it is shown.
						record.setDateText(AppUtils.fomatDate(item.getString("recordDate")));
						record.stockCode = item.getString("stockCode");
						record.holdNum = item.getString("holdNum");
						record.pricePerShare = item.getString("pricePerShare");
						record.changeRate = item.getString("changeRate");
						record.investMoney = item.getString("investMoney");
						record.incomeMoney = item.getString("incomeMoney");
						record.allMoney = item.getString("allMoney");
						lstData.add(record);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				finish();
			}
			// One blank bean follows the parsed records whenever the array is non-null, even when
			// it was empty.
			GPInvestRecordBean recordbean = new GPInvestRecordBean();
			lstData.add(recordbean);

			Printout.println("个数：" + lstData.size());

			mAdapter.setTopPosition(mListView.getFirstVisiblePosition());
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 跳转到添加股票资产
	 */
	@Override
	protected void gotoAdded() {
		startActivity(new Intent(GPInvestListActivity.this, SearchStockActivity.class));
	}

	@Override
	protected void gotoDetailActivity(int pos) {
		Intent intent = new Intent(GPInvestListActivity.this, StockInvesDetailActivity.class);
		intent.putExtra("assetNo", lstData.get(pos).getAssetNo());
		intent.putExtra("stockCode", lstData.get(pos).stockCode);
		// Opened for a result so that onActivityResult can reload after the detail screen reports
		// a change.
		startActivityForResult(intent, CALL_DETAIL_ACTIVITY);
	}

	@Override
	protected void topItemEvent(int firstVisibleItem) {
		// Redraws only when the first visible row actually changes.
		if (mTopPosition != firstVisibleItem) {
			mTopPosition = firstVisibleItem;
			mAdapter.setTopPosition(mTopPosition);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Clears old rows first, because breakdownListData only appends.
		lstData.clear();
		super.onRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case CALL_DETAIL_ACTIVITY:
			// Only RESULT_OK triggers the rebuild; any other result leaves the list as it is.
			if (resultCode == RESULT_OK) {
				init();
				loadData();
			}
			break;
		}
	}

	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				init();
				loadData();
				break;
			case 2:
				// Closes the row opened by onLeftSlide with slide mode 2, then forgets it; with no
				// open row it does nothing.
				if (leftTag != -1) {
					mAdapter.horSlide(leftTag - 1, 2);
					mAdapter.notifyDataSetChanged();
					leftTag = -1;
				}
				break;
			}
		}
	};

	@Override
	public void onLeftSlide(int position) {
		leftTag = position;
		// The adapter index is the callback position minus one, so position 2 slides adapter item
		// 1.
		mAdapter.horSlide(position - 1, 1);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRightSlide(int position) {
		leftTag = -1;
		mAdapter.horSlide(position - 1, 2);
		mAdapter.notifyDataSetChanged();
	}
}
