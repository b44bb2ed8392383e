/*
 * Shows the detail screen of one money-fund asset, identified by the asset number and category
 * passed in the launching intent. initViews finds the views and wires the listeners, then
 * initViewChart creates both chart views and calls loadContent. The network callback fills the
 * header texts and chartBeans, then posts message 1 to mHandler, which derives the y-axis and date
 * labels and hands them to both charts. The redeem and continue-purchase screens are started for a
 * result, and an OK result rebuilds the charts and reloads everything. onFouthClickListener
 * deletes the asset and returns to MainActivity.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.bean.ChartBean;
import com.dranevex.izichan.bean.HJDetailBean;
import com.dranevex.izichan.bean.HJFlowBean;
import com.dranevex.izichan.bean.HJRatListBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetHJDetailServiceVisit;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.HJChartView;
import com.dranevex.izichan.ui.widget.HJLineChartView;
import com.dranevex.izichan.ui.widget.MyScroll;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.CalendarAdapterUtils;
import com.dranevex.izichan.utils.Printout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class HJDetailActivity extends AppBaseActivity implements DetailMenuDialog.MenuItemClickListener {

    private HJChartView view;  //第一个图表
    private HJLineChartView viewTwo; //第二个图表点与折线图

    private DetailMenuDialog mDetailMenuDialog;

    /**
     * assetNo, assetsBg and assetCateNo come from the intent in initVars and are forwarded
     * unchanged to the redeem and continue-purchase screens.
     */
    private String assetNo;
    private int assetsBg;
    private String assetCateNo;
    /**
     * name, code, lastDate, currentMoney and marketValue stay unset until loadContent succeeds, so
     * a redeem or purchase tap before then forwards their default values.
     */
    private String name; // 基金名称，货币基金标识
    private String code; // 代码，货币基金标识
    private long lastDate; //货币基金标识
    private float currentMoney; //货币基金标识
    private String marketValue;

    private ArrayList<String> mMenuNames;

    /**
     * Filled by loadContent in display order, with any zero padding points ahead of the server's
     * rate points; read by mHandler, which sorts only a copy so this list keeps its order.
     */
    private ArrayList<ChartBean> chartBeans;
    /**
     * Y-axis labels built in mHandler; each of its three branches yields exactly six entries.
     */
    private ArrayList<String> yNum;
    /**
     * X-axis labels built in mHandler: the first date, five evenly spaced dates and the last date,
     * seven entries in all.
     */
    private ArrayList<String> dateNum;

    private TextView txtYesterdayIncome;
    private TextView txtAnnualRevenue;
    private TextView txtMillionCopiesIncome;

    private TextView txtUnit;
    private TextView txtTurnover;
    private TextView txtTurnoverUnit;
    private TextView txtRedeem;
    private TextView txtContinuePurchase;
    private RelativeLayout layout;
    private RelativeLayout rela;
    private TextView tv_dynamic_rate, tv_dynamic_date;
    private TextView tv_chart_explain;
    private TextView mTvTitle;
    private TextView tv_small_title, tv_money;
    private RelativeLayout rl_three;
    private ImageButton mBtnMore;

    private ArrayList<HJFlowBean> flowBeans;

    /**
     * Request codes matched in onActivityResult; both currently lead to the same reload.
     */
    private int REQUEST_REDEEM = 1;
    private int REQUEST_CONTINUE = 2;

    @Override
    protected void initVars() {
        super.initVars();
        assetNo = getIntent().getStringExtra("assetNo");
        // If the extra is missing, img_detail_one is used both for the title background and for
        // the value forwarded to the next screens.
        assetsBg = getIntent().getIntExtra("assetsBg", R.drawable.img_detail_one);
        assetCateNo = getIntent().getStringExtra("assetCateNo");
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

        setContentView(R.layout.activity_hj_detail);
        // Labels for the menu dialog, handed over in setMenuItemName below.
        mMenuNames = new ArrayList<>();
        mMenuNames.add("继续购买");
        mMenuNames.add("赎回");
        mMenuNames.add("删除资产");
        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        ll_title.setBackground(getResources().getDrawable(assetsBg));
        mTvTitle = (TextView) ll_title.findViewById(R.id.title);
        ImageButton back = (ImageButton) ll_title.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_small_title = (TextView) ll_title.findViewById(R.id.tv_small_title);
        TextView tv_tag = (TextView) ll_title.findViewById(R.id.tv_tag);
        // The tag is fixed text, because this screen only handles the money-fund type.
        tv_tag.setText("货币基金");
        tv_money = (TextView) ll_title.findViewById(R.id.tv_money);
        txtYesterdayIncome = (TextView) findViewById(R.id.txtYesterdayIncome);
        txtAnnualRevenue = (TextView) findViewById(R.id.txtAnnualRevenue);
        txtMillionCopiesIncome = (TextView) findViewById(R.id.txtMillionCopiesIncome);

        txtUnit = (TextView) findViewById(R.id.txtUnit);
        txtTurnover = (TextView) findViewById(R.id.txtTurnover);
        txtTurnoverUnit = (TextView) findViewById(R.id.txtTurnoverUnit);
        txtRedeem = (TextView) findViewById(R.id.txtRedeem);
        txtContinuePurchase = (TextView) findViewById(R.id.txtContinuePurchase);
        mBtnMore = (ImageButton) ll_title.findViewById(R.id.ib_nav_right);
        tv_dynamic_rate = (TextView) findViewById(R.id.tv_dynamic_rate);
        tv_dynamic_date = (TextView) findViewById(R.id.tv_dynamic_date);
        tv_chart_explain = (TextView) findViewById(R.id.tv_chart_explain);
        rela = (RelativeLayout) findViewById(R.id.rela);

        // The dialog reports taps back through this activity's MenuItemClickListener methods.
        mDetailMenuDialog = new DetailMenuDialog(this);
        mDetailMenuDialog.setMenuItemClickListener(this);
        mDetailMenuDialog.setMenuItemName(mMenuNames);

        rl_three = (RelativeLayout) findViewById(R.id.rl_three);

        // Starts as an empty list, so tapping the turnover row before the data arrives passes an
        // empty list rather than null.
        flowBeans = new ArrayList<HJFlowBean>();
        // Must run after every findViewById above, because the listeners are attached to those
        // fields.
        setListener();

        // Data loading starts here through initViewChart calling loadContent, not in loadData.
        initViewChart();
    }

    @Override
    protected void loadData() {
        // Adds nothing. The request is issued from initViewChart instead.
        super.loadData();
    }

    private void initViewChart() {
        MyScroll scr_my = (MyScroll) findViewById(R.id.scr_my);
        // Scrolling clears the selected point on the line chart and restores the explanation text,
        // undoing what the line-chart listener below sets.
        scr_my.setUpdateContnetListener(new MyScroll.UpdateContentScrollListener() {
            @Override
            public void UpdateContent(String dushu) {
                viewTwo.OnePoint = null;
                viewTwo.postInvalidate();
                tv_dynamic_rate.setText("");
                tv_dynamic_date.setText("");
                tv_chart_explain.setVisibility(View.VISIBLE);
            }
        });
        rela = (RelativeLayout) findViewById(R.id.rela);
        // On a repeat call from onActivityResult, the old chart views are still attached and are
        // removed first, so the charts do not stack. On the first call view is null.
        if (view != null) {
            rela.removeView(view);
            rela.removeView(viewTwo);
        }
        // Fresh chart instances are built on each call, so no old data or selection carries over.
        viewTwo = new HJLineChartView(this);
        view = new HJChartView(this);

        // The line chart reports a selected point, or null when the selection is cleared. A point
        // shows its yield and date and hides the explanation, and null resets the texts.
        viewTwo.setUpdateContnetListener(new HJLineChartView.UpdateContentListener() {
            @Override
            public void UpdateContent(ChartBean dushu) {
                if (dushu != null) {
                    tv_dynamic_rate.setText("七日年化收益：" + dushu.getTotalYield());
                    tv_dynamic_date.setText(dushu.getUpdateTime());
                    tv_chart_explain.setVisibility(View.INVISIBLE);
                    viewTwo.postInvalidate();
                } else {
                    tv_dynamic_rate.setText("");
                    tv_dynamic_date.setText("");
                    tv_chart_explain.setVisibility(View.VISIBLE);
                    viewTwo.postInvalidate();
                }
            }
        });

        // view is added before viewTwo, so in the RelativeLayout the line chart is drawn on top of
        // the first chart.
        rela.addView(view);
        rela.addView(viewTwo);
        // The reload is chained here, so each chart rebuild also refreshes the header data.
        loadContent();
    }

    private void setListener() {

        mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailMenuDialog.showDialog();
            }
        });
        // Opens the turnover list with whatever flowBeans holds at the time of the tap, which
        // after a load is the server's list.
        rl_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HJDetailActivity.this, HJTurnoverDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("flowDatas", flowBeans);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Uses the same extras as onSecondClickListener. Keep the two in step when changing what
        // the redeem screen receives.
        txtRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HJDetailActivity.this, HJRedeemActivity.class);
                intent.putExtra("currentMoney", currentMoney);
                intent.putExtra("assetNo", assetNo);
                intent.putExtra("assetsBg", assetsBg);
                intent.putExtra("assetCateNo", assetCateNo);
                intent.putExtra("marketValue", marketValue);
                startActivityForResult(intent, REQUEST_REDEEM);
            }
        });

        // Mirrors onFirstClickListener, so any change to the purchase extras must be made in both
        // places.
        txtContinuePurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HJDetailActivity.this, HJContinueBuyActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("code", code);
                intent.putExtra("assetNo", assetNo);
                intent.putExtra("assetsBg", assetsBg);
                intent.putExtra("assetCateNo", assetCateNo);
                intent.putExtra("lastDate", lastDate);
                startActivityForResult(intent, REQUEST_CONTINUE);
            }
        });

    }

    @Override
    public void onFirstClickListener(View v, String itemName) {
        // Menu path to continue purchase, identical to the txtContinuePurchase click handler.
        Intent intent = new Intent(HJDetailActivity.this, HJContinueBuyActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        intent.putExtra("assetNo", assetNo);
        intent.putExtra("assetsBg", assetsBg);
        intent.putExtra("assetCateNo", assetCateNo);
        intent.putExtra("lastDate", lastDate);
        startActivityForResult(intent, REQUEST_CONTINUE);
    }

    @Override
    public void onSecondClickListener(View v, String itemName) {
        // Menu path to redeem, identical to the txtRedeem click handler.
        Intent intent = new Intent(HJDetailActivity.this, HJRedeemActivity.class);
        intent.putExtra("currentMoney", currentMoney);
        intent.putExtra("assetNo", assetNo);
        intent.putExtra("assetsBg", assetsBg);
        intent.putExtra("assetCateNo", assetCateNo);
        intent.putExtra("marketValue", marketValue);
        startActivityForResult(intent, REQUEST_REDEEM);
    }

    @Override
    public void onThirdClickListener(View v, String itemName) {
    }

    @Override
    public void onFouthClickListener(View v, String itemName) {

        // Deletion happens right away, with no confirmation step in this class.
        deleteAsset();
    }

    @Override
    public void onOnlyClickListener(View v, String itemName) {
    }

    private void loadContent() {

        // Resets the list so that a reload does not append to the previous points.
        chartBeans = null;
        chartBeans = new ArrayList<>();

        progressDialog.show();
        GetHJDetailServiceVisit visit = new GetHJDetailServiceVisit(this);
        // The request is keyed by the current user's access token, the asset category and the
        // asset number.
        visit.setParamters(UserInfo.getInstance().getCurrentUser().getAccessToken(), assetCateNo, assetNo);
        visit.getResult(new NetVisitCallback<HJDetailBean>(this) {
            @Override
            public void onSuccess(HJDetailBean data) {
                progressDialog.dismiss();
                name = data.getProdName();
                mTvTitle.setText(data.getProdName());
                txtYesterdayIncome.setText(data.getYtdIncome());
                txtAnnualRevenue.setText(data.getAnnYldRat());
                txtMillionCopiesIncome.setText(data.getUnitYld());
                // The turnover figure shown is the count of flow records, not an amount.
                txtTurnover.setText(String.valueOf(data.getFlowBeans().size()));
                tv_money.setText(data.getMarketValue());
                tv_small_title.setText("(" + data.getProdNo() + ")");
                flowBeans = data.getFlowBeans();
                // Grouping commas are stripped so Float.parseFloat accepts the value; for example,
                // "1,234.56" becomes 1234.56.
                String str = data.getMarketValue().replaceAll(",", "");
                currentMoney = Float.parseFloat(str);
                code = data.getProdNo();
                lastDate = Long.parseLong(data.getLastTradeDate());
                marketValue = data.getMarketValue();
                // Pads the chart to at least seven points with zero yields. With no rates, seven
                // dates are derived from today. With n < 7 rates, 7 − n dates are derived from the
                // first returned day; for example, 3 rates give 4 pads and 7 points in total. With
                // 7 or more rates there is no padding.
                if (data.getRatListBeans().size() == 0) {
                    for (int i = 7; i > 0; i--) {
                        ChartBean bean = new ChartBean("0.0", CalendarAdapterUtils.getSpecifiedDate(CalendarAdapterUtils.getYearMonthDay(), 0, 0, i, true));
                        chartBeans.add(bean);
                    }
                } else if (data.getRatListBeans().size() < 7) {
                    for (int i = 7 - data.getRatListBeans().size(); i > 0; i--) {
                        ChartBean bean = new ChartBean("0.0", CalendarAdapterUtils.getSpecifiedDate(data.getRatListBeans().get(0).getDay(), 0, 0, i, true));
                        chartBeans.add(bean);
                    }
                }
                for (int i = 0; i < data.getRatListBeans().size(); i++) {
                    ChartBean bean = new ChartBean(data.getRatListBeans().get(i).getRat(), data.getRatListBeans().get(i).getDay());
                    chartBeans.add(bean);
                }
                // The handler is created with the activity on the main thread, so the chart work
                // in case 1 runs there after this callback.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
                // On failure no message is posted, so the charts keep whatever they last showed.
                progressDialog.dismiss();
            }
        });
    }

    private void deleteAsset() {
        // The delete parameter is built from the access token and asset number, then posted
        // through request.
        String paramter = ServiceInterfaceDef.getDeleteInputParamter(UserInfo.getInstance().getCurrentUser().getAccessToken(), assetNo);
        request(paramter);
    }

    private void request(String paramter) {
        InterfaceServiceVisit.postVisit(this, paramter, new NetVisitCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                // On success the user sees a message, an analytics event is logged and
                // MainActivity opens with flag 0.
                ShowMsgPopupWindow.showText(HJDetailActivity.this, "删除成功");
                Intent intent = new Intent(HJDetailActivity.this, MainActivity.class);
                TCAgent.onEvent(HJDetailActivity.this,"货币基金删除");
                intent.putExtra("flag", 0);
                startActivity(intent);
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                // Failures are only logged here, beyond what the base callback does.
                Printout.println("返回错误：" + errCode + "#" + errMessage);
            }
        });
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    // Skips all axis work when there are no points. After loadContent's padding, a
                    // successful load holds at least seven.
                    if (chartBeans.size() > 0) {

                        int zeroY = 6;  // 告知應該在第幾個 y 座標線畫X軸
                        // Works on a copy, because the charts need chartBeans in its original
                        // order.
                        ArrayList<ChartBean> lBeans = new ArrayList<ChartBean>();
                        for (int i = 0; i < chartBeans.size(); i++) {
                            lBeans.add(chartBeans.get(i));
                        }

                        //由大到小排序//
                        for (int i = 0; i < lBeans.size(); i++) {
                            // Bubble sort on the parsed yields in descending order, so lBeans'
                            // first entry holds the maximum and its last the minimum.
                            for (int j = 0; j < lBeans.size() - i - 1; j++) {
                                if (Float.parseFloat(lBeans.get(j).getTotalYield()) < Float.parseFloat(lBeans.get(j + 1).getTotalYield())) {

                                    ChartBean max = lBeans.get(j);
                                    lBeans.set(j, lBeans.get(j + 1));
                                    lBeans.set(j + 1, max);
                                }
                            }
                        }
                        yNum = new ArrayList<String>();

                        float maxNum = Float.parseFloat(lBeans.get(0).getTotalYield());    //陣列最大值
                        // chartBeans and lBeans have the same size, so this index is the last
                        // entry of the sorted copy.
                        float minNum = Float.parseFloat(lBeans.get(chartBeans.size() - 1).getTotalYield());    //陣列最小值
                        float detal;
                        // Three cases: all values non-negative, all values non-positive (with at
                        // least one negative), or values on both sides of zero.
                        if (minNum >= 0) {
                            if (maxNum == minNum) {
                                // When all values are equal the step becomes the value itself; for
                                // example, all 2.0 gives labels 2, 4, 6, 8, 10, 12, and all 0.0
                                // gives six "0.0" labels.
                                detal = maxNum;
                            }
                            else {
                                // For example, min 1 and max 3.5 give a step of 0.5 and labels
                                // 1.0, 1.5, 2.0, 2.5, 3.0, 3.5.
                                detal = (maxNum - minNum) / (float) 5;            // 每一個格子高度值
                            }

                            for (int i = 0; i <= 5; i++) {
                                // Math.round(x * 1000) / 1000f keeps three decimals; for example,
                                // 0.12345 becomes 0.123.
                                float s = Math.round((float) (i * detal + minNum) * 1000) / 1000f;
                                yNum.add(s + "");
                            }
                            zeroY = 6;
                        }
                        else {
                            if (maxNum <= 0) {    // 小於0  （最大值）
                                //每一個格子的高度
                                detal = minNum / (float) 5;            // 每一個格子高度值
                                // The step is negative, so i = 5 gives the minimum and i = 0 gives
                                // 0. For example, min −2.5 gives labels −2.5, −2.0, −1.5, −1.0,
                                // −0.5, 0.0.
                                for (int i = 5; i >= 0; i--) {
                                    float s = Math.round((float) (i * detal) * 1000) / 1000f;
                                    yNum.add(s + "");
                                }
                                zeroY = 1;
                            }
                            else {            // 最大值與最小值之間有零
                                // Four steps span the range, and zeroYss steps lie above zero.
                                // Because 4·max/(max − min) < 4 here, zeroYss is between 1 and 4,
                                // so the 5 − zeroYss negative labels plus the zeroYss + 1 others
                                // always total six. For example, min −1 and max 3 give a step of
                                // 1, zeroYss 3, labels −2, −1, 0, 1, 2, 3 and zeroY 4.
                                detal = (maxNum - minNum) / (float) 4;            // 每一個格子高度值
                                double zeroYs = Math.ceil(maxNum / detal);    //雖然返回的是double型但是其實是整型，顯示.0而已，因為 double包含int所以可強制轉型成整型
                                int zeroYss = (int) zeroYs;
                                //取到小於0那些y向的坐標值
                                for (int i = 5 - zeroYss; i > 0; i--) {
                                    float s = Math.round((float) (-(i * detal)) * 1000) / 1000f;
                                    yNum.add(s + "");
                                }
                                //取得大於等於0那些y向的坐標值
                                for (int i = 0; i <= zeroYss; i++) {
                                    float s = Math.round((float) (i * detal) * 1000) / 1000f;
                                    yNum.add(s + "");
                                }
                                zeroY = (zeroYss + 1);

                            }
                        }

                        dateNum = new ArrayList<String>();

                        // 日期軸取首尾及中間等距的五個點
                        int scaleV = (int) Math.ceil(chartBeans.size() / 6);
                        dateNum.add(chartBeans.get(0).getUpdateTime());

                        for (int i = 1; i < 6; i++) {
                            dateNum.add(chartBeans.get(scaleV * i).getUpdateTime());
                        }
                        dateNum.add(chartBeans.get(chartBeans.size() - 1).getUpdateTime());


                        try {
                            // Both charts get the same date labels, y labels and points. Only the
                            // first chart also gets zeroY.
                            view.SetInfo(getWindowManager().getDefaultDisplay(), dateNum, yNum, chartBeans, zeroY);

                            viewTwo.SetInfo(dateNum, yNum, chartBeans, getWindowManager().getDefaultDisplay());

                            view.setVisibility(View.GONE);
                            view.setVisibility(View.VISIBLE);
                            viewTwo.setVisibility(View.GONE);

                            viewTwo.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }

                    break;


                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result triggers the reload, which rebuilds both charts and refetches the
        // header values through initViewChart.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_REDEEM) {
                initViewChart();
            }
            else if (requestCode == REQUEST_CONTINUE) {
                initViewChart();
            }
        }
    }
}
