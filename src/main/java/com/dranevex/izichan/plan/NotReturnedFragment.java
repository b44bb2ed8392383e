/*
 * Shows the user's not-yet-returned plan items in a pull-to-refresh, load-more list of swipeable
 * rows, grouped under year labels. request() fetches a page through PlanServiceVisit. Its callback
 * either replaces or appends to mBeanArray, depending on NoLoadType, tints items from the colour
 * config and records in mYearMap the index where each year first appears. SlideAdapter binds every
 * row from mBeanArray. The row's returned and overdue buttons post a status change through
 * PlanChangeServiceVisit, then remove the bean and shift the year markers to match. The floating
 * mTvYear header is rewritten by the scroll listener, the response handler and every getView call,
 * so all three must keep the same position-to-index offset.
 */
package com.dranevex.izichan.plan;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.bean.AssetsConfigColorBean;
import com.dranevex.izichan.bean.PlanBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.PlanChangeServiceVisit;
import com.dranevex.izichan.net.api.PlanServiceVisit;
import com.dranevex.izichan.ui.widget.RightDeleteAutoListView;
import com.dranevex.izichan.ui.widget.SlideView;
import com.dranevex.izichan.utils.LogTools;
import com.dranevex.izichan.utils.Printout;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fragment is its own listener for list refresh, load-more, item taps and row slides, so these
 * callbacks all read and change the same fields.
 */
