/*
 * Lists housing fund cities from the server and opens either a manual entry screen or an online
 * enquiry screen for the chosen city. initViews binds an empty mCityBeans to the adapter. loadData
 * is also reached from pull-to-refresh and load-more; it resets paging and calls loadGJJCitys,
 * which sends the city list parameter and fills mCityBeans in its callback. That callback uses
 * NoLoadType to decide whether to clear the list first, then appends the reply and notifies the
 * adapter.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.adapter.SelectCityAdapter;
import com.dranevex.izichan.bean.CityBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetHousingFundCitysServiceVisit;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 住房公积金选择
 */
public class AssetAddCitySelectActivity extends AppBaseActivity implements
		AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	
	/**
	 * Set in initVars so the anonymous listeners and callbacks can reach the activity.
	 */
	private AssetAddCitySelectActivity mActivity;

	private SelectCityAdapter mSelectCityAdapter;

	private AutoListView mAutoListView;

	/**
	 * Shared with the adapter and changed only in place, so adapter notifications reflect its
	 * contents.
	 */
	private ArrayList<CityBean> mCityBeans;

	/**
	 * 0 replaces the list, 1 appends to it, and other values also replace it.
	 */
	private int NoLoadType = 0;

	private int mPageIndex = 1;

	private int mloadDataNum = 0;

	@Override
	protected void initVars() {
		super.initVars();
		mActivity = this;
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
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.asset_add_city_select_activity);

		RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		TextView title = (TextView) ll_title.findViewById(R.id.title);
		title.setText("城市选择");
		Button btnSet = (Button) ll_title.findViewById(R.id.btn_nav_right);
		btnSet.setVisibility(View.GONE);
		ImageButton mBtnBack = (ImageButton) ll_title.findViewById(R.id.back);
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
		mCityBeans = new ArrayList<CityBean>();
		mSelectCityAdapter = new SelectCityAdapter(mActivity, mCityBeans);
		mAutoListView.setAdapter(mSelectCityAdapter);
		mAutoListView.setResultSize(0);

	}

	@Override
	protected void loadData() {
		mPageIndex = 1;
		NoLoadType = 0;
		loadGJJCitys();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to mCityBeans.get(0). Position 0 and positions above the list size
		// return without action.
		if (mCityBeans == null || mCityBeans.size() < position || position < 1) {
			return;
		}
		// Info "1" opens manual housing fund entry and "2" opens the online enquiry with url and
		// city. Other values are ignored.
		if ("1".equals(mCityBeans.get(position - 1).getInfo())) {
			Intent intent = new Intent();
			// A name containing "其他" is not passed, so the manual entry screen gets no city extra
			// for that row.
			if (!mCityBeans.get(position - 1).getName().contains("其他")) {
				intent.putExtra("city", mCityBeans.get(position - 1).getName());
			}
			intent.setClass(mActivity,
					AssetAddManualUpdateHousingFundActivity.class);
			startActivity(intent);
		} else if ("2".equals(mCityBeans.get(position - 1).getInfo())) {
			Intent intent = new Intent();
			intent.putExtra("url", mCityBeans.get(position - 1).getUrl());
			intent.putExtra("city", mCityBeans.get(position - 1).getName());
			intent.setClass(mActivity, AssetAddHousingFundEnquiryActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		mPageIndex = 1;
		NoLoadType = 0;
		loadData();
	}

	@Override
	public void onLoad() {
		NoLoadType = 1;
		loadData();
	}

	/**
	 * 获取支持的城市列表
	 */
	private void loadGJJCitys() {
		progressDialog.show();
		String paramter = ServiceInterfaceDef.getCityListParamter();
		GetHousingFundCitysServiceVisit visit = new GetHousingFundCitysServiceVisit(
				mActivity, paramter);
		visit.getResult(new NetVisitCallback<ArrayList<CityBean>>(mActivity) {

			@Override
			public void onSuccess(ArrayList<CityBean> data) {
				progressDialog.dismiss();

				// Each branch first ends the list's refresh or load state, so that state is reset
				// even when the null check returns early.
				switch (NoLoadType) {
				case 0:
					mAutoListView.onRefreshComplete();
					if (mCityBeans == null) {
						return;
					}
					mCityBeans.clear();
					mloadDataNum = 0;
					break;
				case 1:
					mAutoListView.onLoadComplete();
					break;
				default:
					mAutoListView.onRefreshComplete();
					if (mCityBeans == null) {
						return;
					}
					mCityBeans.clear();
					break;
				}
				mCityBeans.addAll(data);
				// mloadDataNum counts rows received since the last clearing reply, and mPageIndex
				// advances only when the reply is not empty.
				mloadDataNum += data.size();
				if (data.size() > 0) {
					mPageIndex += 1;
				}
				mAutoListView.setResultSize(-1);
				mSelectCityAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				// A failed request keeps the current rows and only resets the dialog and the
				// list's refresh or load state.
				progressDialog.dismiss();
				System.out.println("返回错误：" + errorEvent + "#" + message);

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
