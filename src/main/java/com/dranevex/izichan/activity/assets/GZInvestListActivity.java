/*
 * Lists the user's government-bond holdings on the shared list screen. init builds a fresh data
 * list and adapter, and breakdownListData turns each JSON bean into a row. Taps open the detail
 * page, and swipes change the adapter's per-row slide state. A Handler given to the adapter lets
 * rows ask for a full reload (message 1) or a reset of the left-swiped row (message 2). leftTag
 * remembers that row between the swipe and the message.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.adapter.GZInvestRecordListAdapter;
import com.dranevex.izichan.assets.bean.GZInvestRecordBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国债列表界面
 */
public class GZInvestListActivity extends InvestListBaseActivity 
{
	private GZInvestRecordListAdapter mAdapter = null;// 适配器
	private ArrayList<GZInvestRecordBean> lstData;// 数据集
	/**
	 * A value of -1 means no row is recorded. Otherwise it holds the list position of the last
	 * left-swiped row, which is one more than its adapter index.
	 */
	private int leftTag = -1;// 向左滑动的标记量
	
	// 处理消息
	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 重新初始化并加载列表
				Printout.println("删除接口调完开始重新刷新");
				// init replaces lstData and the adapter before loadData, so the reload starts from
				// an empty list.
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
	protected void initTitle() 
	{
		super.initTitle();
		
		// 处理标题栏
		txtColor.setBackgroundResource(R.drawable.invest_gz);
		txtTitle.setText("国债资产");
		
		txtDescription.setText("国债总额（元）");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// 将Activity加入会话管理中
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
	protected void init() 
	{
		super.init();
		
		// 设置资产类型编号
		mAssetCateNo = InvestTypeDef.getGZ().id;
		lstData = new ArrayList<GZInvestRecordBean>();
		mAdapter = new GZInvestRecordListAdapter(this, lstData, getListViewHeight(),mhandler);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	public void loadData() 
	{
		super.loadData();
		
	}
	
	@Override
	protected void breakdownListData(JSONArray beans) 
	{
		// A null array changes nothing, while an empty array finishes the screen.
		if (beans != null) {
			// 刷新数据集
			if (beans.length() > 0) {
				GZInvestRecordBean item ;
				for (int i = 0; i < beans.length(); i++) {
					try 
					{
						JSONObject item1 = beans.getJSONObject(i);
						item = new GZInvestRecordBean();
						item.setTitle(item1.getString("bondName"));
						item.setAssetNo(item1.getString("assetNo"));
						item.setDateText(AppUtils.fomatDate(item1
								.getString("recordDate")));
						item.investMoney = item1.getString("investMoney");
						item.allMoney = item1.getString("allMoney");
						item.toIncome = item1.getString("toIncome");
						item.aveDateIncome = item1.getString("aveDateIncome");
						item.endDate = item1.getString("endDate");
						lstData.add(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				finish();
			}
			// A blank bean is appended after the parsed rows on every non-null call, so three
			// beans give four entries.
			GZInvestRecordBean recordbean = new GZInvestRecordBean();
			lstData.add(recordbean);
			Printout.println("个数：" + lstData.size());
			// Syncs the adapter's top-row marker with the current first visible position before
			// redrawing.
			mAdapter.setTopPosition(mListView.getFirstVisiblePosition());
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	protected void gotoAdded()
	{
		startActivity(new Intent(GZInvestListActivity.this,SearchGZActivity.class));
	}
	
	/**
	 * 打开详情界面
	 * @param pos 位置
	 */
	@Override
	protected void gotoDetailActivity(int pos) 
	{
		// 打开国债详情界面
		Intent intent = new Intent(GZInvestListActivity.this,GZInvestDetailActivity.class);
		intent.putExtra("assetNo", lstData.get(pos).getAssetNo());
		startActivity(intent);
	}
	
	/**
	 * 顶部层事件处理
	 */
	@Override
	protected void topItemEvent(int firstVisibleItem) 
	{
		// Redraws only when the first visible row has changed, not on every scroll callback.
		if (mTopPosition != firstVisibleItem) {
			mTopPosition = firstVisibleItem;
			mAdapter.setTopPosition(mTopPosition);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * List Item 左滑事件处理
	 */
	@Override
	public void onLeftSlide(int position) 
	{
		leftTag = position;
		// Slide state 1 is set on a left swipe and 2 on a right swipe, addressed by adapter index,
		// which is the position minus one.
		mAdapter.horSlide((position - 1), 1);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * List Item 右滑事件处理
	 */
	@Override
	public void onRightSlide(int position) 
	{
		leftTag = -1;
		mAdapter.horSlide((position - 1), 2);
		mAdapter.notifyDataSetChanged();
	}

	
	/**
	 * 刷新数据
	 */
	@Override
	public void onRefresh() 
	{
		// 清空数据
		lstData.clear();
		// breakdownListData only appends, so the list is emptied before the base refresh runs.
		super.onRefresh();
	}
}
