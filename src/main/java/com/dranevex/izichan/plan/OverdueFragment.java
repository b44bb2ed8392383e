/*
 * Shows a paged list of plan beans fetched with PlanServiceVisit, with each row wrapped in a
 * SlideView that reveals buttons to mark the plan returned or not returned through
 * PlanChangeServiceVisit. onCreateView builds the list once and calls loadData, which, like
 * onRefresh, resets to page 1 and calls request; onLoad calls request for the next page. The
 * NoLoadType field tells the shared callback whether to replace the rows or append to them.
 * mBeanArray feeds SlideAdapter, while mYearMap records the position where each year's run of rows
 * starts, so getView can show a year tag there and mTvYear can act as a header for the top visible
 * row. A successful status change removes the bean, shifts mYearMap to match, and may reload the
 * list once few loaded rows remain.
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
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as its own refresh, load-more, item-touch and slide listener: it is registered with the
 * list in onCreateView and with each SlideView in getView.
 */
public class OverdueFragment extends PlanBaseFragment implements RightDeleteAutoListView.OnItemTouchClickListener, View.OnClickListener, SlideView.OnSlideListener, RightDeleteAutoListView.OnRefreshListener, RightDeleteAutoListView.OnLoadListener {
    /**
     * The SlideView that last reported status 2 in onSlide; when a different row slides, this one
     * is shrunk, so a second open row closes the first.
     */
    private SlideView mLastSlideViewWithStatusOn;
    //view
    private TextView mTvYear;//列表第一行显示的年月
    /**
     * Kept from onCreateView and reused by the adapter to inflate row layouts.
     */
    private LayoutInflater mInflater;
    /**
     * Set to this fragment; inner classes use it where they need the fragment itself as a listener
     * or to reach its activity.
     */
    private OverdueFragment mSelf;
    private Activity mActivity;
    private RightDeleteAutoListView mListView;

    private SlideAdapter adapter;
    /**
     * Backing data for SlideAdapter; getView indexes it directly by adapter position, while the
     * scroll and touch listeners read list position p ≥ 1 as index p - 1.
     */
    private List<PlanBean> mBeanArray;
    /**
     * Root view inflated once and cached, so repeated onCreateView calls reuse the same list,
     * adapter and rows instead of loading again.
     */
    private View mView;

    //数据相关
    private String mStrYear;
    /**
     * Page number sent with the next request; reset to 1 by loadData and onRefresh and advanced
     * after every non-empty response, so onLoad asks for the page after the last one received.
     */
    private int mPageIndex = 1;
    //0 refresh    1 更多
    private int NoLoadType = 0;
    /**
     * True only when the last non-empty response held exactly 10 beans; the status-change handlers
     * reload only while it is true.
     */
    private boolean mHasMoreData = true;

    //数据增加或删除的时候动态改变
    private int mloadDataNum = 0;

    /**
     * The one colour used for every row's icon background, highlighted texts and tag, whatever the
     * asset category.
     */
    private final String DefaultColor = "#c3b2d2";//默认颜色


