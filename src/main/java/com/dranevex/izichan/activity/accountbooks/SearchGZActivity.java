/*
 * Searches government bonds and shows paged results, loading a first unfiltered page as soon as
 * the screen opens. Search, cancel, refresh and load-more set platname, mCurrentPageIndex and
 * mLoadType before calling loadGZContent. Its callback uses mLoadType to either replace or append
 * to beans. When no rows are left, a no-result panel with a manual-add entry takes the list's
 * place. Tapping a row passes the chosen GZSearchBean to RecordGZActivity.
 */
package com.dranevex.izichan.activity.accountbooks;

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
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.adapter.GZSearchAdapter;
import com.dranevex.izichan.bean.GZSearchBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.GetGzSearchInfo;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.DeviceTools;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**  
  * 描述：国债搜索列表
  */

public class SearchGZActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private EditText edtPlatName;
	private ImageButton btnBack;
	private AutoListView productList; // 搜索结果列表
	private GZSearchAdapter adapter;
	private LinearLayout laySearchYhlc; // 确定搜索
	private RelativeLayout layCancel; // 点击取消
	private ArrayList<GZSearchBean> beans; 
	/**
	 * 1-based page number; each page asks for 10 bonds.
	 */
	private int mCurrentPageIndex = 1;
	private int mLoadType = 0;
	/**
	 * The last accepted query; empty means the unfiltered list, as on first load and after cancel.
	 */
	private String platname = "";
	private RelativeLayout layNoResult;// 无结果
	private RelativeLayout rl_add_other; //手动添加

	@Override
	protected void initVars() {

		setContentView(R.layout.search_gz_activity);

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

		beans = new ArrayList<>();
		View title = findViewById(R.id.ll_title);
		btnBack = (ImageButton) title.findViewById(R.id.back);
		TextView txtTitle = (TextView) title.findViewById(R.id.title);
		txtTitle.setText("添加并追踪一笔国债");
		edtPlatName = (EditText) findViewById(R.id.edtPlatName);
		edtPlatName.setHint("国债代码/国债名称");
		
		laySearchYhlc = (LinearLayout) findViewById(R.id.laySearchP2p);
		productList = (AutoListView) findViewById(R.id.productList);
		layNoResult = (RelativeLayout) findViewById(R.id.layNoResult);
		rl_add_other = (RelativeLayout) layNoResult.findViewById(R.id.rl_add_other);
		layCancel = (RelativeLayout) findViewById(R.id.layCancel);
		adapter = new GZSearchAdapter(this,beans);
		productList.setAdapter(adapter);
		// Stays hidden until a response arrives; onSuccess shows it.
		productList.setVisibility(View.GONE);
		//初始化加载国债数据
		loadGZContent("",String.valueOf(mCurrentPageIndex));
		initListener();
	}

	private void initListener() {
		
		btnBack.setOnClickListener(this);
		laySearchYhlc.setOnClickListener(this);
		layCancel.setOnClickListener(this);
		productList.setOnItemClickListener(this);
		productList.setOnRefreshListener(this);
		productList.setOnLoadListener(this);
		rl_add_other.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.back:
			finish();
			break;
		case R.id.rl_add_other: //跳转到手动添加
			startActivity(new Intent(SearchGZActivity.this, AssetAddOtherActivity.class));
			break;
		case R.id.layCancel:
			mLoadType = 0;
			mCurrentPageIndex = 1;
			platname = "";
			// Cancel reloads page 1 with an empty query instead of only clearing, so the full bond
			// list comes back.
			loadGZContent("", String.valueOf(mCurrentPageIndex));
			
			edtPlatName.setText("");
			layCancel.setVisibility(View.GONE);
			layNoResult.setVisibility(View.GONE);
			
			break;
		case R.id.laySearchP2p:
			platname = edtPlatName.getText().toString().replaceAll(" ", "");
			
			if (!TextUtils.isEmpty(platname)) {
				boolean isSearchCheck = DeviceTools.SearchCheck(platname, this);
				if (isSearchCheck) {
					layCancel.setVisibility(View.VISIBLE);
					mCurrentPageIndex = 1;
					mLoadType = 0;
					// The literal "1" is the same page that mCurrentPageIndex was just reset to.
					loadGZContent(platname,"1");
					break;
				} else
					break;
			} else {
				ShowMsgPopupWindow.showText(this, "请输入搜索内容");
			}
			break;

		}
	}

	//加载国债公共接口<GetGzSearchInfo>
	private void loadGZContent(String platName,String currentpage) {
		
		GetGzSearchInfo getGZSearchInfo= new GetGzSearchInfo(this);
		// The request carries the user's token, the query, the page and a page size of 10.
		getGZSearchInfo.setParamters(UserInfo.getInstance().getToken(),platName, currentpage,
				String.valueOf(10));
		getGZSearchInfo.getStringResult(new NetVisitCallback<String>(this) {

			@Override
			public void onSuccess(String data) {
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
				}

				try {
					// The response is an object whose "list" array holds the bonds. A missing key
					// on any bond makes getString throw, which skips setResultSize and the adapter
					// refresh.
					JSONObject json = new JSONObject(data);
					JSONArray ary = json.getJSONArray("list");
					productList.setVisibility(View.VISIBLE);
					layNoResult.setVisibility(View.GONE);
					for (int i = 0; i < ary.length(); i++) {
						JSONObject obj1 = ary.getJSONObject(i);
						GZSearchBean bean =new GZSearchBean(obj1.getString("debtName"), obj1.getString("trdCode"), 
								obj1.getString("issueTime"),obj1.getString("holdDate"),obj1.getString("debtRate"));
						beans.add(bean);
					}
					productList.setResultSize(ary.length());
					adapter.notifyDataSetChanged();
					// After an empty appended page, beans still holds earlier rows, so the list
					// stays; the no-result panel appears only when nothing is left.
					if (beans.size() == 0) {
						productList.setVisibility(View.GONE);
						layNoResult.setVisibility(View.VISIBLE);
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
				// Rolls back the increment from onLoad: a failed load of page 4 leaves the index
				// at 3, so the next load asks for page 4 again.
				mCurrentPageIndex = mCurrentPageIndex - 1;
			} else {
				productList.onRefreshComplete();
			}
			// The list is told zero results after every failure, whether it came from a refresh or
			// a load-more.
			productList.setResultSize(0);
				
			}
		});

	}

	@Override
	public void onLoad() {
		// The page number is advanced before the request and is restored if it fails.
		mCurrentPageIndex = mCurrentPageIndex + 1;
		mLoadType = 1;
		loadGZContent(platname,String.valueOf(mCurrentPageIndex));

	}

	@Override
	public void onRefresh() {

		mCurrentPageIndex = 1;
		mLoadType = 0;
		// An empty platname is allowed here and reloads the unfiltered first page.
		loadGZContent(platname,String.valueOf(mCurrentPageIndex));

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 列表首行为下拉刷新头部，数据从位置1开始
		if(arg2<= beans.size() && arg2-1 >= 0){
			
			Intent intent = new Intent(this, RecordGZActivity.class);
			intent.putExtra("GZSearchBean", beans.get(arg2-1));
			startActivity(intent);
		}


	}


}
