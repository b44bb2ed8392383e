/*
 * Shows the user's investment income split into profit and loss categories, each drawn as a ring
 * chart with a matching list. initViews binds the views and wires the listeners, then request
 * fetches a ProfitAndLossBean with the user's token. On success each category list has its zero
 * rows removed and is sorted by income, largest first, then goes to both initRing/setData and a
 * ProfitLossAdapter. Chart slices and list rows share one index, so a list tap highlights a slice
 * and the slice callback marks the adapter row. Two tag layouts act as tabs that decide which
 * section is visible.
 */
package com.dranevex.izichan.activity.assetanalysis;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.adapter.ProfitLossAdapter;
import com.dranevex.izichan.bean.ProfitAndLossBean;
import com.dranevex.izichan.bean.ProfitLossChildBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.ProfitAndLossServiceVisit;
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

import java.util.ArrayList;

/**
 *盈亏资产展示页面
 */
public class ProfitLossActivity extends AppBaseActivity{
    /**
     * Set in initVars and read by the click listeners and by request to build the service call, so
     * initVars has to have run before request.
     */
    private ProfitLossActivity mActivity;
    private PieChart pc_profit_ring;
    private PieChart pc_loss_ring;
    private LinearLayout mLlProfit;
    private LinearLayout mLlLoss;
    private TextView mTvProfit;
    private TextView mTvLoss;
    private TextView mTvProfitName;
    private TextView mTvLossName;
    private ListView lv_profit;
    private ListView lv_loss;
    private LinearLayout mLlTagProfit;
    private LinearLayout mLlTagLoss;
    /**
     * Holds the last successful response and stays null if the call fails; refreshView reads its
     * totals.
     */
    private ProfitAndLossBean mILossBean;
    /**
     * Both lists are edited in place (zero rows removed, then sorted) before the chart and adapter
     * are built from them, so position i in a list view is slice i in its ring.
     */
    private ArrayList<ProfitLossChildBean> mProfitArray;
    private ArrayList<ProfitLossChildBean> mLossArray;
    /**
     * Created only when a section still has rows after filtering; the slice-selected callbacks
     * dereference them.
     */
    private ProfitLossAdapter pAdapterProfit;
    private ProfitLossAdapter pAdapterLoss;
    private TextView tv_profit_money;
    private TextView tv_loss_money;
    /**
     * Passed to setSelectedItem each time a ring is filled.
     */
    private int delay=600;

    @Override
    protected void initVars() {
        super.initVars();
        mActivity = this;
    }

    @Override
    protected void loadData(){
        super.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page session to TCAgent; onResume and onPause are kept as a pair.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.income_activity);
        RelativeLayout ll_title = (RelativeLayout)findViewById(R.id.ll_title);
        TextView mTitle = (TextView) ll_title.findViewById(R.id.title);
        mTitle.setText("投资收益");
        Button mBtnRight = (Button) ll_title.findViewById(R.id.btn_nav_right);
        mBtnRight.setVisibility(View.GONE);
        ImageButton mBtnBack = (ImageButton)ll_title.findViewById(R.id.back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mTvProfit = (TextView)findViewById(R.id.tv_profit);
        mLlProfit = (LinearLayout)findViewById(R.id.ll_income);
        tv_profit_money= (TextView) mLlProfit.findViewById(R.id.tv_profit_money);
        pc_profit_ring = (PieChart) mLlProfit.findViewById(R.id.pc_profit_ring);
        lv_profit = (ListView) mLlProfit.findViewById(R.id.lv_profit);
        mTvProfitName = (TextView) mLlProfit.findViewById(R.id.tv_profit_name);

        mLlTagProfit = (LinearLayout) findViewById(R.id.ll_t_profit);

        mTvLoss = (TextView)findViewById(R.id.tv_loss);
        mLlLoss = (LinearLayout)findViewById(R.id.ll_loss);
        tv_loss_money= (TextView) mLlLoss.findViewById(R.id.tv_loss_money);
        pc_loss_ring = (PieChart) mLlLoss.findViewById(R.id.pc_loss_ring);
        lv_loss = (ListView) mLlLoss.findViewById(R.id.lv_loss);
        mTvLossName=(TextView) mLlLoss.findViewById(R.id.tv_loss_name);
        mLlTagLoss = (LinearLayout) findViewById(R.id.ll_t_loss);

        // setListener runs before request so the tag listeners exist when onSuccess calls
        // performClick on the tags.
        setListener();
        request();

    }
    /**
     * Couples each ring with its list in both directions and makes the two tag layouts behave as
     * exclusive tabs.
     */
    private void setListener() {
        //监听扇形图的选项
        pc_profit_ring.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (e == null) return;
                // The slice's x index equals its list position because setData adds entries with
                // index i in list order, so the adapter marks the matching row and
                // notifyDataSetChanged redraws it.
                pAdapterProfit.setSelectTag(e.getXIndex());
                pAdapterProfit.notifyDataSetChanged();
                pc_profit_ring.RotateToSouth(e.getXIndex());
            }


