/*
 * Shows a paged list of plan entries in a RightDeleteAutoListView, fetched from the service with a
 * "2" filter argument, where each row is a SlideView with two controls that change the entry's
 * status. onCreateView builds the view once and starts loadData. Pull-to-refresh (onRefresh)
 * resets to page 1 and replaces the rows, while load-more (onLoad) appends the next page, and
 * NoLoadType records which of the two the pending response belongs to. mMessageItems is the one
 * list shared by the response parser, SlideAdapter and the click handlers. A successful status
 * change removes its row and refetches from page 1 when few rows remain, and tapping a row opens
 * its detail screen through skipToDetailPage.
 */
package com.dranevex.izichan.activity.plan;

import android.annotation.SuppressLint;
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
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.ui.widget.RightDeleteAutoListView;
import com.dranevex.izichan.ui.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the list's refresh, load-more and row taps, and for the slide
 * events of each row built in getView, so all these callbacks reach the shared fields below.
 */
public class OverdueFragment extends PlanBaseFragment implements RightDeleteAutoListView.OnItemTouchClickListener,
        View.OnClickListener, SlideView.OnSlideListener, RightDeleteAutoListView.OnRefreshListener,
        RightDeleteAutoListView.OnLoadListener {
    /**
     * Alias of this, used inside anonymous callbacks where this would refer to the callback
     * object.
     */
    private OverdueFragment mSelf;

    private Activity mActivity;
    /**
     * Kept across onCreateView calls so the list, adapter and loaded rows survive when the
     * fragment's view is recreated; only the first call inflates it and fetches data.
     */
    private View mView;
    private LayoutInflater mInflater;

    private SlideAdapter adapter;

    private RightDeleteAutoListView mListView;
    /**
     * Rows in display order; the adapter reads this field directly, so every change must be
     * followed by adapter.notifyDataSetChanged().
     */
    private List<PlanEntity> mMessageItems = new ArrayList<PlanEntity>();
    /**
     * The row whose slide view was last opened, so that opening another row can close it; null
     * until a row opens.
     */
    private SlideView mLastSlideViewWithStatusOn;
    /**
     * 1-based number of the next page to request; onRefresh resets it to 1 and each non-empty
     * response advances it by one.
     */
    private int mPageIndex = 1;
    /**
     * Tells the next response whether it answers a refresh (TAG_REQUEST, replaces rows) or a
     * load-more (TAG_ListRefresh, appends). It starts at 0, so the first load from onCreateView is
     * handled as a refresh, and it keeps its value until onRefresh or onLoad sets it again.
     */
    private int NoLoadType = 0;
    private final int TAG_REQUEST = 0;
    private final int TAG_ListRefresh = 1;
    /**
     * True when the last page came back full with 10 rows, meaning another page may exist; it
     * gates the refetch after a status change.
     */
    private boolean mHasMoreData = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	// Only the first creation inflates and loads; later calls reuse mView with the rows it
    	// already holds.
    	if (mView == null){
        mSelf = this;
        mActivity = getActivity();
        mInflater = inflater;
        mView = inflater.inflate(R.layout.frag_overdue, null);
        mListView = (RightDeleteAutoListView) mView.findViewById(R.id.auto_listView);
        mListView.setOnRefreshListener(mSelf);
        mListView.setOnLoadListener(mSelf);
        mMessageItems = new ArrayList<PlanEntity>();
        adapter = new SlideAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemTouchClickListener(mSelf);
        // Handled as a refresh because NoLoadType still holds TAG_REQUEST.
        loadData();
    	}
        // A cached view may still be attached to the container from an earlier view creation;
        // Android refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        return mView;
    }

    /**
     * Requests page mPageIndex with 10 rows. On status "1" it replaces or extends mMessageItems
     * according to NoLoadType; any other status only ends the list's refresh or load indicator and
     * passes the status and message to AppUtils.doCallServiceError. The 10 here must match the
     * full-page check below.
     */
    public void loadData() {
        String paramters = ServiceInterfaceDef.getHkPlanListSearchParamter(AppConfig.getUserTwoToken(), "", "2",
                mPageIndex, 10);
        CallService.call(mSelf.getActivity(), paramters, new IGetServiceCorrectReturn() {
            @Override
            public void processCorrectReturn(String serviceReturn) {
            	Printout.println("回款计划--逾期回款反馈数据：" + serviceReturn);
                // An empty reply returns before either completion call, so the list's refresh or
                // load indicator is not reset for this request.
                if (TextUtils.isEmpty(serviceReturn))
                    return;
                try {
                    JSONObject obj = new JSONObject(serviceReturn);
                    String status = obj.getString("status");
                    if (status.equals("1")) {
                        // Closes the indicator that started this request; a refresh also discards
                        // the old rows because the new page 1 replaces them, while load-more keeps
                        // them and appends.
                        switch (NoLoadType) {
                            case TAG_REQUEST:
                                mListView.onRefreshComplete();
                                if (mMessageItems == null)
                                    return;
                                mMessageItems.clear();
                                break;
                            case TAG_ListRefresh:
                                mListView.onLoadComplete();
                                break;
                            default:
                                mListView.onRefreshComplete();
                                if (mMessageItems == null)
                                    return;
                                mMessageItems.clear();
                                break;
                        }
                        // Any missing key makes getString throw JSONException, caught below; rows
                        // parsed before it stay in mMessageItems, but mPageIndex, mHasMoreData and
                        // the adapter are not updated.
                        JSONArray ary = obj.getJSONArray("beans");
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject obj1 = ary.getJSONObject(i);
                            PlanEntity item = new PlanEntity();
                            item.setId(obj1.getString("id"));
                            item.setPlatName(obj1.getString("platName"));
                            item.setProdName(obj1.getString("prodName"));
                            item.setAssetNo(obj1.getString("assetNo"));
                            item.setAssetCateNo(obj1.getString("assetCateNo"));
                            item.setAssetCateName(obj1.getString("assetCateName"));
                            item.setReturnMoney(obj1.getString("returnMoney"));
                            item.setInvestMoney(obj1.getString("investMoney"));
                            item.setWaitingIncome(obj1.getString("waitingIncome"));
                            item.setCurrStage(obj1.getString("currStage"));
                            item.setTotalStages(obj1.getString("totalStages"));
                            item.setReturnDate(obj1.getString("returnDate"));
                            mMessageItems.add(item);
                        }
                        // An empty page leaves mPageIndex unchanged, so the next load-more asks
                        // for the same page again.
                        if (ary.length() > 0)
                            mPageIndex++;
                        // A full page suggests more may follow: 10 rows set this true, while 7
                        // rows set it false.
                        if (ary.length() == 10) {
                            mHasMoreData = true;
                        } else {
                            mHasMoreData = false;
                        }
                        mListView.setResultSize(ary.length());
                        adapter.notifyDataSetChanged();
                    } else {
                        switch (NoLoadType) {
                            case TAG_REQUEST:
                                mListView.onRefreshComplete();
                                break;
                            case TAG_ListRefresh:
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
        });
    }


    /**
     * Adapter over mMessageItems; positions map straight to list indexes, and the item id is the
     * position itself.
     */
    private class SlideAdapter extends BaseAdapter {

        SlideAdapter() {
            super();
        }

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are SlideViews built by this adapter, so the cast holds for any view
            // it returned.
            SlideView slideView = (SlideView) convertView;
            ViewHolder holder;
            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.plan_overdue_item_listview, null);
                slideView = new SlideView(mSelf.getActivity());
                slideView.setContentView(itemView);
                holder = new ViewHolder(slideView);
                slideView.setOnSlideListener(mSelf);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            // Records the row's current view on the entity and closes it, so a recycled view that
            // was left open appears shut for its new item.
            final PlanEntity item = mMessageItems.get(position);
            item.slideView = slideView;
            item.slideView.shrink();

            // P2P entries are labelled by platform name, all other categories by product name.
            if(item.getAssetCateNo().equals(InvestTypeDef.getP2P().id))
            {
                    holder.tv_name.setText(item.getPlatName());
            }else {
                    holder.tv_name.setText(item.getProdName());
            }


            holder.tv_time.setText("回款日期：" + item.getReturnDate());
            holder.tv_total.setText("回款金额（元）");
            holder.tv_total_value.setText(item.getReturnMoney());
            holder.tv_invest.setText("投资金额：" + item.getInvestMoney() + "元");
            // Long income strings keep their first 9 characters plus "...": "12345.678901" (12
            // characters) becomes "12345.678...", and anything of 9 characters or fewer is shown
            // unchanged.
            String wi = item.getWaitingIncome();
            if (wi.length() > 9) {
                wi = wi.substring(0, 9) + "...";
            }
            holder.tv_income.setText("待收收益：" + wi + "元");
            holder.tv_total_num.setText("/共" + item.getTotalStages() + "期");
            holder.tv_num.setText("第" + item.getCurrStage() + "期回款");

            // Each bind sets a new listener that captures this row's item, so a recycled view acts
            // on the entity it currently shows; this control sends the item id with "1".
            holder.tv_returned.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String paramters = ServiceInterfaceDef.getHkPlanChangeInputParamter(AppConfig.getUserTwoToken(),
                            item.getId(), "1");
                    CallService.call(mSelf.getActivity(), paramters, new IGetServiceCorrectReturn() {

                        @Override
                        public void processCorrectReturn(String serviceReturn) {
                        	Printout.println("回款计划状态变更--已回款反馈数据：" + serviceReturn);
                            try {
                                JSONObject obj = new JSONObject(serviceReturn);
                                String status = obj.getString("status");
                                if (status.equals("1")) {
                                    // Removes the entity the row was bound to, so earlier removals
                                    // that shifted the list do not change which item goes.
                                    mMessageItems.remove(item);
                                    adapter.notifyDataSetChanged();
                                    // When more pages exist and fewer than 6 rows remain, reloads
                                    // from page 1 through onRefresh to fill the list, then scrolls
                                    // to the position that was first visible before the reload.
                                    if (mHasMoreData && mMessageItems.size() < 6) {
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

            // Same flow as the control above, but it sends "0" instead of "1" for this item.
            holder.tv_not_returned.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String paramters = ServiceInterfaceDef.getHkPlanChangeInputParamter(AppConfig.getUserTwoToken(),
                            item.getId(), "0");
                    CallService.call(mSelf.getActivity(), paramters, new IGetServiceCorrectReturn() {

                        @Override
                        public void processCorrectReturn(String serviceReturn) {
                        	Printout.println("回款计划状态变更--待回款反馈数据：" + serviceReturn);
                            try {
                                JSONObject obj = new JSONObject(serviceReturn);
                                String status = obj.getString("status");
                                if (status.equals("1")) {

                                    mMessageItems.remove(item);
                                    adapter.notifyDataSetChanged();
                                    if (mHasMoreData && mMessageItems.size() < 6) {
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

            return slideView;
        }
    }

    @Override
    public void onSlide(View view, int status) {
        // Keeps at most one row open: a slide on any other row closes the one recorded last.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // status 2: the slide view has been opened
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    /**
     * Caches a row's text views; built once per SlideView and stored in its tag.
     */
    private static class ViewHolder {
        public TextView tv_name, tv_time, tv_total, tv_total_value, tv_invest, tv_income, tv_total_num, tv_num,
                tv_returned, tv_not_returned, tv_overdue;

        ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_total = (TextView) view.findViewById(R.id.tv_total);
            tv_invest = (TextView) view.findViewById(R.id.tv_invest);
            tv_total_value = (TextView) view.findViewById(R.id.tv_total_value);
            tv_income = (TextView) view.findViewById(R.id.tv_income);
            tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_returned = (TextView) view.findViewById(R.id.tv_returned);
            tv_overdue = (TextView) view.findViewById(R.id.tv_overdue);
            // The overdue label is hidden on every row of this list.
            tv_overdue.setVisibility(View.GONE);
            tv_not_returned = (TextView) view.findViewById(R.id.tv_not_returned);
            ((SlideView) view).refreshWidth();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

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

    @Override
    public void onLoad() {
        // Load-more keeps mPageIndex, so it fetches the page after the last non-empty one and
        // appends it.
        NoLoadType = TAG_ListRefresh;
        loadData();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 with TAG_REQUEST makes the response replace all rows.
        mPageIndex = 1;
        NoLoadType = TAG_REQUEST;
        loadData();
    }

    /**
     * Message 0 rebuilds the adapter and attaches it again with the tap listener; message 1
     * reloads page 1 the way onRefresh does and jumps to the top.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter = new SlideAdapter();
                    mListView.setAdapter(adapter);
                    mListView.setOnItemTouchClickListener(mSelf);
                    break;
                case 1:
                    mPageIndex = 1;
                    NoLoadType = TAG_REQUEST;
                    loadData();
                    mListView.setSelection(0);
                    break;
            }
        }
    };
    @Override
    public void onItemTouchClick(int position) {
    	// Positions from the list are one above the list index, so position 1 is mMessageItems[0];
    	// positions below 1 or above the row count are ignored. With 3 rows, positions 1 to 3 open
    	// a detail page and 4 does nothing.
    	if(mMessageItems == null){
    		return;
    	}
    	if(mMessageItems.size() < position){
    		return;
    	}
    	if(position < 1){
    		return;
    	}
    	PlanEntity item = mMessageItems.get(position-1);
        skipToDetailPage(this, mActivity, item);
    }
}
