/*
 * Lets the user search stocks by code or name, page by page, and open the record screen for a
 * chosen result. A tap on the search area checks the query and requests page 1. Pull-to-refresh
 * repeats page 1 and load-more asks for the next page, all through loadStockContent.
 * mCurrentPageIndex and mLoadType must be set before each request, because the asynchronous
 * callback reads mLoadType to decide whether to replace or append results and which list indicator
 * to stop.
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
import com.dranevex.izichan.adapter.StockSearchAdapter;
import com.dranevex.izichan.bean.StockSearchBean;
import com.dranevex.izichan.common.ActivityMgr;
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
import org.json.JSONObject;

public class SearchStockActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private LinearLayout title;
	private LinearLayout laySearchStock;
	private ImageButton btnBack;
	private TextView txtTitle;
	private AutoListView productList;
	private RelativeLayout layNoResult;
	private RelativeLayout layCancel;
	private EditText edtStockPlatName;

	// 当前页码,从第1页开始
	private int mCurrentPageIndex = 1;
	// 加载类型(0：下拉刷新，1：加载更多)
	private int mLoadType = 0;

	private ArrayList<StockSearchBean> stockSearchBeans;
	private StockSearchAdapter stockSearchAdapter;

	/**
	 * Last accepted query with spaces removed; onLoad and onRefresh reuse it for later pages, and
	 * an empty value means no search is active.
	 */
	private String stockCodeOrName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_stock_activity);
		// initView must run first because initListener attaches listeners to the views it looks
		// up.
		initView();
		initListener();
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
	protected void onDestroy() {
		ActivityMgr.getActivityMgr().remove(this);
		super.onDestroy();
	}

	private void initView() {
		title = (LinearLayout) findViewById(R.id.title);
		btnBack = (ImageButton) title.findViewById(R.id.btnBack);
		txtTitle = (TextView) this.title.findViewById(R.id.txtTitle);

		laySearchStock = (LinearLayout) findViewById(R.id.laySearchStock);
		layNoResult = (RelativeLayout) findViewById(R.id.layNoResult);
		layCancel = (RelativeLayout) findViewById(R.id.layCancel);
		productList = (AutoListView) findViewById(R.id.productList);
		productList.setOnItemClickListener(this);
		productList.setOnRefreshListener(this);
		productList.setOnLoadListener(this);

		edtStockPlatName = (EditText) findViewById(R.id.edtStockPlatName);
		edtStockPlatName.requestFocus();

		stockSearchBeans = new ArrayList<StockSearchBean>();
		stockSearchAdapter = new StockSearchAdapter(this, stockSearchBeans);
		productList.setAdapter(stockSearchAdapter);
		// Starts the list with a result size of 0, before any page has been loaded.
		productList.setResultSize(0);

		txtTitle.setText("添加股票");
	}

	private void initListener() {
		laySearchStock.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		layCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.layCancel:
			// Cancel resets paging and clears both the list and stockCodeOrName, so a later
			// pull-to-refresh shows the prompt instead of querying.
			mCurrentPageIndex = 1;
			mLoadType = 0;
			stockSearchBeans.clear();
			stockSearchAdapter.notifyDataSetChanged();
			edtStockPlatName.setText("");
			stockCodeOrName = "";
			productList.setVisibility(View.GONE);
			layCancel.setVisibility(View.GONE);
			layNoResult.setVisibility(View.GONE);
			break;
		case R.id.laySearchStock:
			// Every space is removed, not just the ends, so " 600 000 " becomes "600000".
			stockCodeOrName = edtStockPlatName.getText().toString().replaceAll(" ", "");
			if (!TextUtils.isEmpty(stockCodeOrName)) {
				// A request is sent only when SearchCheck returns true; otherwise the screen is
				// left as it was.
				if (DeviceTools.SearchCheck(stockCodeOrName, this)) {
					layCancel.setVisibility(View.VISIBLE);
					mCurrentPageIndex = 1;
					mLoadType = 0;
					// Page size is fixed at 10, and load type 0 makes the response replace the
					// current results instead of appending.
					loadStockContent(stockCodeOrName, String.valueOf(10), String.valueOf(mCurrentPageIndex));
					productList.setVisibility(View.VISIBLE);
				}
			} else {
				ShowMsgPopupWindow.showText(SearchStockActivity.this, "请输入搜索内容");
				productList.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	private void loadStockContent(String stockCodeOrName, String pageSize, String currentPage) {
		// Builds the request string from the query and paging values; the first callback parses a
		// successful reply, and the second ends the list's loading indicator.
		String paramter = ServiceInterfaceDef.getStockSearchInputParamter(stockCodeOrName, pageSize, currentPage);
		CallService.callForListPageLoad(this, paramter, new IGetServiceCorrectReturn() {

			@Override
			public void processCorrectReturn(String serviceReturn) {
				try {
					JSONObject jsonObject = new JSONObject(serviceReturn);
					String status = jsonObject.getString("status");
					// Only status "1" counts as success; any other status shows the server's
					// "message" text.
					if ("1".equals(status)) {
						// Load type 1 keeps the existing rows so the new page is appended; type 0,
						// and any other value, clears them first.
						switch (mLoadType) {
						case 0:
							productList.onRefreshComplete();
							stockSearchBeans.clear();
							break;
						case 1:
							productList.onLoadComplete();
							break;
						default:
							productList.onRefreshComplete();
							stockSearchBeans.clear();
							break;
						}

						JSONArray ary = jsonObject.getJSONArray("beans");
						productList.setVisibility(View.VISIBLE);
						layNoResult.setVisibility(View.GONE);
						for (int i = 0; i < ary.length(); i++) {
							JSONObject obj2 = ary.getJSONObject(i);
							// Each entry needs both "secu_sht" and "trd_code"; if one is missing,
							// getString throws and the catch below shows the error popup.
							stockSearchBeans.add(new StockSearchBean(obj2.getString("secu_sht"), obj2.getString("trd_code")));
						}
						// Passes the number of rows in this page only, not the running total.
						productList.setResultSize(ary.length());
						stockSearchAdapter.notifyDataSetChanged();
						// Checks the whole list, not the page: if page 2 returns 0 rows after 10
						// were loaded, the size is still 10 and the no-result view stays hidden.
						if (stockSearchBeans.size() == 0) {
							productList.setVisibility(View.GONE);
							layNoResult.setVisibility(View.VISIBLE);
						}
					} else {
						ShowMsgPopupWindow.showText(SearchStockActivity.this, jsonObject.getString("message"));
					}
				} catch (Exception e) {
					// Bad JSON or missing keys end up here, and the popup shows the generic error
					// text plus the exception message.
					ShowMsgPopupWindow.showText(SearchStockActivity.this, getResources().getString(R.string.service_return_error) + "\r\n" + e.getMessage());
				}
			}
		}, new IListPageLoadCompleted() {
			@Override
			public void processListAfterLoadData() {
				completeLoading();
			}
		});
	}

	/**
	 * Stops whichever indicator matches the current request: load-more for type 1, refresh for
	 * anything else.
	 */
	private void completeLoading() {
		if (mLoadType == 1) {
			productList.onLoadComplete();
		} else {
			productList.onRefreshComplete();
		}
	}

	@Override
	public void onLoad() {
		// Advances from the last requested page, e.g. from 1 to 2 after the first search; the
		// query is not checked here, unlike in onRefresh.
		mCurrentPageIndex++;
		mLoadType = 1;
		loadStockContent(stockCodeOrName, String.valueOf(10), String.valueOf(mCurrentPageIndex));
	}

	@Override
	public void onRefresh() {
		mCurrentPageIndex = 1;
		mLoadType = 0;
		// With no active query, the list is hidden and the user is prompted instead of sending a
		// request.
		if (!TextUtils.isEmpty(stockCodeOrName)) {
			loadStockContent(stockCodeOrName, String.valueOf(10), String.valueOf(mCurrentPageIndex));
		} else {
			productList.setVisibility(View.GONE);
			ShowMsgPopupWindow.showText(SearchStockActivity.this, "请输入搜索内容");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are offset by one from the bean list: position 1 maps to index 0, while
		// position 0 and positions above size() are ignored.
		if (position <= stockSearchBeans.size() && position - 1 >= 0) {
			Intent intent = new Intent(SearchStockActivity.this, RecordStockActivity.class);
			intent.putExtra("stockName", stockSearchBeans.get(position - 1).getStockName());
			intent.putExtra("stockCode", stockSearchBeans.get(position - 1).getStockCode());
			startActivity(intent);
		}
	}
}
