/*
 * Shows the signed-in user's message list, ten rows per page, and sends a tapped message to the
 * screen that matches its type. initLoadContent fetches one page with the user token. Its
 * callbacks read mLoadType to decide whether that page replaces beans (refresh) or is appended to
 * it (load more), and the shared beans list backs NewsAdapter. onRefresh and onLoad set
 * mCurrentPageIndex and mLoadType before each fetch, so both must be set before initLoadContent is
 * called. setNewsType posts a read-status update for one message id; called with an empty id, it
 * reloads from page 1 on success.
 */
package com.dranevex.izichan.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.view.WebViewActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddBankCardDetailActivity;
import com.dranevex.izichan.activity.accountbooks.AssetAddHousingFundDetailActivity;
import com.dranevex.izichan.activity.accountbooks.DCDetailActivity;
import com.dranevex.izichan.activity.accountbooks.GPDetailActivity;
import com.dranevex.izichan.activity.accountbooks.GZDetailActivity;
import com.dranevex.izichan.activity.accountbooks.HJDetailActivity;
import com.dranevex.izichan.activity.accountbooks.JJDetailActivity;
import com.dranevex.izichan.activity.accountbooks.OtherDetailActivity;
import com.dranevex.izichan.activity.accountbooks.P2PDetailActivity;
import com.dranevex.izichan.activity.accountbooks.PJDetailActivity;
import com.dranevex.izichan.activity.accountbooks.YHLCDetailActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.adapter.NewsAdapter;
import com.dranevex.izichan.bean.AssetsConfigColorBean;
import com.dranevex.izichan.bean.NewsBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetNewsInfos;
import com.dranevex.izichan.plan.PlanActivity;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.dranevex.izichan.utils.LogTools;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity acts as both the pull-to-refresh listener and the load-more listener for the
 * AutoListView.
 */
public class NewsActivity extends AppBaseActivity implements AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener {
    private AutoListView productList;
    private Button btn_nav_right;
    private NewsAdapter myAdapter;
    private ArrayList<NewsBean> beans;
    // 列表加载初始数据标识
    private int mLoadType = 0;
    // 当前加载页数
    private int mCurrentPageIndex = 1;
    /**
     * Read in initVars from the "configColorBeans" extra; toAssetsDetail and the type "8" branch
     * use it.
     */
    private List<AssetsConfigColorBean> configColorBeans;
    private ImageButton back;
    /**
     * Sets the layout here, so initViews can find its views as long as initVars runs first.
     */
    protected void initVars() {
        super.initVars();
        this.setContentView(R.layout.act_news);
        configColorBeans = (List<AssetsConfigColorBean>) getIntent().getSerializableExtra("configColorBeans");
    }

