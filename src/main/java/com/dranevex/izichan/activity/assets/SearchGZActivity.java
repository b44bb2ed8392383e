/*
 * Lets the user pick a government bond product from a paged server search and opens
 * RecordGZActivity with the chosen bond. The screen first loads page 1 with an empty keyword.
 * After that, the search button, cancel button, pull-to-refresh and load-more all call
 * loadGZContent with the current keyword and page. Two fields, mLoadType and mCurrentPageIndex,
 * are shared with the response callback: mLoadType decides whether a page replaces the list (0) or
 * is appended to it (1). Parsed rows go into beans, which the adapter shows, and an empty result
 * swaps the list for the no-result layout.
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
import com.dranevex.izichan.assets.adapter.GZSearchAdapter;
import com.dranevex.izichan.assets.bean.GZSearchBean;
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

public class SearchGZActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private ImageButton btnBack;
	private LinearLayout laySearchYhlc;
	private RelativeLayout layCancel;
	private EditText edtPlatName;
	private AutoListView productList;
	private GZSearchAdapter adapter;
	private ArrayList<GZSearchBean> beans;

	private RelativeLayout layNoResult;

	/**
	 * 1-based page number sent to the server; search, cancel and refresh reset it to 1, and onLoad
	 * adds one.
	 */
	private int mCurrentPageIndex = 1;
	/**
	 * 0 means the next successful response replaces beans, 1 means it is appended; any other value
	 * is handled like 0.
	 */
	private int mLoadType = 0;

	/**
	 * Keyword with spaces removed, reused by refresh and load-more so later pages stay on the same
	 * search; empty means an unfiltered list.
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
		beans = new ArrayList<GZSearchBean>();
		LinearLayout title = (LinearLayout) findViewById(R.id.title);
		btnBack = (ImageButton) title.findViewById(R.id.btnBack);
		TextView txtTitle = (TextView) title.findViewById(R.id.txtTitle);
		txtTitle.setText("选择国债产品");
		edtPlatName = (EditText) findViewById(R.id.edtPlatName);
		edtPlatName.setHint("国债代码/国债名称");

		laySearchYhlc = (LinearLayout) findViewById(R.id.laySearchYhlc);
		productList = (AutoListView) findViewById(R.id.lv_yhlc_product_content);
		layNoResult = (RelativeLayout) findViewById(R.id.layNoResult);
		layCancel = (RelativeLayout) findViewById(R.id.layCancel);
		adapter = new GZSearchAdapter(this, beans);
		productList.setAdapter(adapter);
		// 8 is View.GONE; the list stays hidden until the first successful response makes it
		// visible.
		productList.setVisibility(8);
		// Initial unfiltered load of page 1.
		loadGZContent("", String.valueOf(mCurrentPageIndex));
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
			// Resetting mode, page and keyword before reloading makes the response replace the
			// list with unfiltered rows; the old rows stay until that response clears them.
			mLoadType = 0;
			mCurrentPageIndex = 1;
			platname = "";
			loadGZContent("", String.valueOf(mCurrentPageIndex));
			edtPlatName.setText("");
			layCancel.setVisibility(View.GONE);
			layNoResult.setVisibility(View.GONE);
			break;
		case R.id.laySearchYhlc:

			// All spaces are stripped, so input of only spaces counts as empty and shows the
			// prompt instead of searching.
			platname = edtPlatName.getText().toString().replaceAll(" ", "");
			if (!TextUtils.isEmpty(platname)) {
				// The search runs only when DeviceTools.SearchCheck accepts the keyword; otherwise
				// nothing on screen changes here.
				if (DeviceTools.SearchCheck(platname, this)) {
					layCancel.setVisibility(View.VISIBLE);
					mCurrentPageIndex = 1;
					mLoadType = 0;
					loadGZContent(platname, "1");
				}
			} else {
				ShowMsgPopupWindow.showText(this, "请输入搜索内容");
			}

			break;
		}
	}

	/**
	 * 加载国债产品信息
	 * 
	 * @param platName
	 * @param page
	 */
	private void loadGZContent(String platName, String page) {
		// Asks for a fixed page size of 10 rows, using the token from AppConfig.
		String paramters = ServiceInterfaceDef.getGzSearchInputParamter(
				AppConfig.getUserTwoToken(), platName, page, String.valueOf(10));
		// The first callback parses a returned payload; the second only ends the pull indicator
		// that matches mLoadType.
		CallService.callForListPageLoad(this, paramters, new IGetServiceCorrectReturn() {

			@Override
			public void processCorrectReturn(String serviceReturn) {
				try {
					JSONObject obj = new JSONObject(serviceReturn);
					String status = obj.getString("status");
					// Only status "1" counts as success; any other status and its message go to
					// AppUtils.doCallServiceError.
					if (status.equals("1")) {
						switch (mLoadType) {
						case 0: // 刷新
							productList.onRefreshComplete();
							beans.clear();
							break;
						case 1: // 加载
							productList.onLoadComplete();
							break;
						default:
							productList.onRefreshComplete();
							beans.clear();
							break;
						}
						// Each row needs all five string keys; a missing key throws JSONException,
						// which shows the generic error and keeps the rows already added.
						JSONObject temp = obj.getJSONObject("beans");
						JSONArray ary = temp.getJSONArray("list");
						productList.setVisibility(0);
						layNoResult.setVisibility(8);
						Printout.println("个数：--" + ary.length());
						for (int i = 0; i < ary.length(); i++) {
							JSONObject obj1 = ary.getJSONObject(i);
							GZSearchBean bean = new GZSearchBean(obj1
									.getString("debtName"), obj1
									.getString("trdCode"), obj1
									.getString("issueTime"), obj1
									.getString("holdDate"), obj1
									.getString("debtRate"));
							beans.add(bean);
						}
						// Passes the size of this page alone to the list, not the running total.
						productList.setResultSize(ary.length());
						adapter.notifyDataSetChanged();
						// Checked after appending, so an empty load-more page keeps the list
						// visible while earlier rows exist.
						if (beans.size() == 0) {
							productList.setVisibility(8);
							layNoResult.setVisibility(0);
						}
					} else {
						productList.setResultSize(0);
						String message = obj.getString("message");
						AppUtils.doCallServiceError(SearchGZActivity.this,
								status, message);
					}
				} catch (JSONException e) {
					ShowMsgPopupWindow.showText(SearchGZActivity.this,
							getResources()
									.getString(R.string.service_return_error));
				}
			}
		}, new IListPageLoadCompleted() {
			@Override
			public void processListAfterLoadData() {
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
		mCurrentPageIndex++;
		mLoadType = 1;
		loadGZContent(platname, String.valueOf(mCurrentPageIndex));
	}

	@Override
	public void onRefresh() {
		mCurrentPageIndex = 1;
		mLoadType = 0;
		loadGZContent(platname, String.valueOf(mCurrentPageIndex));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The list position is one past the bean index: position 1 opens beans.get(0).
		if (arg2 <= beans.size()) {
			Intent intent = new Intent(this, RecordGZActivity.class);
			intent.putExtra("GZSearchBean", beans.get(arg2 - 1));
			startActivity(intent);
		}
	}
}
