/*
 * Searches funds by name one page at a time and opens RecordFundActivity for the fund picked.
 * Tapping the search area, pulling to refresh and reaching the end of the list all go through
 * getSeachList, which asks for page mCurrentPageIndex with ten rows per page. mLoadType tells the
 * reply handler whether to replace searchFundBeans (0, a new search or refresh) or to append to it
 * (1, the next page). mSearchKey keeps the query behind the rows on screen, so later pages stay on
 * that query. The cancel area resets paging, empties the list and the box, and hides the results.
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
import com.dranevex.izichan.adapter.SearchFundAdapter;
import com.dranevex.izichan.bean.SearchFundBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.net.IListPageLoadCompleted;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFundActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,AutoListView.OnRefreshListener
        ,AutoListView.OnLoadListener{

    private ImageButton btnBack;
    private TextView txtTitle;
    private LinearLayout title,laySearchFund;
    private AutoListView productList;
    private SearchFundAdapter searchFundAdapter;
    private ArrayList<SearchFundBean> searchFundBeans;
    private String mSearchKey = "";// 当前列表对应的搜索内容
    /**
     * 0 means a new search or refresh, which clears searchFundBeans when the reply arrives; 1
     * means loading the next page, which appends. Any other value is handled like 0.
     */
    private int mLoadType = 0;
    /**
     * One-based page number sent to the service. Each new search, refresh or cancel resets it to
     * 1, and each load-more raises it by one.
     */
    private int mCurrentPageIndex = 1;
    private RelativeLayout layCancel,layNoResult;
    private EditText edtPlatName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_fund_activity);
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
        txtTitle = (TextView) title.findViewById(R.id.txtTitle);
        btnBack = (ImageButton) title.findViewById(R.id.btnBack);
        edtPlatName = (EditText) findViewById(R.id.edtPlatName);
        productList = (AutoListView) findViewById(R.id.productList);
        // The activity itself is the list's item-click, refresh and load-more listener, so these
        // hooks drive onItemClick, onRefresh and onLoad below.
        productList.setOnItemClickListener(this);
        productList.setOnRefreshListener(this);
        productList.setOnLoadListener(this);
        laySearchFund = (LinearLayout) findViewById(R.id.laySearchFund);

        layCancel = (RelativeLayout) findViewById(R.id.layCancel);
        layNoResult = (RelativeLayout)findViewById(R.id.layNoResult);
        txtTitle.setText("添加一笔基金资产");
        txtTitle.setTextColor(getResources().getColor(R.color.news_list_title));
        searchFundBeans = new ArrayList<SearchFundBean>();
        // The adapter shares the searchFundBeans list, so the handlers change that list in place
        // and call notifyDataSetChanged instead of passing in a new list.
        searchFundAdapter = new SearchFundAdapter(this, searchFundBeans);
        productList.setAdapter(searchFundAdapter);
        // The list starts with a result size of 0 before any search has run.
        productList.setResultSize(0);

    }

    private void initListener() {
        btnBack.setOnClickListener(this);
        laySearchFund.setOnClickListener(this);
        layCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.layCancel:
                // Resets paging as well as the rows, so the next search starts again at page 1 as
                // a refresh.
                mCurrentPageIndex = 1 ;
                mLoadType = 0;
                searchFundBeans.clear();
                searchFundAdapter.notifyDataSetChanged();
                edtPlatName.setText("");
                productList.setVisibility(View.GONE);
                layCancel.setVisibility(View.GONE);
                layNoResult.setVisibility(View.GONE);
                break;
            case R.id.laySearchFund:
                // Spaces anywhere in the text are removed, so "  " counts as empty and "a b" is
                // sent as "ab".
                String platName = edtPlatName.getText().toString().replaceAll(" ","");
                if(!TextUtils.isEmpty(platName)){

                    // The search runs only when DeviceTools.SearchCheck accepts the text;
                    // otherwise nothing on screen changes here.
                    if(DeviceTools.SearchCheck(platName,SearchFundActivity.this)){
                        layCancel.setVisibility(View.VISIBLE);
                        mCurrentPageIndex = 1 ;
                        mLoadType = 0;
                        getSeachList(platName);
                        productList.setVisibility(View.VISIBLE);
                    }

                }else{
                    ShowMsgPopupWindow.showText(this,"请输入搜索内容");
                    productList.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }


    }

    private void getSeachList(String queryStr) {
        // Stored before the call so that onLoad asks for later pages with this same query.
        mSearchKey = queryStr;
        // The page size is fixed at ten. After a search and two load-mores, mCurrentPageIndex is
        // 3, so page 3 is requested.
        String paramter = ServiceInterfaceDef.getFundSearchInputParamter(queryStr,
                String.valueOf(mCurrentPageIndex), String.valueOf(10));
        // callForListPageLoad also takes an IListPageLoadCompleted callback, which only ends the
        // list's loading state and touches no rows.
        CallService.callForListPageLoad(this, paramter, new IGetServiceCorrectReturn() {

            @Override
            public void processCorrectReturn(String serviceReturn) {
                try {
                    JSONObject jsonObject = new JSONObject(serviceReturn);
                    // mLoadType is read when the reply arrives, not when the request was sent. The
                    // matching refresh-complete or load-complete call is made, and unless this is
                    // a load-more the old rows are dropped.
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
                    JSONArray beans = jsonObject.getJSONArray("beans");
                    // An empty page adds nothing and skips both setResultSize and the adapter
                    // update.
                    if(beans.length()>0){
                        productList.setVisibility(View.VISIBLE);
                        layNoResult.setVisibility(View.GONE);
                        for (int i = 0; i < beans.length(); i++) {
                            JSONObject temp = beans.getJSONObject(i);
                            SearchFundBean bean = new SearchFundBean();
                            bean.setFundCode(temp.getString("fcode"));
                            bean.setFundName(temp.getString("chiName"));
                            bean.setSecuId(temp.getString("secuId"));
                            searchFundBeans.add(bean);
                        }
                        productList.setResultSize(beans.length());
                        searchFundAdapter.notifyDataSetChanged();
                    }
                    // This checks the whole list, not the page: an empty refresh leaves the list
                    // at size 0 and shows the no-result view, while an empty load-more keeps the
                    // rows already shown.
                    if(searchFundBeans.size()==0){
                        productList.setVisibility(View.GONE);
                        layNoResult.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any failure while reading the reply, such as a missing "beans", "fcode",
                    // "chiName" or "secuId" key, ends in this popup.
                    ShowMsgPopupWindow.showText(SearchFundActivity.this, getResources().getString(R.string.service_return_error));
                }
            }
        }, new IListPageLoadCompleted() {
            @Override
            public void processListAfterLoadData() {
                // Ends the list's loading state the same way the reply handler does: load-complete
                // for a load-more and refresh-complete otherwise.
                if (mLoadType == 1) {
                    productList.onLoadComplete();
                } else {
                    productList.onRefreshComplete();
                }
            }
        });
    }

    private void getSeachListEx() {
        String queryStr = edtPlatName.getText().toString();
        String parmater = ServiceInterfaceDef.getFundSearchInputParamter(queryStr,
                String.valueOf(mCurrentPageIndex), String.valueOf(10));
        HttpPostCall.doPost("https://api.fundapp.example/rest/index", parmater,
                new IServiceReturnProcess() {

                    @Override
                    public void process(String serviceReturn) {
                        onLoad();
                        if (TextUtils.isEmpty(serviceReturn)) {
                            ShowMsgPopupWindow.showText(SearchFundActivity.this,
                                    getResources().getString(R.string.service_return_empty));
                        } else {
                            Printout.println("getProds:" + serviceReturn);
                            try {
                                JSONObject jsonObject = new JSONObject(serviceReturn);
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    switch (mLoadType) {
                                        case 0:
                                            searchFundBeans.clear();
                                            break;
                                        case 1:
                                            break;
                                        default:
                                            searchFundBeans.clear();
                                            break;
                                    }
                                    JSONArray beans = jsonObject.getJSONArray("beans");
                                    productList.setVisibility(View.VISIBLE);
                                    layNoResult.setVisibility(View.GONE);
                                    for (int i = 0; i < beans.length(); i++) {
                                        JSONObject temp = beans.getJSONObject(i);
                                        SearchFundBean bean = new SearchFundBean();
                                        bean.setFundCode(temp.getString("fcode"));
                                        bean.setFundName(temp.getString("chiName"));
                                        bean.setSecuId(temp.getString("secuId"));
                                        searchFundBeans.add(bean);
                                    }
                                    searchFundAdapter.notifyDataSetChanged();
                                    if(searchFundBeans.size()==0){
                                        productList.setVisibility(View.GONE);
                                        layNoResult.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    String message = jsonObject.getString("message");
                                    ShowMsgPopupWindow.showText(SearchFundActivity.this, message);
                                }
                            } catch (Exception e) {
                                ShowMsgPopupWindow.showText(SearchFundActivity.this, getResources().getString(R.string.service_return_error));
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of indices in searchFundBeans, so position 1 opens index 0.
        // Position 0, or any position past the last row, does nothing.
        if (position <= searchFundBeans.size() && position - 1 >= 0) {
            Intent intent = new Intent();
            intent.putExtra("fundName", searchFundBeans.get(position - 1).getFundName());
            intent.putExtra("prodNo", searchFundBeans.get(position - 1).getSecuId());
            intent.setClass(SearchFundActivity.this, RecordFundActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // A pull to refresh re-runs the search from page 1 with the box's current text rather than
        // mSearchKey, so edited text takes effect here.
        mCurrentPageIndex = 1;
        mLoadType = 0;
        String platName = edtPlatName.getText().toString().replaceAll(" ","");
        if (!TextUtils.isEmpty(platName)) {
            getSeachList(platName);
        } else {
            // With an empty box the list is hidden and a prompt is shown, and no request is sent.
            productList.setVisibility(View.GONE);
            ShowMsgPopupWindow.showText(this, "请输入搜索内容");
        }
    }

    @Override
    public void onLoad() {
        // The page number is raised and mLoadType is set to 1 before the call, so the reply is
        // appended to the rows already shown.
        mCurrentPageIndex += 1;
        mLoadType = 1;
        // The next page is asked for with the query of the rows shown, whatever the box holds now.
        getSeachList(mSearchKey);
    }
}
