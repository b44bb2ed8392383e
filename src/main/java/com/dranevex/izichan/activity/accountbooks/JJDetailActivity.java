/*
 * Fund holding detail screen for the asset whose number arrives in the launching intent. initViews
 * finds the views and calls initViewChart, which rebuilds the two chart views and calls
 * loadContent. loadContent fetches the fund detail; its success callback fills the text views,
 * keeps the values later passed as extras, builds chartBeans and posts message 1 to mHandler. The
 * handler derives the y and date axis labels and gives them to both charts. The continue-buy and
 * redeem screens are started for a result, and returning from them can rerun initViewChart, which
 * reloads everything; delete posts a request and then opens MainActivity.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.app.Activity;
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
import com.dranevex.izichan.bean.JJDetailBean;
import com.dranevex.izichan.bean.JJFlowListBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetJJDetailServiceVisit;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.HJChartView;
import com.dranevex.izichan.ui.widget.HJLineChartView;
import com.dranevex.izichan.ui.widget.MyScroll;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.CalendarAdapterUtils;
import com.dranevex.izichan.utils.Printout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

//基金详情页
public class JJDetailActivity extends AppBaseActivity implements DetailMenuDialog.MenuItemClickListener {

    private TextView tv_money, txtDailyProfitlLss,
            txtIncrementDecrement, txtTotalProfitLoss,
            txtShares,
            txtCost,
            txtTurnover,
            txtTurnoverUnit,
            txtJJType, txtOrganization;
    private RelativeLayout rl_three;
    /**
     * name is "prodName(prodNo)" and prodNo is the raw product number; both stay null until the
     * first successful load.
     */
    private String name, prodNo, assetNo;

    private ImageButton mBtnMore;
    private ArrayList<JJFlowListBean> flowListBeans;

    private TextView txtContinuePurchase, txtRedeem;
    private DetailMenuDialog mDetailMenuDialog;
    private ArrayList<String> mMenuNames;
    /**
     * Request codes passed to startActivityForResult and compared again in onActivityResult.
     */
    private int REQUEST_REDEEM = 1, REQUEST_CONTINUE = 2;
    /**
     * Parsed from the response: currentMoney from the asset total with commas removed, sharesNum
     * from the fund shares string; both go to the redeem screen.
     */
    private float currentMoney, sharesNum;
    /**
     * Last trade date parsed as a long from the response and passed to the continue-buy screen.
     */
    private long lastDate;

    private TextView mTvTitle;
    private TextView tv_small_title;
    /**
     * Raw response strings, commas kept, passed to the redeem screen alongside the parsed floats.
     */
    private String assetTotalMoney;
    private String fundShares;
    /**
     * Drawable id for the title background; defaults to img_assets_bg_five when the intent has
     * none.
     */
    private int assetsBg;

    /**
     * Chart points in the order they are built in loadContent: zero-valued padding first, then the
     * unit values from the response.
     */
    private ArrayList<ChartBean> chartBeans;
    /**
     * Axis labels built by mHandler: yNum holds six values, dateNum holds seven dates.
     */
    private ArrayList<String> yNum, dateNum;

    private TextView tv_dynamic_rate, tv_dynamic_date, tv_chart_explain;
    private RelativeLayout rela;
    /**
     * view is drawn under viewTwo; viewTwo also reports the touched point through its listener.
     */
    private HJChartView view;
    private HJLineChartView viewTwo;

    /**
     * Handles message 1 from loadContent's success callback, after chartBeans has been filled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // loadContent pads chartBeans to at least seven points, so this check only
                    // skips an empty list.
                    if (chartBeans.size() > 0) {
                        // The sort works on a copy so chartBeans keeps its order for plotting,
                        // while the copy yields the largest and smallest values.
                        ArrayList<ChartBean> lBeans = new ArrayList<>();

                        for (int i = 0; i < chartBeans.size(); i++) {
                            lBeans.add(chartBeans.get(i));
                        }

                        //对数据进行排序
                        for (int i = 0; i < lBeans.size(); i++) {
                            // Bubble sort in descending order of getTotalYield: each pass moves
                            // the smallest remaining value to the end, so index 0 becomes the max
                            // and the last index the min.
                            for (int j = 0; j < lBeans.size() - i - 1; j++) {
                                if (Float.parseFloat(lBeans.get(j).getTotalYield()) < Float.parseFloat(lBeans.get(j + 1).getTotalYield())) {
                                    ChartBean m = lBeans.get(j);
                                    lBeans.set(j, lBeans.get(j + 1));
                                    lBeans.set(j + 1, m);
                                }
                            }
                        }
                        //排序算法结束

                        yNum = new ArrayList<>();
                        // s counts the y labels that are zero or above: 6, num + 1 or 1 in the
                        // three branches below; it is passed to HJChartView.SetInfo.
                        int s = 0;
                        // lBeans and chartBeans have the same size, so the last index of either
                        // reaches the smallest value.
                        float maxNum = Float.parseFloat(lBeans.get(0).getTotalYield());

                        float minNum = Float.parseFloat(lBeans.get(chartBeans.size() - 1).getTotalYield());

                        if (minNum >= 0) {//如果最小值大于等于0

                            // All values are zero or above, so all six labels are non-negative.
                            s = 6;
                            float deta;
                            // With equal values the step is the value itself: max = min = 1.2
                            // gives labels 1.2, 2.4 … 7.2. When both are 0 every label is 0.
                            if (maxNum == minNum) {
                                deta = maxNum;
                            } else {
                                //计算间距  最大值减去最小值除以5
                                deta = (maxNum - minNum) / 5;
                            }

                            // Six labels rising from min in five equal steps: min 1.0 and max 1.5
                            // give step 0.1 and labels 1.0, 1.1 … 1.5.
                            for (int i = 0; i <= 5; i++) {
                                float f = i * deta + minNum;
                                // Rounds to three decimals: 1.23456 becomes round(1234.56) = 1235,
                                // then 1.235.
                                f = Math.round(f * 1000) / 1000f;
                                yNum.add(f + "");
                            }

                        } else if (maxNum > 0) {
                            //两个值的绝对值加起来除以4
                            float deta = (maxNum - minNum) / 4;


                            // num is the number of steps above zero needed to reach max. With max
                            // 0.75 and min -0.25, the step is 0.25 and num = ceil(3) = 3.
                            int num = (int) Math.ceil((maxNum / deta));//一共取几个值

                            // Adds 5 - num negative labels, lowest first. In the example that is
                            // -0.5, then -0.25, followed by 0, 0.25, 0.5 and 0.75, six labels in
                            // all.
                            for (int i = 5 - num; i > 0; i--) {
                                float f = -i * deta;
                                f = Math.round(f * 1000) / 1000f;
                                yNum.add(f + "");
                            }

                            for (int j = 0; j <= num; j++) {
                                float f = j * deta;
                                f = Math.round(f * 1000) / 1000f;
                                yNum.add(f + "");
                            }

                            // Counts zero plus the num positive labels, so 4 in the example.
                            s = num + 1;

                        } else {
                            // Max is zero or below, so only the top label (0) is non-negative. Min
                            // -1 gives step -0.2 and labels -1.0, -0.8 … 0.0.
                            s = 1;
                            //值全是负的，按最小值除以5计算间距
                            float deta = minNum / 5;

                            for (int j = 5; j >= 0; j--) {
                                float f = j * deta;
                                f = Math.round(f * 1000) / 1000f;
                                yNum.add(f + "");
                            }
                        }


                        // 获取时间轴
                        dateNum = new ArrayList<>();


                        // The division is integer before Math.ceil, so a = size / 6 rounded down.
                        // With at least seven points a is at least 1, and 5 * a stays below size.
                        int a = (int) Math.ceil(chartBeans.size() / 6);


                        // Seven dates: the first point, points a, 2a … 5a, then the last point.
                        // Size 12 gives indices 0, 2, 4, 6, 8, 10, 11.
                        dateNum.add(chartBeans.get(0).getUpdateTime());
                        for (int i = 1; i < 6; i++) {
                            dateNum.add(chartBeans.get(a * i).getUpdateTime());
                        }
                        dateNum.add(chartBeans.get(chartBeans.size() - 1).getUpdateTime());

                        // Any exception from the chart views is caught and ignored, and the charts
                        // keep whatever they showed before.
                        try {
                            view.SetInfo(getWindowManager().getDefaultDisplay(), dateNum, yNum, chartBeans, s);

                            viewTwo.SetInfo(dateNum, yNum, chartBeans, getWindowManager().getDefaultDisplay());
                            // Each chart is hidden and shown again right after its SetInfo call.
                            view.setVisibility(View.GONE);
                            view.setVisibility(View.VISIBLE);

                            viewTwo.setVisibility(View.GONE);
                            viewTwo.setVisibility(View.VISIBLE);

                        } catch (Exception ex) {
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void initVars() {
        super.initVars();
        // assetNo identifies the holding in the detail, delete and child-screen requests.
        assetNo = getIntent().getStringExtra("assetNo");
        assetsBg = getIntent().getIntExtra("assetsBg", R.drawable.img_assets_bg_five);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TalkingData page tracking is paired between onResume and onPause.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jj_detail);
        // The dialog menu labels; the click handlers below decide what each callback does.
        mMenuNames = new ArrayList<>();
        mMenuNames.add("继续购买");
        mMenuNames.add("赎回");
        mMenuNames.add("删除资产");

        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        // The title bar uses the background passed in by the caller.
        ll_title.setBackground(getResources().getDrawable(assetsBg));
        mTvTitle = (TextView) ll_title.findViewById(R.id.title);
        ImageButton back = (ImageButton) ll_title.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_small_title = (TextView) ll_title.findViewById(R.id.tv_small_title);
        TextView tv = (TextView) ll_title.findViewById(R.id.tv_tag);
        tv.setText("基金");
        tv_money = (TextView) ll_title.findViewById(R.id.tv_money);

        txtDailyProfitlLss = (TextView) findViewById(R.id.txtDailyProfitlLss);
        txtIncrementDecrement = (TextView) findViewById(R.id.txtIncrementDecrement);
        txtTotalProfitLoss = (TextView) findViewById(R.id.txtTotalProfitLoss);
        txtShares = (TextView) findViewById(R.id.txtShares);
        txtCost = (TextView) findViewById(R.id.txtCost);
        txtTurnover = (TextView) findViewById(R.id.txtTurnover);
        txtTurnoverUnit = (TextView) findViewById(R.id.txtTurnoverUnit);
        txtJJType = (TextView) findViewById(R.id.txtJJType);
        txtOrganization = (TextView) findViewById(R.id.txtOrganization);
        txtRedeem = (TextView) findViewById(R.id.txtRedeem);
        txtContinuePurchase = (TextView) findViewById(R.id.txtContinuePurchase);
        mBtnMore = (ImageButton) ll_title.findViewById(R.id.ib_nav_right);
        rl_three = (RelativeLayout) findViewById(R.id.rl_three);

        tv_dynamic_rate = (TextView) findViewById(R.id.tv_dynamic_rate);
        tv_dynamic_date = (TextView) findViewById(R.id.tv_dynamic_date);
        tv_chart_explain = (TextView) findViewById(R.id.tv_chart_explain);
        rela = (RelativeLayout) findViewById(R.id.rela);

        mDetailMenuDialog = new DetailMenuDialog(this);
        mDetailMenuDialog.setMenuItemClickListener(this);
        mDetailMenuDialog.setMenuItemName(mMenuNames);
        // Starts empty, so the turnover screen gets an empty list if it is opened before a load
        // succeeds.
        flowListBeans = new ArrayList<>();

        setListener();
        // Runs last because it starts the network load that fills the views found above.
        initViewChart();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    private void initViewChart() {
        MyScroll scr_my = (MyScroll) findViewById(R.id.sc);
        // Scrolling the page clears viewTwo's highlighted point and the readout, and shows the
        // explanation text again.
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
        // On a reload, the old chart views are removed before new ones are created, so rela never
        // holds two pairs.
        if (view != null) {
            rela.removeView(view);
        }
        if (viewTwo != null) {
            rela.removeView(viewTwo);
        }
        viewTwo = new HJLineChartView(JJDetailActivity.this);
        view = new HJChartView(JJDetailActivity.this);

        // Touching the line chart shows the point's value and date; a null point clears the
        // readout.
        viewTwo.setUpdateContnetListener(new HJLineChartView.UpdateContentListener() {
            @Override
            public void UpdateContent(ChartBean dushu) {
                if (dushu != null) {
                    tv_dynamic_rate.setText("基金净值：" + dushu.getTotalYield());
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

        // viewTwo is added last, so it is drawn on top of view.
        rela.addView(view);
        rela.addView(viewTwo);
        // Every call to initViewChart ends with a full reload of the detail.
        loadContent();
    }

    private void setListener() {
        mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailMenuDialog.showDialog();
            }
        });
        // Opens the turnover list with the trade flows from the last successful load.
        rl_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JJDetailActivity.this, JJTurnoverDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("jjFlow", flowListBeans);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Passes the parsed shares and money with their raw strings; onActivityResult reloads
        // whatever the redeem screen returns.
        txtRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JJDetailActivity.this, JJRedeemActivity.class);
                intent.putExtra("jjName", name);
                intent.putExtra("jjShares", sharesNum);
                intent.putExtra("currentMoney", currentMoney);
                intent.putExtra("assetNo", assetNo);
                intent.putExtra("assetsBg", assetsBg);
                intent.putExtra("assetTotalMoney", assetTotalMoney);
                intent.putExtra("fundShares", fundShares);
                startActivityForResult(intent, REQUEST_REDEEM);
            }
        });
        // The same extras and request code as onFirstClickListener.
        txtContinuePurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JJDetailActivity.this, JJContinueBuyActivity.class);
                intent.putExtra("jjName", name);
                intent.putExtra("prodNo", prodNo);
                intent.putExtra("assetsBg", assetsBg);
                intent.putExtra("assetNo", assetNo);
                intent.putExtra("lastDate", lastDate);
                startActivityForResult(intent, REQUEST_CONTINUE);
            }
        });
    }

    @Override
    public void onFirstClickListener(View v, String itemName) {
        Intent intent = new Intent(JJDetailActivity.this, JJContinueBuyActivity.class);
        intent.putExtra("jjName", name);
        intent.putExtra("prodNo", prodNo);
        intent.putExtra("assetsBg", assetsBg);
        intent.putExtra("assetNo", assetNo);
        intent.putExtra("lastDate", lastDate);
        startActivityForResult(intent, REQUEST_CONTINUE);
    }

    @Override
    public void onSecondClickListener(View v, String itemName) {
        Intent intent = new Intent(JJDetailActivity.this, JJRedeemActivity.class);
        intent.putExtra("jjName", name);
        intent.putExtra("jjShares", sharesNum);
        intent.putExtra("currentMoney", currentMoney);
        intent.putExtra("assetNo", assetNo);
        intent.putExtra("assetsBg", assetsBg);
        intent.putExtra("assetTotalMoney", assetTotalMoney);
        intent.putExtra("fundShares", fundShares);
        startActivityForResult(intent, REQUEST_REDEEM);
    }

    @Override
    public void onThirdClickListener(View v, String itemName) {
    }

    @Override
    public void onFouthClickListener(View v, String itemName) {
        deleteAsset();
    }

    @Override
    public void onOnlyClickListener(View v, String itemName) {
    }

    private void loadContent() {
        // A new list replaces the old one, so a reload never appends to the previous points.
        chartBeans = null;
        chartBeans = new ArrayList<>();

        // Dismissed in both onSuccess and onFailure.
        progressDialog.show();
        final GetJJDetailServiceVisit jjVisit = new GetJJDetailServiceVisit(JJDetailActivity.this);
        // Requires a current user with an access token.
        jjVisit.setParamters(UserInfo.getInstance().getCurrentUser().getAccessToken(), assetNo);
        jjVisit.getResult(new NetVisitCallback<JJDetailBean>(JJDetailActivity.this) {

            @Override
            public void onSuccess(JJDetailBean data) {
                progressDialog.dismiss();
                // The title shows the bare product name, while name carries the number in brackets
                // for the child screens.
                name = data.getProdName() + "(" + data.getProdNo() + ")";
                mTvTitle.setText(data.getProdName());
                prodNo = data.getProdNo();
                tv_small_title.setText("(" + data.getProductNo() + ")");
                txtJJType.setText(data.getFundCateName());
                txtShares.setText(data.getFundShares());
                // parseFloat throws on a non-numeric shares string, which stops the rest of this
                // callback.
                sharesNum = Float.parseFloat(data.getFundShares());
                txtCost.setText(data.getInvestMoney());

                // Shows the number of trade flow entries, not their sum.
                txtTurnover.setText(String.valueOf(data.getTradeFlowList().size()));

                txtOrganization.setText(data.getOrgName());
                txtTotalProfitLoss.setText(data.getTotalIncome());
                // A yesterday income of zero or more shows in red; a negative value shows in
                // green.
                if (Float.parseFloat(data.getYestodayIncome()) >= 0) {
                    txtDailyProfitlLss.setTextColor(getResources().getColor(R.color.jj_txt_red));
                } else {
                    txtDailyProfitlLss.setTextColor(getResources().getColor(R.color.jj_txt_green));
                }
                txtDailyProfitlLss.setText(data.getYestodayIncome());
                txtIncrementDecrement.setText(data.getDayChgRat() + "%");
                flowListBeans = data.getTradeFlowList();
                txtTotalProfitLoss.setText(data.getTotalIncome());
                tv_money.setText(data.getAssetTotalMoney());
                // Commas are stripped before parsing: "1,234.50" becomes 1234.5.
                String moneyString = data.getAssetTotalMoney().replaceAll(",", "");
                currentMoney = Float.parseFloat(moneyString);
                // The last trade date must be an integer string, or parseLong throws.
                lastDate = Long.parseLong(data.getLastTradeDate());
                assetTotalMoney = data.getAssetTotalMoney();
                fundShares = data.getFundShares();

                // With no unit values, seven "0.0" points are created, dated by getSpecifiedDate
                // from today with offsets 7 down to 1.
                if (data.getUnitNavList().size() == 0) {//一个都没有
                    for (int i = 7; i > 0; i--) {
                        ChartBean chartBean = new ChartBean("0.0", CalendarAdapterUtils.getSpecifiedDate(CalendarAdapterUtils.getYearMonthDay(), 0, 0, i, true));
                        chartBeans.add(chartBean);
                    }
                } else if (data.getUnitNavList().size() < 7) {
                    // With 1 to 6 values, 7 - size "0.0" points are added before them, dated from
                    // the first value's day; 4 values get offsets 3, 2, 1.
                    int a = 7 - data.getUnitNavList().size();
                    for (int i = a; i > 0; i--) {
                        ChartBean chartBean = new ChartBean("0.0", CalendarAdapterUtils.getSpecifiedDate(data.getUnitNavList().get(0).getDay(), 0, 0, i, true));
                        chartBeans.add(chartBean);
                    }
                }


                // The response's unit values are appended after any padding, so chartBeans ends
                // with at least seven points.
                for (int i = 0; i < data.getUnitNavList().size(); i++) {
                    ChartBean chartBean = new ChartBean(data.getUnitNavList().get(i).getUnit(), data.getUnitNavList().get(i).getDay());
                    chartBeans.add(chartBean);
                }
                // Axis computation and chart updates happen in mHandler.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                // On failure only the dialog is closed; the views keep their previous or empty
                // contents.
                progressDialog.dismiss();
            }
        });
    }

    private void deleteAsset() {
        // Builds the delete request body from the access token and assetNo.
        String input = ServiceInterfaceDef.getDeleteInputParamter(UserInfo.getInstance().getCurrentUser().getAccessToken(), assetNo);
        request(input);
    }

    private void request(String input) {
        InterfaceServiceVisit.postVisit(this, input, new NetVisitCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                // On success: show a message, log a TalkingData event, then open MainActivity with
                // flag 0. This activity does not call finish here.
                ShowMsgPopupWindow.showText(JJDetailActivity.this, "删除成功");
                TCAgent.onEvent(JJDetailActivity.this, "基金删除");
                Intent intent = new Intent(JJDetailActivity.this, MainActivity.class);
                intent.putExtra("flag", 0);
                startActivity(intent);
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                // A failure is only printed; the user sees nothing.
                Printout.println("返回错误：" + errCode + "#" + errMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from redeem always reloads, whatever the result code; continue-buy reloads
        // only on RESULT_OK.
        if (requestCode == REQUEST_REDEEM) {
            initViewChart();
        } else if (requestCode == REQUEST_CONTINUE) {
            if (resultCode == Activity.RESULT_OK) {
                initViewChart();
            }
        }
    }
}
