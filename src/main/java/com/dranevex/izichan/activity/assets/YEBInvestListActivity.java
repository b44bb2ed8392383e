/*
 * Lists the user's money-fund holdings. breakdownListData turns a JSON array of holdings into
 * lstData plus one trailing blank record and refreshes the adapter. mhandler, shared with the
 * adapter, reloads on messages 0 to 2 (2 first rebuilds the adapter through init) and on message 3
 * closes a row left open by a left slide. Coming back to the screen after the first resume also
 * reloads. Tapping a row opens YEBInvestDetailActivity with that row's asset number, and the add
 * action opens SearchYEBActivity.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dranevex.izichan.R;
import com.dranevex.izichan.assets.adapter.YEBInvestRecordListAdapter;
import com.dranevex.izichan.assets.bean.YEBInvestRecordBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货币基金holding页面
 * <p>Title: YEBInvestListActivity</p>
 * <p>Description: 货币基金holding页面</p>
 */
public class YEBInvestListActivity extends InvestListBaseActivity {

    private YEBInvestRecordListAdapter mAdapter = null;
    private ArrayList<YEBInvestRecordBean> lstData;
    private YEBInvestListActivity mSelf;
    /**
     * Skips the reload on the first onResume; every later resume reloads the list.
     */
    private boolean isFirst = true;
    /**
     * Position of the row slid open to the left, or -1 when none is open.
     */
    private int leftTag = -1;

    @Override
    protected void onResume() {
        super.onResume();
        if (mhandler != null && !isFirst) {
            mhandler.sendEmptyMessage(1);
        }
        isFirst = false;
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadData();
                    break;
                case 1:
                    loadData();
                    break;
                case 2:
                    init();
                    loadData();
                    break;
                case 3:
                    if (leftTag != -1) {
                        // Closes the recorded row with mode 2, the mode onRightSlide uses, then
                        // resets leftTag so a repeated message 3 does nothing.
                        mAdapter.horSlide(leftTag - 1, 2);
                        mAdapter.notifyDataSetChanged();
                        leftTag = -1;
                    }
                    break;
            }
        }
    };

    @Override
    protected void initTitle() {
        mSelf = this;
        super.initTitle();
        txtColor.setBackgroundResource(R.drawable.invest_yeb);
        txtTitle.setText("货币基金资产");
        txtDescription.setText("货币基金总额（元）");
        ActivityMgr.getActivityMgr().add(this);
    }

    @Override
    protected void init() {
        super.init();
        //资产分类编号
        mAssetCateNo = InvestTypeDef.getYEB().id;
        lstData = new ArrayList<YEBInvestRecordBean>();
        // 绑定数据源
        mAdapter = new YEBInvestRecordListAdapter(mSelf, lstData, getListViewHeight(), mhandler);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void breakdownListData(JSONArray beans) throws JSONException {
        // A null array changes nothing; an empty array finishes the activity, so the screen closes
        // once no holdings remain.
        if (beans != null) {
            if (beans.length() > 0) {
                lstData.clear();
                for (int i = 0; i < beans.length(); i++) {
                    JSONObject bean = beans.getJSONObject(i);
                    YEBInvestRecordBean record = new YEBInvestRecordBean();
                    record.setTitle(bean.getString("prodName"));// 项目名称
                    // 编号
                    record.setAssetNo(bean.getString("assetNo"));
                    record.yestodayIncome = bean.getString("income");
                    record.investMoney = bean.getString("investMoney");
                    record.maketValue = bean.getString("marketValue");
                    //投资时间
                    record.setDateText(AppUtils.fomatDate(bean.getString("investDate")));
                    lstData.add(record);
                }
                // 末尾追加一条空记录
                YEBInvestRecordBean blankRecord = new YEBInvestRecordBean();
                lstData.add(blankRecord);
                mAdapter.setTopPosition(mListView.getFirstVisiblePosition());
                mAdapter.notifyDataSetChanged();
            } else {
                this.finish();
            }
        }
    }

    @Override
    protected void gotoAdded() {
        startActivityForResult(new Intent(mSelf, SearchYEBActivity.class), 0);
    }

    @Override
    protected void gotoDetailActivity(int pos) {
        Intent detailActivity = new Intent(mSelf, YEBInvestDetailActivity.class);
        // pos indexes lstData directly.
        detailActivity.putExtra("assetNo", lstData.get(pos).getAssetNo());
        startActivity(detailActivity);
    }

    @Override
    protected void topItemEvent(int firstVisibleItem) {
        // Updates only when the first visible row changes, so repeated scroll events for the same
        // row cause no redraw.
        if (mTopPosition != firstVisibleItem) {
            mTopPosition = firstVisibleItem;
            mAdapter.setTopPosition(mTopPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Cleared before the base refresh so old rows are not mixed with the reloaded ones.
        lstData.clear();
        super.onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLeftSlide(int position) {
        // The adapter index is position minus one, both here and in message 3.
        leftTag = position;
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
