/*
 * Searches stocks by code or name and shows paged results in an AutoListView that supports
 * pull-to-refresh and load-more. The search button, refresh and load-more each set
 * mCurrentPageIndex and mLoadType before calling loadStockContent. Its callback reads mLoadType to
 * decide whether the page replaces stockSearchBeans or is appended to it, and which completion
 * call the list gets. Cancel clears the results and the query and brings back the explanation
 * text. Tapping a row opens RecordGpActivity with that stock's name and code.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.adapter.StockSearchAdapter;
import com.dranevex.izichan.bean.StockSearchBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.GetGPSearchInfo;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.DeviceTools;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGPActivity extends AppBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private ImageButton btnBack;
	private TextView txtTitle;
	private LinearLayout laySearchStock;
	private View title;
	private Button btn_nav_right;
	private EditText edtStockPlatName;
	private AutoListView productList;
	/**
	 * 1-based page number sent with each request.
	 */
	private int mCurrentPageIndex = 1;
	/**
	 * 0 means the next response replaces the rows (first page or refresh); 1 means it is appended
	 * (load-more).
	 */
	private int mLoadType = 0;
	private RelativeLayout layCancel;
	/**
	 * The last query accepted by the search button; onRefresh and onLoad reuse it.
	 */
	private String stockCodeOrName = "";
	private TextView tv_explain;
	private ArrayList<StockSearchBean> stockSearchBeans;
	private StockSearchAdapter stockSearchAdapter;

	@Override
	protected void initVars() {
		setContentView(R.layout.search_stock_activity);
		super.initVars();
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
		title = findViewById(R.id.ll_title);
		txtTitle = (TextView) title.findViewById(R.id.title);
		tv_explain = (TextView) findViewById(R.id.tv_explain);

		txtTitle.setText("添加并追踪一只股票");
		btn_nav_right = (Button) title.findViewById(R.id.btn_nav_right);
		btn_nav_right.setVisibility(View.GONE);

		btnBack = (ImageButton) title.findViewById(R.id.back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		laySearchStock = (LinearLayout) findViewById(R.id.laySearchStock);

		layCancel = (RelativeLayout) findViewById(R.id.layCancel);

		productList = (AutoListView) findViewById(R.id.productList);
		// Matches the page size of 15 sent as a string in every request.
		productList.setPageSize(15);
		productList.setOnItemClickListener(this);
		productList.setOnRefreshListener(this);
		productList.setOnLoadListener(this);

		edtStockPlatName = (EditText) findViewById(R.id.edtStockPlatName);
		/* 软键盘处理 */
		edtStockPlatName.requestFocus();

		stockSearchBeans = new ArrayList<>();
		stockSearchAdapter = new StockSearchAdapter(this, stockSearchBeans);
		productList.setAdapter(stockSearchAdapter);
		productList.setResultSize(0);
		
		laySearchStock.setOnClickListener(this);
		layCancel.setOnClickListener(this);

		DeviceTools.openInputMethod(edtStockPlatName);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.laySearchStock:
			// Spaces are stripped before the check, so "600 000" is searched as "600000".
			stockCodeOrName = edtStockPlatName.getText().toString()
					.replaceAll(" ", "");

			if (!TextUtils.isEmpty(stockCodeOrName)) {
				// When SearchCheck returns false, the click ends here and the views stay
				// unchanged.
				boolean isSearchCheck = DeviceTools.SearchCheck(stockCodeOrName,
						this);
				if (isSearchCheck) {
					tv_explain.setVisibility(View.GONE);
					productList.setVisibility(View.VISIBLE);
					layCancel.setVisibility(View.VISIBLE);
					// A new search restarts at page 1 in replace mode.
					mCurrentPageIndex = 1;
					mLoadType = 0;
					loadStockContent(stockCodeOrName,
							String.valueOf(15),
							String.valueOf(mCurrentPageIndex));
					productList.setVisibility(View.VISIBLE);
					break;
				} else
					break;
			} else {
				ShowMsgPopupWindow.showText(this, "请输入搜索内容");
				productList.setVisibility(View.GONE);
			}
			break;

		case R.id.layCancel:
			mCurrentPageIndex = 1;
			mLoadType = 0;
			// The rows are cleared in place and the adapter is told, so the list empties without a
			// request.
			stockSearchBeans.clear();
			stockSearchAdapter.notifyDataSetChanged();
			edtStockPlatName.setText("");
			stockCodeOrName = "";
			productList.setVisibility(View.GONE);
			layCancel.setVisibility(View.GONE);
			tv_explain.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	private void loadStockContent(String platName, String pageSize,
			String currentPage) {

		GetGPSearchInfo getStockSearchInfo = new GetGPSearchInfo(this);
		getStockSearchInfo.setParamters(platName, pageSize, currentPage);
		getStockSearchInfo.getStringResult(new NetVisitCallback<String>(this) {

			@Override
			public void onSuccess(String data) {
				// 0, and any value other than 1, ends a refresh and drops the old rows; 1 ends a
				// load-more and keeps them, so the new page is appended.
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
				}

				try {

					// The response is a JSON array whose objects are read with the keys secu_sht
					// and trd_code.
					JSONArray ary = new JSONArray(data);
					productList.setVisibility(View.VISIBLE);
					for (int i = 0; i < ary.length(); i++) {
						JSONObject obj1 = ary.getJSONObject(i);
						stockSearchBeans.add(new StockSearchBean(
								obj1.getString("secu_sht"), obj1
										.getString("trd_code")));
					}

					// Receives the size of this page alone, for example 15 for a full page and
					// fewer for the last one.
					productList.setResultSize(ary.length());
					stockSearchAdapter.notifyDataSetChanged();
					// After an append this hides the list only if there are no rows at all, not
					// when just the new page is empty.
					if (stockSearchBeans.size() == 0) {
						productList.setVisibility(View.GONE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String errorEvent, String message) {

				super.onFailure(errorEvent, message);
				if (mLoadType == 1) {
					productList.onLoadComplete();
					// Undoes the increment made in onLoad so a retry asks for the same page: if
					// page 3 fails the index goes back to 2, and the next load requests 3 again.
					mCurrentPageIndex = mCurrentPageIndex - 1;
				} else {
					productList.onRefreshComplete();
				}
			}
		});

	}

	@Override
	public void onLoad() {
		// The page number goes up before the request and is rolled back if the request fails.
		mCurrentPageIndex = mCurrentPageIndex + 1;
		mLoadType = 1;
		loadStockContent(stockCodeOrName,
				String.valueOf(15),
				String.valueOf(mCurrentPageIndex));
	}

	@Override
	public void onRefresh() {
		mCurrentPageIndex = 1;
		mLoadType = 0;
		// Refreshing with no accepted query sends no request; it hides the list and shows the
		// prompt.
		if (!TextUtils.isEmpty(stockCodeOrName)) {
			loadStockContent(stockCodeOrName,
					String.valueOf(15),
					String.valueOf(mCurrentPageIndex));
		} else {
			productList.setVisibility(View.GONE);
			ShowMsgPopupWindow.showText(this, "请输入搜索内容");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
     // Positions are offset by one, so position 1 opens bean 0; position 0 and anything past the
     // bean count are ignored.
     if(arg2<= stockSearchBeans.size() && arg2-1 >= 0){
    	 
    	 Intent intent = new Intent(SearchGPActivity.this,RecordGpActivity.class);
    	 intent.putExtra("stockName", stockSearchBeans.get(arg2-1).getStockName());
    	 intent.putExtra("stockCode", stockSearchBeans.get(arg2-1).getStockCode());
    	 startActivity(intent);
     }	}
}