    //列表位置 -> 该位置开始的年份标签
    private ConcurrentHashMap<Integer, String> mYearMap = new ConcurrentHashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the views, adapter and listeners and starts loading; later
        // calls return the cached mView with its rows intact.
        if (mView == null) {
            mSelf = this;
            mActivity = getActivity();
            mInflater = inflater;
            mView = inflater.inflate(R.layout.frag_not_returned, null);
            mTvYear = (TextView) mView.findViewById(R.id.tv_year);//列表第一行显示的年月
            mListView = (RightDeleteAutoListView) mView.findViewById(R.id.auto_listView);
            mListView.setOnRefreshListener(mSelf);
            mListView.setOnLoadListener(mSelf);
            mListView.setOnItemTouchClickListener(this);
            mBeanArray = new ArrayList<>();
            adapter = new SlideAdapter();
            mListView.setAdapter(adapter);
            mListView.setResultSize(0);
            mListView.setOnItemTouchClickListener(mSelf);

            // setListener needs mListView and mTvYear assigned, and loadData needs the adapter and
            // mBeanArray, so both run after the assignments above.
            setListener();
            loadData();
        }
        // A cached mView may still be attached to the container from an earlier creation; removing
        // it avoids the IllegalStateException Android raises when a view that already has a parent
        // is added to another.
        ViewGroup vg = (ViewGroup) mView.getParent();
        if (vg != null) {
            vg.removeView(mView);
        }
        return mView;
    }


    @Override
    public void onResume() {
        // TCAgent.onResume here is paired with TCAgent.onPause in onPause, both reported against
        // the hosting activity.
        super.onResume();
        TCAgent.onResume(getActivity());
    }

    public void onPause() {
        super.onPause();
        TCAgent.onPause(getActivity());
    }

    /**
     * Keeps mTvYear showing the year of the top visible row whenever the scroll state changes. The
     * year is the first four characters of the return date followed by 年; with an empty list the
     * header is cleared and hidden.
     */
    private void setListener() {
        mListView.setMyOnScrollListener(new RightDeleteAutoListView.MyOnScrollListener() {
            @Override
            public void onScrollStateChanged(int firstVisibleItem, AbsListView view, int scrollState) {
                System.out.println("onScrollStateChanged  :" + firstVisibleItem);
                // The size check keeps firstVisibleItem - 1 a valid index: with 3 beans,
                // firstVisibleItem 3 reads index 2, while 4 fails the check and leaves the header
                // unchanged.
                if (mBeanArray != null && mBeanArray.size() >= firstVisibleItem) {
                    if (firstVisibleItem >= 1) {
                        PlanBean item = mBeanArray.get(firstVisibleItem - 1);
                        if (item != null) {
                            if (item.getReturnDate() != null) {
                                mTvYear.setText(item.getReturnDate().substring(0, 4) + "年");
                                mTvYear.setVisibility(View.VISIBLE);
                            }

                        }
                    } else if (firstVisibleItem == 0) {
                        if (mBeanArray.size() > 0) {
                            mTvYear.setText(mBeanArray.get(firstVisibleItem).getReturnDate().substring(0, 4) + "年");
                            mTvYear.setVisibility(View.VISIBLE);
                        } else {
                            mTvYear.setText("");
                            mTvYear.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts from page 1 in refresh mode and empties mYearMap so the year labels are rebuilt from
     * the response.
     */
    private void loadData() {
        mPageIndex = 1;
        NoLoadType = 0;
        mYearMap.clear();
        request();
    }

    private void request() {
        // Both callbacks below dismiss this dialog and close the refresh or load-more indicator
        // chosen by NoLoadType, so NoLoadType must be set before request is called.
        createProgressDialog(mActivity);
        progressDialog.show();
        PlanServiceVisit av = new PlanServiceVisit(mActivity);
        av.setParamters(UserInfo.getInstance().getToken(), "", "2", mPageIndex + "", "1000");
        av.getResult(new NetVisitCallback<ArrayList<PlanBean>>(mActivity) {
            @Override
            public void onSuccess(ArrayList<PlanBean> data) {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // In refresh mode the old rows are dropped and mloadDataNum reset only once the
                // response is in, so the list keeps its previous rows while the request is
                // pending.
                switch (NoLoadType) {
                    case 0://refresh
                        mListView.onRefreshComplete();
                        if (null != mBeanArray) {
                            mBeanArray.clear();
                            mloadDataNum = 0;
                        } else {
                            return;
                        }
                        break;
                    case 1://load
                        mListView.onLoadComplete();
                        break;
                    default:
                        mListView.onRefreshComplete();
                        if (null != mBeanArray) {
                            mBeanArray.clear();
                        } else {
                            return;
                        }
                        break;
                }
                if (null != data && 0 != data.size()) {
                    if (data.size() > 0) {
                        // size is read before addAll so that a label's key is the row's position
                        // in the combined list: with 10 rows loaded and a new batch whose third
                        // bean starts an unseen year, the key is 2 + 10 = 12.
                        int size = mBeanArray.size();
                        for (int i = 0; i < data.size(); i++) {
                            PlanBean b = data.get(i);
                            if (b != null) {
                                String str = b.getReturnDate().substring(0, 4) + "年";
                                // containsValue limits the map to the first row of each year
                                // across all pages; a year already labelled, even in an earlier
                                // page, gets no further key.
                                if (!mYearMap.containsValue(str)) {
                                    mYearMap.put(i + size, str);
                                }
                            }
                        }
                    }
                    mBeanArray.addAll(data);
                    mloadDataNum += data.size();

                    if (data.size() > 0) {
                        mPageIndex++;
                    }
                    // Exactly 10 rows is read as a full page, so more may follow; any other
                    // non-zero count, larger ones included, marks the end.
                    if ((data.size()) == 10) {
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }

                    mListView.setResultSize(data.size());
                    adapter.notifyDataSetChanged();
                    if (data.size() > 0) {
                        // The header is set from the first bean only when the list is at the top;
                        // otherwise the scroll listener and getView keep it in step with the
                        // visible rows.
                        int i = mListView.getFirstVisiblePosition();
                        if (i <= 0) {
                            String str = mBeanArray.get(0).getReturnDate().substring(0, 4) + "年";
                            mTvYear.setText(str);
                            mTvYear.setVisibility(View.VISIBLE);
                            mStrYear = str;
                        }
                    }
                } else {
                    // An empty or null response leaves mPageIndex and mHasMoreData as they were
                    // and only passes a result size of 0 to the list.
                    mListView.setResultSize(0);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure the rows and the page number stay as they were; only the dialog and
                // the list's indicator are closed.
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                switch (NoLoadType) {
                    case 0://refresh
                        mListView.onRefreshComplete();
                        break;
                    case 1://load
                        mListView.onLoadComplete();
                        break;
                    default:
                        mListView.onRefreshComplete();
                        break;
                }
            }
        });
    }

    /**
     * Holds the widgets of one row, looked up once per inflated row and stored as the SlideView's
     * tag so recycled rows skip findViewById. The constructor must receive the SlideView itself,
     * since it casts the view to SlideView to call refreshWidth after the lookups.
     */
    private static class NormalViewHolder {
        public ImageView iv_type;//类型图标
        public ImageView iv_type_bg;//颜色背景
        public ImageView iv_line;//颜色竖线
        public TextView tv_platName;//平台名称
        public TextView tv_period;//期数
        public TextView tv_returnMoney_name;
        public TextView tv_investMoney;//投资金额
        public TextView tv_1;
        public TextView tv_2;
        public TextView tv_3;
        public TextView tv_tag;//投资类型
        public TextView tv_time;//时间
        public TextView tv_tag_year;
        public TextView tv_not_returned, tv_returned;
        public TextView tv_overdue;

        NormalViewHolder(View view) {
            this.tv_time = (TextView) view.findViewById(R.id.tv_time);
            this.iv_type = (ImageView) view.findViewById(R.id.iv_type);
            this.iv_type_bg = (ImageView) view.findViewById(R.id.iv_type_bg);
            this.iv_line = (ImageView) view.findViewById(R.id.iv_line);
            this.tv_platName = (TextView) view.findViewById(R.id.tv_platName);
            this.tv_period = (TextView) view.findViewById(R.id.tv_period);
            this.tv_returnMoney_name = (TextView) view.findViewById(R.id.tv_returnMoney_name);
            this.tv_investMoney = (TextView) view.findViewById(R.id.tv_investMoney);
            this.tv_1 = (TextView) view.findViewById(R.id.tv_1);
            this.tv_2 = (TextView) view.findViewById(R.id.tv_2);
            this.tv_3 = (TextView) view.findViewById(R.id.tv_3);
            this.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            this.tv_tag_year = (TextView) view.findViewById(R.id.tv_tag_year);

            this.tv_not_returned = (TextView) view.findViewById(R.id.tv_not_returned);
            // In this list the not-returned button is shown and the overdue label hidden; getView
            // never changes these two visibilities.
            this.tv_not_returned.setVisibility(View.VISIBLE);
            this.tv_returned = (TextView) view.findViewById(R.id.tv_returned);
            this.tv_overdue = (TextView) view.findViewById(R.id.tv_overdue);
            this.tv_overdue.setVisibility(View.GONE);

            ((SlideView) view).refreshWidth();
        }


    }

    /**
     * Binds mBeanArray to rows by adapter position; getItemId returns the position itself, so a
     * row's id changes when a row above it is removed.
     */
    private class SlideAdapter extends BaseAdapter {
        SlideAdapter() {
        }

        /**
         * Sets the category icon and colours the row from DefaultColor: the icon background, the
         * vertical line, the time, name, amount and tv_2 texts, and the tag background.
         */
        private void setAttr(NormalViewHolder holder, PlanBean item, int rs) {
            holder.iv_type.setImageResource(rs);
            // The casts require the backgrounds of iv_type_bg and iv_line to be GradientDrawable
            // shapes; setColor then recolours those drawables.
            GradientDrawable myGrad = (GradientDrawable) holder.iv_type_bg.getBackground();
            int icolor = Color.parseColor(DefaultColor);
            if (icolor == 0) {
                icolor = 0x7cc0ef;
            }
            myGrad.setColor(icolor);
            // Integer.toHexString gives "ffc3b2d2" for the default colour, and substring(2) drops
            // the alpha pair to leave "c3b2d2", which is prefixed with the h_trans string so the
            // line gets the same colour with that alpha.
            String scolor = Integer.toHexString(icolor).substring(2);
            GradientDrawable g = (GradientDrawable) holder.iv_line.getBackground();
            String alpha = getActivity().getResources().getString(R.string.h_trans);
            g.setColor(Color.parseColor("#" + alpha + scolor));
            // Drops the first five characters of the return date, the four-character year used
            // elsewhere in this class and the character after it.
            String md = item.getReturnDate().substring(5);
            holder.tv_time.setText(md);

            holder.tv_time.setTextColor(icolor);
            holder.tv_platName.setTextColor(icolor);
            holder.tv_investMoney.setTextColor(icolor);
            holder.tv_2.setTextColor(icolor);

            holder.tv_tag.setBackgroundColor(icolor);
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
         * Reuses the SlideView passed back as convertView together with its tagged holder, or
         * builds a new one that wraps the inflated row layout and reports slides to this fragment.
         * It then fills the texts by asset category, wires the two status buttons for this bean,
         * and sets the year tag and header.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PlanBean item = mBeanArray.get(position);
            SlideView slideView = null;
            NormalViewHolder holder;

            if (convertView == null) {
                final View itemView = mInflater.inflate(R.layout.plan_not_return_item_listview, null);
                slideView = new SlideView(mSelf.getActivity());
                slideView.setContentView(itemView);
                holder = new NormalViewHolder(slideView);
                slideView.setOnSlideListener(mSelf);
                slideView.setTag(holder);
            } else {
                holder = (NormalViewHolder) convertView.getTag();
                slideView = (SlideView) convertView;
            }
            // Recording the row on the bean and shrinking it closes a recycled row that was left
            // slid open while showing another bean.
            item.setSlideView(slideView);
            item.getSlideView().shrink();

            // The six branches differ in the title source and amount label. P2P uses the platform
            // name, DC the bank name, GZ the full product name, and YHLC, PJ and QT a shortened
            // product name. P2P and QT label the amount 回款金额, and the rest label it 到期本息.
            if (item.getAssetCateNo().equals(InvestTypeDef.getP2P().id)) {
                setAttr(holder, item, R.drawable.h_p2p);
                holder.tv_platName.setText(item.getPlatName());
                String unit = item.getPeriodsUnit();
                // The unit 月 is shown as 个月, so 12 periods in unit 月 read 12个月期; other units are
                // shown as given.
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                holder.tv_returnMoney_name.setText("回款金额:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                // A P2P plan with one stage shows its average daily income; otherwise the three
                // texts read 第, the current stage and 期回款/共 plus the total, e.g. 第 2 期回款/共6期 for
                // stage 2 of 6.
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
                holder.tv_returnMoney_name.setText("到期本息:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                holder.tv_1.setText("日均收益：");
                holder.tv_2.setText(item.getAverageIncome());
                holder.tv_3.setText("元");
                holder.tv_tag.setText(item.getAssetCateName());

            } else if (item.getAssetCateNo().equals(InvestTypeDef.getYHLC().id)) {
                setAttr(holder, item, R.drawable.h_yhlc);
                String prodName = item.getProdName();
                // A name longer than 11 characters becomes its first 9 characters plus "...", so a
                // 12-character name shows 9; an 11-character name is shown whole.
                if (prodName.length() > 11) {
                    prodName = prodName.substring(0, 9);
                    prodName = prodName + "...";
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
                    prodName = prodName + "...";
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
                    prodName = prodName + "...";
                }
                holder.tv_platName.setText(prodName);
                String unit = item.getPeriodsUnit();
                if ("月".equals(unit)) {
                    unit = "个" + unit;
                }
                holder.tv_period.setText(item.getPeriods() + unit + "期");
                holder.tv_returnMoney_name.setText("回款金额:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                holder.tv_1.setText("日均收益：");
                holder.tv_2.setText(item.getAverageIncome());
                holder.tv_3.setText("元");
                holder.tv_tag.setText(item.getAssetCateName());
            }
            // pt is the bind-time position and is used only for the year tag below; the click
            // handlers look the bean up again because the list may change before the server
            // replies.
            final int pt = position;
            //已还
            holder.tv_returned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the bean's id with status "1"; on success the bean leaves this list,
                    // and the data returned by the server is not read.
                    PlanChangeServiceVisit av = new PlanChangeServiceVisit(mActivity);
                    av.setParamters(UserInfo.getInstance().getToken(), item.getId(), "1");
                    av.getResult(new NetVisitCallback<String>(mActivity) {
                        @Override
                        public void onSuccess(String data) {
                            // The bean may have moved or left the list since the row was bound,
                            // so its current index is looked up again.
                            final int pt = mBeanArray.indexOf(item);
                            if (pt < 0) {
                                return;
                            }
                            // After deleting row pt, a year label at pt+1 now marks the row at pt,
                            // so its key moves down by one; keys beyond pt+1 shift down as well.
                            if (mYearMap.containsKey(pt + 1)) {
                                String value = mYearMap.get(pt + 1);
                                mYearMap.put(pt, value);
                                mYearMap.remove(pt + 1);
                                shiftYearKeysDown(mYearMap, pt + 1);
                            } else {
                                shiftYearKeysDown(mYearMap, pt);
                            }
                            // The map is shifted before the row is removed, and both use pt, the
                            // bean's index when the server answers; the adapter is notified right
                            // after so later binds see the new positions.
                            mBeanArray.remove(pt);
                            adapter.notifyDataSetChanged();
                            mloadDataNum--;
                            // When removals bring the rows loaded since the last refresh down to 6
                            // while more pages exist, the list is reloaded from page 1 and
                            // scrolled back to the previous first visible position; otherwise,
                            // when the last row is gone, the header is cleared and hidden.
                            if (mHasMoreData && mloadDataNum == 6) {
                                int i = mListView.getFirstVisiblePosition();
                                onRefresh();
                                mListView.smoothScrollToPosition(i);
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

            //未还
            holder.tv_not_returned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlanChangeServiceVisit av = new PlanChangeServiceVisit(mActivity);
                    // Sends status "0" and on success removes the bean and applies the same reload
                    // rule as the returned handler, but it does not clear the header when the list
                    // becomes empty.
                    av.setParamters(UserInfo.getInstance().getToken(), item.getId(), "0");
                    av.getResult(new NetVisitCallback<String>(mActivity) {
                        @Override
                        public void onSuccess(String data) {
                            final int pt = mBeanArray.indexOf(item);
                            if (pt < 0) {
                                return;
                            }
                            if (mYearMap.containsKey(pt + 1)) {
                                String value = mYearMap.get(pt + 1);
                                mYearMap.put(pt, value);
                                mYearMap.remove(pt + 1);
                                shiftYearKeysDown(mYearMap, pt + 1);
                            } else {
                                shiftYearKeysDown(mYearMap, pt);
                            }
                            mBeanArray.remove(pt);
                            adapter.notifyDataSetChanged();
                            mloadDataNum--;
                            if (mHasMoreData) {
                                if (mloadDataNum == 6) {
                                    int i = mListView.getFirstVisiblePosition();
                                    onRefresh();
                                    mListView.smoothScrollToPosition(i);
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
            // The header text is taken from the row at getFirstVisiblePosition() - 1, as in the
            // scroll listener, with position 0 mapped to row 0.
            if (mBeanArray.size() > 0) {
                int i = Math.max(mListView.getFirstVisiblePosition() - 1, 0);
                String str = mBeanArray.get(i).getReturnDate().substring(0, 4) + "年";
                mTvYear.setText(str);
                mTvYear.setVisibility(View.VISIBLE);

                // The tag shows a row's year only where mYearMap marks the start of a year's run,
                // and never at position 0, whose year is already in mTvYear; with keys 0 and 4,
                // only the row at position 4 shows it.
                String strYear = mBeanArray.get(pt).getReturnDate().substring(0, 4) + "年";
                holder.tv_tag_year.setText(strYear);
                if (mYearMap.containsKey(pt)) {
                    if (pt == 0) {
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
     * A slide on any row closes the remembered row if it is a different view; only status 2 makes
     * the sliding view the new remembered one.
     */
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
        switch (v.getId()) {
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoad() {
        // Appends rather than replaces; mPageIndex was already advanced by the last non-empty
        // response, so it is not changed here.
        NoLoadType = 1;
        request();
    }

    @Override
    public void onRefresh() {
        // Same reset as loadData; the status-change handlers also call this to reload from page 1
        // after removals.
        mPageIndex = 1;
        NoLoadType = 0;
        mYearMap.clear();
        request();
    }

    @Override
    public void onItemTouchClick(int position) {
        // Position p ≥ 1 opens bean p - 1, and the size check keeps that index valid; position 0
        // and beans without a return date open nothing. The bean goes to skipToDetailPage together
        // with "2".
        if (mBeanArray != null && mBeanArray.size() >= position) {
            if (position >= 1) {
                PlanBean item = mBeanArray.get(position - 1);
                if (item != null && item.getReturnDate() != null) {
                    skipToDetailPage(mSelf, mActivity, item, "2");//index从1开始
                }
            }
        }
    }
}
