/*
 * Lists bank wealth-management records and tracks swipe state on them. init builds a fresh list
 * and an adapter bound to mhandler. breakdownListData appends the parsed records plus one empty
 * trailing bean. Item taps open the detail screen with the record's assetNo. The swipe callbacks
 * and mhandler share leftTag, and they convert list positions to adapter indices by subtracting
 * one.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.adapter.YHLCInvestRecordListAdapter;
import com.dranevex.izichan.assets.bean.YHLCInvestRecordBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 银行理财记录界面
 * 
 */
public class YHLCInvestListActivity extends InvestListBaseActivity {

	private YHLCInvestRecordListAdapter mAdapter = null;
	private ArrayList<YHLCInvestRecordBean> lstData;
	/**
	 * List position of the item opened by onLeftSlide, or -1 when no item is open.
	 */
	private int leftTag = -1;

	/**
	 * Passed to the adapter in init. Message 1 rebuilds the list and adapter and reloads; message
	 * 2 closes the open item.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// init replaces lstData and mAdapter, so the records shown before are dropped
				// before loadData fills the new list.
				init();
				loadData();
				break;
			case 2:
				if (leftTag != -1) {
					// Mode 2 closes the item. The offset of one matches onLeftSlide, so a slide
					// opened at position 3 closes adapter item 2.
					mAdapter.horSlide(leftTag - 1, 2);
					mAdapter.notifyDataSetChanged();
					leftTag = -1;
				}
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 获取和设置Activity的管理器 */
		ActivityMgr activityManager = ActivityMgr.getActivityMgr();
		/* 清空当前所有的Activity */
		activityManager.clear();
		/* 将当前Activity添加进Activity管理器 */
		activityManager.add(this);
	}

	@Override
	protected void initTitle() {
		super.initTitle();

		txtColor.setBackgroundResource(R.drawable.invest_yhlc);

		txtTitle.setText("银行理财资产");
		txtDescription.setText("银行理财总额（元）");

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

		mAssetCateNo = InvestTypeDef.getYHLC().id;

		lstData = new ArrayList<YHLCInvestRecordBean>();
		mAdapter = new YHLCInvestRecordListAdapter(this, lstData,
				getListViewHeight(), mhandler);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void loadData() {
		super.loadData();
	}

	@Override
	protected void breakdownListData(JSONArray beans) {
		// A null array changes nothing, and no trailing bean is added.
		if (beans != null) {
			if (beans.length() > 0) {
				// Each item is parsed separately. A JSONException skips only that record, because
				// the add comes last.
				for (int i = 0; i < beans.length(); i++) {
					try {
						JSONObject item = beans.getJSONObject(i);
						YHLCInvestRecordBean r = new YHLCInvestRecordBean();
						r.setTitle(item.getString("prodName"));
						r.setAssetNo(item.getString("assetNo"));
						r.setDateText(AppUtils.fomatDate(item
								.getString("createTime")));

						r.prodName = item.getString("prodName");
						r.prodNo = item.getString("prodNo");
						r.investMoney = item.getString("investMoney");
						r.expireDate = item.getString("expireDate");
						r.waitIncome = item.getString("waitIncome");
						r.expireSum = item.getString("expireSum");
						r.averageIncome = item.getString("averageIncome");
						r.createTime = item.getString("createTime");

						lstData.add(r);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			} else {
				// An empty array finishes the screen, yet the trailing bean is still added and the
				// adapter is still notified below.
				this.finish();
			}
			// An empty bean always ends the list, so three parsed records give a size of four.
			YHLCInvestRecordBean recordbean = new YHLCInvestRecordBean();
			lstData.add(recordbean);

			Printout.println("个数：" + lstData.size());
			// The adapter receives the first visible position before redrawing, as topItemEvent
			// does during scrolling.
			mAdapter.setTopPosition(mListView.getFirstVisiblePosition());
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void gotoAdded() {
		startActivity(new Intent(YHLCInvestListActivity.this,
				SearchYHLCActivity.class));
	}

	@Override
	protected void gotoDetailActivity(int pos) {
		Intent intent = new Intent(YHLCInvestListActivity.this,
				YHLCInvestDetailActivity.class);
		// pos indexes lstData directly, without the one-position shift that the slide callbacks
		// use.
		intent.putExtra("assetNo", lstData.get(pos).getAssetNo());
		startActivity(intent);

	}

	@Override
	protected void topItemEvent(int firstVisibleItem) {
		// Redraws only when the first visible item changes, not on every scroll event.
		if (mTopPosition != firstVisibleItem) {
			mTopPosition = firstVisibleItem;
			mAdapter.setTopPosition(mTopPosition);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// breakdownListData only appends, so the old records are cleared before super.onRefresh
		// reloads.
		lstData.clear();
		super.onRefresh();
	}

	@Override
	public void onLeftSlide(int position) {
		leftTag = position;
		// Mode 1 opens the slid item, and the position is shifted down by one to get the adapter
		// index.
		mAdapter.horSlide(position - 1, 1);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRightSlide(int position) {
		// Clearing leftTag means a later message 2 will not try to close this item again.
		leftTag = -1;
		mAdapter.horSlide(position - 1, 2);
		mAdapter.notifyDataSetChanged();
	}

}
