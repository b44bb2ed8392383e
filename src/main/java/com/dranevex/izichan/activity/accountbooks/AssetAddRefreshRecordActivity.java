/*
 * Shows an asset's update records in a list that supports pull-to-refresh and load-more, keyed by
 * the assetNo intent extra read in initVars. loadData and onRefresh reset to page 1 with load type
 * 0, onLoad sets load type 1, and all three call loadListData, which asks for 20 records per page.
 * The callback reads NoLoadType to decide whether to clear the shared list before appending. It
 * advances mPageIndex only when a page is non-empty, then tells the adapter to redraw.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.adapter.RefreshRecordAdapter;
import com.dranevex.izichan.bean.RefreshRecordBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetRefreshRecordServiceVisit;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 更新记录
 *
 */
public class AssetAddRefreshRecordActivity extends AppBaseActivity implements AdapterView.OnItemClickListener,
AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	
	private AssetAddRefreshRecordActivity mActivity;
	
	//数据列表
	private AutoListView mAutoListView;
	
	// 资产更新记录数据
	private ArrayList<RefreshRecordBean> mRefreshRecordBeans;
	
	// 资产更新记录Adapter
	private RefreshRecordAdapter mRefreshRecordAdapter;
	
	/**
	 * Comes from the assetNo intent extra and is sent as the asset id in every page request.
	 */
	private String mAssetNo;
	
	// 加载类型 0:刷新 1:加载更多
	private int NoLoadType = 0;

	// 请求数据参数 pageIndex---页码
	private int mPageIndex=1;
	
	// 已加载数据总条数
	private int mloadDataNum=0;
	
	// 本次加载数据条数
	private int mCurloadDataNum=0;
	
	@Override
	protected void initVars() {
		super.initVars();
		mActivity = this;
		mAssetNo=getIntent().getStringExtra("assetNo");
	}

	@Override
	protected void onResume() {
		super.onResume();
		//TalkingData统计分析
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		//TalkingData统计分析
		TCAgent.onPause(this);
	}
	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.asset_add_refresh_record_activity);
		RelativeLayout ll_title=(RelativeLayout)findViewById(R.id.ll_title);
		TextView title=(TextView)ll_title.findViewById(R.id.title);
		title.setText("更新记录");
		Button rightBtn = (Button) ll_title.findViewById(R.id.btn_nav_right);
		rightBtn.setVisibility(View.GONE);
		ImageButton mBtnBack=(ImageButton)ll_title.findViewById(R.id.back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		
		mAutoListView = (AutoListView) findViewById(R.id.autolist);
		mAutoListView.setOnItemClickListener(this);
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		
		mRefreshRecordBeans = new ArrayList<RefreshRecordBean>();
		// Adapter
		mRefreshRecordAdapter = new RefreshRecordAdapter(mActivity, mRefreshRecordBeans);
		mAutoListView.setAdapter(mRefreshRecordAdapter);
		mAutoListView.setResultSize(0);
		setListener();
	}


	@Override
	protected void loadData() {
		mPageIndex = 1;
		NoLoadType = 0; // 刷新，从第一页重新加载数据。
		loadListData();
	}

	/**
	 * 列表点击监听器 onItemClick
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	private void setListener() {
	}
	
	@Override
	public void onRefresh() {
		mPageIndex = 1;
		NoLoadType = 0; // 下拉刷新，从第一页重新加载数据。
		loadListData();
	}

	@Override
	public void onLoad() {
		// onLoad keeps mPageIndex, which the last non-empty page already advanced to the next
		// page.
		NoLoadType = 1; // 上拉加载下一页数据。
		loadListData();
	}
	
	/**
	 * list数据加载
	 */
	private void loadListData() {
		progressDialog.show();
	    // The page index is sent as a string with a fixed page size of "20".
	    String paramter=ServiceInterfaceDef.getHousingFundRefreshUpdateListParamter(UserInfo.getInstance().getToken(), 
	    		mAssetNo, mPageIndex+"", "20");
		GetRefreshRecordServiceVisit task=  new GetRefreshRecordServiceVisit(mActivity,paramter);
		task.getResult(new NetVisitCallback<ArrayList<RefreshRecordBean>>(this){
			@Override
			public void onSuccess(ArrayList<RefreshRecordBean> data) {
				progressDialog.dismiss();
				// 数据处理
				switch (NoLoadType) {
				// A refresh ends the pull indicator, then clears the list and mloadDataNum before
				// the new first page is added.
				case 0:// 下拉刷新
					mAutoListView.onRefreshComplete();
					// 更新数据前清空之前的数据
					if (mRefreshRecordBeans == null) {
						return;
					}
					mRefreshRecordBeans.clear();
					mloadDataNum = 0;
					break;
				case 1:// 加载
					mAutoListView.onLoadComplete();
					break;
				default:
					mAutoListView.onRefreshComplete();
					// 更新数据前清空之前的数据
					if (mRefreshRecordBeans == null) {
						return;
					}
					mRefreshRecordBeans.clear();
					break;
				}
				mRefreshRecordBeans.addAll(data);
				mloadDataNum += data.size();
				mCurloadDataNum = data.size();
				// Example: a refresh returning 20 records gives page 2 and a total of 20; a load
				// of 5 gives page 3 and a total of 25; an empty load leaves page 3, so the next
				// load asks for it again.
				if (data.size()>0) {
					mPageIndex++;
				}
				mAutoListView.setResultSize(data.size());
				mRefreshRecordAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(String errorEvent, String message) {
				progressDialog.dismiss();
				// A failure only ends the indicator that matches the load type; the list and page
				// index stay as they were, so the next load retries the same page.
				switch (NoLoadType) {
				case 0:
					mAutoListView.onRefreshComplete();
					break;
				case 1:
					mAutoListView.onLoadComplete();
					break;
				default:
					mAutoListView.onRefreshComplete();
					break;
				}
			}
		});
	}

}