    /**
     * Redraws the list on return because a tap marks a message read only in its NewsBean (status
     * "0" to "1"). The rows show that change once the adapter is notified.
     */
    @Override
    protected void onResume() {
        super.onResume();
        myAdapter.notifyDataSetChanged();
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
        View view = findViewById(R.id.ll_title);
        back = (ImageButton) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsActivity.this.finish();
            }
        });
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("我的消息");
        btn_nav_right = (Button) view.findViewById(R.id.btn_nav_right);
        btn_nav_right.setText("一键阅读");
        // Calls setNewsType with an empty id; on success, that branch shows a toast and reloads
        // page 1 as a refresh.
        btn_nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewsType("");
            }
        });

        productList = (AutoListView) findViewById(R.id.productList);
        productList.setOnRefreshListener(this);// 下拉刷新
        productList.setOnLoadListener(this);// 底部加载
        myAdapter = new NewsAdapter(this, beans);
        productList.setAdapter(myAdapter);
        // Starts with a result size of zero until the first page arrives and sets the real count.
        productList.setResultSize(0);
        // The first fetch runs with mLoadType 0 and page 1, so its result replaces the empty beans
        // list.
        initLoadContent(mCurrentPageIndex + "");
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // The dialog is shown and dismissed only inside the bounds check below.
                // Item positions are offset by one from beans: position 1 maps to beans index 0,
                // and position beans.size() maps to the last message.
                if(arg2>=1 && arg2<=beans.size()){
                    progressDialog.show();
                    NewsBean bean = beans.get(arg2-1);
                    // Only unread status "0" triggers the update call. The local status is set to
                    // "1" at once, without waiting for the server, and the callback does nothing
                    // more for a non-empty id.
                    if(bean.getStatus().equals("0")){
                        beans.get(arg2-1).setStatus("1");
                        //更新
                        setNewsType(bean.getMessageId());
                    }
                    // Type "6" opens the link in a web view and does nothing when linkUrl is
                    // empty.
                    if(bean.getType().equals("6")){
                        String url = bean.getLinkUrl();
                        if(!TextUtils.isEmpty(url)){
                            WebViewActivity.CallWebViewActivity(NewsActivity.this, "活动信息", url);

                        }
                    }else if(bean.getType().equals("7")){
                        // Type "7" picks the detail screen by asset category. Each branch passes
                        // assetNo and the background from toAssetsDetail; a category that matches
                        // no branch starts nothing.
                        if(bean.getAssetCateNo().equals(InvestTypeDef.getP2P().id)){
                            int assetsBg = toAssetsDetail(bean);
                            Intent intent = new Intent(NewsActivity.this,P2PDetailActivity.class);
                            intent.putExtra("assetNo", bean.getAssetNo());
                            intent.putExtra("assetsBg", assetsBg);

                            startActivity(intent);
                        }else if(bean.getAssetCateNo().equals(InvestTypeDef.getYEB().id)){
                            int assetsBg = toAssetsDetail(bean);
                            Intent intent = new Intent(NewsActivity.this,HJDetailActivity.class);
                            intent.putExtra("assetNo", bean.getAssetNo());
                            intent.putExtra("assetsBg", assetsBg);
                            // HJDetailActivity and, below, PJDetailActivity also receive the
                            // category id as assetCateNo.
                            intent.putExtra("assetCateNo", InvestTypeDef.getYEB().id);
                            startActivity(intent);
                        }else if(bean.getAssetCateNo().equals(InvestTypeDef.getYHLC().id)){
                            int assetsBg = toAssetsDetail(bean);
                            Intent intent = new Intent(NewsActivity.this,YHLCDetailActivity.class);
                            intent.putExtra("assetNo", bean.getAssetNo());
                            intent.putExtra("assetsBg", assetsBg);
                            startActivity(intent);
                        }else if(bean.getAssetCateNo().equals(InvestTypeDef.getJJ().id)){
                            int assetsBg = toAssetsDetail(bean);
                            Intent intent = new Intent(NewsActivity.this,JJDetailActivity.class);
                            intent.putExtra("assetNo", bean.getAssetNo());
                            intent.putExtra("assetsBg", assetsBg);
                            startActivity(intent);
                        }else if(bean.getAssetCateNo().equals(InvestTypeDef.getGP().id)){
                            int assetsBg = toAssetsDetail(bean);
                            Intent intent = new Intent(NewsActivity.this,GPDetailActivity.class);
                            intent.putExtra("assetNo", bean.getAssetNo());
                            intent.putExtra("assetsBg", assetsBg);
                            startActivity(intent);
                        }else if(bean.getAssetCateNo().equals(InvestTypeDef.getDC().id)){
                            int assetsBg = toAssetsDetail(bean);
                            Intent intent = new Intent(NewsActivity.this,DCDetailActivity.class);
                            intent.putExtra("assetNo", bean.getAssetNo());
                            intent.putExtra("assetsBg", assetsBg);
                            startActivity(intent);
                        }else if(bean.getAssetCateNo().equals(InvestTypeDef.getPJ().id)){
                            int assetsBg = toAssetsDetail(bean);
                            Intent intent = new Intent(NewsActivity.this,PJDetailActivity.class);
                            intent.putExtra("assetCateNo", InvestTypeDef.getPJ().id);
                            intent.putExtra("assetNo", bean.getAssetNo());
                            intent.putExtra("assetsBg", assetsBg);
                            startActivity(intent);
                        }else if(bean.getAssetCateNo().equals(InvestTypeDef.getGZ().id)){
                            int assetsBg = toAssetsDetail(bean);
                            Intent intent = new Intent(NewsActivity.this,GZDetailActivity.class);
                            intent.putExtra("assetNo", bean.getAssetNo());
                            intent.putExtra("assetsBg", assetsBg);
                            startActivity(intent);
                        }else if(bean.getAssetCateNo().equals(InvestTypeDef.getQT().id)){
                            int assetsBg = toAssetsDetail(bean);
                            Intent intent = new Intent(NewsActivity.this,OtherDetailActivity.class);
                            intent.putExtra("assetNo", bean.getAssetNo());
                            intent.putExtra("assetsBg", assetsBg);
                            startActivity(intent);
                        }else if(bean.getAssetCateNo().equals(InvestTypeDef.getHQCK().id)){
                            int assetsBg = toAssetsDetail(bean);
                            Intent intent = new Intent(NewsActivity.this,AssetAddBankCardDetailActivity.class);
                            intent.putExtra("assetNo", bean.getAssetNo());
                            intent.putExtra("assetsBg", assetsBg);
                            startActivity(intent);
                        }else if(bean.getAssetCateNo().equals(InvestTypeDef.getGJJ().id)){
                            int assetsBg = toAssetsDetail(bean);
                            Intent intent = new Intent(NewsActivity.this,AssetAddHousingFundDetailActivity.class);
                            intent.putExtra("assetNo", bean.getAssetNo());
                            intent.putExtra("assetsBg", assetsBg);
                            startActivity(intent);
                        }
                    }else if(bean.getType().equals("8")){
                        // Type "8" opens the plan screen with the same configColorBeans this
                        // activity received.
                        Intent intent = new Intent(NewsActivity.this,PlanActivity.class);
                        intent.putExtra("configColorBeans", (Serializable) configColorBeans);
                        startActivity(intent);
                    }else{
                        // Every other type shows the full message in NewsDetailActivity, which
                        // reads the bean from the "newsBean" extra.
                        Intent intent = new Intent(NewsActivity.this,NewsDetailActivity.class);
                        intent.putExtra("newsBean", bean);
                        startActivity(intent);
                    }
                    // The dialog is dismissed in the same call, right after startActivity returns.
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Finds the background for a message's asset by matching assetNo in configColorBeans and
     * returns that entry's getAssetNoBGColor value. For example, with entries for assets A and B
     * and a message for asset C, no entry matches, so A's value is returned. Only an empty list
     * falls back to img_assets_bg_one.
     */
    private int toAssetsDetail(NewsBean bean){
        if(configColorBeans.size()>0){
            for(int i=0;i<configColorBeans.size();i++){
                if(configColorBeans.get(i).getAssetNo().equals(bean.getAssetNo())){
                    return configColorBeans.get(i).getAssetNoBGColor();
                }
            }
            return configColorBeans.get(0).getAssetNoBGColor();
        }
        return R.drawable.img_assets_bg_one;
    }

    /**
     * Posts a read-status update for the given message id with the user token; ids is final so the
     * callback can test it.
     */
    private void setNewsType(final String ids){
        String paramter = ServiceInterfaceDef.getUpdataNews(UserInfo.getInstance().getToken(), ids);
        InterfaceServiceVisit.postVisit(this, paramter,
                new NetVisitCallback<String>(NewsActivity.this) {
                    @Override
                    public void onSuccess(final String data) {
                        // Only the empty-id call reacts to success; per-message updates have
                        // already changed the row locally.
                        if(TextUtils.isEmpty(ids)){
                            Toast.makeText(NewsActivity.this,"一键阅读设置成功",Toast.LENGTH_SHORT).show();
                            //一键阅读
                            mCurrentPageIndex = 1;
                            mLoadType = 0;
                            initLoadContent(mCurrentPageIndex + "");
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage) {
                        super.onFailure(errCode, errMessage);
                    }
                });

    }
    /**
     * Requests one page of messages; pageNo is the page number as a string, counting from 1.
     */
    private void initLoadContent(String pageNo) {
        LogTools.i("消息查询第：" + pageNo + "页");
        //传空不上传默认获取信息
        GetNewsInfos getNewsInfos = new GetNewsInfos(this);
        // Asks for 10 messages per page.
        getNewsInfos.setParamters(UserInfo.getInstance().getToken(),"", pageNo,"10");
        getNewsInfos.getStringResult(new NetVisitCallback<String>(this) {

            @Override
            public void onSuccess(String data) {
                LogTools.i("消息反馈数据：" + data);
                // Must run before the parse. Type 1 (load more) keeps the existing rows and ends
                // the footer loading state. Types 0 and any other value end the pull-to-refresh
                // and clear beans, so the new page replaces the list.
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
                try {
                    // The response body is a JSON array of message objects. getString throws
                    // JSONException when any of the nine keys is missing, which ends the loop and
                    // goes to the catch.
                    JSONArray jar = new JSONArray(data);
                    for(int i=0;i<jar.length();i++){
                        JSONObject obj = jar.getJSONObject(i);
                        beans.add(new NewsBean(obj.getString("messageId"),obj.getString("type"),obj.getString("title"),obj.getString("content"),obj.getString("sendTime"),obj.getString("status"),obj.getString("linkUrl"),obj.getString("assetCateNo"),obj.getString("assetNo")));

                    }
                    // Passes the number of rows on this page, not the total held in beans.
                    productList.setResultSize(jar.length());
                    myAdapter.notifyDataSetChanged();
                    // The list is hidden when no messages are held, for example when the first
                    // page comes back as an empty array.
                    if(beans.size()==0){
                        productList.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
                // Same reset as onSuccess, so a failed refresh clears the list while a failed
                // load-more keeps the rows already shown.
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
                // Reports zero rows for the failed page.
                productList.setResultSize(0);
                myAdapter.notifyDataSetChanged();
                if(beans.size()==0){
                    productList.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Example: after a refresh loads page 1, two load-more calls request pages "2" and "3" and
     * append each to beans.
     */
    @Override
    public void onLoad() {
        // 加载更多数据
        mCurrentPageIndex++;
        mLoadType = 1;
        initLoadContent(String.valueOf(mCurrentPageIndex));
    }

    /**
     * Resets to page 1 with mLoadType 0 so the result replaces beans.
     */
    @Override
    public void onRefresh() {
        // 刷新最新数据
        mCurrentPageIndex = 1;
        mLoadType = 0;
        initLoadContent(String.valueOf(mCurrentPageIndex));
    }

}
