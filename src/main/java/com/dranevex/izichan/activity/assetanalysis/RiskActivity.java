/*
 * Shows how the user's assets split across low, middle and high risk as a pie chart, with a
 * sentence about the user's risk type and a list of products for the slice the user picks.
 * initViews starts two separate network requests. getRiskLevel fills the description sentence.
 * getUserRisk parses the risk groups, puts them in low, middle, high order in riskUserBeansTwo,
 * and passes scaled slice sizes to setData. After that, onValueSelected uses the slice index to
 * look up the same group, and mHandler colours the centre text from the colors list that setData
 * fills.
 */
package com.dranevex.izichan.activity.assetanalysis;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.adapter.RiskProductAdapter;
import com.dranevex.izichan.bean.RiskLevelBean;
import com.dranevex.izichan.bean.RiskProductBean;
import com.dranevex.izichan.bean.RiskUserBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetRiskLevelServiceVisit;
import com.dranevex.izichan.utils.Printout;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抗风险概述
 *
 */
public class RiskActivity extends AppBaseActivity implements OnChartValueSelectedListener

{
	private PieChart mChart;
	private TextView title, txtCircleType, txtCirclePercent;
	private TextView txtDescription;
	private ImageButton back;
	/**
	 * Anti-risk text taken from the launching Intent and placed unchanged into the description
	 * sentence when getRiskLevel succeeds.
	 */
	private String mStrAntiRisk;
	private ListView investProductList;
	private RelativeLayout layTitle;
	private RiskProductAdapter adapter;
	private ArrayList<RiskProductBean> riskProduct;
	/**
	 * Risk groups in the order the server returned them; the formula in getUserRisk also uses its
	 * size.
	 */
	private ArrayList<RiskUserBean> riskUserBeans;
	/**
	 * The same groups reordered low, middle, high, so index i matches slice i, label mParties[i]
	 * and colors[i].
	 */
	private ArrayList<RiskUserBean> riskUserBeansTwo;
	/**
	 * Created in setData; mHandler reads it by slice index, so a selection only works after the
	 * risk data has loaded.
	 */
	private ArrayList<Integer> colors;
	/**
	 * Milliseconds, used for both the chart's Y animation and the initial slice selection.
	 */
	private int delay = 1000;

	private ArrayList<Entry> yVals = null;
	
	/**
	 * Slot 0 holds the risk level label, slot 1 the formatted percent and slot 2 the total asset,
	 * which mHandler does not display.
	 */
	private String[] circleString = new String[3];