public class NotReturnedFragment extends PlanBaseFragment implements RightDeleteAutoListView.OnItemTouchClickListener, View.OnClickListener, SlideView.OnSlideListener,
        RightDeleteAutoListView.OnRefreshListener, RightDeleteAutoListView.OnLoadListener {

    private SlideAdapter adapter;
    private View mView;
    private RightDeleteAutoListView mListView;
    /**
     * Backing list for the adapter. List position p shows mBeanArray index p - 1, because position
     * 0 is the list header.
     */
    private List<PlanBean> mBeanArray;
    private TextView mTvYear;
    private LayoutInflater mInflater;
    private List<AssetsConfigColorBean> mConfigColorBeans;
    /**
     * The one row that is currently slid open, kept so that onSlide can close it when a different
     * row moves.
     */
    private SlideView mLastSlideViewWithStatusOn;
    /**
     * Always the same object as this; inner classes pass it where a listener or activity source is
     * needed.
     */
    private NotReturnedFragment mSelf;
    private Activity mActivity;
    private String mStrYear;
    /**
     * Starts at 1, is reset to 1 on refresh and goes up by one after each non-empty response, so
     * load-more asks for the next page.
     */
    private int mPageIndex = 1;
    // 0 = refresh, 1 = load more
    private int NoLoadType = 0;
    /**
     * True only when the last response held exactly 10 items. Together with mloadDataNum it
     * decides whether removing rows triggers a reload.
     */
    private boolean mHasMoreData = true;
    /**
     * Count of items loaded since the last refresh response, minus rows removed since then. For
     * example, one page of 10 with two rows marked returned gives 8.
     */
    private int mloadDataNum = 0;

    /**
     * Maps a mBeanArray index to the year label of the first item in that year. A year is added
     * only when no key already carries it as a value.
     */
    private ConcurrentHashMap<Integer, String> mYearMap = new ConcurrentHashMap<Integer, String>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its data are built only on the first call. Later calls return the cached
        // tree with the list that is already loaded.
        if (mView == null) {
            mSelf = this;
            mActivity = getActivity();
            mInflater = inflater;
            mView = mInflater.inflate(R.layout.frag_not_returned, null);
            mTvYear = (TextView) mView.findViewById(R.id.tv_year);
            mListView = (RightDeleteAutoListView) mView.findViewById(R.id.auto_listView);
            mListView.setOnRefreshListener(mSelf);
            mListView.setOnLoadListener(mSelf);
            mListView.setOnItemTouchClickListener(NotReturnedFragment.this);
            mBeanArray = new ArrayList<PlanBean>();
            adapter = new SlideAdapter();
            mListView.setAdapter(adapter);
            mListView.setResultSize(0);
            mListView.setOnItemTouchClickListener(mSelf);
            // Colour configs are fetched once here and reused by every response to tint items
            // whose asset number ends with a config's asset number.
            mConfigColorBeans = getColorList();
            setListener();
            loadData();
        }
        // A cached view may still be attached to the container from an earlier creation. Android
        // refuses to add a child that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Starts from a clean state: first page, refresh mode and no year markers. The response
     * therefore replaces the list and rebuilds the markers from index 0.
     */
    private void loadData() {
        mPageIndex = 1;
        NoLoadType = 0;
        mYearMap.clear();
        request();
    }

    @Override
    public void onResume() {
        super.onResume();
        // TCAgent is told about resume here and about pause in onPause, so the two calls stay
        // paired with the fragment lifecycle.
        TCAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPause(getActivity());
    }
    private void setListener() {
        //当滑动时
        mListView.setMyOnScrollListener(new RightDeleteAutoListView.MyOnScrollListener() {

            @Override
            public void onScrollStateChanged(int firstVisibleItem, AbsListView view, int scrollState) {
                // This stops only when firstVisibleItem is past the end. With 5 beans,
                // firstVisibleItem 5 still reads index 4, while 6 returns early.
                if (mBeanArray == null || mBeanArray.size() < firstVisibleItem) {
                    return;
                }

                if (firstVisibleItem >= 1) {
                    PlanBean item = mBeanArray.get(firstVisibleItem - 1);
                    if (item == null) {
                        return;
                    }
                    if (item.getReturnDate() == null){
                        return;
                    }
                    // The first four characters of the return date are taken as the year, so any
                    // date shorter than four characters would throw here.
                    String date = mBeanArray.get(firstVisibleItem - 1).getReturnDate().substring(0, 4);
                    mTvYear.setText(date + "\u5e74");
                    mTvYear.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem == 0) {
                    if (mBeanArray.size() > 0) {
                        String date = mBeanArray.get(firstVisibleItem).getReturnDate().substring(0, 4);
                        mTvYear.setText(date + "\u5e74");
                    } else {
                        mTvYear.setText("");
                        mTvYear.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows a progress dialog and asks for the page in mPageIndex, sent as text with the token and
     * fixed arguments. The callback runs later, so NoLoadType is read when the response arrives,
     * not when the request is sent.
     */
    private void request() {
        createProgressDialog(mActivity);
        progressDialog.show();

        PlanServiceVisit av = new PlanServiceVisit(mActivity);
        av.setParamters(UserInfo.getInstance().getToken(),
                "",
                "0",
                mPageIndex + "",
                "1000");
        // Both outcomes dismiss the dialog and end whichever list animation NoLoadType started:
        // refresh or load-more.
        av.getResult(new NetVisitCallback<ArrayList<PlanBean>>(mActivity) {
            @Override
            public void onSuccess(ArrayList<PlanBean> data) {
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Refresh (0) empties the list and restarts the loaded count, so the response
                // replaces the old rows. Load-more (1) keeps them and appends. Any other value
                // clears like a refresh but leaves mloadDataNum as it was.
                switch (NoLoadType) {
                    case 0:
                        mListView.onRefreshComplete();
                        if (mBeanArray == null) {
                            return;
                        }
                        mBeanArray.clear();
                        mloadDataNum = 0;
                        break;
                    case 1:
                        mListView.onLoadComplete();
                        break;
                    default:
                        mListView.onRefreshComplete();
                        if (mBeanArray == null) {
                            return;
                        }
                        mBeanArray.clear();
                        break;
                }
                if (data != null && data.size() != 0) {
                    // For each item, the first config whose asset number is a suffix of the item's
                    // asset number gives its background resource and colour. The break makes
                    // config order decide ties, and items with no match keep their own values.
                    if (mConfigColorBeans!= null && mConfigColorBeans.size()>0) {
                        for (int i = 0; i < data.size(); i++) {
                            for (int j = 0; j < mConfigColorBeans.size(); j++) {
                                if (data.get(i).getAssetNo().endsWith(mConfigColorBeans.get(j).getAssetNo())) {
                                    data.get(i).setBgRes(mConfigColorBeans.get(j).getAssetNoBGColor());
                                    data.get(i).setBgColor(mConfigColorBeans.get(j).getAssetNoColor());
                                    break;
                                }
                            }
                        }
                    }
                    if (data.size()>0) {
                        // start is the list size before the append, so the keys are absolute
                        // indices after addAll. For example, with 10 existing rows and a new page
                        // whose third item (i = 2) starts an unseen year, the key becomes 12.
                        int start = mBeanArray.size();
                        for (int i = 0; i < data.size(); i++) {
                            PlanBean b = data.get(i);
                            if (b!=null) {
                                String year = b.getReturnDate().substring(0, 4) + "年";
                                // Only the first item of each year across all loaded pages gets a
                                // marker. A year already present from an earlier page adds
                                // nothing.
                                if (!mYearMap.containsValue(year)) {
                                    mYearMap.put(i + start, year);
                                }
                            }
                        }
                    }
                    mBeanArray.addAll(data);
                    mloadDataNum = mloadDataNum + data.size();
                    if (data.size() > 0) {
                        // The page only advances when something came back, so an empty load-more
                        // asks for the same page again.
                        mPageIndex++;
                    }
                    // Exactly 10 items means more may follow. Any other count, smaller or larger,
                    // marks the data as finished.
                    if (data.size() == 10){
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                    mListView.setResultSize(data.size());
                    adapter.notifyDataSetChanged();
                    // The floating label is reset to the first bean's year only when the list is
                    // scrolled to the top. Otherwise the scroll listener keeps it current.
                    if (data.size()>0) {
                        int firstVisibleItems = mListView.getFirstVisiblePosition();// 获取当前第一个可视列表号
                        if (firstVisibleItems<=0) {
                            String date = mBeanArray.get(0).getReturnDate().substring(0, 4);
                            mTvYear.setText(date + "\u5e74");// 更新布局与内容
                            mTvYear.setVisibility(View.VISIBLE);
                            mStrYear = date + "\u5e74";
                        }
                    }
                } else {
                    // An empty or null response only resets the result size. On a refresh,
                    // mBeanArray has already been cleared above.
                    mListView.setResultSize(0);
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                // Failures leave mBeanArray and the markers untouched; only the pull or load
                // animation is stopped.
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
            }
        });

    }
    @Override
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: slid open
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Holds one row's child views, found once when the row is created and reused when the row is
     * recycled.
     */
    private static class NormalViewHolder {
        public TextView tv_time;
        public ImageView iv_type;
        public ImageView iv_type_bg;
        public ImageView iv_line;
        public TextView tv_platName;
        public TextView tv_period;
        public TextView tv_returnMoney_name;
        public TextView tv_investMoney;
        public TextView tv_1;
        public TextView tv_2;
        public TextView tv_3;
        public TextView tv_tag;
        public TextView tv_tag_year;
        public TextView tv_returned;
        public TextView tv_not_returned;
        public TextView tv_overdue;
        /**
         * The view passed in must be the SlideView that wraps the item layout, because the
         * constructor casts it to call refreshWidth.
         */
        NormalViewHolder(View view) {
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            iv_type_bg = (ImageView) view.findViewById(R.id.iv_type_bg);
            iv_line = (ImageView) view.findViewById(R.id.iv_line);
            tv_platName = (TextView) view.findViewById(R.id.tv_platName);
            tv_period = (TextView) view.findViewById(R.id.tv_period);
            tv_returnMoney_name = (TextView) view.findViewById(R.id.tv_returnMoney_name);
            tv_investMoney = (TextView) view.findViewById(R.id.tv_investMoney);
            tv_1 = (TextView) view.findViewById(R.id.tv_1);
            tv_2 = (TextView) view.findViewById(R.id.tv_2);
            tv_3 = (TextView) view.findViewById(R.id.tv_3);
            tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            tv_tag_year = (TextView) view.findViewById(R.id.tv_tag_year);

            tv_returned = (TextView) view.findViewById(R.id.tv_returned);
            tv_not_returned = (TextView) view.findViewById(R.id.tv_not_returned);
            // tv_not_returned is set visible and then hidden two lines later, so it always ends up
            // hidden.
            tv_not_returned.setVisibility(View.VISIBLE);
            tv_overdue = (TextView) view.findViewById(R.id.tv_overdue);
            tv_not_returned.setVisibility(View.GONE);
            ((SlideView) view).refreshWidth();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoad() {
        Printout.println("onLoad: ");
        NoLoadType = 1;
        request();
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        NoLoadType = 0;
        mYearMap.clear();
        request();
    }

    @Override
    public void onItemTouchClick(int position) {
        // position 0 is the list header, so items start at 1
        if (mBeanArray != null && mBeanArray.size() >= position && position >= 1) {
            PlanBean item = mBeanArray.get(position - 1);
            if (item != null && item.getReturnDate() != null) {
                skipToDetailPage(this, mActivity, item, "0");
            }
        }
    }

    /**
     * Reads mBeanArray directly, so every change to that list is followed by notifyDataSetChanged.
     */
    private class SlideAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBeanArray.size();
        }

        @Override
        public Object getItem(int position) {
            return mBeanArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NormalViewHolder holder = null;
            final PlanBean item = mBeanArray.get(position);
            SlideView slideView = null;
            if (convertView == null) {
                View itemView = mInflater.inflate(R.layout.plan_not_return_item_listview, null);

                slideView = new SlideView(mSelf.getActivity());
                slideView.setContentView(itemView);

                holder = new NormalViewHolder(slideView);
                slideView.setOnSlideListener(mSelf);
                slideView.setTag(holder);
            } else {
                holder = (NormalViewHolder) convertView.getTag();
                slideView = (SlideView) convertView;
            }
            // The bean keeps a reference to the row now showing it. shrink closes the row, because
            // a recycled row may still be slid open from the item it showed before.
            item.setSlideView(slideView);
            item.getSlideView().shrink();

            // The category id picks the icon drawable, the name source and the labels. Each branch
            // sets the colours and date through setAttr before filling in its texts.
            if (item.getAssetCateNo().equals(InvestTypeDef.getP2P().id)) {//P2P
                setAttr(holder, item, R.drawable.h_p2p);
                holder.tv_platName.setText(item.getPlatName());
                // When the unit is the month character, a counter character is put in front before
                // the periods suffix is added.
                String unit = item.getPeriodsUnit();
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                holder.tv_returnMoney_name.setText("\u56de\u6b3e\u91d1\u989d:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                // A single-stage P2P item shows its daily average income. A multi-stage item shows
                // the current stage against the total stage count.
                if ("1".equals(item.getTotalStages())){//一期
                    holder.tv_1.setText("\u65e5\u5747\u6536\u76ca\uff1a");
                    holder.tv_2.setText(item.getAverageIncome());
                    holder.tv_3.setText("\u5143");
                } else {//超过一期
                    holder.tv_1.setText("\u7b2c");
                    holder.tv_2.setText(item.getCurrStage());
                    holder.tv_3.setText("\u671f\u56de\u6b3e/\u5171" + item.getTotalStages() + "\u671f");
                }
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getDC().id)) {//定期
                setAttr(holder, item, R.drawable.h_dq);
                // Fixed-term items are named by their bank, not by a product name.
                holder.tv_platName.setText(item.getBankName());
                String unit = item.getPeriodsUnit();
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                holder.tv_returnMoney_name.setText("\u5230\u671f\u672c\u606f:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                holder.tv_1.setText("\u65e5\u5747\u6536\u76ca\uff1a");
                holder.tv_2.setText(item.getAverageIncome());
                holder.tv_3.setText("\u5143");
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getYHLC().id)) {//银行理财
                setAttr(holder, item, R.drawable.h_yhlc);
                String prodName = item.getProdName();
                // Names longer than 11 characters are cut to 11 and get "..." added. For example,
                // a 15-character name becomes 14 characters.
                if (prodName.length()>11){
                    prodName = prodName.substring(0, 11);
                    prodName = prodName + "...";
                }
                holder.tv_platName.setText(prodName);
                String unit = item.getPeriodsUnit();
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                holder.tv_returnMoney_name.setText("\u5230\u671f\u672c\u606f:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                holder.tv_1.setText("\u65e5\u5747\u6536\u76ca\uff1a");
                holder.tv_2.setText(item.getAverageIncome());
                holder.tv_3.setText("\u5143");
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getPJ().id)) {//票据
                setAttr(holder, item, R.drawable.h_pj);
                String prodName = item.getProdName();
                if (prodName.length()>11){
                    prodName = prodName.substring(0, 11);
                    prodName = prodName + "...";
                }
                holder.tv_platName.setText(prodName);
                String unit = item.getPeriodsUnit();
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                holder.tv_returnMoney_name.setText("\u5230\u671f\u672c\u606f:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                holder.tv_1.setText("\u65e5\u5747\u6536\u76ca\uff1a");
                holder.tv_2.setText(item.getAverageIncome());
                holder.tv_3.setText("\u5143");
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getGZ().id)) {
                setAttr(holder, item, R.drawable.h_gz);
                // This branch shows the full product name with no truncation.
                holder.tv_platName.setText(item.getProdName());
                String unit = item.getPeriodsUnit();
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                holder.tv_returnMoney_name.setText("\u5230\u671f\u672c\u606f:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                holder.tv_1.setText("\u65e5\u5747\u6536\u76ca\uff1a");
                holder.tv_2.setText(item.getAverageIncome());
                holder.tv_3.setText("\u5143");
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getQT().id)) {//其他
                setAttr(holder, item, R.drawable.h_qt);
                String prodName = item.getProdName();
                if (prodName.length()>11){
                    prodName = prodName.substring(0, 11);
                    prodName = prodName + "...";
                }
                holder.tv_platName.setText(prodName);
                String unit = item.getPeriodsUnit();
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                // Uses the same amount label text as the P2P branch, not the label the other
                // non-P2P branches use.
                holder.tv_returnMoney_name.setText("\u56de\u6b3e\u91d1\u989d:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                holder.tv_1.setText("\u65e5\u5747\u6536\u76ca\uff1a");
                holder.tv_2.setText(item.getAverageIncome());
                holder.tv_3.setText("\u5143");
                holder.tv_tag.setText(item.getAssetCateName());
            }
            // Marks the item returned by sending its id with status "1". Recycled rows get a new
            // listener on every bind, so each click acts on the bean bound last.
            holder.tv_returned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlanChangeServiceVisit av = new PlanChangeServiceVisit(mActivity);
                    av.setParamters(UserInfo.getInstance().getToken(),
                            item.getId(),
                            "1");
                    av.getResult(new NetVisitCallback<String>(mActivity) {
                        @Override
                        public void onSuccess(String data) {
                            // The bean may have moved or left the list since the row was bound,
                            // so its current index is looked up again.
                            final int position = mBeanArray.indexOf(item);
                            if (position < 0) {
                                return;
                            }
                            try {
                                // The first key above the removed row is checked first: if that row
                                // begins a year, its marker moves down one index onto the row that
                                // will take its place after the removal.
                                if (mYearMap.containsKey((position + 1))){
                                    String value = mYearMap.get((position + 1));
                                    mYearMap.put((position), value);
                                    mYearMap.remove((position + 1));
                                }
                                // Then every later marker above the removed position shifts
                                // down by one so keys keep matching adapter positions once the
                                // bean is removed from the list.
                                shiftYearKeysDown(mYearMap, position);

                                // The bean is removed only after the markers have been shifted,
                                // because the shifts use the index before removal.
                                mBeanArray.remove(position);
                                adapter.notifyDataSetChanged();
                                mloadDataNum = mloadDataNum - 1;
                                // When more pages existed and the loaded count drops to exactly 6,
                                // the list reloads from page 1 and scrolls back toward the old
                                // first visible position. For example, 10 loaded minus 4 removals
                                // reaches 6.
                                if (mHasMoreData && mloadDataNum==6){
                                    int firstVisibleItems = mListView.getFirstVisiblePosition();// 获取当前第一个可视列表号
                                    onRefresh();
                                    mListView.smoothScrollToPosition(firstVisibleItems);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogTools.systemout("error:"+e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            super.onFailure(errorEvent, message);
                        }
                    });
                }
            });
            // Marks the item overdue by sending status "2". The removal that follows matches the
            // returned button, except that nothing catches exceptions here.
            holder.tv_overdue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlanChangeServiceVisit av = new PlanChangeServiceVisit(mActivity);
                    av.setParamters(UserInfo.getInstance().getToken(),
                            item.getId(),
                            "2");
                    av.getResult(new NetVisitCallback<String>(mActivity) {
                        @Override
                        public void onSuccess(String data) {
                            final int position = mBeanArray.indexOf(item);
                            if (position < 0) {
                                return;
                            }
                            // Same marker shift as for the returned action: the marker of the row
                            // just above the removed one moves down to its new index, and then
                            // all later keys drop by one.
                            if (mYearMap.containsKey((position + 1))){
                                String value = mYearMap.get((position + 1));
                                mYearMap.put((position), value);
                                mYearMap.remove((position + 1));
                            }
                            shiftYearKeysDown(mYearMap, position);

                            mBeanArray.remove(position);
                            adapter.notifyDataSetChanged();
                            mloadDataNum = mloadDataNum - 1;
                            if (mHasMoreData && mloadDataNum==6){
                                int firstVisibleItems = mListView.getFirstVisiblePosition();// 获取当前第一个可视列表号
                                onRefresh();
                                mListView.smoothScrollToPosition(firstVisibleItems);
                            } else {
                                // If no reload was triggered and the list is now empty, the
                                // floating year label is cleared and hidden.
                                if (mBeanArray.size() == 0) {
                                    mTvYear.setText("");
                                    mTvYear.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            super.onFailure(errorEvent, message);
                        }
                    });
                }
            });
            if (mBeanArray.size() > 0) {
                // Every bind recomputes the floating label from the first visible position, so it
                // follows data changes even without scrolling.
                int firstVisibleItems = mListView.getFirstVisiblePosition();// 获取当前第一个可视列表号
                // The floating header uses the adapter index of the first visible row, which is
                // offset by the header row as in the scroll listener.
                int beanIndex = firstVisibleItems > 0 ? firstVisibleItems - 1 : 0;
                String date = mBeanArray.get(beanIndex).getReturnDate().substring(0, 4);
                mTvYear.setText(date + "\u5e74");// 更新布局与内容
                mTvYear.setVisibility(View.VISIBLE);

                // The row's own year tag shows only when its index is a year marker other than 0.
                // Index 0 stays hidden, since the floating label already shows that year at the
                // top.
                holder.tv_tag_year.setText(mBeanArray.get(position).getReturnDate().substring(0, 4)+"\u5e74");
                if (mYearMap.containsKey(position)) {
                    if(position == 0){
                        holder.tv_tag_year.setVisibility(View.GONE);
                    } else {
                        holder.tv_tag_year.setVisibility(View.VISIBLE);
                    }

                } else {
                    holder.tv_tag_year.setVisibility(View.GONE);
                }
            } else {
                mTvYear.setText("");
                mTvYear.setVisibility(View.GONE);
            }

            return slideView;
        }

        /**
         * Sets the icon, tints the badge background, line, texts and tag with the item's colour,
         * and shows the return date without its year.
         */
        private void setAttr(NormalViewHolder holder, PlanBean item, int rs) {
            holder.iv_type.setImageResource(rs);
            GradientDrawable myGrad = (GradientDrawable) holder.iv_type_bg.getBackground();
            int icolor = 0;
            try {
                // getBgColor is treated as a colour resource id. If the lookup throws, a fixed
                // fallback colour is used and written back into the bean along with a default
                // background resource.
                icolor = getActivity().getResources().getColor(item.getBgColor());
            }catch (Exception e){
                icolor = Color.parseColor("#FF7CC0EF");
                item.setBgColor(icolor);
                item.setBgRes(R.drawable.img_detail_six);
            }
            myGrad.setColor(icolor);

            // toHexString gives eight digits when the top alpha digit is non-zero. Dropping the
            // first two leaves RGB, for example "ff7cc0ef" becomes "7cc0ef". The h_trans string
            // then supplies the alpha for the line colour.
            String hexColor = Integer.toHexString(icolor);
            String scolor = hexColor;
            if (hexColor.length()==8){
                scolor = hexColor.substring(2);
            }

            GradientDrawable g = (GradientDrawable) holder.iv_line.getBackground();
            String alpha = getActivity().getResources().getString(R.string.h_trans);
            g.setColor(Color.parseColor("#"+alpha+scolor));
            // substring(5) drops the four-character year and the character after it, so the row
            // shows only the rest of the date.
            String md = item.getReturnDate().substring(5);
            holder.tv_time.setText(md);
            holder.tv_time.setTextColor(icolor);
            holder.tv_platName.setTextColor(icolor);
            holder.tv_investMoney.setTextColor(icolor);
            holder.tv_2.setTextColor(icolor);
            holder.tv_tag.setBackgroundColor(icolor);
        }
    }
}
