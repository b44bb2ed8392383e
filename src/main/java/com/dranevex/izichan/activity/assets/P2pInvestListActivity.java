/*
 * Shows the user's P2P investment records as a list on top of InvestListBaseActivity. This class
 * sets the P2P category and turns each returned JSON array into record beans in lstData, which the
 * adapter renders. Tapping a row opens the P2P detail screen with that record's assetNo. Rows also
 * slide sideways: leftTag remembers which row is slid open, so that a message from the adapter can
 * close it again.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.adapter.P2pInvestRecordListAdapter;
import com.dranevex.izichan.assets.bean.P2pInvestRecordBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Decription:P2p投资列表
 */
public class P2pInvestListActivity extends InvestListBaseActivity {

	/**
	 * Backing list shared with the adapter; breakdownListData only appends to it, so onRefresh
	 * clears it first.
	 */
	private ArrayList<P2pInvestRecordBean> lstData;
	private P2pInvestRecordListAdapter mAdapter = null;
	/**
	 * Position of the row currently slid left, or -1 when none is open.
	 */
	private int leftTag = -1;
	/**
	 * Handed to the adapter, which can post these messages: what 1 rebuilds the adapter and
	 * reloads, what 2 slides the open row back and resets leftTag.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				init();
				loadData();
				break;
			case 2:
				if (leftTag != -1) {
					mAdapter.horSlide(leftTag - 1, 2);
					mAdapter.notifyDataSetChanged();
					leftTag = -1;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing the manager first leaves this activity as the only one it holds.
		ActivityMgr.getActivityMgr().clear();
		ActivityMgr.getActivityMgr().add(this);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		// 设置颜色
		txtColor
				.setBackgroundResource(R.drawable.invest_p2p);
		// 设置标题文字
		txtTitle.setText("P2P资产");
		txtDescription.setText("P2P总额（元）");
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
		mAssetCateNo = InvestTypeDef.getP2P().id;
		lstData = new ArrayList<P2pInvestRecordBean>();
		mAdapter = new P2pInvestRecordListAdapter(P2pInvestListActivity.this,
				lstData, getListViewHeight(), mhandler);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void loadData() {
		super.loadData();
	}

	@Override
	protected void breakdownListData(JSONArray beans) {
		// A null array changes nothing; an empty one closes the screen.
		if (beans != null) {
			if (beans.length() > 0) {
				for (int i = 0; i < beans.length(); i++) {
					// A missing key throws before add, so only that item is dropped; e.g. three
					// items with one lacking "status" give two records plus the trailing bean,
					// size 3.
					try {
						JSONObject item = beans.getJSONObject(i);
						P2pInvestRecordBean record = new P2pInvestRecordBean();
						record.setTitle(item.getString("platName"));
						record.setAssetNo(item.getString("assetNo"));
						record.setDateText(AppUtils.fomatDate(item
								.getString("investDate")));
						record.AverageDailyIncome = item
								.getString("averageIncome");
						record.ExpireDate = item.getString("expireDate");
						record.InvestMoney = item.getString("investMoney");
						record.WaitingIncome = item.getString("waitingIncome");
						record.returnPlanCount = item
								.getString("returnPlanCount");
						record.ReturnMoney = item.getString("returnMoney");
						record.status = item.getString("status");
						lstData.add(record);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// An empty bean is appended after the real records on each load.
				P2pInvestRecordBean recordbean = new P2pInvestRecordBean();
				lstData.add(recordbean);
				Printout.println("个数：" + lstData.size());
				// Keeps the adapter's top position in step with the list after new data arrives.
				mAdapter.setTopPosition(mListView.getFirstVisiblePosition());
				mAdapter.notifyDataSetChanged();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void gotoAdded() {
		startActivity(new Intent(P2pInvestListActivity.this,
				SearchP2PActivity.class));
	}

	@Override
	protected void gotoDetailActivity(int pos) {
		Intent intent = new Intent(P2pInvestListActivity.this,
				P2PInvestDetailActivity.class);
		intent.putExtra("assetNo", lstData.get(pos).getAssetNo());
		startActivity(intent);
	}

	@Override
	protected void topItemEvent(int firstVisibleItem) {
		// Repaint only when the first visible row actually changes.
		if (mTopPosition != firstVisibleItem) {
			mTopPosition = firstVisibleItem;
			mAdapter.setTopPosition(mTopPosition);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		lstData.clear();
		super.onRefresh();
	}

	@Override
	public void onLeftSlide(int position) {
		leftTag = position;
		// The adapter index is one less than the position received, e.g. position 3 slides adapter
		// row 2; mode 1 opens a row, mode 2 closes it.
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
