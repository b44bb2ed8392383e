/*
 * Lists bank types from the server and sends the user to the screen that matches each bank's sync
 * type. initViews builds the title bar and binds an empty mBankBeans to the adapter. loadData is
 * also called from the pull-to-refresh and load-more callbacks; it resets the paging fields and
 * runs loadListData. That callback clears or keeps mBankBeans according to NoLoadType, appends the
 * new rows and refreshes the adapter, dismissing the progress dialog and ending the list's refresh
 * or load state first.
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
import com.dranevex.izichan.adapter.SelectBankAdapter;
import com.dranevex.izichan.bean.BankBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetBankCardBanksServiceVisit;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 银行选择
 */
public class AssetAddBankSelectActivity extends AppBaseActivity implements
		AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	
	/**
	 * Set in initVars so the anonymous listeners and callbacks can reach the activity.
	 */
	private AssetAddBankSelectActivity mActivity;

	private SelectBankAdapter mSelectBankAdapter;

	private AutoListView mAutoListView;

	/**
	 * Shared with the adapter. The callback changes this list in place and then notifies the
	 * adapter, so the field must keep pointing at the same list.
	 */
	private ArrayList<BankBean> mBankBeans;

	/**
	 * 0 clears mBankBeans before adding new rows, 1 appends to them, and any other value also
	 * clears.
	 */
	private int NoLoadType = 0;

	/**
	 * Reset to 1 by loadData and onRefresh, and incremented after each non-empty reply.
	 */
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
		setContentView(R.layout.asset_add_bank_select_activity);

		RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		TextView title = (TextView) ll_title.findViewById(R.id.title);
		title.setText("银行选择");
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
		mBankBeans = new ArrayList<BankBean>();
		mSelectBankAdapter = new SelectBankAdapter(mActivity, mBankBeans);
		mAutoListView.setAdapter(mSelectBankAdapter);
		mAutoListView.setResultSize(0);

	}

	private void setListener() {
	}

	@Override
	protected void loadData() {
		mPageIndex = 1;
		NoLoadType = 0;
		loadListData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are 1-based here: position 1 maps to mBankBeans.get(0) and position 0 is
		// ignored. With 3 beans, a position of 4 is rejected.
		if (mBankBeans == null || mBankBeans.size() < position || position < 1) {
			return;
		}
		// Sync type "1" opens manual entry with id, name and code, and "2" opens the balance
		// enquiry with the url as well. Any other value does nothing.
		if ("1".equals(mBankBeans.get(position - 1).getSyncType())) {
			Intent intent = new Intent();
			intent.putExtra("bankId", mBankBeans.get(position - 1).getId());
			intent.putExtra("bank", mBankBeans.get(position - 1).getName());// 银行类型名字
			// 银行编码
			intent.putExtra("bankCode", mBankBeans.get(position - 1).getBankCode());
			intent.setClass(mActivity, AssetAddManualUpdateBankActivity.class);
			startActivity(intent);
		}else if ("2".equals(mBankBeans.get(position - 1).getSyncType())) {
			Intent intent = new Intent();
			intent.putExtra("bankId", mBankBeans.get(position - 1).getId());
			intent.putExtra("bank", mBankBeans.get(position - 1).getName());// 银行类型名字
			intent.putExtra("url", mBankBeans.get(position - 1).getUrl());
			// 银行编码
			intent.putExtra("bankCode", mBankBeans.get(position - 1).getBankCode());
			intent.setClass(mActivity, AssetAddBankBalanceEnquiryActivity.class);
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

	// 加载银行卡类型
	private void loadListData() {
		progressDialog.show();
		ServiceInterfaceDef.getBandCardBankListParamter();
		GetBankCardBanksServiceVisit visit = new GetBankCardBanksServiceVisit(
				mActivity);
		visit.getResult(new NetVisitCallback<ArrayList<BankBean>>(mActivity) {

			@Override
			public void onSuccess(ArrayList<BankBean> data) {
				progressDialog.dismiss();

				// Each branch ends the list's refresh or load state before its null check, so that
				// state is reset even when the check returns early.
				switch (NoLoadType) {
				case 0:
					mAutoListView.onRefreshComplete();
					if (mBankBeans == null) {
						return;
					}
					mBankBeans.clear();
					mloadDataNum = 0;
					break;
				case 1:
					mAutoListView.onLoadComplete();
					break;
				default:
					mAutoListView.onRefreshComplete();
					if (mBankBeans == null) {
						return;
					}
					mBankBeans.clear();
					break;
				}
				mBankBeans.addAll(data);
				// mloadDataNum counts rows received since the last clearing reply.
				mloadDataNum += data.size();
				if (data.size() > 0) {
					mPageIndex += 1;
				}
				mAutoListView.setResultSize(-1);
				mSelectBankAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				// On failure only the dialog and the list's refresh or load state are reset, and
				// mBankBeans keeps its old rows.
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
