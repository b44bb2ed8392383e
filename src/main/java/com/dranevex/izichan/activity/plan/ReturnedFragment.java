/*
 * Shows the user's returned repayment plans in an animated expandable list, grouped by asset
 * category. initView sends a search request, parses each returned bean into a PlanEntity and files
 * it under a per-category GroupItem in hashMap. A handler message then copies those groups into
 * groupItems and binds ExampleAdapter. Each child row is a SlideView whose not-returned button
 * sends a status change; on success the plan, or its whole group, is removed from the list.
 * onSlide shrinks the previously opened row when a different row slides.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.activity.plan.bean.PlanEntity;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.ui.widget.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已回款
 */
public class ReturnedFragment extends PlanBaseFragment implements
		SlideView.OnSlideListener {
	private AnimatedExpandableListView mListView;
	private List<GroupItem> groupItems;
	private ExampleAdapter adapter;
	private Activity mActivity;
	private ReturnedFragment mSelf;
	private View mView;
	private SlideView mLastSlideViewWithStatusOn;
	private LayoutInflater mInflater;
	/**
	 * Message code the parse callback sends to handler so that list binding runs in handleMessage;
	 * it must match the case label there.
	 */
	private final int TAG_REQUEST = 0;

	/**
	 * Keyed by assetCateName; HashMap iteration order is not insertion order, so groups appear in
	 * hash order rather than server order.
	 */
	private HashMap<String, GroupItem> hashMap;
	/**
	 * A Handler built with no Looper argument binds to the creating thread's Looper, so adapter
	 * setup runs on the thread that created the fragment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TAG_REQUEST:
				// Appends every collected group to groupItems, the same list object the adapter
				// and the child-click handler read.
				Iterator iter = hashMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					GroupItem val = (GroupItem) entry.getValue();
					groupItems.add(val);
				}
				adapter = new ExampleAdapter();
				adapter.setData(groupItems);
				mListView.setAdapter(adapter);
				// Groups with fewer than two plans start expanded and larger groups start
				// collapsed; for example, a group of 3 plans shows only its title.
				for (int i = 0; i < groupItems.size(); i++) {
					if (groupItems.get(i).items.size() < 2) {
						mListView.expandGroupWithAnimation(i);
					} else {
						mListView.collapseGroupWithAnimation(i);
					}
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is cached, so when the fragment is shown again initView and its
		// network request do not run a second time.
		if (mView == null) {
			mSelf = this;
			mActivity = getActivity();
			mInflater = inflater;
			mView = inflater.inflate(R.layout.frag_returned, null);
			mListView = (AnimatedExpandableListView) mView
					.findViewById(R.id.expand_listView);
			mListView.setGroupIndicator(null);
			
			initView();

		}

		// A cached view may still be attached to its old container, and adding a view that already
		// has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		return mView;
	}

	public void initView() {
		hashMap = new HashMap<String, GroupItem>();
		groupItems = new ArrayList<GroupItem>();

		String paramters = ServiceInterfaceDef.getHkPlanListSearchParamter(
				AppConfig.getUserTwoToken(), "", "1", 1, 1000);

		CallService.call(mSelf.getActivity(), paramters,
				new IGetServiceCorrectReturn() {

					@Override
					public void processCorrectReturn(String serviceReturn) {
						Printout.println("回款计划已回款反馈数据：" + serviceReturn);
						// An empty response is ignored, so the list stays unbound.
						if (!TextUtils.isEmpty(serviceReturn)) {
							try {
								JSONObject obj = new JSONObject(serviceReturn);
								String status = obj.getString("status");
								// Only status "1" is parsed; any other status passes its message
								// to the shared error handler.
								if (status.equals("1")) {
									String tag = "";
									JSONArray ary = obj.getJSONArray("beans");
									for (int i = 0; i < ary.length(); i++) {
										JSONObject obj1 = ary.getJSONObject(i);

										String assetCateName = obj1
												.getString("assetCateName");
										// Each distinct category name gets its own group the first
										// time it is seen.
										if (!hashMap.containsKey(assetCateName)) {
											tag = tag + assetCateName;
											GroupItem item = new GroupItem();
											hashMap.put(assetCateName, item);
											item.title = obj1
													.getString("assetCateName");
										}

										PlanEntity item = new PlanEntity();
										item.setId(obj1.getString("id"));
										item.setPlatName(obj1
												.getString("platName"));
										item.setProdName(obj1
												.getString("prodName"));
										item.setAssetNo(obj1
												.getString("assetNo"));
										item.setAssetCateNo(obj1
												.getString("assetCateNo"));
										item.setAssetCateName(obj1
												.getString("assetCateName"));
										item.setReturnMoney(obj1
												.getString("returnMoney"));
										item.setInvestMoney(obj1
												.getString("investMoney"));
										item.setWaitingIncome(obj1
												.getString("waitingIncome"));
										item.setCurrStage(obj1
												.getString("currStage"));

										item.setTotalStages(obj1
												.getString("totalStages"));
										item.setReturnDate(obj1
												.getString("returnDate"));

										// Plans are appended in server order inside their
										// category's group.
										hashMap.get(assetCateName).items
												.add(item);
									}

									// Sent once, after every bean has been filed.
									handler.sendEmptyMessage(TAG_REQUEST);
								} else {

									String message = obj.getString("message");
									AppUtils.doCallServiceError(mActivity,
											status, message);
								}

							} catch (JSONException e) {
								// Parse failures are only printed; the user sees no list and no
								// error.
								e.printStackTrace();
							}

						}
					}
				});

		// 点击GroupTitle
		mListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						// Returning true consumes the click, so the default expand or collapse
						// does not run as well as the animated one.
						if (mListView.isGroupExpanded(groupPosition)) {
							mListView.collapseGroupWithAnimation(groupPosition);

						} else {
							mListView.expandGroupWithAnimation(groupPosition);
						}
						return true;
					}

				});

		// 点击item事件
		mListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Taps that ended a slide gesture are ignored, so opening a row does not
						// also open the detail page.
						if (!mListView.getSlideView().getHasScrolled()) {
							if (groupItems != null) {
								PlanEntity item = groupItems.get(groupPosition).items
										.get(childPosition);
								skipToDetailPage(mSelf, mActivity, item);
							}
						}

						// Returning false leaves the click for default handling.
						return false;
					}

				});

		mListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					public void onGroupExpand(int groupPosition) {
					}
				});

	}

	@Override
	public void onSlide(View view, int status) {
		// Closes the previously opened row when another row slides, which keeps a single row open.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 记录当前滑开的项
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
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

	private class ExampleAdapter extends
			AnimatedExpandableListView.AnimatedExpandableListAdapter {

		/**
		 * setData stores the caller's list reference, so removals made here also change the
		 * fragment's groupItems.
		 */
		private List<GroupItem> groupItems;

		public void setData(List<GroupItem> items) {
			groupItems = items;
		}

		/**
		 * Linear scan across all groups using List.contains, which relies on PlanEntity equality;
		 * returns null when no group holds the entity.
		 */
		private GroupItem findGroup(PlanEntity entity) {
			for (GroupItem g : groupItems) {
				if (g.items.contains(entity)) {
					return g;
				}
			}
			return null;
		}

		@Override
		public PlanEntity getChild(int groupPosition,
								   int childPosition) {
			return groupItems.get(groupPosition).items.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition,
				int childPosition) {
			return childPosition;
		}

		@Override
		public View getRealChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A recycled row is already a SlideView carrying its ChildHolder in its tag, so the
			// content layout is inflated only when convertView is null.
			SlideView slideView = (SlideView) convertView;
			ChildHolder holder;
			if (slideView == null) {
				View itemView = mInflater
						.inflate(R.layout.plan_return_item_listview, null);

				slideView = new SlideView(mSelf.getActivity());
				slideView.setContentView(itemView);

				// The holder is built after setContentView so that its findViewById calls can find
				// the content views.
				holder = new ChildHolder(slideView);
				slideView.setOnSlideListener(mSelf);
				slideView.setTag(holder);
			} else {
				holder = (ChildHolder) slideView.getTag();
			}

			final PlanEntity item = getChild(groupPosition, childPosition);
			// The entity keeps the row it is currently drawn in; shrinking resets a recycled row
			// that may have been left open.
			item.slideView = slideView;
			item.slideView.shrink();

			// P2P plans are labelled with the platform name and all other categories with the
			// product name.
			if (item.getAssetCateNo().equals(InvestTypeDef.getP2P().id)) {
				holder.tv_name.setText(item.getPlatName());
			} else {
				holder.tv_name.setText(item.getProdName());
			}

			holder.tv_time.setText(item.getReturnDate() + "到期");
			holder.tv_total.setText("到期本息（元）");
			String iv = item.getInvestMoney();
			// Amounts longer than 9 characters are cut to 9 plus "...", for example
			// "1234567890.00" becomes "123456789...".
			if (iv.length() > 9) {
				iv = iv.substring(0, 9);
				iv += "...";
			}
			holder.tv_invest.setText("投资金额：" + iv + "元");
			holder.tv_total_value.setText(item.getReturnMoney());

			holder.tv_not_returned.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends a status change with "0" for this plan's id; on success the plan is
					// removed from this tab.
					String paramters = ServiceInterfaceDef.getHkPlanChangeInputParamter(
							AppConfig.getUserTwoToken(), item.getId(), "0");

					CallService.call(mSelf.getActivity(), paramters,
							new IGetServiceCorrectReturn() {

								@Override
								public void processCorrectReturn(
										String serviceReturn) {
									Printout.println("回款计划状态变更--待回款反馈数据：" + serviceReturn);
									try {
										JSONObject obj = new JSONObject(serviceReturn);
										String status = obj.getString("status");
										if (status.equals("1")) {
											// If the plan is no longer in any group, for example
											// because an earlier response already removed it,
											// nothing happens.
											if (findGroup(item) == null) {

											} else {
												// Removing the last plan of a group drops the whole
												// group, which shifts later group positions, so the
												// expand/collapse rule is applied again.
												if (findGroup(item).items.size() == 1) {
													groupItems.remove(findGroup(item));
													adapter.notifyDataSetChanged();
													for (int i = 0; i < groupItems.size(); i++) {
														if (groupItems.get(i).items.size() < 2) {
															mListView.expandGroupWithAnimation(i);
														} else {
															mListView.collapseGroupWithAnimation(i);
														}
													}

												} else {
													// Otherwise only the plan is removed and its group
													// keeps its current expanded state.
													findGroup(item).items.remove(item);
													adapter.notifyDataSetChanged();
												}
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

			return slideView;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			// Uses the real count; the base adapter reads this to build its expand and collapse
			// animation.
			return groupItems.get(groupPosition).items.size();
		}


		@Override
		public GroupItem getGroup(int groupPosition) {
			return groupItems.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupItems.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupItem item = getGroup(groupPosition);
			GroupHolder holder;
			if (convertView == null) {
				holder = new GroupHolder();
				// Inflating with the parent but without attaching gives the row the parent's
				// layout params.
				convertView = mInflater.inflate(R.layout.returned_group_item,
						parent, false);
				holder.title = (TextView) convertView
						.findViewById(R.id.textTitle);
				holder.arrow = (ImageView) convertView
						.findViewById(R.id.ib_arrow);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			holder.title.setText(item.title);
			// The arrow follows the expanded state passed in on every bind.
			if (isExpanded) {
				holder.arrow.setImageResource(R.drawable.up);
			} else {
				holder.arrow.setImageResource(R.drawable.down);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition,
				int childPosition) {
			return true;
		}

	}

	/**
	 * Holds the row's text views; the constructor hides the time tag and the returned and overdue
	 * buttons, which leaves the not-returned action as the only visible button.
	 */
	private static class ChildHolder {
		public TextView tv_time_tag;
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_total;
		public TextView tv_invest;
		public TextView tv_total_value;
		public TextView tv_returned;
		public TextView tv_overdue;
		public TextView tv_not_returned;

		ChildHolder(View view) {
			tv_time_tag = (TextView) view.findViewById(R.id.tv_time_tag);
			tv_time_tag.setVisibility(View.GONE);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_total = (TextView) view.findViewById(R.id.tv_total);
			tv_invest = (TextView) view.findViewById(R.id.tv_invest);
			tv_total_value = (TextView) view.findViewById(R.id.tv_total_value);
			tv_returned = (TextView) view.findViewById(R.id.tv_returned);
			tv_returned.setVisibility(View.GONE);
			tv_overdue = (TextView) view.findViewById(R.id.tv_overdue);
			tv_overdue.setVisibility(View.GONE);
			tv_not_returned = (TextView) view.findViewById(R.id.tv_not_returned);

			((SlideView) view).refreshWidth();
		}
	}

	/**
	 * One category title with its plans; items starts empty, so a new group can be appended to at
	 * once.
	 */
	private class GroupItem {
		String title;
		List<PlanEntity> items = new ArrayList<PlanEntity>();
	}

	private class GroupHolder {
		TextView title;
		ImageView arrow;
	}

}
