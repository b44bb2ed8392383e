/*
 * Lets the user search funds by name and open one in RecordFundActivity to record and track it. A
 * search, a pull-to-refresh or a scroll to the end calls getSeachList, which asks GetJjSearchInfo
 * for one page of 15 results. The response callback reads mLoadType to decide whether to replace
 * the list or append to it. mCurrentPageIndex, mSearchKey and searchFundBeans are shared state:
 * the click handlers and AutoListView callbacks change them, and the response callbacks read them
 * back. The adapter wraps searchFundBeans directly, so every change to that list is followed by
 * notifyDataSetChanged.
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
import com.dranevex.izichan.adapter.SearchFundAdapter;
import com.dranevex.izichan.bean.SearchFundBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.GetJjSearchInfo;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.DeviceTools;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加并追踪一只基金
 */
public class SearchJJActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    private View title;
    private TextView txtTitle, tv_explain;
    private Button btn_nav_right;
    private ImageButton btnBack;
    private EditText edtPlatName;// 基金名称
    private AutoListView productList;// 基金列表
    /**
     * Selects how a response is merged. 0 means refresh: the list is cleared before rows are added
     * and onRefreshComplete is called. 1 means load-more: rows are appended and onLoadComplete is
     * called. Any other value is handled like 0.
     */
    private int mLoadType = 0;
    /**
     * One-based page number sent with each request. It is reset to 1 for a new search or refresh,
     * raised by onLoad, and lowered again when a load-more request fails, so the same page is
     * asked for next time.
     */
    private int mCurrentPageIndex = 1;// 当前页码
    private SearchFundAdapter searchFundAdapter;
    private ArrayList<SearchFundBean> searchFundBeans;
    /**
     * Last text sent to the server. onLoad pages through this key rather than the edit box, so
     * editing the box without pressing search does not change which results the next page
     * continues.
     */
    private String mSearchKey = "";// 当前列表对应的搜索内容
    private LinearLayout laySearchFund;
    private RelativeLayout layCancel;

    @Override
    protected void initVars() {
        setContentView(R.layout.search_jj_activity);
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
        txtTitle.setText("添加并追踪一只基金");
        btn_nav_right = (Button) title.findViewById(R.id.btn_nav_right);
        btn_nav_right.setVisibility(View.GONE);
        btnBack = (ImageButton) title.findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchJJActivity.this.finish();
            }
        });
        edtPlatName = (EditText) findViewById(R.id.edtPlatName);
        productList = (AutoListView) findViewById(R.id.productList);
        // Page size 15 matches the page size sent in getSeachList.
        productList.setPageSize(15);
        productList.setOnItemClickListener(this);
        productList.setOnRefreshListener(this);
        productList.setOnLoadListener(this);
        laySearchFund = (LinearLayout) findViewById(R.id.laySearchFund);
        layCancel = (RelativeLayout) findViewById(R.id.layCancel);
        searchFundBeans = new ArrayList<SearchFundBean>();
        searchFundAdapter = new SearchFundAdapter(SearchJJActivity.this, searchFundBeans);
        productList.setAdapter(searchFundAdapter);
        // Zero results are reported until the first search returns.
        productList.setResultSize(0);
        initListener();
        edtPlatName.setFocusable(true);
        edtPlatName.setFocusableInTouchMode(true);
        edtPlatName.requestFocus();
        // 弹出键盘
        DeviceTools.openInputMethod(edtPlatName);
    }

    private void initListener() {
        laySearchFund.setOnClickListener(this);
        layCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String platName = "";
        switch (v.getId()) {
            case R.id.layCancel:
                // Cancelling goes back to a first-page refresh state, empties the list and the
                // box, and shows the explanation text in place of the results.
                mCurrentPageIndex = 1;
                mLoadType = 0;
                searchFundBeans.clear();
                searchFundAdapter.notifyDataSetChanged();
                edtPlatName.setText("");
                productList.setVisibility(View.GONE);
                layCancel.setVisibility(View.GONE);
                tv_explain.setVisibility(View.VISIBLE);
                break;
            case R.id.laySearchFund:
                // Only plain space characters are removed, e.g. "华夏 成长" becomes "华夏成长". An input
                // made only of spaces becomes empty and shows the prompt instead of searching.
                platName = edtPlatName.getText().toString().replaceAll(" ", "");
                if (!TextUtils.isEmpty(platName)) {
                    // When DeviceTools.SearchCheck returns false, no state or view is changed
                    // here.
                    if (DeviceTools.SearchCheck(platName, this)) {
                        layCancel.setVisibility(View.VISIBLE);
                        productList.setVisibility(View.VISIBLE);
                        tv_explain.setVisibility(View.GONE);
                        mCurrentPageIndex = 1;
                        mLoadType = 0;
                        getSeachList(platName);
                        productList.setVisibility(View.VISIBLE);
                    }

                } else {
                    ShowMsgPopupWindow.showText(SearchJJActivity.this, "请输入搜索内容");
                    productList.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 请求获取基金搜索列表
     *
     * @param platName
     */
    private void getSeachList(String platName) {
        // Sends the key, the page number and the page size 15 as strings. The progress dialog
        // shown below is dismissed in both callbacks.
        GetJjSearchInfo api = new GetJjSearchInfo(SearchJJActivity.this);
        mSearchKey = platName;
        api.setParamters(platName, mCurrentPageIndex + "",
                15 + "");
        progressDialog.show();
        api.getStringResult(new NetVisitCallback<String>(SearchJJActivity.this) {
            @Override
            public void onSuccess(String data) {
                progressDialog.dismiss();
                // mLoadType is read when the response arrives, so it holds the value set by
                // whichever of onClick, onRefresh or onLoad last ran.
                switch (mLoadType) {
                    case 0:
                        productList.onRefreshComplete();
                        searchFundBeans.clear();
                        break;
                    case 1:
                        productList.onLoadComplete();
                        break;
                    default:
                        productList.onRefreshComplete();
                        searchFundBeans.clear();
                        break;
                }

                JSONArray beans;
                try {
                    // The body is parsed as a JSON array of objects with keys fcode, chiName and
                    // secuId. getString throws JSONException if a key is missing, which stops the
                    // loop and falls into the catch below.
                    beans = new JSONArray(data);
                    if (beans.length() > 0) {
                        productList.setVisibility(View.VISIBLE);
                        for (int i = 0; i < beans.length(); i++) {
                            JSONObject temp = beans.getJSONObject(i);
                            SearchFundBean bean = new SearchFundBean();
                            bean.setFundCode(temp.getString("fcode"));
                            bean.setFundName(temp.getString("chiName"));
                            bean.setSecuId(temp.getString("secuId"));
                            searchFundBeans.add(bean);
                        }
                        // Reports how many rows this page returned, against the page size of 15
                        // set on the list.
                        productList.setResultSize(beans.length());
                        searchFundAdapter.notifyDataSetChanged();

                    }
                    // Checks the whole list, not just this page. An empty load-more page leaves
                    // earlier results visible; only an empty first page hides the list.
                    if (searchFundBeans.size() == 0) {
                        productList.setVisibility(View.GONE);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
                progressDialog.dismiss();
                // A failed load-more steps the page index back, so the next onLoad requests the
                // same page again. A failed refresh only ends the refresh state.
                if (mLoadType == 1) {
                    productList.onLoadComplete();
                    mCurrentPageIndex--;
                } else {
                    productList.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Positions are treated as one-based: position 0 is ignored and position n opens the bean
        // at index n-1. With three results, only positions 1 to 3 act.
        if (arg2 <= searchFundBeans.size() && (arg2 - 1) >= 0) {
            Intent intent = new Intent();
            // The bean's secuId is passed under the key prodNo, alongside its name and code.
            intent.putExtra("fundName", searchFundBeans.get(arg2 - 1).getFundName());
            intent.putExtra("prodNo", searchFundBeans.get(arg2 - 1).getSecuId());
            intent.putExtra("fundCode", searchFundBeans.get(arg2 - 1).getFundCode());
            intent.setClass(SearchJJActivity.this, RecordFundActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onRefresh() {
        mCurrentPageIndex = 1;
        mLoadType = 0;
        // Refresh reads the current box text, unlike onLoad, which reuses mSearchKey, and starts
        // again from page 1.
        String product = edtPlatName.getText().toString().replaceAll(" ", "");
        if (!TextUtils.isEmpty(product)) {
            getSeachList(product);
        } else {
            productList.setVisibility(View.GONE);
            ShowMsgPopupWindow.showText(SearchJJActivity.this, "请输入搜索内容");
        }
    }

    @Override
    public void onLoad() {
        mCurrentPageIndex++;
        mLoadType = 1;
        String product = mSearchKey;
        getSeachList(product);
    }

}
