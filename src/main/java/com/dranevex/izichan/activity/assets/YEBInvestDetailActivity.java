/*
 * Shows one money-fund holding. fillData requests the detail from the service and copies the reply
 * into a new YEBDetailBean, the header texts and the shared trade-flow list. It then posts message
 * 1 so the handler builds the yield chart through YEBLineChart. The same handler goes to the list
 * adapter and the redemption dialog, and its message 0 (TagYEBRedemptionRefresh) reruns fillData
 * to reload the whole page. initDetail wires the views and buttons, and the add button opens
 * RecordYEBActivity with the product name and number from the last parsed reply.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.adapter.YEBInvestDetailAdapter;
import com.dranevex.izichan.assets.bean.YEBDetailBean;
import com.dranevex.izichan.assets.bean.YEBDetailBean.TradeFlow;
import com.dranevex.izichan.assets.bean.YEBDetailBean.YldRat;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 货币基金详情页面
* <p>Title: YEBInvestDetailActivity</p>
 */
public class YEBInvestDetailActivity extends InvestDetailBaseActivity implements YEBInvestDetailAdapter.RefreshInterface {

    private ListView listView;
    private String assetNo;
    private YEBInvestDetailAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in onCreate; fillData clears and refills it in
     * place rather than replacing it.
     */
    private List<TradeFlow> mTradeFlowList;
    private ScrollView sv;
    private Button mBtnRedemption;
    private Button mBtnAdd;
    private LinearLayout layLineChart;
    /**
     * Replaced on every fillData call; initChart reads its yield list, so the chart can only be
     * built after a reply has been parsed.
     */
    private YEBDetailBean bean;
    private DatePickerDialogNew PickerDialog;
    /**
     * Assigned in initDetail and used as the Context, dialog owner and adapter callback target.
     */
    private YEBInvestDetailActivity mSelf;
    private YEBRedemptionDialog redemptionDialog = new YEBRedemptionDialog();
    /**
     * Message code that makes the handler rerun fillData.
     */
    public static final int TagYEBRedemptionRefresh = 0;
    /**
     * Null until a detail reply has been parsed; the add button passes mProdName and mProdNo as
     * extras as they stand.
     */
    private String mProdName;
    private String mProdNo;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on initDetail having already set listView and mSelf, since both are used here to
        // build and attach the adapter.
        ActivityMgr.getActivityMgr().add(this);

