/*
 * Lists the wealth-management products of the bank passed in as the "bankbean" extra, 10 per page,
 * with an optional keyword search. loadYHLCContent posts the bank code, keyword, and page number.
 * Its response handler reads the shared fields mLoadType and mCurrentPageIndex, set beforehand by
 * onRefresh, onLoad, or the search and cancel clicks. When mLoadType is 0 the new page replaces
 * the rows in beans, and when it is 1 the page is appended. A second callback ends the list's
 * refresh or load-more indicator. Tapping a product opens RecordYHLCActivity with that bean.
 */
package com.dranevex.izichan.activity.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.adapter.YHLCSearchAdapter;
import com.dranevex.izichan.bean.BankSearchBean;
import com.dranevex.izichan.assets.bean.YHLCSearchBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.net.IListPageLoadCompleted;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchYHLCProductActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	
	private ImageButton btnBack;
	private AutoListView productList;
	private YHLCSearchAdapter adapter;
	/**
	 * This is the adapter's backing list. It is cleared and refilled in place, followed by
	 * adapter.notifyDataSetChanged, and is never reassigned.
	 */
	private ArrayList<YHLCSearchBean> beans; 
	private BankSearchBean bankbean;
	private EditText edtPlatName;
	private RelativeLayout layNoResult, layCancel;
	private LinearLayout laySearchYhlc;
	/**
	 * mCurrentPageIndex is the 1-based page last requested. mLoadType is 0 when the next response
	 * should replace the rows and 1 when it should append them.
	 */
	private int mCurrentPageIndex = 1, mLoadType = 0;
	/**
	 * This keyword goes with every page request. An empty value means all products of the bank.
	 */
	private String platname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_yhlc_product_activity);
		
		initView();
		initListener();
		ActivityMgr.getActivityMgr().add(this);
	}

	@Override
	protected void onDestroy() {
		ActivityMgr.getActivityMgr().remove(this);
		super.onDestroy();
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

	private void initView() {
		
		beans = new ArrayList<YHLCSearchBean>();
		
		LinearLayout title = (LinearLayout) this.findViewById(R.id.title);
		btnBack = (ImageButton) title.findViewById(R.id.btnBack);
		((TextView) title.findViewById(R.id.txtTitle)).setText("选择银行理财产品");
		
		edtPlatName = (EditText) findViewById(R.id.edtPlatName);
		laySearchYhlc = (LinearLayout) findViewById(R.id.laySearchYhlc);
		
		// Expects the BankSearchBean extra sent by SearchYHLCActivity; loadYHLCContent dereferences it.
		bankbean = (BankSearchBean) getIntent().getSerializableExtra("bankbean");
		productList = (AutoListView) findViewById(R.id.lv_yhlc_product_content);
		
		layCancel = (RelativeLayout) findViewById(R.id.layCancel);
		layNoResult = (RelativeLayout) findViewById(R.id.layNoResult);
		
		adapter = new YHLCSearchAdapter(SearchYHLCProductActivity.this, beans);
		
		productList.setAdapter(adapter);
		// The first request fetches page 1 with no keyword while mLoadType is 0.
		loadYHLCContent(platname, String.valueOf(mCurrentPageIndex));
	}

	private void initListener() {
		btnBack.setOnClickListener(this);
		laySearchYhlc.setOnClickListener(this);
		layCancel.setOnClickListener(this);
		productList.setOnItemClickListener(this);
		productList.setOnRefreshListener(this);
		productList.setOnLoadListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.layCancel:
			// Cancelling resets to page 1 with no keyword, and mLoadType 0 makes the results
			// replace the current rows.
			mCurrentPageIndex = 1;
			mLoadType = 0;
			edtPlatName.setText("");
			layCancel.setVisibility(View.GONE);
			layNoResult.setVisibility(View.GONE);
			platname = "";
			loadYHLCContent(platname, String.valueOf(mCurrentPageIndex));
			break;
		case R.id.laySearchYhlc:
			mCurrentPageIndex = 1;
			// All spaces are removed before the keyword is checked, so input made only of spaces
			// counts as empty.
			platname = edtPlatName.getText().toString().replaceAll(" ", "");
			if (!TextUtils.isEmpty(platname)) {
				// Nothing is loaded, and the cancel button stays hidden, unless
				// DeviceTools.SearchCheck accepts the keyword.
				if (DeviceTools.SearchCheck(platname, SearchYHLCProductActivity.this)){
					loadYHLCContent(platname, "1");
					// The response handler reads mLoadType, so setting it to 0 makes the search
					// results replace the current rows instead of being appended to them.
					mLoadType = 0;
					layCancel.setVisibility(View.VISIBLE);
				}
			} else {
				ShowMsgPopupWindow.showText(SearchYHLCProductActivity.this, "请输入搜索内容");
			}
			break;
		default:
			break;
		}
	}
	
	private void loadYHLCContent(final String platName, final String page) {
		
		// The page size is fixed at 10. The bankbean dereference is why this screen needs the
		// "bankbean" extra.
		String paramters = ServiceInterfaceDef.getBankSearchInputParamter(AppConfig.getUserTwoToken(),
				bankbean.getBankcode(), platName, page, String.valueOf(10));

		CallService.callForListPageLoad(this, paramters, new IGetServiceCorrectReturn() {
			@Override
			public void processCorrectReturn(String serviceReturn) {
				JSONObject obj;
				try {
					obj = new JSONObject(serviceReturn);
					String status = obj.getString("status");
					if (status.equals("1")) {
						// Loads of type 0, and any other type value, end the refresh and clear the
						// rows. Type 1 ends load-more and keeps them, so page 2 with 10 results
						// takes beans from 10 to 20 rows.
						switch (mLoadType) {
						case 0:
							productList.onRefreshComplete();
							beans.clear();
							break;
						case 1:
							productList.onLoadComplete();
							break;
						default:
							productList.onRefreshComplete();
							beans.clear();
							break;
						}
						JSONArray ary = obj.getJSONArray("beans");
						productList.setVisibility(View.VISIBLE);
						layNoResult.setVisibility(View.GONE);
						for (int i = 0; i < ary.length(); i++) {
							JSONObject obj1 = ary.getJSONObject(i);
							YHLCSearchBean bean = new YHLCSearchBean(obj1.getString("prodNo"), obj1.getString("bankName"), 
									obj1.getString("bankCode"), obj1.getString("chiName"), obj1.getString("annualYield"), 
									obj1.getString("expYldMax"), obj1.getString("expYldMin"), obj1.getString("endDate"), 
									obj1.getString("termDate"), obj1.getString("startDate"));
							beans.add(bean);
							// The result size is the count in this page, not the running total in
							// beans.
							productList.setResultSize(ary.length());
							Printout.println("数据为多少：" + beans.size());
							adapter.notifyDataSetChanged();
						}
						// The no-result panel shows only when the list is still empty after this
						// page. An empty load-more page that follows earlier rows leaves those
						// rows showing.
						if (beans.size() == 0) {
							productList.setVisibility(View.GONE);
							layNoResult.setVisibility(View.VISIBLE);
						}
					} else {
						// A result size of 0 is reported on any non-"1" status before the server
						// message is shown.
						productList.setResultSize(0);
						String message = obj.getString("message");
						AppUtils.doCallServiceError(SearchYHLCProductActivity.this, status, message);
					}
				} catch (JSONException e) {
					ShowMsgPopupWindow.showText(SearchYHLCProductActivity.this, getResources().getString(R.string.service_return_error));
				}
			}
		}, new IListPageLoadCompleted() {
			@Override
			public void processListAfterLoadData() {
				// Ends whichever indicator mLoadType says is active.
				if (mLoadType == 1) {
					productList.onLoadComplete();
				} else {
					productList.onRefreshComplete();
				}
			}
		});
	}
	
	@Override
	public void onLoad() {
		// Moves to the next page, so after page 1 this requests "2", and marks the response to be
		// appended.
		mCurrentPageIndex++;
		mLoadType = 1;
		loadYHLCContent(platname, String.valueOf(mCurrentPageIndex));
	}

	@Override
	public void onRefresh() {
		mCurrentPageIndex = 1;
		mLoadType = 0;
		loadYHLCContent(platname, String.valueOf(mCurrentPageIndex));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to beans[0]. Position 0 and any position past the last bean are ignored.
		if (position >= 1 && position <= beans.size()){
			Intent intent = new Intent(this, RecordYHLCActivity.class);
			intent.putExtra("YHLCSearchBean", beans.get(position-1));
			startActivity(intent);
		}
	}
}
