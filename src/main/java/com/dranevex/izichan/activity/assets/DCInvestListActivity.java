/*
 * Shows the user's fixed-deposit asset records as a list by overriding hooks of
 * InvestListBaseActivity. init() creates a fresh record list and adapter. breakdownListData
 * appends the parsed records plus one blank trailing entry, then redraws. The slide callbacks and
 * the handler share leftTag so that one row's slide can be opened and later closed. Handler
 * message 1 rebuilds the adapter and reloads the data.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dranevex.izichan.R;
import com.dranevex.izichan.assets.adapter.DCInvestRecordListAdapter;
import com.dranevex.izichan.assets.bean.DCInvestRecordBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定期存款资产列表
 */
public class DCInvestListActivity extends InvestListBaseActivity {
	private ArrayList<DCInvestRecordBean> lstData;
	private DCInvestRecordListAdapter mAdapter = null;
	/**
	 * Position of the row currently slid left, or -1 when none; onLeftSlide sets it, onRightSlide
	 * and handler message 2 reset it.
	 */
	private int leftTag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityMgr.getActivityMgr().clear();
		ActivityMgr.getActivityMgr().add(this);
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
	protected void initTitle() {
		super.initTitle();

		txtColor.setBackgroundResource(R.drawable.invest_dc);
		txtTitle.setText("定期存款资产");
		txtDescription.setText("定期存款总额（元）");
	}

	@Override
	protected void init() {
		super.init();

		// Tags this list with the fixed-deposit category id held by the base class.
		mAssetCateNo = InvestTypeDef.getDC().id;
		// Each call makes a new list and adapter, so re-running init() from handler message 1
		// drops all old rows before loadData refills them.
		lstData = new ArrayList<DCInvestRecordBean>();
		mAdapter = new DCInvestRecordListAdapter(this, lstData,
				getListViewHeight(), mhandler);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void breakdownListData(JSONArray beans) throws JSONException {
		// A null array changes nothing and an empty one ends the activity; a missing key in any
		// item throws JSONException to the caller, leaving the records parsed so far in lstData.
		if (beans != null) {
			if (beans.length() > 0) {
				for (int i = 0; i < beans.length(); i++) {
					JSONObject item = beans.getJSONObject(i);
					DCInvestRecordBean record = new DCInvestRecordBean();
					record.setTitle(item.getString("investName"));
					record.setAssetNo(item.getString("assetNo"));
					record.principalAndIvest = item.getString("principalAndIvest");
					record.investMoney = item.getString("investMoney");
					record.waitEarnings = item.getString("waitEarnings");
					record.expireDate = item.getString("expireDate");
					record.dailyIncome = item.getString("dailyIncome");
					record.setDateText(item.getString("createTime"));
					lstData.add(record);
				}

				// After the real records one blank bean is added, so 3 records from the server
				// leave 4 entries in lstData.
				DCInvestRecordBean recordbean = new DCInvestRecordBean();
				lstData.add(recordbean);

				// The adapter is given the current first visible row before it redraws.
				mAdapter.setTopPosition(mListView.getFirstVisiblePosition());
				mAdapter.notifyDataSetChanged();
			} else {
				finish();
			}
		}
	}

	/**
	 * 跳转到添加定期资产
	 */
	@Override
	protected void gotoAdded() {
		startActivity(new Intent(DCInvestListActivity.this, SearchDCActivity.class));
	}

	@Override
	protected void gotoDetailActivity(int pos) {
		Intent intent = new Intent(DCInvestListActivity.this,
				DCInvestDetailActivity.class);
		// pos indexes lstData directly, and the detail screen receives only the asset number.
		intent.putExtra("assetNo", lstData.get(pos).getAssetNo());
		startActivity(intent);
	}

	@Override
	protected void topItemEvent(int firstVisibleItem) {
		// Redraws only when the first visible row changes, not on every scroll callback.
		if (mTopPosition != firstVisibleItem) {
			mTopPosition = firstVisibleItem;
			mAdapter.setTopPosition(mTopPosition);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Old rows are cleared before the base refresh, because breakdownListData only appends.
		lstData.clear();
		super.onRefresh();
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
				// Closes the row left open by onLeftSlide, using slide mode 2 as onRightSlide
				// does; with no open row it does nothing.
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
		// The adapter index is one less than the callback position: position 3 slides adapter item
		// 2, in mode 1 here and mode 2 when sliding right.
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
