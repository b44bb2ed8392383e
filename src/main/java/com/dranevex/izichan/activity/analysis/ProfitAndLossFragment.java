/*
 * Builds a profit-and-loss analysis screen: a custom yield line chart over a six-step axis, plus
 * three collapsible sections (asset distribution, profit, loss), each pairing a pie ring with a
 * list of the same beans. onCreateView inflates the layout once and runs initView, initListener
 * and initView1 in that order. initView looks up the views and fills each ring and its list.
 * initListener wires the header toggles and links ring slices and list rows both ways by index.
 * initView1 builds the axis labels from randomly generated beans and stacks the two chart views in
 * one container. The chart and list data are produced inside the fragment.
 */
package com.dranevex.izichan.activity.analysis;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.analysis.adapter.ProfitAndLossAdapter;
import com.dranevex.izichan.analysis.bean.ChartBean;
import com.dranevex.izichan.analysis.bean.ProfitAndLossBean;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.view.MyScroll;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Random;

/**
 * The views and adapters are created once per cached rootView and kept in fields, so the listeners
 * set up later can reach them.
 */
public class ProfitAndLossFragment extends Fragment {

	/**
	 * Kept across onCreateView calls so the layout is inflated and set up only on the first call.
	 */
	private ViewGroup rootView;
	private ChartView view; // axes chart
	private LineChartView viewTwo; // line chart drawn over the axes
	private RelativeLayout layout;
	
	private RelativeLayout rl_investment, rl_assets_distribution, rl_profit_distribution, rl_loss_distribution; // section headers
	private RelativeLayout rl_assets_content, rl_profit_content, rl_loss_content, rl_investment_content; // section contents
	private PieChart pc_distribution_ring; // assets distribution ring
	private PieChart pc_profit_ring; // profit ring
	private PieChart pc_loss_ring; // loss ring
	private ListView lv_assets_content; // assets distribution list
	private ListView lv_profit_content; // profit list
	private ListView lv_loss_content; // loss list
	private TextView bt_date_two, bt_date_three, bt_date_four; // one, three and six months
	private ProfitAndLossAdapter assetsAdapter, profitAdapter, lossAdapter;
	private ImageView iv_assets_distribution, iv_profit_distribution, iv_loss_distribution, iv_investment;
	private TextView tv_dynamic_rate,tv_dynamic_date,tv_chart_explain;
	/**
	 * yNum holds the six y-axis labels, lowest first; dateNum holds the seven x-axis date labels.
	 * Both are handed to both chart views.
	 */
	private ArrayList<String> yNum,dateNum;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only while rootView is null. initListener must come after initView, because
		// the ring listeners use the adapters that initView creates. initView1 uses the TextViews
		// that initView looks up.
		if (rootView == null) {
		    TCAgent.onEvent(getActivity(), "盈亏分析");
			rootView = (ViewGroup) inflater.inflate(R.layout.frag_profitandloss,
					null);
			initView();
			initListener();
			initView1();
		}
		// A cached rootView may still be attached to the container of an earlier view. Android
		// refuses a view that already has a parent, so it is detached before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView() {
		// investment
		iv_investment = (ImageView) rootView.findViewById(R.id.iv_investment);
		rl_investment = (RelativeLayout) rootView.findViewById(R.id.rl_investment);
		rl_investment_content = (RelativeLayout) rootView.findViewById(R.id.rl_investment_content);
		// assets distribution
		iv_assets_distribution = (ImageView) rootView.findViewById(R.id.iv_assets_distribution);
		rl_assets_distribution = (RelativeLayout) rootView
				.findViewById(R.id.rl_assets_distribution);
		rl_assets_content = (RelativeLayout) rootView
				.findViewById(R.id.rl_assets_content);
		pc_distribution_ring = (PieChart) rootView
				.findViewById(R.id.pc_distribution_ring);
		lv_assets_content = (ListView) rootView
				.findViewById(R.id.lv_assets_content);
		// profit
		rl_profit_distribution = (RelativeLayout) rootView.findViewById(R.id.rl_profit_distribution);
		iv_profit_distribution = (ImageView) rootView
				.findViewById(R.id.iv_profit_distribution);
		rl_profit_content = (RelativeLayout) rootView
				.findViewById(R.id.rl_profit_content);
		pc_profit_ring = (PieChart) rootView.findViewById(R.id.pc_profit_ring);
		lv_profit_content = (ListView) rootView
				.findViewById(R.id.lv_profit_content);
		tv_dynamic_rate = (TextView) rootView.findViewById(R.id.tv_dynamic_rate);
		tv_dynamic_date = (TextView) rootView.findViewById(R.id.tv_dynamic_date);
		tv_chart_explain = (TextView) rootView.findViewById(R.id.tv_chart_explain);
		// loss
		rl_loss_distribution = (RelativeLayout) rootView.findViewById(R.id.rl_loss_distribution);
		iv_loss_distribution = (ImageView) rootView
				.findViewById(R.id.iv_loss_distribution);
		rl_loss_content = (RelativeLayout) rootView
				.findViewById(R.id.rl_loss_content);
		pc_loss_ring = (PieChart) rootView.findViewById(R.id.pc_loss_ring);
		lv_loss_content = (ListView) rootView
				.findViewById(R.id.lv_loss_content);
		
