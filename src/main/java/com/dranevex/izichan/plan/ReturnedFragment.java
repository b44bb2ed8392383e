/*
 * Shows a paged list of plan entries fetched from the plan service, with a floating year label
 * above the list and a year tag on the row where each new year starts. request fetches a page and,
 * depending on NoLoadType, either replaces the beans or appends to them, recording in mYearMap the
 * list index where each year first appears. SlideAdapter binds each PlanBean into a swipeable
 * SlideView row styled by asset category. A row button sends a status change to the server, then
 * removes the bean and re-keys mYearMap to match the shifted indexes. mBeanArray, mYearMap and
 * mloadDataNum are shared by the network callbacks, the scroll listener and the adapter, so a
 * change to one usually needs matching changes to the others.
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
import com.dranevex.izichan.bean.PlanBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.PlanChangeServiceVisit;
import com.dranevex.izichan.net.api.PlanServiceVisit;
import com.dranevex.izichan.ui.widget.RightDeleteAutoListView;
import com.dranevex.izichan.ui.widget.SlideView;
import com.dranevex.izichan.utils.Printout;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ReturnedFragment extends PlanBaseFragment implements RightDeleteAutoListView.OnItemTouchClickListener,
        View.OnClickListener, SlideView.OnSlideListener, RightDeleteAutoListView.OnRefreshListener,
        RightDeleteAutoListView.OnLoadListener {
    /**
     * Holds this fragment so anonymous classes can pass it as a listener or call getActivity on
     * it.
     */
    private ReturnedFragment mSelf;
    /**
     * Backing list for SlideAdapter; positions reported by the scroll and touch callbacks are one
     * higher than the indexes here.
     */
    private List<PlanBean> mBeanArray;
    private Activity mActivity;

    private RightDeleteAutoListView mListView;
    private LayoutInflater mInflater;
    private SlideAdapter adapter;
    /**
     * The row last reported open by onSlide; it is shrunk when a different row starts to slide.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private View mView;
    /**
     * Page number sent with the next request; reset to 1 on refresh and incremented after each
     * non-empty page, so onLoad asks for the page after the last one received.
     */
    private int mPageIndex = 1;
    /**
     * 0 means the next response replaces the beans and 1 means it is appended; any other value is
     * handled like 0, except that mloadDataNum is not reset.
     */
    private int NoLoadType = 0;
    /**
     * Set true only when the last non-empty page held exactly 10 beans; it gates the reload that
     * row removals can trigger.
     */
    private boolean mHasMoreData = true;
    /**
     * Beans loaded minus beans removed by row actions; when it drops to 6 while more data is
     * expected, the list is reloaded from page 1.
     */
    private int mloadDataNum = 0;
    private TextView mTvYear;
    private String mStrYear;
    /**
     * One fixed colour used for every row's icon background, divider, texts and tag, whatever the
     * asset category.
     */
    private final String DefaultColor = "#c3b2d2";
    /**
     * Maps a bean index to a year label for the first bean of each year; only rows at these keys
     * show their own year tag.
     */
    private ConcurrentHashMap<Integer, String> mYearMap = new ConcurrentHashMap<Integer, String>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree and the first load are built only once; later calls reuse mView, so beans
        // and scroll position survive when onCreateView runs again.
        if (null == mView) {
            mSelf = ReturnedFragment.this;
            mActivity = this.getActivity();
            mInflater = inflater;
            mView = inflater.inflate(R.layout.frag_not_returned, null);
            mTvYear = (TextView) mView.findViewById(R.id.tv_year);
            mListView = (RightDeleteAutoListView) mView
                    .findViewById(R.id.auto_listView);
            mListView.setOnRefreshListener(mSelf);
            mListView.setOnLoadListener(mSelf);
            mListView.setOnItemTouchClickListener(this);
            mBeanArray = new ArrayList<PlanBean>();
            adapter = new SlideAdapter();
            mListView.setAdapter(adapter);
            // Starts at zero until the first response passes the real page size.
            mListView.setResultSize(0);
            mListView.setOnItemTouchClickListener(mSelf);
            setListener();
            loadData();
        }
        // Android lets a view have only one parent, so a cached view still attached to the
        // previous container is detached before it is returned.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Same reset as onRefresh: page 1, replace mode and an empty year map, then a fetch.
     */
    private void loadData() {
        mPageIndex = 1;
        NoLoadType = 0;
        mYearMap.clear();
        request();
        return;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to TCAgent; paired with the onPause call below.
        TCAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPause(getActivity());
    }

    /**
     * Keeps the floating year label in step with scrolling. Position n shows the year of bean n -
     * 1, while position 0 shows the first bean's year, so both 0 and 1 show bean 0.
     */
    private void setListener() {
        mListView
                .setMyOnScrollListener(new RightDeleteAutoListView.MyOnScrollListener() {
                    @Override
                    public void onScrollStateChanged(int firstVisibleItem,
                                                     AbsListView view, int scrollState) {
                        Printout.println("onScrollStateChanged  :"
                                + firstVisibleItem);
                        // Positions past the data are ignored; a position equal to the size still
                        // maps to the last bean.
                        if (mBeanArray == null
                                || mBeanArray.size() < firstVisibleItem) {
                            return;
                        }
                        if (firstVisibleItem >= 1) {
                            PlanBean pb = mBeanArray.get(firstVisibleItem - 1);
                            // A bean without a return date leaves the label as it was; a date must
                            // have at least four characters, the year, before the suffix is added.
                            if (pb != null && pb.getReturnDate() != null) {
                                mTvYear.setText(mBeanArray
                                        .get(firstVisibleItem - 1)
                                        .getReturnDate().substring(0, 4) + "年");
                                mTvYear.setVisibility(View.VISIBLE);
                            }
                        } else if (firstVisibleItem == 0) {
                            // With no beans the label is cleared and hidden rather than left
                            // showing a stale year.
                            if (mBeanArray.size() > 0) {
                                mTvYear.setText(mBeanArray.get(firstVisibleItem)
                                        .getReturnDate().substring(0, 4) + "年");
                                mTvYear.setVisibility(View.VISIBLE);
                            } else {
                                mTvYear.setText("");
                                mTvYear.setVisibility(View.GONE);
                            }
                        }

                    }
                });
    }

    /**
     * Shows the progress dialog, then asks the plan service for page mPageIndex of the user's
     * plans with the literal arguments shown. Both callbacks dismiss the dialog and end the list's
     * refresh or load-more state, chosen by NoLoadType.
     */
    private void request() {
        createProgressDialog(mActivity);
        progressDialog.show();
        PlanServiceVisit av = new PlanServiceVisit(mActivity);
        av.setParamters(UserInfo.getInstance().getToken(),
                "", "1", mPageIndex + "", "1000");
        av.getResult(new NetVisitCallback<ArrayList<PlanBean>>(
                mActivity) {
            @Override
            public void onSuccess(ArrayList<PlanBean> data) {
                // The dialog may already be gone, so it is dismissed only while it is showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Refresh modes end the pull-to-refresh state and drop the old beans; load-more
                // only ends the load state and keeps them, so the new page is appended after them.
                switch (NoLoadType) {
                    default:
                        mListView.onRefreshComplete();
                        if (mBeanArray == null) {
                            return;
                        }
                        mBeanArray.clear();
                        break;
                    case 1:
                        Printout.println("load");
                        mListView.onLoadComplete();
                        break;
                    case 0:
                        mListView.onRefreshComplete();
                        if (mBeanArray == null) {
                            return;
                        }
                        mBeanArray.clear();
                        // Only the plain refresh mode resets the loaded count; the page's size is
                        // added to it below.
                        mloadDataNum = 0;
                        break;
                }
                // A null or empty page sets the result size to 0 and leaves mPageIndex,
                // mHasMoreData and the beans from an earlier append unchanged.
                if (data == null || data.size() == 0) {
                    mListView.setResultSize(0);
                } else {
                    int start = 0;
                    if (data.size() > 0) {
                        // start is the index the first new bean gets after addAll, so the map keys
                        // are absolute indexes. For example, with 10 beans loaded and year A
                        // recorded, a page whose first two beans fall in year A and whose third
                        // falls in year B adds only key 12 with B.
                        start = mBeanArray.size();
                        System.out.println("start :" + start);
                        for (int i = 0; i < data.size(); i++) {
                            PlanBean b = data.get(i);
                            if (null != b) {
                                // Each non-null bean needs a return date of at least four
                                // characters, or substring throws here.
                                String year = b.getReturnDate().substring(0, 4)
                                        + "年";
                                // A year is recorded only at its first index, so a year already
                                // seen on an earlier page gets no second tag.
                                if (!mYearMap.containsValue(year)) {
                                    mYearMap.put(i + start, year);
                                }
                            }
                        }
                    }
                    mBeanArray.addAll(data);
                    mloadDataNum = mloadDataNum + data.size();
                    if (data.size() > 0) {
                        // The page index advances only after a non-empty page, so the next load
                        // asks for the page that follows it.
                        mPageIndex++;
                    }
                    if (data.size() == 10) {
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                    mListView.setResultSize(data.size());
                    adapter.notifyDataSetChanged();
                    // The floating label is set from the first bean only while the list sits at
                    // its top, and that label is also kept in mStrYear.
                    if (data.size() > 0) {
                        int firstVisiblePosition = mListView
                                .getFirstVisiblePosition();
                        if (firstVisiblePosition <= 0) {
                            String year = mBeanArray.get(0).getReturnDate()
                                    .substring(0, 4)
                                    + "年";
                            mTvYear.setText(year);
                            mTvYear.setVisibility(View.VISIBLE);
                            mStrYear = year;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                switch (NoLoadType) {
                    default:
                        mListView.onRefreshComplete();
                        break;
                    case 1:
                        mListView.onLoadComplete();
                        break;
                    case 0:
                        mListView.onRefreshComplete();
                        break;
                }
            }
        });
    }

    @Override
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null
                && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter over mBeanArray; item ids are just positions, so they change when beans are removed.
     */
    private class SlideAdapter extends BaseAdapter {
        public SlideAdapter() {
        }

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

        /**
         * Applies the row icon and the shared colour. The divider colour is # plus the h_trans
         * string plus the colour's six RGB digits: Color.parseColor("#c3b2d2") gives 0xFFC3B2D2,
         * whose hex string ffc3b2d2 loses its first two characters to give c3b2d2. So h_trans must
         * be empty or two hex digits for parseColor to accept the result.
         */
        private void setAttr(NormalViewHolder holder, PlanBean item, int rs) {
            holder.iv_type.setImageResource(rs);
            // The background must be a GradientDrawable, or the cast throws; the divider
            // background below has the same requirement.
            GradientDrawable myGrad = (GradientDrawable) holder.iv_type_bg
                    .getBackground();
            int icolor;
            icolor = Color.parseColor(DefaultColor);
            if (icolor == 0) {
                icolor = 0x7CC0EF;
            }
            myGrad.setColor(icolor);
            String scolor = Integer.toHexString(icolor).substring(2);
            GradientDrawable g = (GradientDrawable) holder.iv_line
                    .getBackground();
            String alpha = ReturnedFragment.this.getActivity().getResources()
                    .getString(R.string.h_trans);
            g.setColor(Color.parseColor("#" + alpha + scolor));
            // Drops the first five characters of the return date, the year and the character after
            // it, and shows the rest as the row time.
            String md = item.getReturnDate().substring(5);
            holder.tv_time.setText(md);
            holder.tv_time.setTextColor(icolor);
            holder.tv_platName.setTextColor(icolor);
            holder.tv_investMoney.setTextColor(icolor);
            holder.tv_2.setTextColor(icolor);
            holder.tv_tag.setBackgroundColor(icolor);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SlideView slideView;
            final NormalViewHolder holder;
            final PlanBean item = mBeanArray.get(position);
            if (convertView == null) {
                View itemView = mInflater.inflate(R.layout.plan_not_return_item_listview, null);// 定义的一个主View，
                slideView = new SlideView(mSelf.getActivity());
                slideView.setContentView(itemView);
                holder = new NormalViewHolder(slideView);
                slideView.setOnSlideListener(mSelf);
                // The holder rides on the view's tag, so later binds of a recycled view skip the
                // findViewById lookups.
                slideView.setTag(holder);
            } else {
                slideView = (SlideView) convertView;
                holder = (NormalViewHolder) slideView.getTag();
            }
            // The bean keeps a reference to its current row, and shrink is called on that row at
            // every bind, so a recycled view is not left open for a different bean.
            item.setSlideView(slideView);
            item.getSlideView().shrink();
            // getAssetCateNo must not return null, since equals is called on its result.
            if (item.getAssetCateNo().equals(InvestTypeDef.getP2P().id)) {
                setAttr(holder, item, R.drawable.h_p2p);
                holder.tv_platName.setText(item.getPlatName());
                String unit = item.getPeriodsUnit();
                // A month unit gets 个 in front, so 3 periods in 月 reads 3个月期; other units are used
                // as given.
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                holder.tv_returnMoney_name.setText("回款金额:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                // A single-stage plan shows its average daily income; otherwise it shows the
                // current stage out of the total, for example 第, 2, 期回款/共6期 across the three
                // texts.
                if ("1".equals(item.getTotalStages())) {
                    holder.tv_1.setText("日均收益：");
                    holder.tv_2.setText(item.getAverageIncome());
                    holder.tv_3.setText("元");
                } else {
                    holder.tv_1.setText("第");
                    holder.tv_2.setText(item.getCurrStage());
                    holder.tv_3.setText("期回款/共" + item.getTotalStages() + "期");
                }
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getDC().id)) {
                setAttr(holder, item, R.drawable.h_dq);
                holder.tv_platName.setText(item.getBankName());
                String unit = item.getPeriodsUnit();
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                // This category labels the amount as principal and interest at maturity rather
                // than as a return amount.
                holder.tv_returnMoney_name.setText("到期本息:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                holder.tv_1.setText("日均收益：");
                holder.tv_2.setText(item.getAverageIncome());
                holder.tv_3.setText("元");
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getYHLC().id)) {
                setAttr(holder, item, R.drawable.h_yhlc);
                String prodName = item.getProdName();
                // Names longer than 11 characters are cut to 9 plus an ellipsis, so a 15-character
                // name shows as 12 characters; names of 11 or fewer are shown whole.
                if (prodName.length() > 11) {
                    prodName = prodName.substring(0, 9);
                    prodName += "...";
                }
                holder.tv_platName.setText(prodName);
                String unit = item.getPeriodsUnit();
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                holder.tv_returnMoney_name.setText("到期本息:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                holder.tv_1.setText("日均收益：");
                holder.tv_2.setText(item.getAverageIncome());
                holder.tv_3.setText("元");
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getPJ().id)) {
                setAttr(holder, item, R.drawable.h_pj);
                String prodName = item.getProdName();
                if (prodName.length() > 11) {
                    prodName = prodName.substring(0, 9);
                    prodName += "...";
                }
                holder.tv_platName.setText(prodName);
                String unit = item.getPeriodsUnit();
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                holder.tv_returnMoney_name.setText("到期本息:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                holder.tv_1.setText("日均收益：");
                holder.tv_2.setText(item.getAverageIncome());
                holder.tv_3.setText("元");
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getGZ().id)) {
                setAttr(holder, item, R.drawable.h_gz);
                // Unlike the categories around it, this one shows the product name untruncated.
                holder.tv_platName.setText(item.getProdName());
                String unit = item.getPeriodsUnit();
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                holder.tv_returnMoney_name.setText("到期本息:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                holder.tv_1.setText("日均收益：");
                holder.tv_2.setText(item.getAverageIncome());
                holder.tv_3.setText("元");
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getQT().id)) {
                setAttr(holder, item, R.drawable.h_qt);
                String prodName = item.getProdName();
                if (prodName.length() > 11) {
                    prodName = prodName.substring(0, 9);
                    prodName += "...";
                }
                holder.tv_platName.setText(prodName);
                String unit = item.getPeriodsUnit();
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                // This last category uses the return amount label, as the first category does.
                holder.tv_returnMoney_name.setText("回款金额:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                holder.tv_1.setText("日均收益：");
                holder.tv_2.setText(item.getAverageIncome());
                holder.tv_3.setText("元");
                holder.tv_tag.setText(item.getAssetCateName());
            }
            slideView.refreshWidth();
            // Sends status 0 for this bean to the plan change service; the row is removed only
            // after the server reports success, and nothing changes on failure.
            holder.tv_not_returned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlanChangeServiceVisit av = new PlanChangeServiceVisit(
                            mActivity);
                    av.setParamters(UserInfo.getInstance().getToken(),
                            item.getId(), "0");
                    av.getResult(new NetVisitCallback<String>(mActivity) {
                        @Override
                        public void onSuccess(String data) {
                            // The bean may have moved or left the list since the row was bound,
                            // so its current index is looked up again.
                            final int position = mBeanArray.indexOf(item);
                            if (position < 0) {
                                return;
                            }
                            // If the next row starts a year group, that row takes the removed
                            // row's index, so its label moves to that key before the later keys
                            // are shifted. For example, with {0: A, 2: B} and row 1 removed, key 2
                            // becomes key 1, giving {0: A, 1: B} before the shift from index 2.
                            if (mYearMap.containsKey(position + 1)) {
                                String value = mYearMap.get(position + 1);
                                mYearMap.put(position, value);
                                mYearMap.remove(position + 1);
                                shiftYearKeysDown(mYearMap, position + 1);
                            } else {
                                // Otherwise every year key after the removed row shifts down by
                                // one.
                                shiftYearKeysDown(mYearMap, position);
                            }
                            // position is the bean's index in mBeanArray, looked up when the
                            // server answers.
                            mBeanArray.remove(position);
                            adapter.notifyDataSetChanged();
                            // Reaching exactly 6 counted beans while more data is expected reloads
                            // from page 1, then scrolls back toward the position the user was
                            // viewing; the refresh response resets the count.
                            mloadDataNum = mloadDataNum - 1;
                            if (mHasMoreData
                                    && mloadDataNum == 6) {
                                int firstVisiblePosition = mListView
                                        .getFirstVisiblePosition();
                                onRefresh();
                                mListView
                                        .smoothScrollToPosition(firstVisiblePosition);
                            } else if (mBeanArray.size() == 0) {
                                mTvYear.setText("");
                                mTvYear.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            super.onFailure(errorEvent, message);
                        }
                    });
                }
            });

            // Same flow as the button above, but it sends status 21; this button is hidden when
            // the holder is built.
            holder.tv_overdue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlanChangeServiceVisit av = new PlanChangeServiceVisit(
                            mActivity);
                    av.setParamters(UserInfo.getInstance().getToken(),
                            item.getId(), "21");
                    av.getResult(new NetVisitCallback<String>(mActivity) {
                        @Override
                        public void onSuccess(String data) {
                            final int position = mBeanArray.indexOf(item);
                            if (position < 0) {
                                return;
                            }
                            if (mYearMap.containsKey(position + 1)) {
                                String value = mYearMap.get(position + 1);
                                mYearMap.put(position, value);
                                mYearMap.remove(position + 1);
                                shiftYearKeysDown(mYearMap, position + 1);
                            } else {
                                shiftYearKeysDown(mYearMap, position);
                            }
                            mBeanArray.remove(position);
                            adapter.notifyDataSetChanged();
                            mloadDataNum = mloadDataNum - 1;
                            if (mHasMoreData
                                    && mloadDataNum == 6) {
                                int firstVisiblePosition = mListView
                                        .getFirstVisiblePosition();
                                onRefresh();
                                mListView
                                        .smoothScrollToPosition(firstVisiblePosition);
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
                int firstVisibleItem = Math.max(mListView.getFirstVisiblePosition() - 1, 0);
                // The floating year is refreshed on every bind from the first visible position,
                // less the one-row offset noted in the scroll listener.
                String year = mBeanArray.get(firstVisibleItem).getReturnDate()
                        .substring(0, 4)
                        + "年";
                System.out.println(year + "    firstVisibleItem :"
                        + firstVisibleItem
                        + "  "
                        + mBeanArray.get(firstVisibleItem).getCurrStage());
                mTvYear.setText(year);
                mTvYear.setVisibility(View.VISIBLE);
                holder.tv_tag_year
                        .setText(mBeanArray.get(position).getReturnDate()
                                .substring(0, 4) + "年");
                // Rows at a year-map key show their year tag, except index 0, whose year the
                // floating label already shows; all other rows hide it, so a recycled view never
                // keeps a stale tag.
                if (mYearMap.containsKey(position)) {
                    if (position == 0) {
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
    }

    /**
     * Caches a row's child views. It must be built from a SlideView, since the constructor casts
     * its argument to one, and of the three action buttons only tv_not_returned is left visible.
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
        public TextView tv_overdue;
        public TextView tv_not_returned;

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
            tv_returned.setVisibility(View.GONE);
            tv_overdue = (TextView) view.findViewById(R.id.tv_overdue);
            tv_overdue.setVisibility(View.GONE);
            tv_not_returned = (TextView) view.findViewById(R.id.tv_not_returned);
            ((SlideView) view).refreshWidth();
        }
    }

    @Override
    public void onLoad() {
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
        if (mBeanArray == null || mBeanArray.size() < position || position < 1) {
            return;
        }
        PlanBean pb = mBeanArray.get(position - 1);
        if (pb == null || pb.getReturnDate() == null) {
            return;
        }
        skipToDetailPage(this, mActivity, pb, "1");
    }
}