            @Override
            public void onNothingSelected() {
            }
        });
        //监听列表点击事件
        lv_profit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlight(position, 0) targets slice position in data set 0, the ring's only
                // set. highlightTouch fires the chart's selection listener above, so a list tap
                // also updates the adapter mark and rotates the ring.
                Highlight h=new Highlight(position,0);
                pc_profit_ring.highlightTouch(h);
                pc_profit_ring.invalidate();            }
        });
        mLlTagProfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the profit section, hides the loss one and gives the tapped tag the
                // selected background; the loss tag listener does the mirror image.
                mLlProfit.setVisibility(View.VISIBLE);
                mLlLoss.setVisibility(View.GONE);

                mLlTagProfit.setBackgroundColor(mActivity.getResources().getColor(R.color.item_distribution_select_bg));
                mLlTagLoss.setBackgroundColor(Color.WHITE);
            }
        });
        //监听扇形图的选项
        pc_loss_ring.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (e == null)
                    return;
                pAdapterLoss.setSelectTag(e.getXIndex());
                pAdapterLoss.notifyDataSetChanged();
                pc_loss_ring.RotateToSouth(e.getXIndex());
            }


            @Override
            public void onNothingSelected() {
            }
        });
        //监听列表点击事件
        lv_loss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same path as the profit list: the highlight fires the loss chart's selection
                // callback.
                Highlight h=new Highlight(position,0);
                pc_loss_ring.highlightTouch(h);
                pc_loss_ring.invalidate();
            }
        });
        mLlTagLoss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the profit tag: loss section shown, loss tag gets the selected
                // background.
                mLlProfit.setVisibility(View.GONE);
                mLlLoss.setVisibility(View.VISIBLE);
                mLlTagLoss.setBackgroundColor(mActivity.getResources().getColor(R.color.item_distribution_select_bg));
                mLlTagProfit.setBackgroundColor(Color.WHITE);
            }
        });
    }

    /**
     * Fetches the profit and loss summary for the current user's token and fills both sections
     * from it.
     */
    private void request() {
        ProfitAndLossServiceVisit sv = new ProfitAndLossServiceVisit(mActivity);
        sv.setParamters(UserInfo.getInstance().getToken());
        sv.getResult(new NetVisitCallback<ProfitAndLossBean>(this) {
            @Override
            public void onSuccess(ProfitAndLossBean data) {
                mILossBean = data;
                // A null response leaves every view as it was laid out.
                if (mILossBean != null) {
                    // Header totals are set before the category lists are processed.
                    refreshView();
                    mProfitArray = mILossBean.getProfitList();
                    // A null or empty profit list hides the section and makes its tag unclickable,
                    // so the user cannot switch to an empty tab.
                    if(mProfitArray!=null&&mProfitArray.size()>0) {
                        mLlProfit.setVisibility(View.VISIBLE);
                        //删除数据为0的数据
                        for (int i = 0; i < mProfitArray.size(); i++) {
                            ProfitLossChildBean bean = mProfitArray.get(i);
                            // A row is dropped only when both strings match exactly, so income
                            // written as "0" or "0.000", or a percent other than "0.0", keeps the
                            // row.
                            if(bean.getTotalIncome().equals("0.00")&&bean.getProfitLossPercent().equals("0.0")) {
                                mProfitArray.remove(i);
                                // remove shifts the next row into index i, so i steps back to
                                // check it. With zero rows at 0 and 1, skipping this would leave
                                // the second one in place.
                                i--;
                            }
                        }
                        //前台排序
                        for (int i = 0; i < mProfitArray.size(); i++) {
                            // Bubble sort by total income, largest first: each pass moves the
                            // smallest remaining value to the end. Example: incomes 5, 20, 10
                            // become 20, 5, 10 and then 20, 10, 5 on the first pass.
                            for (int j = 0; j < mProfitArray.size() - i - 1; j++) {
                                // Values pass through DistributionActivity.DeleteW before
                                // Float.parseFloat; a string that still isn't numeric throws
                                // NumberFormatException out of onSuccess.
                                String moneyJ = DistributionActivity.DeleteW(mProfitArray.get(j).getTotalIncome());
                                String moneyJ1 = DistributionActivity.DeleteW(mProfitArray.get(j + 1).getTotalIncome());
                                if (Float.parseFloat(moneyJ) < Float.parseFloat(moneyJ1)) {
                                    ProfitLossChildBean  max = mProfitArray.get(j);
                                    mProfitArray.set(j, mProfitArray.get(j + 1));
                                    mProfitArray.set(j + 1, max);
                                }
                            }
                        }

                        // The zero-row filter can empty the list, so its size is checked again
                        // before a chart or adapter is built.
                        if(mProfitArray.size()>0) {
                            initRing(pc_profit_ring, mProfitArray);
                            //添加listview
                            pAdapterProfit = new ProfitLossAdapter(mActivity, mProfitArray);
                            lv_profit.setAdapter(pAdapterProfit);
                            mTvProfitName.setVisibility(View.VISIBLE);
                        }else {
                            mLlProfit.setVisibility(View.GONE);
                            mTvProfitName.setVisibility(View.GONE);
                        }
                        // The section total is set even when filtering emptied the list.
                        tv_profit_money.setText(mILossBean.getProfitIncome());
                        mLlTagProfit.setClickable(true);
                        // performClick runs the tag listener, which shows the profit section.
                        mLlTagProfit.performClick();
                    }else{
                        mLlProfit.setVisibility(View.GONE);
                        mLlTagProfit.setClickable(false);
                    }
                    // The loss branch repeats the profit steps: filter zero rows, sort largest
                    // income first, then build the ring and adapter.
                    mLossArray = mILossBean.getLossList();
                    if(mLossArray!=null&&mLossArray.size()>0) {
                        mLlLoss.setVisibility(View.VISIBLE);
                        //删除数据为0的数据
                        for (int i = 0; i < mLossArray.size(); i++) {
                            ProfitLossChildBean bean = mLossArray.get(i);
                            if(bean.getTotalIncome().equals("0.00")&&bean.getProfitLossPercent().equals("0.0")) {
                                // Stepping back after remove keeps adjacent zero rows from being
                                // skipped, as in the profit loop.
                                mLossArray.remove(i);
                                i--;
                            }
                        }
                        //前台排序
                        for (int i = 0; i < mLossArray.size(); i++) {
                            for (int j = 0; j < mLossArray.size() - i - 1; j++) {
                                String moneyJ = DistributionActivity.DeleteW(mLossArray.get(j).getTotalIncome());
                                String moneyJ1 = DistributionActivity.DeleteW(mLossArray.get(j + 1).getTotalIncome());
                                if (Float.parseFloat(moneyJ) < Float.parseFloat(moneyJ1)) {
                                    ProfitLossChildBean max = mLossArray.get(j);
                                    mLossArray.set(j, mLossArray.get(j + 1));
                                    mLossArray.set(j + 1, max);
                                }
                            }
                        }
                        if(mLossArray.size()>0) {
                            initRing(pc_loss_ring, mLossArray);
                            //添加listview
                            pAdapterLoss = new ProfitLossAdapter(mActivity, mLossArray);
                            lv_loss.setAdapter(pAdapterLoss);
                            mTvLossName.setVisibility(View.VISIBLE);
                        }else {
                            mLlLoss.setVisibility(View.GONE);
                            mTvLossName.setVisibility(View.GONE);
                        }
                        tv_loss_money.setText(mILossBean.getLossIncome());
                        mLlTagLoss.setClickable(true);
                        // Clicking the loss tag here switches to the loss section, which is why
                        // the profit tag is clicked again below.
                        mLlTagLoss.performClick();
                    }else{
                        mLlLoss.setVisibility(View.GONE);
                        mLlTagLoss.setClickable(false);
                    }

                    // This last click leaves profit as the shown tab whenever its list has rows.
                    // The loss tab stays selected only when the profit list is null or empty
                    // before filtering. Example: two profit rows and three loss rows end on the
                    // profit tab.
                    if(mProfitArray!=null&&mProfitArray.size()>0){
                        mLlTagProfit.setClickable(true);
                        mLlTagProfit.performClick();
                    }
                }
            }
            // Nothing is changed on failure; the page keeps its initial layout.
            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }
    /**
     * Copies the bean's profit and loss totals into the two header labels as received, with no
     * formatting.
     */
    private void refreshView(){
        String profit =mILossBean.getProfitIncome();
        String loss =mILossBean.getLossIncome();
        mTvProfit.setText(profit);
        mTvLoss.setText(loss);
    }
    /**
     * 初始化扇形图
     */
    private void initRing(PieChart ring,ArrayList<ProfitLossChildBean> beans) {
        // Slices are shown as percentages of the total, so setData's rates need not add up to
        // exactly 100.
        ring.setUsePercentValues(true);
        ring.setDescription("");
        ring.setDrawHoleEnabled(true);
        ring.setHoleColorTransparent(false);
        ring.setTransparentCircleColor(Color.parseColor("#Ff0000"));
        // Hole and transparent circle both take 80 percent of the radius, leaving a thin ring.
        ring.setHoleRadius(80f);
        ring.setTransparentCircleRadius(80f);
        ring.setDrawCenterText(true);
        Legend l = ring.getLegend();
        l.setEnabled(false);
        ring.setRotationAngle(0f);
        // Touch rotation is off; the ring turns only through RotateToSouth in the selection
        // callbacks.
        ring.setRotationEnabled(false);
        setData(ring, 100,beans);
    }
    /**
     * 设置参数
     */
    private void setData(PieChart ring,float range,ArrayList<ProfitLossChildBean> beans) {
        // Three parallel lists, one element per bean: slice value, label and color.
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int i = 0; i < beans.size(); i++) {
            // Scales each percent into 90 points and gives every slice an equal share of the other
            // 10, so small or zero categories still get a slice. Example: two beans at 75.0 and
            // 25.0 give 67.5 + 5 = 72.5 and 22.5 + 5 = 27.5. getProfitLossPercent must parse as a
            // float.
            float rate=(float) (((Float.parseFloat(beans.get(i).getProfitLossPercent())/100)*90.0+(10.0/beans.size())));
            // x index i ties the slice to list position i, which both the list and chart listeners
            // rely on.
            yVals.add(new Entry(rate, i));
            // Each bean is matched by its category id to a label and color. If no id matches,
            // the other category's label and color are used, so xVals and colors match yVals.
            if(beans.get(i).getAssetCateNo().equals(InvestTypeDef.getP2P().id)){//InvestTypeDef中的P2P
                xVals.add(InvestTypeDef.getP2P().name);
                colors.add(getResources().getColor(R.drawable.invest_p2p));
            }else if(beans.get(i).getAssetCateNo().equals(InvestTypeDef.getYEB().id)){//InvestTypeDef中的余额宝
                xVals.add(InvestTypeDef.getYEB().name);
                colors.add(getResources().getColor(R.drawable.invest_yeb));
            }else if(beans.get(i).getAssetCateNo().equals(InvestTypeDef.getYHLC().id)){//InvestTypeDef中的银行理财
                xVals.add(InvestTypeDef.getYHLC().name);
                colors.add(getResources().getColor(R.drawable.invest_yhlc));
            }else if(beans.get(i).getAssetCateNo().equals(InvestTypeDef.getJJ().id)){//InvestTypeDef中的基金
                xVals.add(InvestTypeDef.getJJ().name);
                colors.add(getResources().getColor(R.drawable.invest_jj));
            }else if(beans.get(i).getAssetCateNo().equals(InvestTypeDef.getGP().id)){//InvestTypeDef中的股票
                xVals.add(InvestTypeDef.getGP().name);
                colors.add(getResources().getColor(R.drawable.invest_gp));

            }else if(beans.get(i).getAssetCateNo().equals(InvestTypeDef.getDC().id)){//InvestTypeDef中的大宗
                xVals.add(InvestTypeDef.getDC().name);
                colors.add(getResources().getColor(R.drawable.invest_dc));

            }else if(beans.get(i).getAssetCateNo().equals(InvestTypeDef.getPJ().id)){//InvestTypeDef中的票据
                xVals.add(InvestTypeDef.getPJ().name);
                colors.add(getResources().getColor(R.drawable.invest_pj));

            }else if(beans.get(i).getAssetCateNo().equals(InvestTypeDef.getGZ().id)){//InvestTypeDef中的国债
                xVals.add(InvestTypeDef.getGZ().name);
                colors.add(getResources().getColor(R.drawable.invest_gz));

            }else if(beans.get(i).getAssetCateNo().equals(InvestTypeDef.getCXZC().id)){
                xVals.add(InvestTypeDef.getCXZC().name);
                colors.add(getResources().getColor(R.drawable.invest_gz));

            }else if(beans.get(i).getAssetCateNo().equals(InvestTypeDef.getQT().id)){//InvestTypeDef中的其他
                xVals.add(InvestTypeDef.getQT().name);
                colors.add(getResources().getColor(R.drawable.invest_qt));

            }else if(beans.get(i).getAssetCateNo().equals(InvestTypeDef.getHQCK().id)){//InvestTypeDef中的活期存款
                xVals.add(InvestTypeDef.getHQCK().name);
                colors.add(getResources().getColor(R.drawable.invest_yhkhq));

            }else if(beans.get(i).getAssetCateNo().equals(InvestTypeDef.getGJJ().id)){//InvestTypeDef中的公积金
                xVals.add(InvestTypeDef.getGJJ().name);
                colors.add(getResources().getColor(R.drawable.invest_gjj));
            }else{
                xVals.add(InvestTypeDef.getQT().name);
                colors.add(getResources().getColor(R.drawable.invest_qt));
            }
        }

        // The data set label is never drawn because initRing disables the legend.
        PieDataSet dataSet = new PieDataSet(yVals, "Election Results");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(6f);
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        // Text size 0 keeps slice values from being drawn; the percent formatter and white color
        // only matter if a size is set.
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.WHITE);

        ring.setData(data);
        // Selects slice 0, the largest income after sorting, passing delay.
        ring.setSelectedItem(0,delay);
        ring.invalidate();
    }
    /**
     * Sets the list view's height to the total of its rows and dividers, so every row fits without
     * the list scrolling itself.
     */
    public void fixListViewHeight(ListView listView){
        //得到listview的适配器
        ListAdapter listAdapter = listView.getAdapter();
        //定义listview的高度为0
        int totalHeight = 0;
        //适配器不为空时才计算高度
        if(listAdapter!=null){
            // Each row is inflated fresh through getView with a null convertView and measured with
            // measure(0,0), that is, unspecified width and height.
            int len=listAdapter.getCount();
            //遍历listview的item
            for(int index=0; index < len; index++){
                //获取每一个item
                View listViewItem = listAdapter.getView(index,null,listView);
                //计算item的高度
                listViewItem.measure(0,0);
                //高度累加
                totalHeight+=listViewItem.getMeasuredHeight();
            }
            //获取listview的layoutparams
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            //将高度重新赋值
            params.height = totalHeight + (listView.getDividerHeight() *(listAdapter.getCount()-1));
            // Height is the row heights plus one divider between each pair of rows. Example: three
            // 40px rows with a 2px divider give 120 + 2 * 2 = 124.
            listView.setLayoutParams(params);
        }
    }
}
