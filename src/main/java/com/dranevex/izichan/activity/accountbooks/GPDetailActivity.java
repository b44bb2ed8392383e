/*
 * Shows the detail screen for one stock holding, identified by the asset number passed in the
 * launching intent. On every resume, queryChartBeans fetches the holding from the server and fills
 * the header and figure views. It also collects closing prices into chartBeans and trades into
 * tradingBeans, then posts message 1 to myHandler, which derives Y-axis and date labels and hands
 * them to the two chart views. The buy and sell buttons and menu items launch other screens with
 * the stock name, code and last trade date, read from the fields that fetch filled in. Deleting
 * posts a delete request and then opens MainActivity.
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
import com.dranevex.izichan.bean.GPTradingBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetGPDetailInfo;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.ChartView;
import com.dranevex.izichan.ui.widget.LineChartView;
import com.dranevex.izichan.ui.widget.MyScroll;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.CalendarAdapterUtils;
import com.dranevex.izichan.utils.LogTools;
import com.dranevex.izichan.utils.Printout;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票详情
 */
public class GPDetailActivity extends AppBaseActivity implements
		DetailMenuDialog.MenuItemClickListener {
	private ImageButton mBtnMore;
	private TextView mTvTitle;
	private TextView tv_small_title;
	private TextView tv_money;
	private TextView txtIncrementDecrement;
	private TextView txtStock;
	private TextView txtDailyProfitlLss;
	private TextView txtTotalProfitLoss;
	private TextView txtCost;

	private TextView txtShares;
	private TextView txtTurnover;
	private TextView txtRedeem;
	private TextView txtContinuePurchase;
	private RelativeLayout rl_three;

	private DetailMenuDialog mDetailMenuDialog;
	/**
	 * Trade records from the last fetch, handed whole to GPDetailReturnPlansActivity when rl_three
	 * is tapped.
	 */
	private List<GPTradingBean> tradingBeans;
	private ArrayList<String> mMenuNames;
	// 底下图形布局
	private RelativeLayout layout;
	/**
	 * Two charts are stacked in the same layout; the line chart is added second, so it is drawn
	 * over ChartView.
	 */
	private ChartView view;
	private LineChartView viewTwo;
	/**
	 * Closing-price points in chart order, rebuilt on every fetch and read by myHandler.
	 */
	private ArrayList<ChartBean> chartBeans;
	private ArrayList<String> yNum;
	private ArrayList<String> dateNum;
	private String assetNo;// 资产编号
	private int assetsBg;// 资产背景
	private String lastTradeDate;// 最近交易日

	private TextView tv_dynamic_rate;
	private TextView tv_dynamic_date;
	private TextView tv_chart_explain;

	@Override
	protected void initVars() {
		// assetsBg falls back to img_assets_bg_five when the extra is absent.
		assetNo = getIntent().getStringExtra("assetNo");
		assetsBg = getIntent().getIntExtra("assetsBg",
				R.drawable.img_assets_bg_five);
		setContentView(R.layout.activity_gp_detail);
		super.initVars();
	}

	@Override
	protected void onResume() {
		// Fetching here rather than once in initViews means the figures are reloaded each time a
		// buy, sell or trade screen returns.
		super.onResume();
		queryChartBeans();
		TCAgent.onResume(this);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		tradingBeans = new ArrayList<GPTradingBean>();
		// The first two names are shown in the menu that drives onFirstClickListener (buy) and
		// onSecondClickListener (sell).
		mMenuNames = new ArrayList<String>();
		mMenuNames.add("买进");
		mMenuNames.add("卖出");
		mMenuNames.add("删除资产");

		RelativeLayout ll_title = (RelativeLayout) this
				.findViewById(R.id.ll_title);
		ImageButton back = (ImageButton) ll_title.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtnMore = (ImageButton) ll_title.findViewById(R.id.ib_nav_right);
		mBtnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDetailMenuDialog.showDialog();
			}
		});
		ll_title.setBackground(getResources().getDrawable(assetsBg));
		mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		tv_small_title = (TextView) ll_title.findViewById(R.id.tv_small_title);
		TextView tv_tag = (TextView) ll_title.findViewById(R.id.tv_tag);
		tv_money = (TextView) ll_title.findViewById(R.id.tv_money);
		tv_tag.setText("股票");

		txtIncrementDecrement = (TextView) this
				.findViewById(R.id.txtIncrementDecrement);
		txtTotalProfitLoss = (TextView) this
				.findViewById(R.id.txtTotalProfitLoss);
		txtDailyProfitlLss = (TextView) this
				.findViewById(R.id.txtDailyProfitlLsss);
		txtStock = (TextView) this.findViewById(R.id.txtStock);
		txtShares = (TextView) this.findViewById(R.id.txtShares);
		txtCost = (TextView) this.findViewById(R.id.txtCost);

		txtTurnover = (TextView) this.findViewById(R.id.txtTurnover);
		txtRedeem = (TextView) this.findViewById(R.id.txtRedeem);
		// Does the same as the first menu item: opens RecordGpActivity in buy mode (ifInto 1). The
		// stock name and code are read back from the header views, so they match the server only
		// after a successful fetch; lastTradeDate is null until then.
		txtRedeem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GPDetailActivity.this,
						RecordGpActivity.class);
				intent.putExtra("stockName", mTvTitle.getText().toString());
				intent.putExtra("stockCode", tv_small_title.getText().toString());
				intent.putExtra("lastTradeDate", lastTradeDate);
				intent.putExtra("assetsBg", assetsBg);
				intent.putExtra("ifInto", 1);// 买入
				startActivity(intent);
			}
		});
		txtContinuePurchase = (TextView) this
				.findViewById(R.id.txtContinuePurchase);
		txtContinuePurchase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GPDetailActivity.this,
						GPSellDetailActivity.class);
				// txtShares must hold an integer string (holdNum from the last fetch); text such
				// as "" or "10.5" makes parseInt throw NumberFormatException.
				intent.putExtra("num", Integer.parseInt(txtShares.getText()
						.toString()));
				intent.putExtra("stockCode", tv_small_title.getText().toString());
				intent.putExtra("lastTradeDate", lastTradeDate);
				intent.putExtra("stockName", mTvTitle.getText().toString());
				startActivity(intent);
			}
		});

		rl_three = (RelativeLayout) findViewById(R.id.rl_three);
		rl_three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GPDetailActivity.this,
						GPDetailReturnPlansActivity.class);
				// The cast compiles against the field type; at runtime the field holds an
				// ArrayList, which is Serializable.
				intent.putExtra("returnPlans", (Serializable) tradingBeans);
				startActivity(intent);
			}
		});

		tv_dynamic_rate = (TextView) findViewById(R.id.tv_dynamic_rate);
		tv_dynamic_date = (TextView) findViewById(R.id.tv_dynamic_date);
		tv_chart_explain = (TextView) findViewById(R.id.tv_chart_explain);
		// The dialog gets this activity as its listener, so its item taps land in the
		// on...ClickListener methods below.
		mDetailMenuDialog = new DetailMenuDialog(this);
		mDetailMenuDialog.setMenuItemClickListener(this);
		mDetailMenuDialog.setMenuItemName(mMenuNames);
		initViewChart();
	}

	@Override
	public void onFirstClickListener(View v, String itemName) {
		Intent intent = new Intent(GPDetailActivity.this,
				RecordGpActivity.class);
		intent.putExtra("stockName", mTvTitle.getText().toString());
		intent.putExtra("stockCode", tv_small_title.getText().toString());
		intent.putExtra("lastTradeDate", lastTradeDate);
		intent.putExtra("assetsBg", assetsBg);
		intent.putExtra("ifInto", 1);// 买入
		startActivity(intent);
	}

	@Override
	public void onSecondClickListener(View v, String itemName) {
		Intent intent = new Intent(GPDetailActivity.this,
				GPSellDetailActivity.class);
		// Same integer precondition on txtShares as the sell button above.
		intent.putExtra("num", Integer.parseInt(txtShares.getText().toString()));
		intent.putExtra("stockCode", tv_small_title.getText().toString());
		intent.putExtra("lastTradeDate", lastTradeDate);
		intent.putExtra("stockName", mTvTitle.getText().toString());
		startActivity(intent);
	}

	@Override
	public void onThirdClickListener(View v, String itemName) {
	}

	@Override
	public void onFouthClickListener(View v, String itemName) {
		// The only dialog callback here that reaches deleteAsset.
		deleteAsset();
	}

	@Override
	public void onOnlyClickListener(View v, String itemName) {
	}

	/**
	 * Wires two listeners that share the rate/date readout: scrolling clears the highlighted point
	 * and shows the explanation text again, while touching the line chart shows that point's price
	 * and date or clears them when it reports null.
	 */
	private void initViewChart() {
		MyScroll scr_my = (MyScroll) findViewById(R.id.scr_my);
		scr_my.setUpdateContnetListener(new MyScroll.UpdateContentScrollListener() {

			@Override
			public void UpdateContent(String dushu) {
				// Clearing OnePoint and then redrawing removes the highlighted point from the
				// chart.
				viewTwo.OnePoint = null;
				viewTwo.postInvalidate();
				tv_dynamic_rate.setText("");
				tv_dynamic_date.setText("");
				tv_chart_explain.setVisibility(View.VISIBLE);
			}
		});
		layout = (RelativeLayout) this.findViewById(R.id.rela);
		viewTwo = new LineChartView(this);

		view = new ChartView(this);

		viewTwo.setUpdateContnetListener(new LineChartView.UpdateContentListener() {

			@Override
			public void UpdateContent(ChartBean dushu) {
				if (dushu != null) {
					tv_dynamic_rate.setText("股价：" + dushu.getTotalYield() + "元");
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
		layout.addView(view);
		layout.addView(viewTwo);

	}

	/**
	 * Created with the activity on the UI thread, so the chart updates in handleMessage run there
	 * even though the network callback posts the message.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// An empty list leaves both charts as they were.
				if (chartBeans.size() > 0) {
					// Sorting a copy keeps chartBeans in date order for drawing; only the labels
					// need the sorted values.
					ArrayList<ChartBean> lbeans = new ArrayList<ChartBean>();
					for (int i = 0; i < chartBeans.size(); i++) {// 反馈数据从高到低排序（折线图Y轴数据结构）
						lbeans.add(chartBeans.get(i));
					}
					// Bubble sort by price, highest first, so index 0 is the maximum and the last
					// index the minimum.
					for (int i = 0; i < lbeans.size(); i++) {
						for (int j = 0; j < lbeans.size() - i - 1; j++) {
							if (Float.parseFloat(lbeans.get(j).getTotalYield()) < Float
									.parseFloat(lbeans.get(j + 1)
											.getTotalYield())) {
								ChartBean max = lbeans.get(j);
								lbeans.set(j, lbeans.get(j + 1));
								lbeans.set(j + 1, max);
							}
						}
					}
					yNum = new ArrayList<String>();
					float maxNum = Float.parseFloat(lbeans.get(0)
							.getTotalYield());// 获取原数据中的最大值
					float minNum = Float.parseFloat(lbeans
							.get((chartBeans.size() - 1)).getTotalYield());// 获取原数据中的最小值
					// Passed as the last argument of ChartView.SetInfo: 6 when all prices are
					// non-negative, 1 when all are non-positive, finalnum + 1 when both signs
					// occur.
					int oo = 6;
					if (minNum >= 0) {// 最小值大于0（全部从小到大显示）
						// Equal max and min give labels from 0 up to that value, e.g. max = min =
						// 10 gives 0, 2, 4, 6, 8, 10; otherwise labels run from min to max in
						// fifths, e.g. 10..20 gives 10, 12, 14, 16, 18, 20. Each is rounded to
						// three decimals.
						if (maxNum == minNum) {
							float x = maxNum / 5;
							for (int i = 0; i <= 5; i++) {
								float s = Math.round((x * i) * 1000.0F) / 1000.0F;
								yNum.add(s + "");
							}
						} else {
							float x = (maxNum - minNum) / 5;
							for (int i = 0; i <= 5; i++) {
								float s = Math
										.round((minNum + x * i) * 1000.0F) / 1000.0F;
								yNum.add(s + "");
							}
						}
					} else {
						if (maxNum <= 0) {// 最大值小于0（全部从大到小显示）
							// All prices are at most 0 with a negative minimum, so labels run from
							// min up to 0, e.g. min -10 gives -10, -8, -6, -4, -2, 0.
							oo = 1;
							float x = minNum / 5;
							for (int i = 5; i >= 0; i--) {
								float s = Math.round((x * i) * 1000.0F) / 1000.0F;
								yNum.add(s + "");
							}
						} else {// 存在正负
							// The range is cut into quarters; finalnum steps reach max and 5 -
							// finalnum steps go below 0. Since min < 0, max / x is below 4, so
							// finalnum is at most 4 and at least one negative label exists;
							// together there are six labels. Example: max 3, min -1 gives x = 1,
							// finalnum 3, labels -2, -1, 0, 1, 2, 3 and oo = 4.
							int num = 5;
							float x = (maxNum - minNum) / 4;
							int finalnum = (int) Math.ceil((double) (maxNum / x));
							int newjianNumber = num - finalnum;
							for (int i = newjianNumber; i > 0; i--) {
								float s = Math.round(-(x * i) * 1000.0F) / 1000.0F;
								yNum.add(s + "");
							}
							for (int i = 0; i <= finalnum; i++) {
								float s = Math.round((x * i) * 1000.0F) / 1000.0F;
								yNum.add(s + "");
							}
							oo = finalnum + 1;
						}
					}
					// Every branch yields six labels; they are printed to standard output.
					for (int ms = 0; ms < yNum.size(); ms++) {
						System.out.println("反馈数据为i:;::" + yNum.get(ms));
					}

					dateNum = new ArrayList<String>();
					// chartBeans.size() / 6 is integer division, so ceil has no effect; 7 points
					// give 1 and 30 give 5. Seven date labels result: index 0, five indices at
					// multiples of scaleV (0, 5, 10, 15, 20, 25 for 30 points), then the last
					// point. Both fetch paths give at least 7 points, so scaleV * 5 stays in
					// range.
					int scaleV = (int) Math
							.ceil(chartBeans.size() / 6);// 日期坐标每两个点的间隔
					dateNum.add(chartBeans.get(0).getUpdateTime());
					for (int i = 1; i < 6; i++) {// 大于1并小于日期坐标显示条数-1
						dateNum.add(chartBeans.get(scaleV * i).getUpdateTime());
					}
					dateNum.add(chartBeans.get(chartBeans.size() - 1)
							.getUpdateTime());
					// An exception thrown while setting chart data is swallowed, leaving the
					// charts unchanged.
					try {
						view.SetInfo(getWindowManager().getDefaultDisplay(),
								dateNum, yNum, chartBeans, oo);
						viewTwo.SetInfo(dateNum, yNum, chartBeans,
								getWindowManager().getDefaultDisplay());
						// Switching each chart to GONE and back to VISIBLE requests a fresh layout
						// and redraw with the new data.
						view.setVisibility(View.GONE);
						view.setVisibility(View.VISIBLE);
						viewTwo.setVisibility(View.GONE);
						viewTwo.setVisibility(View.VISIBLE);
					} catch (Exception e) {

					}
				}
				break;
			}
		};
	};

	/**
	 * 发送请求数据
	 */
	private void queryChartBeans() {
		// Both callbacks below dismiss this dialog.
		progressDialog.show();
		// Fresh lists per call keep a repeated resume from adding to the previous fetch's points
		// and records.
		tradingBeans = null;
		tradingBeans = new ArrayList<GPTradingBean>();
		chartBeans = null;
		chartBeans = new ArrayList<ChartBean>();
		GetGPDetailInfo info = new GetGPDetailInfo(this);
		System.out.println("assetNo:::" + assetNo);
		info.setParamters(UserInfo.getInstance().getToken(), assetNo);
		// Any missing key makes getString or getJSONArray throw JSONException, which skips the
		// rest of the parse and the handler message.
		info.getStringResult(new NetVisitCallback<String>(this) {

			@Override
			public void onSuccess(String data) {
				progressDialog.dismiss();
				// 交易记录折线图数据
				LogTools.i("股票详情反馈数据：" + data);
				try {
					JSONObject obj = new JSONObject(data);
					String stockName = obj.getString("stockName");
					mTvTitle.setText(stockName);
					String stockCode = obj.getString("stockCode");
					tv_small_title.setText(stockCode);
					String allMoney = obj.getString("allMoney");
					tv_money.setText(allMoney);
					String floatRate = obj.getString("floatRate");
					txtIncrementDecrement.setText(floatRate);
					obj.getString("currentPrice");
					lastTradeDate = obj.getString("lastTradeDate");
					String holdNum = obj.getString("holdNum");
					txtShares.setText(holdNum);
					String floatMoney = obj.getString("floatMoney");
					// The text turns red only for a positive value; a value without "-" is parsed
					// as a float, and a non-numeric one throws NumberFormatException, which the
					// JSONException catch does not handle.
					if (!floatMoney.contains("-")
							&& Float.parseFloat(floatMoney) > 0) {// 上涨设置文字颜色为红色
						txtDailyProfitlLss.setTextColor(getResources()
								.getColor(R.color.jj_txt_red));
						txtIncrementDecrement.setTextColor(getResources()
								.getColor(R.color.jj_txt_red));
					}
					txtDailyProfitlLss.setText(floatMoney);
					String investMoney = obj.getString("investMoney");
					txtCost.setText(investMoney);
					String incomeMoney = obj.getString("incomeMoney");
					txtTotalProfitLoss.setText(incomeMoney);
					String costPrice = obj.getString("costPrice");
					txtStock.setText(costPrice);

					JSONArray ary = obj.getJSONArray("closingPriceList");
					// 如收盘价记录较少，自动补全七日数据
					if (ary.length() == 0) {
						// With no closing prices, seven zero-price points are added, dated by
						// getSpecifiedDate from today with s from 7 down to 1.
						for (int s = 7; s > 0; s--) {
							ChartBean bean = new ChartBean(
									"0.0",
									CalendarAdapterUtils
											.getSpecifiedDate(
													CalendarAdapterUtils
															.getYearMonthDay(),
													0, 0, s, true));
							chartBeans.add(bean);
						}
					} else if (ary.length() < 7) {
						// With fewer than seven prices, zero-price points pad the list to seven,
						// placed before the real ones and dated from the "day" of the array's
						// first element; e.g. 3 prices get 4 padding points.
						int length = 7 - ary.length();
						for (int s = length; s > 0; s--) {
							ChartBean bean = new ChartBean(
									"0.0",
									CalendarAdapterUtils.getSpecifiedDate(ary
											.getJSONObject(0).getString(
													"day"), 0, 0, s,
											true));
							chartBeans.add(bean);
						}
					}
					// Read from last to first, so the chart order is the reverse of the array
					// order.
					for (int i = ary.length() - 1; i >= 0; i--) {
						JSONObject obj1 = ary.getJSONObject(i);
						ChartBean bean = new ChartBean(obj1.getString("price"),
								obj1.getString("day"));
						chartBeans.add(bean);
					}
					JSONArray ary2 = obj.getJSONArray("list");
					// The turnover field shows the count of trade records.
					txtTurnover.setText(ary2.length() + "");
					for (int s = 0; s < ary2.length(); s++) {
						JSONObject obj2 = ary2.getJSONObject(s);
						GPTradingBean bean = new GPTradingBean(
								obj2.getString("recordDate"),
								obj2.getString("transType"),
								obj2.getString("transNum"),
								obj2.getString("transMoney"),
								obj2.getString("stockPrice"),
								obj2.getString("flowNo"));
						tradingBeans.add(bean);
					}
					myHandler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				super.onFailure(errorEvent, message);
				progressDialog.dismiss();
				// On failure, 30 placeholder points priced 0..29 on one fixed date keep the chart
				// drawable; they give labels 0, 5.8, 11.6, 17.4, 23.2, 29.
				for (int i = 0; i < 30; i++) {
					ChartBean bean = new ChartBean(i + "", "2015-01-01");
					chartBeans.add(bean);
				}
				myHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * 删除资产
	 */
	private void deleteAsset() {
		// Uses the token from AppConfig.getUserTwoToken, not the UserInfo token used by the detail
		// fetch.
		String paramter = ServiceInterfaceDef.getDeleteInputParamter(
				AppConfig.getUserTwoToken(), assetNo);
		request(paramter);
	}

	/**
	 * 网络请求
	 * 
	 * @param paramter
	 */
	private void request(String paramter) {

		InterfaceServiceVisit.postVisit(
				GPDetailActivity.this,
				paramter,
				new NetVisitCallback<String>(
						GPDetailActivity.this) {
					@Override
					public void onSuccess(String data) {
						ShowMsgPopupWindow.showText(GPDetailActivity.this,
								"删除成功");
						TCAgent.onEvent(GPDetailActivity.this, "股票删除");
						Intent intent = new Intent(GPDetailActivity.this,
								MainActivity.class);
						// Opens MainActivity with flag 0 after the toast and analytics event.
						intent.putExtra("flag", 0);
						startActivity(intent);
					}

					@Override
					public void onFailure(String errCode, String errMessage) {
						super.onFailure(errCode, errMessage);
						// A failed delete is only logged; the screen stays as it is.
						Printout.println("返回错误：" + errCode + "#" + errMessage);
					}
				});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with TCAgent.onResume in onResume.
		TCAgent.onPause(this);
	}
}
