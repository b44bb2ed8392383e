/*
 * Lists the user's bill investment records on top of InvestListBaseActivity, which supplies the
 * list view, loading and refresh. Each returned JSON array becomes beans in lstData, which the
 * adapter renders. The activity registers itself with ActivityMgr on create and removes itself on
 * destroy. A row tap opens PJInvestDeatilActivity with the record's assetNo, and the add action
 * opens RecordPJActivity. leftTag tracks the row slid open, so that the adapter can ask for it to
 * be closed.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.adapter.PJInvestRecordListAdapter;
import com.dranevex.izichan.assets.bean.PJInvestRecordBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Decription:票据投资列表
 */
public class PJInvestListActivity extends InvestListBaseActivity {
	/**
	 * Backing list shared with the adapter; it is only appended to while loading, so onRefresh
	 * clears it first.
	 */
	private ArrayList<PJInvestRecordBean> lstData;
	private PJInvestRecordListAdapter mAdapter = null;
	/**
	 * Position of the row slid left, or -1 when none is open.
	 */
	private int leftTag = -1;
	/**
	 * Posted to by the adapter: what 1 rebuilds the adapter and reloads, what 2 slides the open
	 * row back and resets leftTag.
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
				System.out.println("leftTag::::::::" + leftTag);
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
		// Clearing first leaves this activity as the only one the manager holds.
		ActivityMgr.getActivityMgr().clear();
		ActivityMgr.getActivityMgr().add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		ActivityMgr.getActivityMgr().remove(this);
	}

	@Override
	protected void initTitle() {
		super.initTitle();

		// 设置颜色
		txtColor.setBackgroundResource(R.drawable.invest_pj);
		// 设置标题文字
		txtTitle.setText("票据资产");
		txtDescription.setText("票据总额（元）");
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

		mAssetCateNo = InvestTypeDef.getPJ().id;
		lstData = new ArrayList<PJInvestRecordBean>();
		mAdapter = new PJInvestRecordListAdapter(PJInvestListActivity.this, lstData, getListViewHeight(), mhandler);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void loadData() {
		super.loadData();
	}

	@Override
	protected void breakdownListData(JSONArray beans) throws JSONException {
		// A null array leaves the list untouched.
		if (beans != null) {
			if (beans.length() > 0) {
				for (int i = 0; i < beans.length(); i++) {
					// A missing key throws before add, so only that item is skipped, e.g. an item
					// without "expireMoney".
					try {
						JSONObject item = beans.getJSONObject(i);
						PJInvestRecordBean record = new PJInvestRecordBean();
						record.setTitle(item.getString("prodName"));
						record.setAssetNo(item.getString("assetNo"));
						record.setDateText(AppUtils.fomatDate(item.getString("investDate")));
						record.AverageDailyIncome = item.getString("income");
						record.DqDate = item.getString("expireDate");
						record.InvestMoney = item.getString("investMoney");
						record.Dqbx = item.getString("expireMoney");
						record.UncollectedRevenue = item.getString("expectTotalIncome");
						lstData.add(record);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} else {
				// After finish() the code below still runs, so the list then holds only the
				// trailing empty bean.
				finish();
			}
			// The empty bean is added after every non-null load, so the size is records plus one;
			// two parsed items give 3.
			PJInvestRecordBean recordbean = new PJInvestRecordBean();
			lstData.add(recordbean);
			Printout.println("个数：" + lstData.size());
			// Keeps the adapter's top position in step with the list after new data arrives.
			mAdapter.setTopPosition(mListView.getFirstVisiblePosition());
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 录入票据信息界面
	 */
	@Override
	protected void gotoAdded() {
		startActivity(new Intent(PJInvestListActivity.this, RecordPJActivity.class));
	}

	@Override
	protected void gotoDetailActivity(int pos) {
		Intent intent = new Intent(PJInvestListActivity.this, PJInvestDeatilActivity.class);
		// The detail screen reads this extra as the asset key of its request.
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
		System.out.println("改变状态：" + leftTag);
		leftTag = position;
		System.out.println("改变状态：" + leftTag);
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