        mTradeFlowList = new ArrayList<TradeFlow>();
        mAdapter = new YEBInvestDetailAdapter(this, mTradeFlowList);
        mAdapter.setRefreshInterface(mSelf);
        mAdapter.setHolderActivity(mSelf);
        mAdapter.setHandler(handler);
        listView.setAdapter(mAdapter);
    }

    /**
     * Case 1 is queued at the end of a successful parse, so initChart always reads a bean that the
     * latest reply has just filled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TagYEBRedemptionRefresh:
                    fillData();
                    break;
                case 1:
                    initChart();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the yield chart from bean's list. Blank x labels at both ends keep the first and last
     * points off the chart edges: three rates give five labels, "", d1, d2, d3, "". An empty list
     * draws no chart.
     */
    private void initChart() {
        // Each call clears layLineChart first, so a reload replaces the old chart.
        layLineChart.removeAllViews();
        List<YldRat> list = bean.getYldRatList();
        if (list.isEmpty()) {
            return;
        }
        Printout.println("list:"+list.size());

        ArrayList<String> tmpXNames = new ArrayList<String>();
        ArrayList<Double> tmpValues = new ArrayList<Double>();
        tmpXNames.add("");
        for (int i = 0; i < list.size(); i++) {
            YldRat obj = list.get(i);
            // Rate strings go through Double.valueOf, so a non-numeric rate throws
            // NumberFormatException here.
            tmpXNames.add(AppUtils.formatMonthDay(obj.getDate()));
            tmpValues.add(Double.valueOf(obj.getRate()));
        }
        tmpXNames.add("");

        String[] newXNames = {"",""};
        List<Double[]> values = new ArrayList<Double[]>();
        String[] xNames = new String[tmpXNames.size()];
        for(int i=0;i<tmpXNames.size();i++){
            xNames[i]=tmpXNames.get(i);
        }
        Double[] tmpDValue = new Double[tmpValues.size()];
        for (int j = 0;j<tmpValues.size();j++){
            tmpDValue[j] = tmpValues.get(j);
        }
        values.add(tmpDValue);

        int[] textColor = {Color.parseColor("#FFeeb669")};
        PointStyle[] styles = {PointStyle.CIRCLE};
        // The YEBLineChart constructor adds its chart view to layLineChart itself, so the object
        // needs no reference afterwards.
        YEBLineChart yebLineChart = new YEBLineChart(mSelf, layLineChart, "七日年化收益率(%)", xNames, tmpDValue, "", Color.parseColor("#FFeeb669"));
    }

    @Override
    protected void initDetail() {
        setDetailLayout(R.layout.ui_detail_yeb);
        mSelf = this;
        super.initDetail();

        listView = (ListView) childView.findViewById(R.id.yebListView);
        // Set by YEBInvestListActivity.gotoDetailActivity from the tapped row; used both for the
        // detail request and the redemption dialog.
        assetNo = getIntent().getStringExtra("assetNo");
        sv = (ScrollView) childView.findViewById(R.id.sv);
        mBtnRedemption = (Button) childView.findViewById(R.id.btn_redemption);
        mBtnAdd = (Button) childView.findViewById(R.id.btn_add);
        layLineChart = (LinearLayout) childView.findViewById(R.id.layLineChart);
        mBtnRedemption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the dialog the total currently shown on screen, the asset number and the
                // handler whose message 0 reloads the page.
                redemptionDialog.showYEBRedemptionDialog(mSelf, txtTotalMoney.getText().toString(),assetNo,mSelf,handler);
            }
        });
        mBtnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(mSelf, RecordYEBActivity.class);
                    intent.putExtra("name",mProdName);
                    intent.putExtra("code",mProdNo);
                    mSelf.startActivity(intent);
            }
        });
    }

    @Override
    protected void fillData() {
        super.fillData();

        // A fresh bean per call, so fields from an earlier reply do not linger if a key is missing
        // this time.
        bean = new YEBDetailBean();
        txtTitle.setText("货币基金详情");
        txtRate.setText("昨日收益（元）");
        txtMoney.setText("七日年化收益率");
        txtDate.setText("万份收益（元）");
        txtColor.setBackgroundResource(InvestTypeDef.getYEB().colorResourceId);
        // Request parameters combine the user token, the YEB asset category id and this holding's
        // assetNo.
        String data=ServiceInterfaceDef.getCurrencyFundDeatilInputParamter(AppConfig.getUserTwoToken(), InvestTypeDef.getYEB().id,assetNo);
        CallService.call(this, data, new IGetServiceCorrectReturn() {
            @Override
            public void processCorrectReturn(String serviceReturn) {
                try {
                    JSONObject jb = new JSONObject(serviceReturn);
                    // Only a reply whose functionId is ZB0027 is parsed; any other shows the
                    // unmatched-reply message and leaves the page unchanged.
                    if ("ZB0027".equals(jb.getString("functionId"))) {
                        JSONObject analyzeJB = jb.getJSONObject("beans");
                        bean.setAssetNo(analyzeJB.getString("assetNo"));
                        bean.setProdName(analyzeJB.getString("prodName"));
                        bean.setProdNo(analyzeJB.getString("prodNo"));
                        bean.setInvestMoney(analyzeJB.getString("investMoney"));
                        bean.setMarketValue(analyzeJB.getString("marketValue"));
                        bean.setYtdIncome(analyzeJB.getString("ytdIncome"));
                        bean.setAnnYldRat(analyzeJB.getString("annYldRat"));
                        bean.setUnitYld(analyzeJB.getString("unitYld"));
                        mProdName = analyzeJB.getString("prodName");
                        mProdNo = analyzeJB.getString("prodNo");
                        JSONArray aryRate = analyzeJB.getJSONArray("yldRatList");
                        List<YldRat> ratList = new ArrayList<YldRat>();
                        for (int i = 0; i < aryRate.length(); i++) {
                            JSONObject rate = aryRate.getJSONObject(i);
                            // Each entry's day and rat strings become one YldRat, kept in reply
                            // order, which is the order the chart plots.
                            YldRat yr = bean.new YldRat(rate.getString("day"), rate.getString("rat"));
                            ratList.add(yr);
                        }
                        bean.setYldRatList(ratList);

                        JSONArray aryTradeFlow = analyzeJB.getJSONArray("tradeFlowList");
                        // Cleared in place so the adapter's list is refilled rather than swapped.
                        mTradeFlowList.clear();
                        for (int i = 0; i < aryTradeFlow.length(); i++) {
                            JSONObject flow = aryTradeFlow.getJSONObject(i);
                            TradeFlow tf = bean.new TradeFlow(flow.getString("flowId"),
                                    flow.getString("tradeDate"),
                                    flow.getString("tradeDirect"),
                                    flow.getString("tradeMoney"));
                            mTradeFlowList.add(tf);
                        }
                        bean.setTradeFlowList(mTradeFlowList);

                        txtDescription.setText(analyzeJB.getString("prodName"));
                        txtTotalMoney.setText(analyzeJB.getString("marketValue"));
                        txtRateValue.setText(analyzeJB.getString("ytdIncome"));
                        // Only the annualised yield gets a "%" suffix; the other values are shown
                        // exactly as the reply gives them.
                        txtMoneyValue.setText(analyzeJB.getString("annYldRat")+"%");
                        txtDateValue.setText(analyzeJB.getString("unitYld"));
                        mAdapter.notifyDataSetChanged();
                        // After the adapter refresh the list height is fixed to fit every row,
                        // then message 1 is queued so initChart runs on a later pass of the
                        // handler.
                        sv.smoothScrollTo(0, sv.getHeight());
                        fixListViewHeight(listView);
                        handler.sendEmptyMessage(1);
                    } else {
                        ShowMsgPopupWindow.showText(YEBInvestDetailActivity.this, getResources().getString(R.string.service_return_unmatched));
                    }
                } catch (Exception e) {
                    // Any exception during parsing, such as a missing key from getString or
                    // getJSONArray, shows the error message; fields set before the failing key
                    // stay set.
                    ShowMsgPopupWindow.showText(YEBInvestDetailActivity.this, getResources().getString(R.string.service_return_error));
                }
            }
        });
    }


    /**
     * 计算ListView控件的高度。
     *
     * @param listView 需要设置高度的控件
     */
    public void fixListViewHeight(ListView listView) {
        // 获取加载LisView的适配器
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the height is left as it is.
        if (listAdapter == null) {
            return;
        }
        // Sums each row measured with unspecified size and adds one divider between each pair:
        // three 100px rows with a 2px divider give 300 + 2 * 2 = 304.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // 获取加载每个View
            View listViewItem = listAdapter.getView(i, null, listView);
            // 测量每个View
            listViewItem.measure(0, 0);
            // 计算所有View的总高和
            totalHeight += listViewItem.getMeasuredHeight();
        }
        // 获取控件参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // 重新设置高度
        listView.setLayoutParams(params);
    }

    @Override
    public void refreshTotalMoney(String totalMoney) {
        // Callback registered with the adapter through setRefreshInterface; it changes only the
        // total text and does not reload the rest of the page.
        txtTotalMoney.setText(totalMoney);
    }
}
