/*
 * Shows how the user's assets are split over three risk levels as a ring chart, turns a needle
 * image to the user's risk index, and lists the products held at the selected level. onCreateView
 * inflates the layout once and keeps it in rootView. initView sets up the chart and starts
 * getUserRisk and getRiskType, and onResume calls getRiskType again. getUserRisk fills
 * riskUserBeans and passes the shares to setData, which highlights the largest slice. A selected
 * slice reaches onValueSelected, which fills circleString, calls getRiskDetail for the product
 * list and posts a message that mHandler turns into the centre texts.
 */
package com.dranevex.izichan.activity.analysis;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投资风格界面
 * 
 */
public class RiskFragment extends Fragment implements
		OnChartValueSelectedListener {

	/**
	 * Kept across onCreateView calls so the views, and the field bindings made by initView,
	 * survive when the fragment's view is recreated.
	 */
	private ViewGroup rootView;
	private TextView txtCircleType; // 风险属性显示文字：低、中、高风险
	private TextView txtCirclePercent;
	private TextView txtCircleMoney;
	private TextView investStyle;
	private TextView introductionTxt;
	private ListView investProductList;
	private ArrayList<RiskProductBean> riskProductBeans;
	private RiskProductAdapter adapter;
	private ArrayList<RiskUserBean> riskUserBeans;
	private ArrayList<Entry> yVals;
	/**
	 * Centre texts for the selected slice: [0] level label, [1] percent with "%", [2] total asset.
	 * onValueSelected writes them just before sending the message that makes mHandler read them.
	 */
	private String[] circleString = new String[3];
	private RotateAnimation rotateAnimation;
	/**
	 * Needle rotation bounds in degrees. getRiskType sets the start to 0 and the end to the parsed
	 * risk index, so "25" turns the needle 25 degrees.
	 */
	private float startDegree;
	private float endDegree;

	/**
	 * Slice labels by x index. Their order matches the colors in setData, the order of the beans
	 * in getUserRisk and the branches of onValueSelected.
	 */
	protected String[] mParties = new String[] {
			"低风险",
			"中风险",
			"高风险", };

	// 指针
	private ImageView iv_line;
	private PieChart mChart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView runs only on the first inflation; later calls return the same view with its
		// state intact.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.frag_risk, null);
			initView();
		}
		// A view can have only one parent, so the cached view is detached from its old container
		// before the framework adds it again; adding a view that still has a parent throws
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the needle each time the fragment resumes; on first display it also runs at
		// the end of initView.
		getRiskType();
	}
	private void initView() {
		riskUserBeans = new ArrayList<RiskUserBean>();
		txtCircleType = (TextView) rootView.findViewById(R.id.txtCicleType); // 风险属性显示文字：低、中、高风险
		txtCirclePercent = (TextView) rootView
				.findViewById(R.id.txtCiclePercent);
		txtCircleMoney = (TextView) rootView.findViewById(R.id.txtCicleMoney);
		TextView tv_one = (TextView) rootView.findViewById(R.id.tv_one);
		investStyle = (TextView) rootView.findViewById(R.id.investStyle);
		introductionTxt = (TextView) rootView.findViewById(R.id.introductionTxt);
		investProductList = (ListView) rootView
				.findViewById(R.id.investProductList);
		riskProductBeans = new ArrayList<RiskProductBean>();
		tv_one.setText("资产分布情况(旋转环形图切换类别)");
		iv_line = (ImageView) rootView.findViewById(R.id.iv_needle);
		mChart = (PieChart) rootView.findViewById(R.id.pieChart);
		// Slices are drawn as shares of the sum of the entry values, so the /100 scaling in
		// getUserRisk does not change the split.
		mChart.setUsePercentValues(true);
		mChart.setDescription("");
		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColorTransparent(false);
		mChart.setTransparentCircleColor(Color.parseColor("#Ff0000"));
		// Both radii are percents of the chart radius: the slices show as a ring outside 76%, with
		// a translucent band reaching to 80%.
		mChart.setHoleRadius(76);
		mChart.setTransparentCircleRadius(80);
		mChart.setDrawCenterText(true);
		mChart.setRotationAngle(0);
		mChart.setRotationEnabled(true);
		// Both slice taps and the highlightTouch calls in setData arrive at onValueSelected.
		mChart.setOnChartValueSelectedListener(this);
		// The chart gets its data only from this call's callback, through setData.
		getUserRisk();
		mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
		mChart.setTouchEnabled(true);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);
		// The legend is configured but then hidden.
		l.setEnabled(false);
		getRiskType();
	}
	private void getRiskType(){
		// All three requests in this class build their parameters with this helper and the
		// argument "1".
		String paramters = ServiceInterfaceDef
				.getBannerListInputParamers("1");
		CallService.call(getActivity(), paramters, new IGetServiceCorrectReturn() {

			@Override
			public void processCorrectReturn(String serviceReturn) {
				// The JSON read is the one in s. beans[0] carries riskType, a numeric string used
				// as the needle angle, and riskTypeDesc, the style name shown in two text views.
				String s = "{\"status\":\"1\",\"message\":\"接口functionId:ZB0058操作成功\",\"beans\":[{\"riskType\":\"25\",\"riskTypeDesc\":\"稳健型\"}]}";
				System.out.println("返回表针数据:" + s);
				try {
					
					JSONObject obj = new JSONObject(s);

					String status = obj.getString("status");
					// Any status other than "1" leaves the needle and the texts unchanged and
					// shows no message.
					if (status.equals("1")) {
						// 返回中间bean 数组
						JSONArray array = obj.getJSONArray("beans");
							// 根据下标取得array中的值
							JSONObject jsonObject = array.getJSONObject(0);
							
							//Image表针
							String riskTypeString = jsonObject.getString("riskType");
							// An empty beans array or a non-numeric riskType throws here or just
							// above, and the catch below shows the service error popup.
							Float riskType = Float.parseFloat(riskTypeString);
							
							//风险描述
							String riskTypeDesc = jsonObject.getString("riskTypeDesc");
							System.out.println("表针:"+riskType);
							investStyle.setText(riskTypeDesc);
							introductionTxt.setText("您的风险指数为"+riskTypeString+"  属于"+riskTypeDesc+"投资人");
							// Starting from 0 every time makes each refresh sweep the needle from
							// its rest position to the index.
							startDegree = 0;
							endDegree = riskType;
							// A pivot at (1.0, 1.0) relative to the image is its bottom-right
							// corner, so the needle image swings around that corner.
							rotateAnimation = new RotateAnimation(startDegree,
									endDegree, Animation.RELATIVE_TO_SELF, 1.0f,
									Animation.RELATIVE_TO_SELF, 1.0f);
							rotateAnimation.setDuration(1000);
							// Keeps the needle at endDegree after the 1000 ms run; without it the
							// image would snap back to its unrotated position.
							rotateAnimation.setFillAfter(true);
							rotateAnimation
									.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
										}
									});
							iv_line.startAnimation(rotateAnimation);
					}

				} catch (Exception e) {
					// 当服务器返回数据有异常时弹出通知，通知用户返回服务器出错
					ShowMsgPopupWindow.showText(
							RiskFragment.this.getActivity(), RiskFragment.this
									.getResources().getString(
											R.string.service_return_error));
				}

			}
		});
	}
	private void getUserRisk() {

		String paramters = ServiceInterfaceDef
				.getBannerListInputParamers("1");

		CallService.call(getActivity(), paramters,
				new IGetServiceCorrectReturn() {

					@Override
					public void processCorrectReturn(String serviceReturn) {

						try {
							// The beans come in order low, middle, high; each percent is a
							// whole-number percentage string and each totalAsset an amount string.
							String s = "{\"status\":\"1\", \"message\":\"接口调用成功\",\"functionId\":\"ZB0056\",\"beans\":[{\"riskLevel\":\"1\",\"totalAsset\":\"3000\",\"percent\":\"30\"},{\"riskLevel\":\"2\",\"totalAsset\":\"5000\",\"percent\":\"50\"},{\"riskLevel\":\"3\",\"totalAsset\":\"2000\",\"percent\":\"20\"}]}";
							JSONObject obj = new JSONObject(s);

							String status = obj.getString("status");
							if (status.equals("1")) {
								// 返回中间bean 数组
								JSONArray array = obj.getJSONArray("beans");

								// 根据array长度 for循环取值
								for (int i = 0; i < array.length(); i++) {

									// 根据下标取得array中的值
									JSONObject jsonObject = array
											.getJSONObject(i);

									RiskUserBean riskUserBean = new RiskUserBean();

									// 风险等级
									String riskLevel = jsonObject
											.getString("riskLevel");
									riskUserBean.setRiskLevel(riskLevel);

									// 总资产
									String totalAsset = jsonObject
											.getString("totalAsset");
									riskUserBean.setTotalAsset(totalAsset);

									// 风险百分比
									String percent = jsonObject
											.getString("percent");

									riskUserBean.setPercent(percent);

									// getUserRisk runs only from initView, so the list is filled
									// once per view; setData and onValueSelected index it from 0
									// to 2.
									riskUserBeans.add(riskUserBean);
								}

								yVals = new ArrayList<Entry>();
								for (int m = 0; m < riskUserBeans.size(); m++) {
									// Scales the percent to a fraction, e.g. "30" → 0.3f. It is
									// stored with x index m so that entry m lines up with
									// mParties[m].
									Float riskPercent = Float
											.parseFloat(riskUserBeans.get(m)
													.getPercent()) / 100;
									yVals.add(new Entry(riskPercent, m));
								}

								// Three x labels for the three entries.
								setData(3, 100, yVals);

							}

						} catch (Exception e) {
							// 当服务器返回数据有异常时弹出通知，通知用户返回服务器出错
							ShowMsgPopupWindow.showText(RiskFragment.this
									.getActivity(), RiskFragment.this
									.getResources().getString(
											R.string.service_return_error));
						}

					}
				});

	}

	/**
	 * Builds the x labels and one colored data set, puts them on the chart and highlights the
	 * level with the largest share. It reads riskUserBeans at indexes 0 to 2, so fewer than three
	 * beans throws IndexOutOfBoundsException, which the catch in getUserRisk turns into the error
	 * popup.
	 */
	private void setData(int count, float range, ArrayList<Entry> yVals) {

		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < count; i++) {
			// The modulo reuses the labels if count exceeds the three in mParties.
			xVals.add(mParties[i % mParties.length]);
		}
		PieDataSet dataSet = new PieDataSet(yVals, "Election Results");
		dataSet.setSliceSpace(0f);
		// The highlighted slice is pushed outward by 10 from the centre.
		dataSet.setSelectionShift(10f);

		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Colors apply by index, so entry 0 is low, 1 is middle and 2 is high.
		colors.add(getResources().getColor(R.color.risk_low));
		colors.add(getResources().getColor(R.color.risk_middle));
		colors.add(getResources().getColor(R.color.risk_high));
		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		// A text size of 0 hides the value labels on the slices.
		data.setValueTextSize(0f);
		data.setValueTextColor(Color.WHITE);
		mChart.setData(data);

		// Integer.parseInt needs whole-number percents. "30.5" would throw NumberFormatException
		// here, even though Float.parseFloat in getUserRisk accepts it.
		int low = Integer.parseInt(riskUserBeans.get(0).getPercent());
		int middle = Integer.parseInt(riskUserBeans.get(1).getPercent());
		int high = Integer.parseInt(riskUserBeans.get(2).getPercent());
		// Picks the largest share, with ties going to the first matching branch: 30/50/20
		// highlights index 1, and 40/40/20 highlights index 0.
		if (low >= middle && low >= high) {
			Highlight hl = new Highlight(0, 0);
			// highlightTouch also calls the selection listener, so the default slice fills the
			// centre texts and loads its product list without a tap.
			mChart.highlightTouch(hl);
		} else if (middle >= low && middle >= high) {
			Highlight hl = new Highlight(1, 0);
			mChart.highlightTouch(hl);
		} else if (high >= low && high >= middle) {
			Highlight hl = new Highlight(2, 0);
			mChart.highlightTouch(hl);
		} else if (low == middle && middle == high) {
			Highlight hl = new Highlight(1, 0);
			mChart.highlightTouch(hl);
		}

		// Redraws the chart with the new data and highlight.
		mChart.invalidate();
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// Maps the slice's x index to its bean, to a level code "1" to "3" for getRiskDetail and
		// to a message code 0 to 2 for mHandler. Any other index only clears the list.
		if (e != null) {
			// getRiskDetail appends to this shared list, so it is emptied first; otherwise the
			// rows of the previous slice would stay.
			riskProductBeans.clear();
			if (e.getXIndex() == 0) {
				circleString[0] = "低风险";
				circleString[1] = riskUserBeans.get(0).getPercent() + "%";
				circleString[2] = riskUserBeans.get(0).getTotalAsset();
				getRiskDetail("1");
				// circleString is filled before the message is sent, so handleMessage reads the
				// texts for this slice.
				mHandler.sendEmptyMessage(0);
			} else if (e.getXIndex() == 1) {
				circleString[0] = "中风险";
				circleString[1] = riskUserBeans.get(1).getPercent() + "%";
				circleString[2] = riskUserBeans.get(1).getTotalAsset();
				getRiskDetail("2");
				mHandler.sendEmptyMessage(1);
			} else if (e.getXIndex() == 2) {
				circleString[0] = "高风险";
				circleString[1] = riskUserBeans.get(2).getPercent() + "%";
				circleString[2] = riskUserBeans.get(2).getTotalAsset();
				getRiskDetail("3");
				mHandler.sendEmptyMessage(2);

			}
		}

	}

	/**
	 * Turns the product beans in the response into riskProductBeans rows, binds them through a new
	 * RiskProductAdapter and resizes the list to fit every row.
	 */
	private void getRiskDetail(String riskLevel) {
		String paramters = ServiceInterfaceDef
				.getBannerListInputParamers("1");

		CallService.call(getActivity(), paramters,
				new IGetServiceCorrectReturn() {
					@Override
					public void processCorrectReturn(String serviceReturn) {
						try {
							// 加入测试数据
							String s = "{\"status\":\"1\", \"message\":\"接口FunctionId：ZB0057操作成功\",\"beans\":[{\"assetCateNo\":\"30\",\"prodName\":\"兴业银行\",\"asset\":\"3000\",\"percent\":\"20\"},{\"assetCateNo\":\"40\",\"prodName\":\"广发聚瑞\",\"asset\":\"3000\",\"percent\":\"20\"}] }";
							System.out.println("返回数据:"+s);
							JSONObject obj = new JSONObject(s);

							String status = obj.getString("status");
							if (status.equals("1")) {
								// 返回中间bean 数组
								JSONArray array = obj.getJSONArray("beans");
								System.out.println("数据的长度是："+array.length());
								// 根据array长度 for循环取值
								for (int i = 0; i < array.length(); i++) {

									// 根据下标取得array中的值
									JSONObject jsonObject = array
											.getJSONObject(i);
									RiskProductBean riskProductBean = new RiskProductBean();
									String assetCateNo = jsonObject.getString("assetCateNo");
									// Maps category codes 10 to 80 to category names. Any other
									// code leaves productStyle unset, so that row's style text
									// shows empty.
									if(assetCateNo.equals("10")){
										riskProductBean.setProductStyle("p2p网贷");
									}else if(assetCateNo.equals("20")){
										riskProductBean.setProductStyle("货币基金");
									}else if(assetCateNo.equals("30")){
										riskProductBean.setProductStyle("银行理财");
									}else if(assetCateNo.equals("40")){
										riskProductBean.setProductStyle("基金");
									}else if(assetCateNo.equals("50")){
										riskProductBean.setProductStyle("股票");
									}else if(assetCateNo.equals("60")){
										riskProductBean.setProductStyle("定期存款");
									}else if(assetCateNo.equals("70")){
										riskProductBean.setProductStyle("票据");
									}else if(assetCateNo.equals("80")){
										riskProductBean.setProductStyle("国债");
									}
									riskProductBean.setProductName(jsonObject.getString("prodName"));
									riskProductBean.setProductMoney(jsonObject.getString("asset"));
									riskProductBean.setProductPercent(jsonObject.getString("percent"));
									riskProductBeans.add(riskProductBean);
								}

								// Each time a slice is chosen, a new adapter over the same
								// refilled list replaces the old one.
								adapter = new RiskProductAdapter(getActivity(),riskProductBeans);
								investProductList.setAdapter(adapter);
								// Must follow setAdapter, because fixListViewHeight measures the
								// rows through the list's current adapter.
								fixListViewHeight(investProductList);
							}

						} catch (Exception e) {
							// 当服务器返回数据有异常时弹出通知，通知用户返回服务器出错
							ShowMsgPopupWindow.showText(RiskFragment.this
									.getActivity(), RiskFragment.this
									.getResources().getString(
											R.string.service_return_error));
						}
					}
				});
	}

	/**
	 * 根据各列表项的高度重新计算ListView的高度
	 * 
	 * @param listView
	 */
	public void fixListViewHeight(ListView listView) {
		// Sets the list's height to the sum of all row heights plus the dividers between them, so
		// the list shows every row at once. A list with no adapter is left as it is.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listViewItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED for both sides, giving each row its natural
				// height.
				listViewItem.measure(0, 0);
				totalHeight += listViewItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// n rows have n − 1 dividers: two rows of 60 with a divider of 1 give 121.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	@Override
	public void onNothingSelected() {
	}

	/**
	 * Copies circleString into the centre texts on the thread whose looper the handler was created
	 * on. What 0, 1 and 2 pick the low, middle or high color for the type and percent texts; the
	 * money text keeps its color, and other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				txtCircleType.setText(circleString[0]);
				txtCirclePercent.setText(circleString[1]);
				txtCircleMoney.setText(circleString[2]);
				txtCirclePercent.setTextColor(getResources().getColor(
						R.color.risk_low));
				txtCircleType.setTextColor(getResources().getColor(
						R.color.risk_low));
				break;
			case 1:
				txtCircleType.setText(circleString[0]);
				txtCirclePercent.setText(circleString[1]);
				txtCircleMoney.setText(circleString[2]);
				txtCircleType.setTextColor(getResources().getColor(
						R.color.risk_middle));
				txtCirclePercent.setTextColor(getResources().getColor(
						R.color.risk_middle));
				break;
			case 2:
				txtCircleType.setText(circleString[0]);
				txtCirclePercent.setText(circleString[1]);
				txtCircleMoney.setText(circleString[2]);
				txtCircleType.setTextColor(getResources().getColor(
						R.color.risk_high));
				txtCirclePercent.setTextColor(getResources().getColor(
						R.color.risk_high));
				break;
			default:
				break;
			}
		}
	};

}