		// Each call builds the ring data and also creates the adapter for that section's list, so
		// every adapter exists before any listener can use it.
		initAssetsRingContent(pc_distribution_ring);
		initProfitRingContent(pc_profit_ring);
		initLossRingContent(pc_loss_ring);

	}

	private void initListener() {
		// investment
		rl_investment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The four header handlers work the same way: a visible content area is hidden and
				// shown otherwise, and the arrow icon changes to match the new state.
				if (rl_investment_content.getVisibility() == View.VISIBLE) { // expanded
					rl_investment_content.setVisibility(View.GONE);
					iv_investment.setImageDrawable(getResources().getDrawable(R.drawable.img_analysis_below_on));
				} else {
					rl_investment_content.setVisibility(View.VISIBLE);
					iv_investment.setImageDrawable(getResources().getDrawable(R.drawable.img_analysis_below));
				}
				
			}
		});
		// assets distribution
		rl_assets_distribution.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (rl_assets_content.getVisibility() == View.VISIBLE) { // expanded
					rl_assets_content.setVisibility(View.GONE);
					iv_assets_distribution.setImageDrawable(getResources().getDrawable(R.drawable.img_analysis_below_on));
				} else {
					rl_assets_content.setVisibility(View.VISIBLE);
					iv_assets_distribution.setImageDrawable(getResources().getDrawable(R.drawable.img_analysis_below));
				}
				
			}
		});
		// profit
		rl_profit_distribution.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (rl_profit_content.getVisibility() == View.VISIBLE) { // expanded
					rl_profit_content.setVisibility(View.GONE);
					iv_profit_distribution.setImageDrawable(getResources().getDrawable(R.drawable.img_analysis_below_on));
				} else {
					rl_profit_content.setVisibility(View.VISIBLE);
					iv_profit_distribution.setImageDrawable(getResources().getDrawable(R.drawable.img_analysis_below));
				}
				
			}
		});
		// loss
		rl_loss_distribution.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (rl_loss_content.getVisibility() == View.VISIBLE) { // expanded
					rl_loss_content.setVisibility(View.GONE);
					iv_loss_distribution.setImageDrawable(getResources().getDrawable(R.drawable.img_analysis_below_on));
				} else {
					rl_loss_content.setVisibility(View.VISIBLE);
					iv_loss_distribution.setImageDrawable(getResources().getDrawable(R.drawable.img_analysis_below));
				}
				
			}
		});
		
		// A tapped slice passes its x-index to the adapter as the selected row. Rows and slices
		// share indexes because both come from the same bean list in the same order.
		pc_distribution_ring.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			
			@Override
			public void onValueSelected(Entry e, int arg1, Highlight arg2) {
				if (e != null) {
					assetsAdapter.setSelectTag(e.getXIndex());
					assetsAdapter.notifyDataSetChanged();
				}
				
			}
			
			@Override
			public void onNothingSelected() {
				
			}
		});
		
		lv_assets_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The other direction: tapping list row N highlights slice N of data set 0,
				// redrawn by invalidate. The same pattern repeats for the profit and loss pairs.
				Highlight hl = new Highlight(arg2,0);
				pc_distribution_ring.highlightTouch(hl);
				pc_distribution_ring.invalidate();
			}
		});
		
		pc_profit_ring.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			
			@Override
			public void onValueSelected(Entry e, int arg1, Highlight arg2) {
				if (e != null) {
					profitAdapter.setSelectTag(e.getXIndex());
					profitAdapter.notifyDataSetChanged();
				}

			}
			
			@Override
			public void onNothingSelected() {
				
			}
		});
		
		lv_profit_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Highlight hl = new Highlight(arg2,0);
				pc_profit_ring.highlightTouch(hl);
				pc_profit_ring.invalidate();
			}
		});
		
		pc_loss_ring.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			
			@Override
			public void onValueSelected(Entry e, int arg1, Highlight arg2) {
				if (e != null) {
					lossAdapter.setSelectTag(e.getXIndex());
					lossAdapter.notifyDataSetChanged();
				}
				
			}
			
			@Override
			public void onNothingSelected() {
				
			}
		});
		
		lv_loss_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Highlight hl = new Highlight(arg2,0);
				pc_loss_ring.highlightTouch(hl);
				pc_loss_ring.invalidate();
			}
		});

	}

	/**
	 * Builds the line chart: it makes 31 sample beans, finds their max and min yield, derives the
	 * y labels and the zero line, picks the date labels, and then stacks the axis view and the
	 * line view in the rela container.
	 */
	private void initView1() {
		// scrolling the page clears the selected point of the line chart
		 MyScroll scr_my=(MyScroll) rootView.findViewById(R.id.scr_my);
		 // Any scroll report from MyScroll clears the selected point and its readout, so a
		 // highlight never stays on screen after the page moves.
		 scr_my.setUpdateContnetListener(new MyScroll.UpdateContentScrollListener() {
			
			@Override
			public void UpdateContent(String dushu) {
				viewTwo.OnePoint=null;
				viewTwo.postInvalidate();
				tv_dynamic_rate.setText("");
				tv_dynamic_date.setText("");
				tv_chart_explain.setVisibility(View.VISIBLE);
			}
		});
		
		layout = (RelativeLayout) rootView.findViewById(R.id.rela);

		// The beans stay in generation order for drawing. A separate copy is sorted, so that only
		// the max and min are taken from it.
		ArrayList<ChartBean> beans=queryChartBeans(31);
		ArrayList<ChartBean> lbeans=new ArrayList<ChartBean>();
		// copy the data
		for (int i = 0; i < beans.size(); i++) {
			lbeans.add(beans.get(i));
		}
		// sort by total yield, descending
		for (int i = 0; i < lbeans.size(); i++) {
			// Bubble sort, descending by parsed total yield. After it, index 0 holds the maximum
			// and the last index holds the minimum.
			for (int j = 0; j < lbeans.size()-i-1; j++) {
			if(Float.parseFloat(lbeans.get(j).getTotalYield())<Float.parseFloat(lbeans.get(j+1).getTotalYield())){
				ChartBean max=lbeans.get(j);
				lbeans.set(j, lbeans.get(j+1));
				lbeans.set(j+1, max);
			}	
			}
		}
		
		yNum=new ArrayList<String>();
		// A totalYield that cannot be parsed as a float throws NumberFormatException, both here
		// and in the sort.
		float maxNum=Float.parseFloat(lbeans.get(0).getTotalYield()),minNum=Float.parseFloat(lbeans.get(beans.size()-1).getTotalYield());
		System.out.println("最大值为："+maxNum+"---最小值："+minNum);
		// y axis labels and the index of the zero line, depending on the sign of the values
		int zeroIndex;
		// zeroIndex is the 1-based position of the "0" label counted from the last label. Example:
		// max 24, min 3 gives step 4.8 and labels 0, 4.8, 9.6, 14.4, 19.2, 24, so zero is sixth
		// from the end.
		if(minNum>=0){
			zeroIndex=6;
			float detal=maxNum/5;
			float s;
			System.out.println("单个刻度为："+detal);
			for (int i = 0; i <= 5; i++) {
				System.out.println("添加："+i*detal);
				// Math.round(x*100)/100 keeps two decimals. For example, 4.8*3 = 14.400001 becomes
				// 14.4.
				s=Math.round(i*detal*100)/(float)100;
				yNum.add(s+"");
			}
		}else if(maxNum<=0){
			// With all values at or below zero, the step is negative, and i runs from 5 down to 0.
			// Example: min -10 gives step -2 and labels -10, -8, -6, -4, -2, 0, so zero is last
			// and zeroIndex is 1.
			zeroIndex=1;
			float s;
			float detal=minNum/5;
			for (int i = 5; i>=0; i--) {
				s=Math.round(i*detal*100);
			  	s=s/100;
				yNum.add(s+"");
			}
		}else{
			// Mixed signs: the span is cut into four steps. There are a steps above zero and 5-a
			// steps below it, which gives six labels in total. Because 0 < max < max-min, a is
			// always between 1 and 4.
			float s;
			float detal=(maxNum-minNum)/4;
			// Example: max 24, min -10 gives step 8.5 and a = ceil(2.82) = 3. The labels are -17,
			// -8.5, 0, 8.5, 17, 25.5, and zeroIndex is 4.
			int a=(int) Math.ceil(maxNum/detal);
			for (int i = 5-a; i>0; i--) {
				s=Math.round(-(i*detal)*100);
				s=s/100;
				yNum.add(s+"");
			}
			for (int i = 0; i <= a; i++) {
				s=Math.round(i*detal*100)/(float)100;
				yNum.add(s+"");
			}
			zeroIndex=a+1;
		}

		dateNum=new ArrayList<String>();
		
		// beans.size()/6 is integer division before the ceil. With 31 beans the step is 5, so
		// dates are taken at indexes 0, 5, 10, 15, 20 and 25.
		int scaleV=(int) Math.ceil(beans.size()/6);

		dateNum.add(beans.get(0).getUpdateTime());
		for (int i = 1; i < 6; i++) {
			dateNum.add(beans.get(scaleV*i).getUpdateTime());
		}
		// The last bean's time is added as the seventh label, so the final point always has a
		// date. For 31 beans that is index 30.
		dateNum.add(beans.get(beans.size()-1).getUpdateTime());
		new Random();
		// ChartView gets the zeroIndex and draws the axes. LineChartView draws the beans over it
		// with the same labels. Both get the default display so they can size themselves to the
		// screen.
		view = new ChartView(getActivity());
		view.SetInfo(getActivity().getWindowManager().getDefaultDisplay(),dateNum,yNum,beans,zeroIndex);
		viewTwo = new LineChartView(getActivity());
		viewTwo.SetInfo(dateNum, yNum, beans, getActivity().getWindowManager().getDefaultDisplay());
		// The line chart reports the touched bean, or null when nothing is selected. The readout
		// shows its yield and time or clears, and the explanation text is hidden only while a
		// point is shown.
		viewTwo.setUpdateContnetListener(new LineChartView.UpdateContentListener() {
			
			@Override
			public void UpdateContent(ChartBean dushu) {
				if(dushu!=null){
					tv_dynamic_rate.setText("收益率："+dushu.getTotalYield());
					tv_dynamic_date.setText(dushu.getUpdateTime());
					tv_chart_explain.setVisibility(View.INVISIBLE);
				}else{
					tv_dynamic_rate.setText("");
					tv_dynamic_date.setText("");
					tv_chart_explain.setVisibility(View.VISIBLE);
				}	
				viewTwo.postInvalidate();
			}
		});
		// Order matters: viewTwo is added last, so it lies on top of the axes and is the view that
		// receives touches first.
		layout.addView(view);
		layout.addView(viewTwo);

		bt_date_two = (TextView) rootView.findViewById(R.id.bt_date_two);
		// The one-month button starts selected because the chart was first built with 31 beans.
		bt_date_two.setSelected(true);
		// Each range button selects itself and deselects the other two, so exactly one stays
		// marked. Each then passes its count (31, 60 or 130) to setContent and logs an analytics
		// event with TCAgent.
		bt_date_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bt_date_two.setSelected(true);
				bt_date_three.setSelected(false);
				bt_date_four.setSelected(false);
				setContent(31);
				TCAgent.onEvent(getActivity(), "盈亏分析","一个月");
			}
		});
		bt_date_three = (TextView) rootView.findViewById(R.id.bt_date_three);
		bt_date_three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bt_date_two.setSelected(false);
				bt_date_three.setSelected(true);
				bt_date_four.setSelected(false);
				setContent(60);
				TCAgent.onEvent(getActivity(), "盈亏分析","三个月");
			}
		});
		bt_date_four = (TextView) rootView.findViewById(R.id.bt_date_four);
		bt_date_four.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bt_date_two.setSelected(false);
				bt_date_three.setSelected(false);
				bt_date_four.setSelected(true);
				setContent(130);
				TCAgent.onEvent(getActivity(), "盈亏分析","六个月");
			}
		});

	}
	// random sample data for the line chart
	private ArrayList<ChartBean> queryChartBeans(int nums) {
		
		// nextInt(25) yields 0..24. The modulus by 36 never changes a value below 36, so adding
		// min gives yields from -10 to 14.
		int max=25,min=-10; 
		Random random = new Random();
		ArrayList<ChartBean> beans=new ArrayList<ChartBean>();
		for (int i = 1; i <= nums; i++) {
			int num=(random.nextInt(max))%(max-min+1)+min;
			System.out.println("num----:"+num);
			// The first argument is the yield as text and the second is the update time, built
			// from the loop counter as the day.
			ChartBean bean=new ChartBean(num+"", "2015-08-"+i);
			beans.add(bean);
		}
		
		return beans;
	}

	private void setContent(int nums) {

	}

	/**
	 * Fills the assets distribution ring and its list.
	 * @param ring
	 */
	private void initAssetsRingContent(PieChart ring) {
		// The second values of each bean list in these three methods add up to 100
		// (30+9+6+15+5+15+10+10 here).
		ArrayList<ProfitAndLossBean> beans = new ArrayList<ProfitAndLossBean>();

		beans.add(new ProfitAndLossBean("10", "30", "3000"));
		beans.add(new ProfitAndLossBean("20", "9", "900"));
		beans.add(new ProfitAndLossBean("30", "6", "600"));
		beans.add(new ProfitAndLossBean("40", "15", "1500"));
		beans.add(new ProfitAndLossBean("50", "5", "500"));
		beans.add(new ProfitAndLossBean("60", "15", "1500"));
		beans.add(new ProfitAndLossBean("70", "10", "1000"));
		beans.add(new ProfitAndLossBean("80", "10", "1000"));
		
		// initRing fills the ring before the adapter is built from the same list, which keeps
		// slice and row indexes aligned.
		initRing(ring, beans);

		assetsAdapter = new ProfitAndLossAdapter(getActivity(), beans);
		lv_assets_content.setAdapter(assetsAdapter);
		fixListViewHeight(lv_assets_content);
	}
	
	private void initProfitRingContent(PieChart ring) {
		ArrayList<ProfitAndLossBean> beans = new ArrayList<ProfitAndLossBean>();

		beans.add(new ProfitAndLossBean("10", "10", "1000"));
		beans.add(new ProfitAndLossBean("20", "19", "1900"));
		beans.add(new ProfitAndLossBean("30", "16", "1600"));
		beans.add(new ProfitAndLossBean("50", "5", "500"));
		beans.add(new ProfitAndLossBean("60", "20", "2000"));
		beans.add(new ProfitAndLossBean("70", "20", "2000"));
		beans.add(new ProfitAndLossBean("80", "10", "1000"));
		
		initRing(ring, beans);

		profitAdapter = new ProfitAndLossAdapter(getActivity(), beans);
		lv_profit_content.setAdapter(profitAdapter);
		fixListViewHeight(lv_profit_content);
	}
	
	private void initLossRingContent(PieChart ring) {
		ArrayList<ProfitAndLossBean> beans = new ArrayList<ProfitAndLossBean>();
		
		// The loss list has only two types, so the loss ring shows two slices.
		beans.add(new ProfitAndLossBean("40", "40", "4000"));
		beans.add(new ProfitAndLossBean("50", "60", "6000"));
		
		initRing(ring, beans);

		lossAdapter = new ProfitAndLossAdapter(getActivity(), beans);
		lv_loss_content.setAdapter(lossAdapter);
		fixListViewHeight(lv_loss_content);
	}
	
	private void initRing(PieChart ring, ArrayList<ProfitAndLossBean> beans) {
		// With percent values on, each slice is drawn as its share of the data set's total rather
		// than as its raw value.
		ring.setUsePercentValues(true);
		ring.setDescription("");
		ring.setDrawHoleEnabled(true);
		ring.setHoleColorTransparent(false);
		ring.setTransparentCircleColor(Color.parseColor("#Ff0000"));
		// Hole and transparent circle both use 80 percent of the radius, so the pie is drawn as a
		// thin ring.
		ring.setHoleRadius(80);
		ring.setTransparentCircleRadius(80);
		ring.setDrawCenterText(true);
		ring.setRotationAngle(0);
		ring.setRotationEnabled(true);

		setData(ring, 100, beans);
	}

	private void setData(PieChart ring, float range,
			ArrayList<ProfitAndLossBean> beans) {
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Integer> colors = new ArrayList<Integer>();

		for (int i = 0; i < beans.size(); i++) {
			// Rates are stored as percent strings, so "30" becomes the entry value 0.3. Entry
			// index i is the slice index the listeners use.
			float rate = Float.parseFloat(beans.get(i).rate) / 100;
			System.out.println("百分比：" + rate);
			yVals.add(new Entry(rate, i));
			// The slice label and color are chosen by matching the bean id against the eight
			// InvestTypeDef types in turn. A label and color are added only when an id matches.
			if (beans.get(i).id.equals(InvestTypeDef.getP2P().id)) {
				xVals.add(InvestTypeDef.getP2P().name);
				colors.add(getResources().getColor(R.drawable.invest_p2p));
				System.out.println("1");
			} else if (beans.get(i).id.equals(InvestTypeDef.getYEB().id)) {
				xVals.add(InvestTypeDef.getYEB().name);
				colors.add(getResources().getColor(R.drawable.invest_yeb));
				System.out.println("2");
			} else if (beans.get(i).id.equals(InvestTypeDef.getYHLC().id)) {
				xVals.add(InvestTypeDef.getYHLC().name);
				colors.add(getResources().getColor(R.drawable.invest_yhlc));
				System.out.println("3");
			} else if (beans.get(i).id.equals(InvestTypeDef.getJJ().id)) {
				xVals.add(InvestTypeDef.getJJ().name);
				colors.add(getResources().getColor(R.drawable.invest_jj));
				System.out.println("4");
			} else if (beans.get(i).id.equals(InvestTypeDef.getGP().id)) {
				xVals.add(InvestTypeDef.getGP().name);
				colors.add(getResources().getColor(R.drawable.invest_gp));
				System.out.println("5");
			} else if (beans.get(i).id.equals(InvestTypeDef.getDC().id)) {
				xVals.add(InvestTypeDef.getDC().name);
				colors.add(getResources().getColor(R.drawable.invest_dc));
				System.out.println("6");
			} else if (beans.get(i).id.equals(InvestTypeDef.getPJ().id)) {
				xVals.add(InvestTypeDef.getPJ().name);
				colors.add(getResources().getColor(R.drawable.invest_pj));
				System.out.println("7");
			} else if (beans.get(i).id.equals(InvestTypeDef.getGZ().id)) {
				xVals.add(InvestTypeDef.getGZ().name);
				colors.add(getResources().getColor(R.drawable.invest_gz));
				System.out.println("8");
			}
		}

		// No slice gap is used. A selected slice moves out by 9 units, which is the visible effect
		// of the highlights set from list clicks.
		PieDataSet dataSet = new PieDataSet(yVals, "Election Results");
		dataSet.setSliceSpace(0f);
		dataSet.setSelectionShift(9f);

		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		// A text size of 0 hides the percent labels on the slices. Values can still be read from
		// the list.
		data.setValueTextSize(0f);
		data.setValueTextColor(Color.WHITE);
		ring.setData(data);

		// The first slice of data set 0 starts highlighted, so each ring opens with a selection
		// shown.
		Highlight hl = new Highlight(0, 0);
		ring.highlightTouch(hl);
		ring.invalidate();
	}

	/**
	 * Sets the height of a ListView to the total height of its items, so it
	 * can be shown fully inside a scrolling container.
	 * 
	 * @param listView
	 */
	public void fixListViewHeight(ListView listView) {

		// nothing to measure without an adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (null == listAdapter) {
			return;
		}

		int totalHeight = 0;
		// Each item is created with no recycled view and measured on its own. Rows whose height
		// depends on the list's width may measure differently here than on screen.
		int len = listAdapter.getCount();
		for (int index = 0; index < len; index++) {
			View listViewItem = listAdapter.getView(index, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural size.
			listViewItem.measure(0, 0);
			totalHeight += listViewItem.getMeasuredHeight();
		}

		// Example: 8 rows of 50 px each with a 1 px divider give 400 + 1*7 = 407 px, since only
		// the gaps between rows have dividers.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// items plus the dividers between them
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
