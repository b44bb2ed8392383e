/*
 * Lists one bank's wealth-management products page by page and lets the user search them by name
 * and pick one. The bank comes from the "bankbean" intent extra. loadYHLCContent posts its bank
 * code, the name filter, the page number and a page size of 10. mLoadType decides whether a
 * response replaces the list (refresh) or is appended to it (load more). mCurrentPageIndex and
 * platname carry the paging position and the current filter across onRefresh, onLoad and the
 * search and cancel buttons. Picking a row opens RecordYHLCActivity with that product.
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
import com.dranevex.izichan.adapter.YHLCSearchAdapter;
import com.dranevex.izichan.bean.BankSearchBean;
import com.dranevex.izichan.bean.YHLCSearchBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.utils.LogTools;
import com.jalnolin.izichan.common.ActivityMgr;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchYHLCProductActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    private ImageButton btnBack;
    private EditText edtPlatName;
    private YHLCSearchAdapter adapter;
    private ArrayList<YHLCSearchBean> beans;
    private AutoListView productList;
    private RelativeLayout layCancel, layNoResult;
    private LinearLayout laySearchYhlc;
    /**
     * One-based page number of the last request; refresh, search and cancel reset it to 1.
     */
    private int mCurrentPageIndex = 1;
    /**
     * 0 means refresh (clear, then fill) and 1 means load more (append). It is read inside the
     * response callback, not captured when the request starts.
     */
    private int mLoadType = 0;
    private BankSearchBean bankbean;
    /**
     * Current name filter with spaces removed, where empty means no filter. onLoad and onRefresh
     * reuse it so that paging stays within the search.
     */
    private String platname = "";

    @Override
    protected void initVars() {
        setContentView(R.layout.search_yhlc_product_activity);
        super.initVars();
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made in initViews, so ActivityMgr only holds this screen while
        // it exists.
        ActivityMgr.getActivityMgr().remove(SearchYHLCProductActivity.this);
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

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ActivityMgr.getActivityMgr().add(SearchYHLCProductActivity.this);
        beans = new ArrayList<>();
        View ll_title = findViewById(R.id.ll_title);
        Button btn = (Button) ll_title.findViewById(R.id.btn_nav_right);
        btn.setVisibility(View.GONE);
        btnBack = (ImageButton) ll_title.findViewById(R.id.back);
        TextView txtTitle = (TextView) ll_title.findViewById(R.id.title);
        txtTitle.setText("银行理财产品选择");
        edtPlatName = (EditText) findViewById(R.id.edtPlatName);
        laySearchYhlc = (LinearLayout) findViewById(R.id.laySearchYhlc);
        // bankbean must be present, because loadYHLCContent reads its bank code on every request,
        // starting with the first load below.
        bankbean = (BankSearchBean) getIntent().getSerializableExtra("bankbean");
        productList = (AutoListView) findViewById(R.id.lv_yhlc_product_content);
        layCancel = (RelativeLayout) findViewById(R.id.layCancel);
        layNoResult = (RelativeLayout) findViewById(R.id.layNoResult);
        RelativeLayout rl_add_other = (RelativeLayout) layNoResult.findViewById(R.id.rl_add_other);
        rl_add_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchYHLCProductActivity.this, AssetAddOtherActivity.class));
            }
        });
        adapter = new YHLCSearchAdapter(this, beans);
        productList.setAdapter(adapter);

        // The first page loads while mLoadType is still 0, so its response is handled as a
        // refresh.
        loadYHLCContent("", String.valueOf(mCurrentPageIndex));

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
            case R.id.back:
                SearchYHLCProductActivity.this.finish();
                break;
            case R.id.layCancel:
                // Cancel clears the filter, hides the cancel button and the no-result view, and
                // reloads the first page as a refresh.
                mCurrentPageIndex = 1;
                mLoadType = 0;
                edtPlatName.setText("");
                layCancel.setVisibility(View.GONE);
                layNoResult.setVisibility(View.GONE);
                platname = "";
                loadYHLCContent("", String.valueOf(mCurrentPageIndex));
                break;
            case R.id.laySearchYhlc:
                mCurrentPageIndex = 1;
                // Spaces are removed before the check, so input made only of spaces counts as
                // empty and shows the prompt.
                platname = edtPlatName.getText().toString().replaceAll(" ", "");
                if (!TextUtils.isEmpty(platname)) {
                    // When DeviceTools.SearchCheck rejects the text, nothing loads, but the page
                    // has already been reset to 1 and platname keeps the new text.
                    if (DeviceTools.SearchCheck(platname, SearchYHLCProductActivity.this)) {
                        loadYHLCContent(platname, "1");
                        // Set after the request starts; this works because the callback only reads
                        // mLoadType when it handles the response.
                        mLoadType = 0;
                        layCancel.setVisibility(View.VISIBLE);
                    }
                } else {
                    ShowMsgPopupWindow.showText(this, "请输入搜索内容");
                }
                break;
            default:
                break;
        }

    }

    private void loadYHLCContent(String platName, String page) {
        // The page size is fixed at 10 items per request.
        String paramters = ServiceInterfaceDef.getBankSearchInputParamter(AppConfig.getUserTwoToken(), bankbean.getBankcode(), platName, page, String.valueOf(10));
        LogTools.i("银行理财搜索接口传入:" + paramters);
        InterfaceServiceVisit.postVisit(this, paramters, new NetVisitCallback<String>(SearchYHLCProductActivity.this) {
            @Override
            public void onSuccess(String data) {
                LogTools.i("银行理财搜索接口反馈数据" + data);
                try {
                    // Finishing the refresh or load indicator before parsing means it stops even
                    // if parsing below fails.
                    switch (mLoadType) {
                        case 0://刷新
                            productList.onRefreshComplete();
                            beans.clear();
                            break;
                        case 1://加载更多
                            productList.onLoadComplete();
                            break;
                        default:
                            productList.onRefreshComplete();
                            beans.clear();
                            break;
                    }
                    // Any exception from here on, including a missing key, is swallowed, and the
                    // beans added before it stay in the list.
                    JSONArray ary = new JSONArray(data);
                    productList.setVisibility(View.VISIBLE);
                    layNoResult.setVisibility(View.GONE);
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject obj = ary.getJSONObject(i);
                        YHLCSearchBean bean = new YHLCSearchBean(obj.getString("prodNo"), obj.getString("bankName"),
                                obj.getString("bankCode"), obj.getString("chiName"), obj.getString("annualYield"),
                                obj.getString("expYldMax"), obj.getString("expYldMin"), obj.getString("endDate"),
                                obj.getString("termDate"), obj.getString("startDate"));
                        beans.add(bean);
                        // setResultSize receives the size of this page, so it is not called when
                        // the page is empty. The adapter is notified after each row is added.
                        productList.setResultSize(ary.length());
                        LogTools.i("数据为多少：" + beans.size());
                        adapter.notifyDataSetChanged();
                    }
                    // The no-result view shows only when the list is empty after this response,
                    // for example a refresh that returns []. An empty load-more page leaves the
                    // earlier rows visible.
                    if (beans.size() == 0) {
                        productList.setVisibility(View.GONE);
                        layNoResult.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                // Example: if loading page 3 fails, the index goes back to 2, so the next onLoad
                // asks for page 3 again.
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
    public void onLoad() {
        // The page number is incremented before the request and is rolled back when the
        // request fails.
        mCurrentPageIndex++;
        mLoadType = 1;
        loadYHLCContent(platname, String.valueOf(mCurrentPageIndex));
    }

    @Override
    public void onRefresh() {
        // Refresh keeps platname, so pulling to refresh repeats the current search from page 1.
        mCurrentPageIndex = 1;
        mLoadType = 0;
        loadYHLCContent(platname, String.valueOf(mCurrentPageIndex));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header, so data items start at 1
        if (position >= 1 && position <= beans.size()) {
            Intent intent = new Intent(this, RecordYHLCActivity.class);
            intent.putExtra("YHLCSearchBean", beans.get(position - 1));
            startActivity(intent);
        }
    }
}
