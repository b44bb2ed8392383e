/*
 * Shows the user's investment distribution as a ring chart with a matching list underneath.
 * initViews sets up the title bar, finds the views, attaches the listeners and then calls request.
 * The request sends the user's token and, on success, shows the total, sorts the asset list by
 * total asset from largest to smallest, draws the chart and binds the list adapter. List taps
 * highlight the chart slice with the same index, and chart selections mark the matching list row,
 * so list position and chart x-index must stay aligned.
 */
package com.dranevex.izichan.activity.assetanalysis;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.adapter.DistributionAdapter;
import com.dranevex.izichan.bean.DistributionBean;
import com.dranevex.izichan.bean.DistributionChildBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.DistributionServiceVisit;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DistributionActivity extends AppBaseActivity {

    /**
     * Holds this activity so the anonymous listeners and callbacks can finish it or pass it to the
     * adapter and service.
     */
    private DistributionActivity mActivity;
    private PieChart pc_distribution_ring;
    /**
     * Passed with index 0 to setSelectedItem once the chart data is set, so the first and largest
     * slice is selected with this delay.
     */
    private int delay = 1500;
    private DistributionBean mDistributionBean;
    private TextView tv_distribution_money;
    private ListView lv_ditribution;
    private DistributionAdapter dsAdapter;
    private TextView mTvDistributionName;

    @Override
    protected void initVars() {
        super.initVars();
        // Set here so mActivity is available before initViews builds the listeners and the request
        // that use it.
        mActivity = this;
    }


    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The TCAgent onResume and onPause calls are paired, one in each lifecycle hook, so each
        // resume is matched by a pause.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.distribution_activity);
        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        ((TextView) ll_title.findViewById(R.id.title)).setText("投资分布");
        ((Button) ll_title.findViewById(R.id.btn_nav_right)).setVisibility(View.GONE);
        ImageButton mBtnBack = (ImageButton) ll_title
                .findViewById(R.id.back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        pc_distribution_ring = (PieChart) findViewById(R.id.pc_distribution_ring);
        tv_distribution_money = (TextView) findViewById(R.id.tv_distribution_money);
        lv_ditribution = (ListView) findViewById(R.id.lv_ditribution);
        mTvDistributionName = (TextView) findViewById(R.id.tv_distribution_name);
        // Listeners are attached before the request starts, so they are in place when the data
        // arrives and fills the chart and list.
        setListener();
        request();
    }


    private void setListener() {
        lv_ditribution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds a highlight for x-index equal to the list position, in data set 0, the
                // only data set setData creates; this works because the chart and list use the
                // same sorted order.
                Highlight highlight = new Highlight(position, 0);
                pc_distribution_ring.highlightTouch(highlight);
                pc_distribution_ring.invalidate();
            }
        });
        pc_distribution_ring.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The chart can report a null entry, and the guard returns early in that case.
                if (e == null) return;
                // dsAdapter is created only in onSuccess, so this listener depends on the data
                // having loaded before a slice is selected.
                dsAdapter.setSelectTag(e.getXIndex());
                dsAdapter.notifyDataSetChanged();
                pc_distribution_ring.RotateToSouth(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    private void request() {
        DistributionServiceVisit service = new DistributionServiceVisit(mActivity);
        service.setParamters(UserInfo.getInstance().getToken());
        service.getResult(new NetVisitCallback<DistributionBean>(this) {

            @Override
            public void onSuccess(DistributionBean data) {
                mDistributionBean = data;
                // If the response is null, the total, chart and list stay untouched.
                if (mDistributionBean != null) {
                    refreshView();
                    ArrayList<DistributionChildBean> array = mDistributionBean.getAssetList();
                    // An empty or null asset list builds no chart or adapter and hides the name
                    // label.
                    if (array != null && array.size() > 0) {
                        // 按总资产从大到小排序
                        for (int i = 0; i < array.size(); i++) {
                            // This is a bubble sort in descending order: each pass moves the
                            // smallest remaining total to the end, so the inner bound shrinks by
                            // one per pass.
                            for (int j = 0; j < array.size() - i - 1; j++) {
                                // Totals may carry the 万 unit, so DeleteW first turns a value such
                                // as "1.5万" into "15000.00" before parsing. A value that is still
                                // not numeric throws NumberFormatException out of onSuccess.
                                double moneyJ = Float.parseFloat(DeleteW(array.get(j).getTotalAsset()));
                                double moneyJ1 = Float.parseFloat(DeleteW(array.get(j + 1).getTotalAsset()));
                                if (moneyJ < moneyJ1) {
                                    DistributionChildBean max = array.get(j);
                                    array.set(j, array.get(j + 1));
                                    array.set(j + 1, max);
                                }
                            }
                        }
                        initRing(pc_distribution_ring, array);
                        // The adapter receives the list from getAssetList after the sort, and its
                        // row order must match the chart indices used by both listeners.
                        dsAdapter = new DistributionAdapter(mActivity, mDistributionBean.getAssetList());
                        lv_ditribution.setAdapter(dsAdapter);
                        mTvDistributionName.setVisibility(View.VISIBLE);
                    } else {
                        mTvDistributionName.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void refreshView(){
        // The total is shown exactly as the string the server returns, with no unit conversion.
        tv_distribution_money.setText(mDistributionBean.getTotalAsset());
    }

    private void initRing(PieChart mChart, ArrayList<DistributionChildBean> beans) {
        // With percent values on, the chart shows each slice as a share of the sum of the remapped
        // values built in setData, not as the raw percent.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(false);
        mChart.setTransparentCircleColor(Color.parseColor("#Ff0000"));
        // A hole radius of 80 percent leaves a thin ring; the transparent circle uses the same
        // radius.
        mChart.setHoleRadius(80f);
        mChart.setTransparentCircleRadius(80f);
        mChart.setDrawCenterText(true);
        Legend l = mChart.getLegend();
        // The legend is turned off, so the list below serves as the key for names and colours.
        l.setEnabled(false);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(false);
        setData(mChart, 100, beans);
    }

    /**
     * The slice value is a remapped share, not the raw one: 90% of the chart is split by each
     * item's percent and the last 10% is shared equally. Two items at 95% and 5% give 90*0.95+5 =
     * 90.5 and 90*0.05+5 = 9.5, which still sum to 100 when the input percents do. The value list
     * and the name and colour lists must stay the same length, so an asset category matching no
     * branch is shown with the "other" name and colour.
     */
    private void setData(PieChart mChart, float range, ArrayList<DistributionChildBean> beans) {
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            // 每块至少占 10% / 条目数，保证小额资产也可见
            float rate = (float) (90 * (Float.parseFloat(beans.get(i).getPercent()) / 100.0f) + 10.0 / beans.size());
            yVals.add(new Entry(rate, i));
            if (beans.get(i).getAssetCateNo().equals(InvestTypeDef.getP2P().id)) {
                xVals.add(InvestTypeDef.getP2P().name);
                colors.add(getResources().getColor(R.drawable.invest_p2p));
            } else if (beans.get(i).getAssetCateNo().equals(InvestTypeDef.getYEB().id)) {
                xVals.add(InvestTypeDef.getYEB().name);
                colors.add(getResources().getColor(R.drawable.invest_yeb));
            } else if (beans.get(i).getAssetCateNo().equals(InvestTypeDef.getYHLC().id)) {
                xVals.add(InvestTypeDef.getYHLC().name);
                colors.add(getResources().getColor(R.drawable.invest_yhlc));
            } else if (beans.get(i).getAssetCateNo().equals(InvestTypeDef.getJJ().id)) {
                xVals.add(InvestTypeDef.getJJ().name);
                colors.add(getResources().getColor(R.drawable.invest_jj));
            } else if (beans.get(i).getAssetCateNo().equals(InvestTypeDef.getGP().id)) {
                xVals.add(InvestTypeDef.getGP().name);
                colors.add(getResources().getColor(R.drawable.invest_gp));
            } else if (beans.get(i).getAssetCateNo().equals(InvestTypeDef.getDC().id)) {
                xVals.add(InvestTypeDef.getDC().name);
                colors.add(getResources().getColor(R.drawable.invest_dc));
            } else if (beans.get(i).getAssetCateNo().equals(InvestTypeDef.getPJ().id)) {
                xVals.add(InvestTypeDef.getPJ().name);
                colors.add(getResources().getColor(R.drawable.invest_pj));
            } else if (beans.get(i).getAssetCateNo().equals(InvestTypeDef.getGZ().id)) {
                xVals.add(InvestTypeDef.getGZ().name);
                colors.add(getResources().getColor(R.drawable.invest_gz));
            } else if (beans.get(i).getAssetCateNo().equals(InvestTypeDef.getCXZC().id)) {
                xVals.add(InvestTypeDef.getCXZC().name);
                colors.add(getResources().getColor(R.drawable.invest_gz));
            } else if (beans.get(i).getAssetCateNo().equals(InvestTypeDef.getQT().id)) {
                xVals.add(InvestTypeDef.getQT().name);
                colors.add(getResources().getColor(R.drawable.invest_qt));
            } else if (beans.get(i).getAssetCateNo().equals(InvestTypeDef.getHQCK().id)) {
                xVals.add(InvestTypeDef.getHQCK().name);
                colors.add(getResources().getColor(R.drawable.invest_yhkhq));
            } else if (beans.get(i).getAssetCateNo().equals(InvestTypeDef.getGJJ().id)) {
                xVals.add(InvestTypeDef.getGJJ().name);
                colors.add(getResources().getColor(R.drawable.invest_gjj));
            } else {
                xVals.add(InvestTypeDef.getQT().name);
                colors.add(getResources().getColor(R.drawable.invest_qt));
            }
        }

        // The data set label would only appear in the legend, which initRing disables.
        PieDataSet dataSet = new PieDataSet(yVals, "Election Results");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(6f);
        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        // A text size of zero keeps the percent labels from showing on the thin ring.
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        // After the sort, index 0 is the largest asset, so that slice is selected first.
        mChart.setSelectedItem(0, delay);
        mChart.invalidate();
    }


    /**
     * Sets the list's height to the total of its rows so it does not scroll by itself. Each row is
     * measured with unspecified specs (0, 0), and one divider is added between each pair of rows:
     * three 40px rows with a 1px divider give 122. A null adapter leaves the layout unchanged.
     */
    public void fixListViewHeight(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        if (listAdapter != null) {
            int len = listAdapter.getCount();
            for (int index = 0; index < len; index++) {
                View listViewItem = listAdapter.getView(index, null, listView);
                listViewItem.measure(0, 0);
                totalHeight += listViewItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Values of at least 100000000, or at most -100000000, are divided by 10000 and formatted with
     * two decimals plus 万. For example, "123456789" becomes 12345.6789 and then "12345.68万".
     * Smaller values come back unchanged. A string that does not parse, or null, is also returned
     * as it was, because the exception is caught.
     */
    public static String UnitToW(String str) {
        double fValue = 0;
        try {

            fValue = Double.valueOf(str);
            if (fValue >= 100000000) {
                DecimalFormat df = new DecimalFormat("#.00");
                String mValue = String.valueOf(fValue / 10000);

                str = df.format(Double.parseDouble((mValue))) + "万";
            } else if (fValue <= -100000000) {
                DecimalFormat df = new DecimalFormat("#.00");
                String mValue = String.valueOf(fValue / 10000);

                str = df.format(Double.parseDouble(mValue)) + "万";
            }
        } catch (Exception e) {
        }
        return str;

    }

    /**
     * Reverses the 万 unit: "0.5万" becomes 5000 and then "5000.00". Strings without 万 come back
     * unchanged, and a null argument throws at contains. The "#.00" pattern uses no grouping
     * separators, so the result can be parsed again with Float.parseFloat as the sort does.
     */
    public static String DeleteW(String moneyJ) {
        if (moneyJ.contains("万")) {
            String money = moneyJ.replace("万", "");
            double dmoney = Double.parseDouble(money);
            double result = dmoney * 10000;
            DecimalFormat df = new DecimalFormat("#.00");
            moneyJ = df.format(result);
        }

        return moneyJ;
    }
}
