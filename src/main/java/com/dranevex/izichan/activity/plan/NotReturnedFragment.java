/*
 * Fetches the user's pending repayment plans from the service page by page, sorts each row into
 * one of three date bands under a header row, and shows data rows as swipeable items with buttons
 * that change a plan's status. All rows, headers included, live in mMessageItems, which
 * SlideAdapter reads directly. onRefresh and onLoad set the page index, load mode and band-tag
 * memory before calling loadData, whose callback clears or appends rows accordingly. A successful
 * status change removes the row, drops any header left without rows, and may reload from page 1.
 */
package com.dranevex.izichan.activity.plan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.activity.plan.bean.PlanEntity;
import com.dranevex.izichan.utils.CalendarAdapterUtils;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.ui.widget.RightDeleteAutoListView;
import com.dranevex.izichan.ui.widget.SlideView;
import com.dranevex.izichan.view.ShowMsgPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回款计划/待回款界面
 */
public class NotReturnedFragment extends PlanBaseFragment implements RightDeleteAutoListView.OnItemTouchClickListener, View.OnClickListener, SlideView.OnSlideListener,
		RightDeleteAutoListView.OnRefreshListener, RightDeleteAutoListView.OnLoadListener {

	/**
	 * Reads mMessageItems directly, so every change to that list must be followed by
	 * notifyDataSetChanged before the list redraws.
	 */
	private SlideAdapter adapter;
	private RightDeleteAutoListView mListView;
	/**
	 * Mixes header entities (groupTag true, label only) and data entities (groupTag false); a
	 * header always sits directly before the first data row of its band.
	 */
	private List<PlanEntity> mMessageItems;

	private Activity mActivity;
	/**
	 * One-based page sent with the next request; it advances only after a page that returned at
	 * least one row, so an empty page is asked for again.
	 */
	private int mPageIndex = 1;
	/**
	 * 0 means a refresh (clear the list on success, end with onRefreshComplete); 1 means append a
	 * page (end with onLoadComplete).
	 */
	private int NoLoadType = 0;
	/**
	 * Concatenation of the band labels that already have a header, so each band gets one header
	 * across several appended pages until onRefresh clears it.
	 */
	private String mTitleTag = "";
	private NotReturnedFragment mSelf;
	/**
	 * The single row whose buttons are open, so that sliding another row can close it.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private final int TAG_REQUEST = 0, TAG_ListRefresh = 1;
	private View mView;
	private LayoutInflater mInflater;
	/**
	 * True when the last page came back full (10 rows), meaning the server may hold more.
	 */
	private boolean mHasMoreData = true;
	/**
	 * Number of data rows shown, headers excluded: reset on refresh, raised by each page's size,
	 * lowered by one per removed row.
	 */
	private int mloadDataNum = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is built and loaded only once and kept; later calls reuse it with its data.
		if (mView == null) {
			mSelf = this;
			mActivity = getActivity();
			mInflater = inflater;
			mView = inflater.inflate(R.layout.frag_not_returned, null);
			mListView = (RightDeleteAutoListView) mView.findViewById(R.id.auto_listView);
			mListView.setOnRefreshListener(mSelf);
			mListView.setOnLoadListener(mSelf);
			mListView.setOnItemTouchClickListener(this);
			mMessageItems = new ArrayList<>();
			adapter = new SlideAdapter();
			mListView.setAdapter(adapter);
			mListView.setOnItemTouchClickListener(mSelf);
			loadData();
		}

		// A kept view may still be attached to the previous container, and Android refuses to add
		// a child that already has a parent, so it is detached first.
		ViewGroup p = (ViewGroup) mView.getParent();
		if (p != null) {
			p.removeView(mView);
		}
		return mView;
	}

	private void loadData() {
		// Requests page mPageIndex with a page size of 10, which must match the full-page test
		// further down.
		String paramters = ServiceInterfaceDef.getHkPlanListSearchParamter(AppConfig.getUserTwoToken(), "", "0", mPageIndex, 10);

		CallService.call(mSelf.getActivity(), paramters, new IGetServiceCorrectReturn() {

			@Override
			public void processCorrectReturn(String serviceReturn) {
				Printout.println("回款计划待回款反馈数据：" + serviceReturn);
				// An empty reply is ignored entirely: no rows change and no completion call is
				// made on the list.
				if (!TextUtils.isEmpty(serviceReturn)) {
					try {
						JSONObject obj = new JSONObject(serviceReturn);
						String status = obj.getString("status");
						if (status.equals("1")) {
							// On a refresh, the old rows are cleared only after a successful
							// reply, so a failed refresh keeps what was shown.
							switch (NoLoadType) {
							// 刷新
							case 0:
								mListView.onRefreshComplete();
								if (mMessageItems != null) {
									mMessageItems.clear();
									mloadDataNum = 0;
								} else {
									return;
								}
								break;
							// 外层上拉加载
							case 1:
								mListView.onLoadComplete();
								break;
							default:
								mListView.onRefreshComplete();
								if (mMessageItems != null) {
									mMessageItems.clear();
								} else {
									return;
								}
								break;
							}
							JSONArray ary = obj.getJSONArray("beans");
							System.out.println("ary.length()  :" + ary.length());
							// Each server row becomes a data entity; the first row of a band since
							// mTitleTag was reset also produces a header entity placed in front of
							// it.
							for (int i = 0; i < ary.length(); i++) {
								JSONObject planJson = ary.getJSONObject(i);
								PlanEntity item = new PlanEntity();
								String date = planJson.getString("returnDate");
								// The popup only warns; the row is still parsed and classified.
								if (date.equals("") || date.endsWith("null") || date == null) {
									ShowMsgPopupWindow.showText(mSelf.getActivity(), "日期为空，不合法!");
								}
								// Today and the one- and three-month marks are recomputed for
								// every row, and the band is chosen by comparing returnDate with
								// these marks through the date helper.
								String today = CalendarAdapterUtils.getLocalShortDate(new Date());
								String oneMonthLater = CalendarAdapterUtils.getAddDate(today, 1, 0);
								String threeMonthLater = CalendarAdapterUtils.getAddDate(today, 3, 0);
								if (CalendarAdapterUtils.isATimeBigEqualThanBTime(oneMonthLater, date)) {// 待处理
									item.setTv_time_tag("待处理");
									if (!mTitleTag.contains("待处理")) {
										// The entity built so far becomes the header and is added
										// at once; a fresh entity with the same label then carries
										// the data, so the header holds only the label.
										item.setGroupTag(true);
										mTitleTag += "待处理";
										mMessageItems.add(item);

										item = new PlanEntity();
										item.setTv_time_tag("待处理");
										item.setGroupTag(false);
									} else {
										item.setGroupTag(false);
									}
								} else if (CalendarAdapterUtils.isATimeBigEqualThanBTime(date, oneMonthLater)
										&& CalendarAdapterUtils.isATimeBigEqualThanBTime(threeMonthLater, date)) {// 一个月后
									item.setTv_time_tag("一个月后");
									if (!mTitleTag.contains("一个月后")) {
										item.setGroupTag(true);
										mTitleTag += "一个月后";
										mMessageItems.add(item);

										item = new PlanEntity();
										item.setTv_time_tag("一个月后");
										item.setGroupTag(false);
									} else {
										item.setGroupTag(false);
									}
								} else if (CalendarAdapterUtils.isATimeBigEqualThanBTime(date, threeMonthLater)) {// 三个月后
									item.setTv_time_tag("三个月后");
									if (!mTitleTag.contains("三个月后")) {
										item.setGroupTag(true);
										mTitleTag += "三个月后";
										mMessageItems.add(item);

										item = new PlanEntity();
										item.setTv_time_tag("三个月后");
										item.setGroupTag(false);
									} else {
										item.setGroupTag(false);
									}
								}
								// If none of the band checks matched, the row is still added, but
								// with no label and no header.
								item.setId(planJson.getString("id"));
								item.setPlatName(planJson.getString("platName"));
								item.setProdName(planJson.getString("prodName"));
								item.setAssetNo(planJson.getString("assetNo"));
								item.setAssetCateNo(planJson.getString("assetCateNo"));
								item.setAssetCateName(planJson.getString("assetCateName"));
								item.setReturnMoney(planJson.getString("returnMoney"));
								item.setInvestMoney(planJson.getString("investMoney"));
								item.setWaitingIncome(planJson.getString("waitingIncome"));
								item.setCurrStage(planJson.getString("currStage"));
								item.setTotalStages(planJson.getString("totalStages"));
								item.setReturnDate(planJson.getString("returnDate"));
								mMessageItems.add(item);
							}
							// Example: a refresh that returns 10 rows gives mloadDataNum 10, page
							// 2 and mHasMoreData true; a following load of 4 rows gives 14, page 3
							// and false.
							mloadDataNum += ary.length();
							if (ary.length() > 0) {
								mPageIndex++;
							}
							if (ary.length() == 10) {// 说明后可能还有
								mHasMoreData = true;
							} else {
								mHasMoreData = false;
							}
							mListView.setResultSize(ary.length());
							adapter.notifyDataSetChanged();
						} else {
							// A failed reply still completes the pending refresh or load on the
							// list before the error is passed on.
							switch (NoLoadType) {
							case 0:
								mListView.onRefreshComplete();
								break;
							case 1:
								mListView.onLoadComplete();
								break;
							default:
								mListView.onRefreshComplete();
								break;
							}
							String message = obj.getString("message");
							AppUtils.doCallServiceError(mActivity, status, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * Serves two row types from one list: a plain label view for headers and a SlideView for data
	 * rows.
	 */
	private class SlideAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mMessageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is only the position, so ids change whenever rows are removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			final PlanEntity item = mMessageItems.get(position);
			boolean isTag = item.isGroupTag();
			// 分类显示
			if (isTag) {
				TagViewHolder holder = null;
				// A recycled view is reused only if its tag is a TagViewHolder, because the list
				// may offer a data-row view here.
				if (convertView != null && TagViewHolder.class.isInstance(convertView.getTag())) {
					view = convertView;
					holder = (TagViewHolder) convertView.getTag();
				} else {
					holder = new TagViewHolder();
					view = mInflater.inflate(R.layout.plan_not_return_item_tag, null);
					holder.tv_time_tag = (TextView) view.findViewById(R.id.tv_time_tag);

					view.setTag(holder);
				}
				holder.tv_time_tag.setText(item.getTv_time_tag());
				return view;
			} else {
				SlideView slideView = null;
				NormalViewHolder holder = null;
				// 仅复用普通列表项的视图
				if (convertView != null && NormalViewHolder.class.isInstance(convertView.getTag())) {
					holder = (NormalViewHolder) convertView.getTag();
					// Data-row views are always created as SlideView roots, so the cast holds
					// whenever the tag is a NormalViewHolder.
					slideView = (SlideView) convertView; 
					view = slideView; 
				} else {
					View itemView = mInflater.inflate(R.layout.plan_not_return_item_listview, null);
					// 滑动时选择是否打开或关闭按钮
					slideView = new SlideView(mSelf.getActivity());
					view = slideView;
					slideView.setContentView(itemView);

					holder = new NormalViewHolder(view);
					slideView.setOnSlideListener(mSelf);

					slideView.setTag(holder);
				}
				// 记录当前列表元素的SlideView
				item.slideView = slideView;
				// 隐藏右侧按钮
				item.slideView.shrink();
				// P2P rows show the platform, the return date, the stage counters and the returned
				// and overdue buttons; every other type shows the product name, a maturity date
				// and only the returned button.
				if (item.getAssetCateNo().equals(InvestTypeDef.getP2P().id)) {
					holder.tv_platName.setText(item.getPlatName());
					holder.tv_returnDate.setText("回款日期：" + item.getReturnDate());
					holder.tv_returnMoneyName.setText("回款金额（元）");
					holder.tv_totalStages.setVisibility(View.VISIBLE);
					holder.tv_currStage.setVisibility(View.VISIBLE);
					holder.tv_returned.setVisibility(View.VISIBLE);
					holder.tv_overdue.setVisibility(View.VISIBLE);
					holder.tv_not_returned.setVisibility(View.GONE);
				} else {
					holder.tv_platName.setText(item.getProdName());
					holder.tv_returnDate.setText(item.getReturnDate() + "到期");
					holder.tv_returnMoneyName.setText("到期本息（元）");
					holder.tv_totalStages.setVisibility(View.GONE);
					holder.tv_currStage.setVisibility(View.GONE);
					holder.tv_returned.setVisibility(View.VISIBLE);
					holder.tv_overdue.setVisibility(View.GONE);
					holder.tv_not_returned.setVisibility(View.GONE);
				}
				slideView.refreshWidth(); // 切换布局后刷新宽度
				holder.tv_returnMoney.setText(item.getReturnMoney());
				holder.tv_investMoney.setText("投资金额：" + item.getInvestMoney() + "元");
				String wi = item.getWaitingIncome();
				// Long income strings are cut to 9 characters plus an ellipsis, e.g.
				// "123.456789012" becomes "123.45678...".
				if (wi.length() > 9) {
					wi = wi.substring(0, 9);
					wi = wi + "...";
				} 
				holder.tv_waitingIncome.setText("待收收益：" + wi + "元");
				holder.tv_totalStages.setText("/共" + item.getTotalStages() + "期");
				holder.tv_currStage.setText("第" + item.getCurrStage() + "期回款");
				// Sends status "1" for this plan; item is captured, so the callback acts on this
				// row's entity even if the view has since been rebound.
				holder.tv_returned.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String paramters = ServiceInterfaceDef.getHkPlanChangeInputParamter(AppConfig.getUserTwoToken(), item.getId(), "1");
						CallService.call(mSelf.getActivity(), paramters, new IGetServiceCorrectReturn() {

							@Override
							public void processCorrectReturn(String serviceReturn) {
								Printout.println("回款计划状态变更已回款反馈数据：" + serviceReturn);
								try {
									JSONObject obj = new JSONObject(serviceReturn);
									String status = obj.getString("status");
									if (status.equals("1")) {
										// position is looked up from this row's entity now, not
										// taken from bind time. On success the row is removed and
										// the data-row count drops by one.
										final int position = mMessageItems.indexOf(item);
										if (position < 0)
											return;
										mMessageItems.remove(position); 
										adapter.notifyDataSetChanged();
										mloadDataNum--;
										// If the row now at the removed position is a header and
										// the row before it is also a header, the removed row was
										// the last in its band; e.g. [H1, A, H2, B] minus A gives
										// [H1, H2, B], and H1 is then removed.
										if (position < mMessageItems.size() && position >= 0) {
											PlanEntity item = mMessageItems.get(position);
											boolean isTag = item.isGroupTag();
											if (isTag && position > 0) {
												item = mMessageItems.get(position - 1);
												isTag = item.isGroupTag();
												if (isTag)
													mMessageItems.remove(position - 1);
											}
										} else {
											// When the removed row was last in the list, a header
											// left at the end has no rows; e.g. [H1, A] minus A
											// leaves [H1], which is then removed.
											if (position > 0) {
												PlanEntity item = mMessageItems.get(position - 1);
												boolean isTag = item.isGroupTag();
												if (isTag) {
													mMessageItems.remove(position - 1);
												}
											}
										}
										adapter.notifyDataSetChanged();
										// When exactly six data rows remain and more pages exist,
										// the list is reloaded from page 1, then scrolled back
										// toward the first row that was visible.
										if (mHasMoreData && mloadDataNum == 6) {
											int i = mListView.getFirstVisiblePosition();
											onRefresh();
											mListView.smoothScrollToPosition(i);
										}
									} else {
										String message = obj.getString("message");
										AppUtils.doCallServiceError(mActivity, status, message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
				// Same flow as the returned button but sends status "2", with the same row
				// removal, header cleanup and reload rule.
				holder.tv_overdue.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String paramters = ServiceInterfaceDef.getHkPlanChangeInputParamter(AppConfig.getUserTwoToken(), item.getId(), "2");
						CallService.call(mSelf.getActivity(), paramters, new IGetServiceCorrectReturn() {

							@Override
							public void processCorrectReturn(String serviceReturn) {
								Printout.println("回款计划状态变更逾期回款反馈数据：" + serviceReturn);
								try {
									JSONObject obj = new JSONObject(serviceReturn);
									String status = obj.getString("status");
									if (status.equals("1")) { 
										final int position = mMessageItems.indexOf(item);
										if (position < 0)
											return;
										mMessageItems.remove(position);
										adapter.notifyDataSetChanged();
										mloadDataNum--;
										if (position < mMessageItems.size() && position >= 0) {
											PlanEntity item = mMessageItems.get(position);
											boolean isTag = item.isGroupTag();
											if (isTag && position > 0) {
												item = mMessageItems.get(position - 1);
												isTag = item.isGroupTag();
												if (isTag)
													mMessageItems.remove(position - 1);
											}
										} else {
											if (position > 0) {
												PlanEntity item = mMessageItems.get(position - 1);
												boolean isTag = item.isGroupTag();
												if (isTag) {
													mMessageItems.remove(position - 1);
												}
											}
										}
										adapter.notifyDataSetChanged();
										if (mHasMoreData && mloadDataNum == 6) {
											int i = mListView.getFirstVisiblePosition();
											onRefresh();
											mListView.smoothScrollToPosition(i);
										}
									} else {
										String message = obj.getString("message");
										AppUtils.doCallServiceError(mActivity, status, message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
			}
			return view;
		}
	}

	/**
	 * listView 中的dataitem缓存 防止重复加载提高效率
	 */
	private static class NormalViewHolder {
		public TextView tv_platName;
		public TextView tv_returnDate;
		public TextView tv_returnMoneyName;
		public TextView tv_returnMoney;
		public TextView tv_investMoney;
		public TextView tv_waitingIncome;
		public TextView tv_totalStages;
		public TextView tv_currStage;
		public TextView tv_returned;
		public TextView tv_overdue;
		public TextView tv_not_returned;

		/**
		 * Looks the child views up through the SlideView, which holds the inflated item layout as
		 * its content.
		 */
		NormalViewHolder(View view) {
			tv_platName = (TextView) view.findViewById(R.id.tv_platName);
			tv_returnDate = (TextView) view.findViewById(R.id.tv_return_date);
			tv_returnMoneyName = (TextView) view.findViewById(R.id.tv_returnMoney_name);
			tv_returnMoney = (TextView) view.findViewById(R.id.tv_returnMoney);
			tv_investMoney = (TextView) view.findViewById(R.id.tv_investMoney);
			tv_waitingIncome = (TextView) view.findViewById(R.id.tv_waitingIncome);
			tv_totalStages = (TextView) view.findViewById(R.id.tv_totalStages);
			tv_currStage = (TextView) view.findViewById(R.id.tv_currStage);
			tv_returned = (TextView) view.findViewById(R.id.tv_returned);
			tv_overdue = (TextView) view.findViewById(R.id.tv_overdue);
			tv_not_returned = (TextView) view.findViewById(R.id.tv_not_returned);
		}
	}

	/**
	 * Holds the header label; its class also marks a recycled view as a header view in getView.
	 */
	private static class TagViewHolder {
		private TextView tv_time_tag;
	}

	/**
	 * Closes the previously opened row when a different one slides, and records this view as the
	 * open one when status is 2.
	 */
	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId(); 
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Keeps the page index and mTitleTag, so appended rows join existing bands without repeating
	 * their headers.
	 */
	@Override
	public void onLoad() {
		NoLoadType = 1;
		loadData();
	}

	/**
	 * Resets the page, the load mode and the band memory, so the reply replaces the list and
	 * rebuilds all headers.
	 */
	@Override
	public void onRefresh() {
		mPageIndex = 1;
		NoLoadType = 0;
		mTitleTag = "";
		loadData();
	}

	@Override
	public void onItemTouchClick(int position) {
		// The position is treated as one-based: position 1 maps to list index 0, and entries
		// without a return date open nothing.
		if (mMessageItems != null && mMessageItems.size() >= position && position >= 1) {
			PlanEntity item = mMessageItems.get(position - 1);
			if (item != null && item.getReturnDate() != null) {
				skipToDetailPage(this, mActivity, item);
			}
		}
	}
	
	/**
	 * Message 0 rebuilds the adapter over the current list; message 1 performs the same reset and
	 * reload as onRefresh.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter = new SlideAdapter();
				mListView.setAdapter(adapter);
				mListView.setOnItemTouchClickListener(mSelf);
				break;
			case 1:// 下拉刷新
				mPageIndex = 1;
				NoLoadType = 0;
				mTitleTag = "";
				loadData();
				break;
			}
		};
	};  
}
