/*
 * Fund-category list screen built on InvestListBaseActivity: it sets the category id, turns each
 * server record into a JJInvestRecordBean and shows them with a trailing blank row. Row clicks
 * open a detail screen for result, and the list reloads when that screen returns OK, when the
 * shared AppConfig.JJRecored flag is set on resume, or when the adapter posts message 1 to
 * mhandler. Horizontal slides are tracked in leftTag so that message 2 can later apply slide mode
 * 2 to the row last slid left.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dranevex.izichan.R;
import com.dranevex.izichan.assets.adapter.JJInvestRecordListAdapter;
import com.dranevex.izichan.assets.bean.JJInvestRecordBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JJInvestListActivity extends InvestListBaseActivity
{
	static final private int CALL_DETAIL_ACTIVITY = 1;
	
	private JJInvestRecordListAdapter mAdapter = null;
	private ArrayList<JJInvestRecordBean> lstData;
	/**
	 * Row last slid left, as reported by onLeftSlide; -1 when none is pending.
	 */
	private int leftTag=-1;
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		// Analytics pause call, paired with the resume call in onResume.
		TCAgent.onPause(this);
	}
	
	@Override
	protected void initTitle() 
	{	
		super.initTitle();
		txtColor.setBackgroundResource(R.drawable.invest_jj);
		txtTitle.setText("基金资产");
		txtDescription.setText("基金总额（元）");
		tv_investment_amount.setText("持仓成本（元）");
	}
	
	
	@Override
	protected void init() 
	{	
		// The base init must run first: it creates mListView and looks up the title bar that
		// getListViewHeight measures.
		super.init();
		
		// Cleared at start so an earlier set flag does not cause an extra reload in onResume.
		AppConfig.JJRecored = false;
		
		mAssetCateNo = InvestTypeDef.getJJ().id;	
		
		lstData = new ArrayList<JJInvestRecordBean>();
		mAdapter = new JJInvestRecordListAdapter(this, lstData, getListViewHeight(), mhandler);
		mListView.setAdapter(mAdapter); 
	}
	
	@Override
	protected void breakdownListData( JSONArray beans ) 
			throws JSONException 
	{
		// A null array leaves the current rows untouched; otherwise the list is rebuilt from
		// scratch.
		if( beans != null )
		{
			lstData.clear();
			if(beans.length()>0)
			{
				for( int i=0; i<beans.length(); i++)
				{
					JSONObject item = beans.getJSONObject(i);
					
					JJInvestRecordBean record = new JJInvestRecordBean();
					record.setTitle(item.getString("prodName"));
					record.setAssetNo(item.getString("assetNo"));
					record.setDateText(AppUtils.fomatDate(item.getString("investDate")));
					
					String yestodayIncome = item.getString("yestodayIncome");
					if( TextUtils.isEmpty(yestodayIncome))
					{
						// A blank yesterday income is shown as "0.00".
						yestodayIncome = "0.00";
					}
					record.yestodayIncome = yestodayIncome;
					record.investMoney = item.getString("investMoney");
					record.maketValue = item.getString("totalMoney");
					
					record.fundShares = item.getString("fundShares");
					
					lstData.add(record);
				}
			}
			else {//没有记录，关闭页面
				// No records closes the screen, though the blank row is still appended and the
				// adapter notified below.
				this.finish();
			}
			
			//添加最后行空白
			JJInvestRecordBean blankBean = new JJInvestRecordBean();
			lstData.add(blankBean);
			
			mAdapter.setTopPosition(mListView.getFirstVisiblePosition());
			
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void gotoAdded() 
	{
		Intent intent = new Intent(this,  SearchFundActivity.class);
		startActivity(intent);
	}	
	
	@Override
	protected void gotoDetailActivity( int pos )
	{
		Intent intent = new Intent(this, FundInvestDetailActivity.class);
		// pos is already shifted by one in the base click handler, so it indexes lstData directly.
		intent.putExtra("assetNo", lstData.get(pos).getAssetNo());
		startActivityForResult(intent, CALL_DETAIL_ACTIVITY);		
	}
	
	
	protected void topItemEvent(int firstVisibleItem) 
	{
		// Only a change of top row refreshes the adapter, avoiding a redraw on every scroll
		// callback.
		if( mTopPosition != firstVisibleItem )
		{
			mTopPosition = firstVisibleItem;
			mAdapter.setTopPosition(mTopPosition);
			mAdapter.notifyDataSetChanged();	
		}
	}
	
	Handler mhandler=new Handler()
	{
        @Override
        public void handleMessage(Message msg) 
        {
            super.handleMessage(msg);
            switch ( msg.what )
            {
            	case 1:
            		loadData();
            		break;
            		
            	case 2:
            		// Nothing to undo when no left slide is recorded; otherwise the same one-down
            		// shift as onLeftSlide is applied and the record is cleared.
            		if(leftTag==-1)
	            	{
	            		break;
	            	}
	            	else
	            	{
	            		mAdapter.horSlide(leftTag-1, 2);
		            	mAdapter.notifyDataSetChanged();
		            	leftTag = -1;
	            		break;
	            	}		
            }
        };
    };	
    
    @Override
	public void onRefresh() {
		// Rows are dropped before the base resets the page index and reloads.
		lstData.clear();
		super.onRefresh();
	}
	
	@Override
	public void onLeftSlide(int position) 
	{
    	leftTag = position;
    	// Records the row so message 2 can undo it later, then slides it with mode 1 using the
    	// same one-down shift.
    	mAdapter.horSlide(position-1, 1);
    	mAdapter.notifyDataSetChanged();	
	}
	
	@Override
	public void onRightSlide(int position) 
	{
    	leftTag = -1;
		mAdapter.horSlide(position-1, 2);
		mAdapter.notifyDataSetChanged();
	}
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch( requestCode )
		{
			case CALL_DETAIL_ACTIVITY:
				// Reloads only when the detail screen returns OK; cancel leaves the list as it is.
				if(resultCode == RESULT_OK)
				{
					loadData();
				}
				break;
		}
	}
    
    @Override
    protected void onResume() {
    	// If the shared flag was set while away, reload once and clear it so the next resume does
    	// not repeat the load.
    	if(AppConfig.JJRecored) {
    		loadData();
    		AppConfig.JJRecored = false;
    	}
    	
		//talking data
		TCAgent.onResume(this);
    	super.onResume();
    }
	
}