	@Override
	protected void initVars() 
	{
		super.initVars();
		mStrAntiRisk = getIntent().getStringExtra("antiRisk");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) 
	{
		setContentView(R.layout.activity_risk_ability);
		riskUserBeans = new ArrayList<RiskUserBean>();
		riskUserBeansTwo = new ArrayList<RiskUserBean>();
		layTitle = (RelativeLayout) findViewById(R.id.layTitle);
		back = (ImageButton) layTitle.findViewById(R.id.back);
		title = (TextView) layTitle.findViewById(R.id.title);

		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		title.setText("抗风险性");
		txtDescription = (TextView) findViewById(R.id.txtDescription);
		txtCircleType = (TextView) findViewById(R.id.txtCircleType);
		txtCirclePercent = (TextView) findViewById(R.id.txtCirclePercent);
		investProductList = (ListView) findViewById(R.id.investProductList);
		// Starts the description request before the chart is set up; it runs independently of
		// getUserRisk, and each request dismisses the shared progressDialog.
		getRiskLevel();

		mChart = (PieChart) findViewById(R.id.pieChart);
		// Slices are drawn as shares of their total, so the scaled values from getUserRisk do not
		// need to add up to 100.
		mChart.setUsePercentValues(true);
		mChart.setDescription("");

		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColorTransparent(false);

		mChart.setTransparentCircleColor(Color.parseColor("#Ff0000"));
		mChart.setHoleRadius(75);
		mChart.setTransparentCircleRadius(75);
		mChart.setDrawCenterText(true);
		mChart.setRotationAngle(0);
		// 触摸旋转
		mChart.setRotationEnabled(false);
		mChart.setOnChartValueSelectedListener(this);

		// Only starts the request; the chart gets its data later, when the callback calls setData.
		getUserRisk();
		mChart.animateY(delay, Easing.EasingOption.EaseInOutQuad);
		mChart.setTouchEnabled(true);
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setXEntrySpace(7);
		l.setYEntrySpace(5);
		// With the legend hidden, a risk label appears only in the centre text after a slice is
		// selected.
		l.setEnabled(false);
	}
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg.what is the selected slice index (0 to 2), so both TextViews take the matching
			// slice colour, such as colors.get(1) for middle risk.
			switch (msg.what)
			{
			case 0:
				txtCircleType.setText(circleString[0]);
				txtCirclePercent.setText(circleString[1]);
				txtCirclePercent.setTextColor(colors.get(0));
				txtCircleType.setTextColor(colors.get(0));
				break;
			case 1:
				txtCircleType.setText(circleString[0]);
				txtCirclePercent.setText(circleString[1]);
				txtCircleType.setTextColor(colors.get(1));
				txtCirclePercent.setTextColor(colors.get(1));
				break;
			case 2:
				txtCircleType.setText(circleString[0]);
				txtCirclePercent.setText(circleString[1]);
				txtCircleType.setTextColor(colors.get(2));
				txtCirclePercent.setTextColor(colors.get(2));
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h)
	{
		if (e != null)
		{
			/**
			 * 取消多余的位数 floor(小数点) 向下取整，舍去
			 */
			DecimalFormat df = new DecimalFormat("#0.00");
			// With FLOOR rounding and two decimals, a percent of "12.349" becomes "12.34" instead
			// of "12.35".
			df.setMaximumFractionDigits(2);
			df.setGroupingSize(0);
			df.setRoundingMode(RoundingMode.FLOOR);
			if (e.getXIndex() == 0)
			{
				circleString[0] = riskUserBeansTwo.get(0).getRiskLevel();
				String rate = riskUserBeansTwo.get(0).getPercent();
				String rates = df.format(Double.parseDouble(rate));
				// Any non-zero share below 0.01 is shown as "less than 0.01%", because floor
				// formatting would print "0.00".
				if (Float.parseFloat(rate) < 0.01f)
				{
					circleString[1] = "小于0.01%";
				} else
				{
					circleString[1] = rates + "%";
				}
				circleString[2] = riskUserBeansTwo.get(0).getTotalAsset();
				mHandler.sendEmptyMessage(0);
			} else if (e.getXIndex() == 1)
			{
				circleString[0] = riskUserBeansTwo.get(1).getRiskLevel();
				String rate = riskUserBeansTwo.get(1).getPercent();
				String rates = df.format(Double.parseDouble(rate));
				if (Float.parseFloat(rate) < 0.01f)
				{
					circleString[1] = "小于0.01%";
				} else
				{
					circleString[1] = rates + "%";
				}
				circleString[2] = riskUserBeansTwo.get(1).getTotalAsset();
				mHandler.sendEmptyMessage(1);

			} else if (e.getXIndex() == 2)
			{
				circleString[0] = riskUserBeansTwo.get(2).getRiskLevel();
				String rate = riskUserBeansTwo.get(2).getPercent();
				String rates = df.format(Double.parseDouble(rate));
				if (Float.parseFloat(rate) < 0.01f)
				{
					circleString[1] = "小于0.01%";
				} else
				{
					circleString[1] = rates + "%";
				}
				circleString[2] = riskUserBeansTwo.get(2).getTotalAsset();

				mHandler.sendEmptyMessage(2);

			}
			// Rebuilds the product list from the selected group's products, which getUserRisk
			// already sorted by amount.
			adapter = new RiskProductAdapter(RiskActivity.this, riskUserBeansTwo.get(e.getXIndex()).getList());
			investProductList.setAdapter(adapter);
			mChart.RotateToSouth(e.getXIndex());
		}
	}
	@Override
	public void onNothingSelected()
	{

	}
	/**
	 * 查询我对所有高、中、低风险件配比的占比
	 */
	private void getUserRisk() 
	{
		// Shown here and dismissed on both success and failure; getRiskLevel shows and dismisses
		// the same dialog.
		progressDialog.show();
		InterfaceServiceVisit.postVisit(this,ServiceInterfaceDef.getRiskLevelInputParamter(UserInfo.getInstance().getCurrentUser().getAccessToken()),new NetVisitCallback<String>(this)
		{
			@Override
			public void onSuccess(String data)
			{
				Printout.println("抗风险性："+data);
				progressDialog.dismiss();
				try
				{
					// The response is expected to be an array of groups, each with riskLevel,
					// totalAsset, percent and a nested list of products.
					JSONArray jsonArray = new JSONArray(data);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						RiskUserBean riskUserBean = new RiskUserBean();
						String riskLevel = jsonObject.getString("riskLevel");
						String totalAsset = jsonObject.getString("totalAsset");
						String percent = jsonObject.getString("percent");

						riskUserBean.setPercent(percent);
						riskUserBean.setRiskLevel(riskLevel);
						riskUserBean.setTotalAsset(totalAsset);

						// A new list for each group, so every RiskUserBean keeps its own products.
						riskProduct = new ArrayList<RiskProductBean>();
						JSONArray list = jsonObject.getJSONArray("list");
						for (int j = 0; j < list.length(); j++)
						{
							JSONObject jsonList = list.getJSONObject(j);
							DecimalFormat df = new DecimalFormat("#0.00");
							df.setMaximumFractionDigits(2);
							df.setGroupingSize(0);
							df.setRoundingMode(RoundingMode.FLOOR);
							// Product percents are floored to two decimals before storing, for
							// example 3.459 becomes "3.45".
							String pstr = df.format(Double.parseDouble(jsonList
									.getString("percent")));
							riskProduct.add(new RiskProductBean(jsonList
									.getString("assetCateNo"), jsonList
									.getString("prodName"), jsonList
									.getString("asset"), pstr));
						}
						// A bubble sort that puts products in descending order of amount,
						// comparing the strings returned by DistributionActivity.DeleteW parsed as
						// floats.
						for (int k = 0; k < riskProduct.size(); k++)
						{
							for (int j = 0; j < riskProduct.size() - k- 1; j++)
							{
								String moneyJ = DistributionActivity.DeleteW(riskProduct.get(j).getProductMoney());
								String moneyJ1 = DistributionActivity.DeleteW(riskProduct.get(j + 1).getProductMoney());
								if ((Float.parseFloat(moneyJ)) < (Float.parseFloat(moneyJ1)))
								{
									RiskProductBean tep = riskProduct.get(j);
									riskProduct.set(j, riskProduct.get(j + 1));
									riskProduct.set(j + 1, tep);
								}
							}
						}
						riskUserBean.setList(riskProduct);
						riskUserBeans.add(riskUserBean);
					}

					// Three passes add the low, middle and high groups in that order. Groups with
					// any other label are left out, and duplicate labels are all kept.
					for (int i = 0; i < riskUserBeans.size(); i++)
					{
						if ((riskUserBeans.get(i).getRiskLevel()).equals("低风险"))
						{
							riskUserBeansTwo.add(riskUserBeans.get(i));
						}
					}
					for (int i = 0; i < riskUserBeans.size(); i++)
					{
						if ((riskUserBeans.get(i).getRiskLevel()).equals("中风险"))
						{
							riskUserBeansTwo.add(riskUserBeans.get(i));
						}
					}
					for (int i = 0; i < riskUserBeans.size(); i++)
					{
						if ((riskUserBeans.get(i).getRiskLevel()).equals("高风险"))
						{
							riskUserBeansTwo.add(riskUserBeans.get(i));
						}
					}

					yVals = new ArrayList<Entry>();
					for (int i = 0; i < riskUserBeansTwo.size(); i++)
					{
						Float rates = (Float.parseFloat(riskUserBeansTwo.get(i).getPercent())) / 100;
						// A non-zero share below 1% is raised to 1%, so the slice stays visible.
						if (rates < 0.01f && rates != 0)
						{
							rates = 0.01f;
						}
						// A zero share that still has products gets 0.1%, so its slice can still
						// be selected; a zero share with no products stays at zero.
						if (rates == 0 && riskUserBeansTwo.get(i).getList().size() != 0)
						{
							rates = 0.001f;
						}
						float abilityPercent;
						if (rates != 0)
						{
							// Mixes the share with an equal floor. For 3 groups and percent "30":
							// 95 × 0.3 + 5 / 3 ≈ 30.17. For a share of 0.5%, which is raised to
							// 0.01: 0.95 + 1.67 ≈ 2.62.
							abilityPercent = (float) (95.0*rates+5.0/riskUserBeans.size());
						}else
						{
							abilityPercent=0f;
						}
						yVals.add(new Entry(abilityPercent, i));
					}
					// Always three labels, so each entry index lines up with the low, middle or
					// high name.
					setData(3, 100, yVals);// 添加数据
				} catch (JSONException e)
				{
					// Only malformed JSON lands here; the list of groups may be partly filled at
					// that point.
					Toast.makeText(RiskActivity.this, getResources().getString(R.string.json_parser_failed), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String errCode, String errMessage)
			{
				progressDialog.dismiss();
			}
		});

	}

	/**
	 * 风险阐述
	 */
	private void getRiskLevel() 
	{
		// Fetches the user's risk type description, which is merged with mStrAntiRisk into the
		// sentence above the chart.
		progressDialog.show();
		GetRiskLevelServiceVisit visit = new GetRiskLevelServiceVisit(this);
		visit.setParamters(UserInfo.getInstance().getCurrentUser().getAccessToken());
		visit.getStringResult(new NetVisitCallback<String>(this)
		{
			@Override
			public void onSuccess(String data)
			{
				progressDialog.dismiss();
				Gson gson = new Gson();
				RiskLevelBean riskLevelBean = gson.fromJson(data, RiskLevelBean.class);
				txtDescription.setText("您属于" + riskLevelBean.getRiskTypeDesc() + "投资人，资产抗风险能力" + mStrAntiRisk + "，资产风险分布如下：");
			}

			@Override
			public void onFailure(String errCode, String errMessage)
			{
				progressDialog.dismiss();
			}
		});

	}

	// 设置数据
	private void setData(int count, float range, ArrayList<Entry> yVals)
	{
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++)
		{
			// The modulo cycles through the three names, so a count above 3 would repeat them.
			xVals.add(mParties[i % mParties.length]);
		}
		PieDataSet dataSet = new PieDataSet(yVals, "Election Results");
		dataSet.setSliceSpace(0f);
		//点击某一块
		//设置突出某个块的距离
		dataSet.setSelectionShift(6f);
		// 饼块颜色 
		colors = new ArrayList<Integer>();
		// Indexes 0, 1 and 2 match the low, middle and high order of riskUserBeansTwo and of
		// mParties.
		colors.add(0,getResources().getColor(R.color.risk_low));
		colors.add(1,getResources().getColor(R.color.risk_middle));
		colors.add(2,getResources().getColor(R.color.risk_high));
		dataSet.setColors(colors);

		dataSet.setSliceSpace(1f);

		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		// A text size of zero hides the values on the slices, so percents appear only in the
		// centre text.
		data.setValueTextSize(0f);
		data.setValueTextColor(Color.WHITE);
		mChart.setData(data);

		// 设置突出属性
		if(riskUserBeansTwo.size()>0){
			// Picks the largest raw percent to select first, and ties go to the lower risk: with
			// low 40, middle 40 and high 20, slice 0 is selected. A missing middle or high group
			// counts as 0.
			float low = Float.parseFloat(riskUserBeansTwo.get(0).getPercent());
			float middle = riskUserBeansTwo.size() > 1 ? Float.parseFloat(riskUserBeansTwo.get(1).getPercent()) : 0f;
			float high = riskUserBeansTwo.size() > 2 ? Float.parseFloat(riskUserBeansTwo.get(2).getPercent()) : 0f;
			if (low >= middle && low >= high)
			{
				mChart.setSelectedItem(0, delay);
			} else if (middle >= low && middle >= high)
			{
				mChart.setSelectedItem(1, delay);
			} else if (high >= low && high >= middle)
			{
				mChart.setSelectedItem(2, delay);

			} else if (low == middle && middle == high)
			{
				mChart.setSelectedItem(colors.indexOf(getResources().getColor(R.color.risk_low)), delay);
			}
		}
		// Redraws the chart with the new data and the chosen selection.
		mChart.invalidate();
	}

	private String[] mParties = { "低风险", "中风险", "高风险" };
}
