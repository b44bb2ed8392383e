/*
 * Lets the user pick a P2P platform from a paged server search, saves the pick in a local
 * CommonDao store and opens RecordP2PActivity with it. Search, cancel, pull-to-refresh and
 * load-more all call loadP2PContent with the keyword in platname and the page in
 * mCurrentPageIndex. The response callback reads mLoadType to either replace (0) or append to (1)
 * beans. When a replacing response arrives while the search box is empty, the platforms saved from
 * earlier picks are placed ahead of the server rows. The first server row of each replaced list
 * gets a tag through nameTag.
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
import com.dranevex.izichan.adapter.P2PSearchAdapter;
import com.dranevex.izichan.bean.P2PSearchBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.db.CommonDao;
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

public class SearchP2PActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AutoListView.OnRefreshListener,AutoListView.OnLoadListener {
	private LinearLayout title;
	private ImageButton btnBack;
	private LinearLayout laySearchP2p;			//点击搜索的事件
	private RelativeLayout layNoResult;		//没有结果展示布局
	private RelativeLayout layCancel;
	private EditText edtPlatName;
	private AutoListView productList;
	private P2PSearchAdapter adapter;
	private ArrayList<P2PSearchBean> beans;

	private int mLoadType = 0;							// 0刷新，1加载
	/**
	 * Holds the tag once a row has received it; each replacing response resets it to empty, so
	 * only the first server row after a reset is tagged.
	 */
	private String nameTag = ""; 					// 判断是否是最近搜索产品
	private int mCurrentPageIndex = 1;			// 手动设置当前页
	
	private String platname = "";					    // 搜索的关键字
	
	/**
	 * Local store: onItemClick inserts the chosen platform, and replacing responses read the saved
	 * ones back with queryP2P.
	 */
	private CommonDao dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_p2p_activity);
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

	private void initView() {
		dao=CommonDao.getDao(this);
		beans = new ArrayList<P2PSearchBean>();
		title = (LinearLayout) findViewById(R.id.title);
		btnBack = (ImageButton) title.findViewById(R.id.btnBack);
		TextView txtTitle = (TextView) title.findViewById(R.id.txtTitle);
		txtTitle.setText("选择P2P平台");
		edtPlatName = (EditText) findViewById(R.id.edtPlatName);
		laySearchP2p = (LinearLayout) findViewById(R.id.laySearchP2p);

		productList = (AutoListView) findViewById(R.id.productList);
		layCancel = (RelativeLayout) findViewById(R.id.layCancel);
		layNoResult = (RelativeLayout) findViewById(R.id.layNoResult);

		// Initial unfiltered load of page 1.
		loadP2PContent("", String.valueOf(mCurrentPageIndex));
		
		adapter = new P2PSearchAdapter(this, beans);
		productList.setAdapter(adapter);
		// Hidden until a successful response makes it visible.
		productList.setVisibility(View.GONE);

	}

	@Override
	protected void onDestroy() {
		ActivityMgr.getActivityMgr().remove(this);
		super.onDestroy();
	}
	private void initListener() {
		laySearchP2p.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		productList.setOnItemClickListener(this);
		productList.setOnRefreshListener(this);
		productList.setOnLoadListener(this);
		layCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.layCancel:
			mLoadType = 0;
			mCurrentPageIndex = 1;
			// Rows are dropped at once here, before the reload response arrives.
			beans.clear();
			adapter.notifyDataSetChanged();
			
			platname = "";
			loadP2PContent("", String.valueOf(mCurrentPageIndex));
			edtPlatName.setText("");
			layCancel.setVisibility(View.GONE);
			layNoResult.setVisibility(View.GONE);
			break;
		case R.id.laySearchP2p:
			// All spaces are stripped, so input of only spaces counts as empty and shows the
			// prompt.
			platname = edtPlatName.getText().toString().replaceAll(" ", "");
			if (!TextUtils.isEmpty(platname)) {
				if (DeviceTools.SearchCheck(platname, this)) {
					layCancel.setVisibility(View.VISIBLE);
					// The page and mode fields are set after this call; the callback reads
					// mLoadType at the moment it handles the response.
					loadP2PContent(platname, "1");
					mCurrentPageIndex = 1;
					mLoadType = 0;
				}
			} else {
				ShowMsgPopupWindow.showText(this, "请输入搜索内容");
			}

			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg2 <= beans.size()) {
			// Saves the chosen platform before opening the record screen; position 1 maps to
			// beans.get(0).
			dao.insertP2P(beans.get(arg2-1));
			Intent intent = new Intent(this, RecordP2PActivity.class);
			intent.putExtra("p2pSearchBean", beans.get(arg2 - 1));
			startActivity(intent);
		}
	}

	/**
	 * 搜索P2P平台
	 * 
	 * @param platName
	 */
	private void loadP2PContent(String platName, String page) {
		// Asks for a fixed page size of 10 rows.
		String paramters = ServiceInterfaceDef.getP2PSearchInputParamter(
				AppConfig.getUserTwoToken(), platName, page,
				String.valueOf(10));
		CallService.callForListPageLoad(this, paramters, new IGetServiceCorrectReturn() {

			@Override
			public void processCorrectReturn(String serviceReturn) {
				// 拿到返回数据判断状态
				// 根据不同状态进行不同处理
				Printout.println("p2p搜索反馈数据："+serviceReturn);
				try {
					JSONObject jsonObject = new JSONObject(serviceReturn);
					String status = jsonObject.getString("status");

					if (status.equals("1")) {
						switch (mLoadType) {
						case 0: // 刷新
							productList.onRefreshComplete();
							nameTag = "";
							beans.clear();
							// Tests the box text rather than platname, so saved platforms come
							// back on any refresh while the box is empty, for example after
							// cancel.
							if(TextUtils.isEmpty(edtPlatName.getText().toString())){
								beans.addAll(dao.queryP2P());
							}
							
							break;
						case 1: // 加载
							productList.onLoadComplete();
							break;
						default:
							productList.onRefreshComplete();
							nameTag = "";
							beans.clear();
							if(TextUtils.isEmpty(edtPlatName.getText().toString())){
								beans.addAll(dao.queryP2P());
							}
							break;
						}

						// Here "beans" is the array itself, not a nested list; each item needs
						// platNo, platName and platSite, or JSONException shows the generic error.
						JSONArray jsonArray = jsonObject.getJSONArray("beans");
						productList.setVisibility(View.VISIBLE);
						layNoResult.setVisibility(View.GONE);

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject temp = jsonArray.getJSONObject(i);
							P2PSearchBean bean = new P2PSearchBean();
							
							bean.setPlatNo(temp.getString("platNo"));
							bean.setPlatName(temp.getString("platName"));
							bean.setPlatSite(temp.getString("platSite"));
							// Example: a refresh returning three rows tags only the first; a
							// following load-more tags none, because nameTag already holds the
							// tag. Saved platforms added above are not tagged by this loop.
							if (!nameTag.equals("我的关注")) {
								bean.setCommonTag("我的关注");
								nameTag = "我的关注";
							}
							
							beans.add(bean);
						}
						
						// Reports the count of this page only, leaving out the saved platforms
						// placed ahead of it.
						productList.setResultSize(jsonArray.length());
						Printout.println("数据为多少："+beans.size());
						adapter.notifyDataSetChanged();
					} else {
						productList.setResultSize(0);
						String message = jsonObject.getString("message");
						AppUtils.doCallServiceError(SearchP2PActivity.this, status, message);
					}
					// Sits outside the status check, so an error status with an empty list also
					// shows the no-result layout; saved rows alone keep the list visible.
					if (beans.size() == 0) {
						productList.setVisibility(View.GONE);
						layNoResult.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					ShowMsgPopupWindow.showText(SearchP2PActivity.this,
							getResources()
									.getString(R.string.service_return_error));
				}
			}
		}, new IListPageLoadCompleted() {
			@Override
			public void processListAfterLoadData() {
				// Ends whichever indicator matches the mode that started the request.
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
		// Moves to the next page and keeps the same keyword.
		mCurrentPageIndex ++ ;				//翻到下一页
		mLoadType = 1;							//加载的标志位
		loadP2PContent(platname, String.valueOf(mCurrentPageIndex));
	}

	@Override
	public void onRefresh() {
		mCurrentPageIndex = 1;
		mLoadType = 0;
		loadP2PContent(platname, String.valueOf(mCurrentPageIndex));
	}
}
