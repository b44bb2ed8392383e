/*
 * Lets the user pick a P2P platform, from a default list or by name search, and opens
 * RecordP2PActivity with it. loadP2PContent requests one page of 15 platforms from
 * GetP2pSearchInfo. Its response callback uses mLoadType to either rebuild the list or append to
 * it. When the search box is empty, a rebuild first puts the platforms stored by CommonDao at the
 * top. Clicking a platform saves it through the same dao, so it heads later default lists. The
 * fields beans, nameTag, platname and mCurrentPageIndex are shared between the click handlers, the
 * AutoListView callbacks and the response callbacks.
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
import com.dranevex.izichan.activity.assets.RecordP2PActivity;
import com.dranevex.izichan.adapter.P2PSearchAdapter;
import com.dranevex.izichan.bean.P2PSearchBean;
import com.dranevex.izichan.db.CommonDao;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.GetP2pSearchInfo;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.utils.LogTools;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择P2P平台页面
 */
public class SearchP2PActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    private View title;
    private Button btn_nav_right;
    private ImageButton btnBack;
    private EditText edtPlatName;// 平台名称
    private AutoListView productList;// Prodcut列表
    /**
     * 0 means refresh (clear, and prepend stored platforms when the box is empty); 1 means append
     * the next page; other values act like 0.
     */
    private int mLoadType = 0;
    private LinearLayout laySearchP2p;
    private RelativeLayout layCancel;
    private RelativeLayout layNoResult;//无结果

    /**
     * Group tag already handed out in the current list. It is cleared on each refresh, so the
     * first server row after that gets the 百强平台 tag again.
     */
    private String nameTag = "";// 平台名称的分组
    private ArrayList<P2PSearchBean> beans;// Product数据源
    /**
     * Local store of chosen platforms: an item is written on click and read back to head the
     * default list.
     */
    private CommonDao dao;

    private P2PSearchAdapter adapter;

    private int mCurrentPageIndex = 1;// 当前页码

    /**
     * Last submitted search text, reused by onRefresh and onLoad. An empty value gives the
     * default, unfiltered list.
     */
    private String platname = "";//搜索的平台名称

    @Override
    protected void initVars() {
        setContentView(R.layout.search_p2p_activity);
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
        dao = CommonDao.getDao(this);
        beans = new ArrayList<P2PSearchBean>();
        title = findViewById(R.id.ll_title);
        btn_nav_right = (Button) title.findViewById(R.id.btn_nav_right);
        btn_nav_right.setVisibility(View.GONE);
        btnBack = (ImageButton) title.findViewById(R.id.back);
        ((TextView) title.findViewById(R.id.title)).setText("选择P2P平台");
        edtPlatName = (EditText) findViewById(R.id.edtPlatName);
        laySearchP2p = (LinearLayout) findViewById(R.id.laySearchP2p);
        productList = (AutoListView) findViewById(R.id.productList);
        productList.setPageSize(15);
        layCancel = (RelativeLayout) findViewById(R.id.layCancel);
        layNoResult = (RelativeLayout) findViewById(R.id.layNoResult);
        RelativeLayout rl_add_other = (RelativeLayout) layNoResult.findViewById(R.id.rl_add_other);
        rl_add_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchP2PActivity.this, AssetAddOtherActivity.class));
            }
        });
        // The first request starts before the adapter is created. Both share the beans list, which
        // onSuccess fills.
        loadP2PContent("", mCurrentPageIndex + "");
        adapter = new P2PSearchAdapter(this, beans);
        productList.setAdapter(adapter);
        // Hidden until a response makes it visible.
        productList.setVisibility(View.GONE);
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
            case R.id.back:
                finish();
                break;
            case R.id.layCancel://取消搜索
                // Cancelling clears the search and reloads the default list from page 1. The box
                // is emptied here, and onSuccess checks it when the response arrives to decide
                // whether stored platforms go on top.
                mLoadType = 0;
                mCurrentPageIndex = 1;
                beans.clear();
                adapter.notifyDataSetChanged();
                platname = "";
                loadP2PContent("", mCurrentPageIndex + "");
                edtPlatName.setText("");
                layCancel.setVisibility(View.GONE);
                layNoResult.setVisibility(View.GONE);
                break;
            case R.id.laySearchP2p:
                platname = edtPlatName.getText().toString().replaceAll(" ", "");
                if (!TextUtils.isEmpty(platname)) {
                    if (DeviceTools.SearchCheck(platname, this)) {
                        layCancel.setVisibility(View.VISIBLE);
                        // Page 1 is requested directly. mLoadType and the page index are set just
                        // after the call, and mLoadType is only read inside onSuccess.
                        loadP2PContent(platname, 1 + "");
                        mCurrentPageIndex = 1;
                        mLoadType = 0;
                    }

                } else {
                    ShowMsgPopupWindow.showText(SearchP2PActivity.this,
                            "请输入搜索内容");
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Same one-based mapping: position n uses beans[n-1], and position 0 is ignored. The
        // chosen platform is saved to the local store before RecordP2PActivity opens with the bean
        // as an extra.
        if (arg2 <= beans.size() && (arg2 - 1) >= 0) {
            dao.insertP2P(beans.get(arg2 - 1));// 点击的Products数据写入到数据库
            Intent intent = new Intent(SearchP2PActivity.this,
                    RecordP2PActivity.class);
            intent.putExtra("p2pSearchBean", beans.get(arg2 - 1));// 点击的数据P2PBean传到RecordP2PActivity
            startActivity(intent);
        }

    }

    /**
     * The parameter platname hides the field of the same name. Pages are 15 rows, and the page
     * index arrives as a string.
     */
    private void loadP2PContent(String platname, String pageindex) {
        GetP2pSearchInfo api = new GetP2pSearchInfo(SearchP2PActivity.this);
        api.setParamters(AppConfig.getUserTwoToken(), platname, pageindex, 15 + "");
        api.getStringResult(new NetVisitCallback<String>(SearchP2PActivity.this) {
            @Override
            public void onSuccess(String data) {
                switch (mLoadType) {
                    case 0:
                        productList.onRefreshComplete();
                        nameTag = "";
                        beans.clear();
                        // Stored platforms from dao.queryP2P() go ahead of server rows only when
                        // the box is empty, that is on the default list and not on search results.
                        if (TextUtils.isEmpty(edtPlatName.getText().toString()))
                            beans.addAll(dao.queryP2P());
                        break;
                    case 1:
                        productList.onLoadComplete();
                        break;
                    default:
                        productList.onRefreshComplete();
                        nameTag = "";
                        beans.clear();
                        if (TextUtils.isEmpty(edtPlatName.getText().toString()))
                            beans.addAll(dao.queryP2P());
                        break;
                }
                JSONArray productBeans;

                try {
                    productBeans = new JSONArray(data);
                    productList.setVisibility(View.VISIBLE);
                    layNoResult.setVisibility(View.GONE);
                    for (int i = 0; i < productBeans.length(); i++) {
                        JSONObject temp = productBeans.getJSONObject(i);
                        P2PSearchBean bean = new P2PSearchBean();
                        bean.setPlatNo(temp.getString("platNo"));
                        bean.setPlatName(temp
                                .getString("platName"));
                        bean.setPlatSite(temp
                                .getString("platSite"));
                        // Only the first server row after nameTag is reset gets the 百强平台 tag. For
                        // example, a refresh returning rows A, B, C tags only A, and a following
                        // load-more page tags none, because nameTag keeps its value between pages.
                        if (!nameTag.equals("百强平台")) {
                            bean.setCommonTag("百强平台");
                            nameTag = "百强平台";
                        }
                        beans.add(bean);
                    }

                    // Reports this page's count only; stored rows added from the database are not
                    // counted.
                    productList.setResultSize(productBeans.length());
                    LogTools.i("数据为多少：" + beans.size());
                    adapter.notifyDataSetChanged();
                    // Checks the whole list, so the no-result panel, with its link to
                    // AssetAddOtherActivity, appears only when there are neither stored nor server
                    // rows.
                    if (beans.size() == 0) {
                        productList.setVisibility(View.GONE);
                        layNoResult.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
                // On failure the result size drops to 0, and the no-result panel appears only if
                // nothing is listed yet.
                productList.setResultSize(0);
                if (beans.size() == 0) {
                    productList.setVisibility(View.GONE);
                    layNoResult.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onLoad() {
        // Loads the next page for the last submitted text and appends its rows.
        mCurrentPageIndex++;
        mLoadType = 1;
        loadP2PContent(platname, mCurrentPageIndex + "");
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 for the last submitted text; an empty text gives the default list again.
        mCurrentPageIndex = 1;
        mLoadType = 0;
        loadP2PContent(platname, mCurrentPageIndex + "");
    }


}
