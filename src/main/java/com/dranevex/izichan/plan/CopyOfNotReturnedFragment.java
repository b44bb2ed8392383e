/*
 * Shows plan records as an expandable list grouped by the year of each record's return date, where
 * every row can slide open and be marked as returned or overdue. Rows come from PlanServiceVisit
 * ten per page. A refresh clears the lists and starts again at page one, while load-more appends
 * and passes over rows already shown. mGroupList and mChildList are parallel lists that the
 * request callback fills and SlideAdapter reads, and mloadDataNum counts the rows on screen so
 * paging and removal stay in step. Marking a row sends PlanChangeServiceVisit, removes the bean
 * locally, and reloads from page one once only six rows remain while more pages exist.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.bean.AssetsConfigColorBean;
import com.dranevex.izichan.bean.PlanBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.PlanChangeServiceVisit;
import com.dranevex.izichan.net.api.PlanServiceVisit;
import com.dranevex.izichan.ui.widget.ExpandableRightDeleteAutoListView;
import com.dranevex.izichan.ui.widget.SlideView;
import com.dranevex.izichan.utils.LogTools;
import com.dranevex.izichan.utils.Printout;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as its own refresh, load-more and slide listener, so every list callback lands on the
 * shared paging fields below.
 */
public class CopyOfNotReturnedFragment extends PlanBaseFragment
        implements ExpandableListView.OnChildClickListener, View.OnClickListener, SlideView.OnSlideListener,
        ExpandableRightDeleteAutoListView.OnRefreshListener, ExpandableRightDeleteAutoListView.OnLoadListener {
	/**
	 * Same object as this; it is handed out where the inner classes need the fragment as a
	 * listener or for its activity.
	 */
	private  CopyOfNotReturnedFragment mSelf;
    private View mView;
    private Activity mActivity;
    /**
     * 1-based page for the next request; onRefresh resets it to 1 and onLoad derives it from
     * mloadDataNum before each load-more.
     */
    private int mPageIndex = 1;
    /**
     * 0 for a refresh that replaces the list, 1 for a load-more that appends; any other value is
     * handled like 0 in both request callbacks.
     */
    private int NoLoadType = 0;
    /**
     * True when the last page came back full with ten rows; the mark handlers reload only while
     * this holds.
     */
    private boolean mHasMoreData = true;
    /**
     * Rows currently held in mChildList: reset to 0 on refresh, raised by each page's appended
     * rows, lowered by one for each marked row.
     */
    private int mloadDataNum = 0;
    /**
     * Year text last written into the floating header.
     */
    private String mStrYear;
    
    //侧滑的View
    private SlideView mLastSlideViewWithStatusOn;
    
    private ExpandableRightDeleteAutoListView mListView;
    private SlideAdapter adapter;

    private ConcurrentHashMap<Integer,String> mYearMap=new ConcurrentHashMap<>();
    /**
     * Parallel to mChildList: index i is a year label and mChildList.get(i) holds that year's
     * rows, so both must grow and shrink together by index.
     */
    private ArrayList<String> mGroupList    = new ArrayList<String>();
	private ArrayList<ArrayList<PlanBean>> mChildList = new ArrayList<ArrayList<PlanBean>>();
	private LayoutInflater mInflater;
	private TextView mTvYear;
	/**
	 * Color configs from getColorList, read once when the view is first built and matched against
	 * every fetched row.
	 */
	private List<AssetsConfigColorBean> mConfigColorBeans;
	
	
	
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the view, adapter and first request only on the first call; later calls reuse mView,
     * so loaded rows survive view recreation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       
        if (mView == null) {
        	mSelf = CopyOfNotReturnedFragment.this;
            mActivity = getActivity();
            mInflater=inflater;
            mView = inflater.inflate(R.layout.copy_frag_not_returned, null);
            mTvYear=(TextView) mView.findViewById(R.id.tv_year);
            mListView = (ExpandableRightDeleteAutoListView) mView.findViewById(R.id.auto_listView);
            mListView.setOnRefreshListener(mSelf);
            mListView.setOnLoadListener(mSelf);
            adapter=new SlideAdapter();
            mListView.setAdapter(adapter);
            
            mListView.setResultSize(0);
            
            mConfigColorBeans=getColorList();
            
            setListener();
            loadData();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again; adding it elsewhere would otherwise throw.
        ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
        return mView;
    }
    
    /**
     * Same reset as onRefresh: page one in refresh mode, so the success callback clears the lists
     * before filling them.
     */
    private void loadData() {
		mPageIndex = 1;
		NoLoadType = 0;
		mYearMap.clear();
		request();
	}
    
	/**
	 * Paired with onPause so the TCAgent calls bracket the time this page is in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onResume(getActivity());
		
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPause(getActivity());
	}
    
    private void setListener() {
    }
    
    /**
     * Walks the groups in order and removes the first row equal to the bean, returning false when
     * no group holds it, so callers skip the count update if the row is already gone, for instance
     * after a refresh replaced the lists.
     */
    private boolean removeRecord(PlanBean item) {
    	for (ArrayList<PlanBean> group : mChildList) {
    		if (group.remove(item)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    
    /**
     * Shows a progress dialog and asks for page mPageIndex. Both callbacks dismiss the dialog and
     * end the list's refresh or load indicator according to NoLoadType.
     */
    private void request() {
		createProgressDialog(mActivity);
		progressDialog.show();
		PlanServiceVisit av = new PlanServiceVisit(mActivity);
		// The last argument is the page size; the full-page test and the modulo in the skip and
		// page math below use the same 10.
		av.setParamters(UserInfo.getInstance().getToken(), "", "0",mPageIndex+"","10"); 
		av.getResult(new NetVisitCallback<ArrayList<PlanBean>>(mActivity) {
			@Override
            public void onSuccess(ArrayList<PlanBean> data) {
				if(progressDialog != null && progressDialog.isShowing()) {
		    		progressDialog.dismiss();
				}
				// A refresh empties groups, rows and the row count before the new page is grouped;
				// a load-more keeps all three and appends.
				switch (NoLoadType) {
				case 0:
					mListView.onRefreshComplete();
					if(mGroupList == null)return;
					mGroupList.clear();
					mChildList.clear();
					mloadDataNum = 0;
					break;
				case 1:
					mListView.onLoadComplete();
					break;
				default:
					mListView.onRefreshComplete();
					if(mGroupList == null)return;
					mGroupList.clear();
					mChildList.clear();
					mloadDataNum = 0;
					break;
				}
				// An empty page stops here: after a refresh the list stays empty, and after a
				// load-more the rows already shown remain.
				if (data == null || data.size() == 0) {
					mListView.setResultSize(0);
					return;
				}
				// Each row takes its background resource and color from the first config whose
				// asset number ends its own, so a row numbered AB1203 picks a config 03 listed
				// before a config 203. Rows with no match keep their own values.
				if(mConfigColorBeans !=null && mConfigColorBeans.size()>0)
				{
					for (int i = 0; i < data.size(); i++) {
						for (int j = 0; j < mConfigColorBeans.size(); j++) {
							if(data.get(i).getAssetNo().endsWith(mConfigColorBeans.get(j).getAssetNo()))
							{
								data.get(i).setBgRes(mConfigColorBeans.get(j).getAssetNoBGColor());
								data.get(i).setBgColor(mConfigColorBeans.get(j).getAssetNoColor());
								break;
							}
						}
					}
				}
				
				//按回款年份分组
				// On load-more, rows of this page that are already shown are passed over.
				int skip = NoLoadType == 1 ? Math.min(mloadDataNum % 10, data.size()) : 0;
				// Example: with 16 rows shown, onLoad asks for page 2, holding rows 11 to 20. skip
				// is 16 % 10 = 6, so only the last 4 rows of the page are appended.
				if(data.size()>0){
					for (int i = skip; i < data.size(); i++) {
						PlanBean b = data.get(i);
						if (b != null) {
							// The label is the first four characters of the return date plus 年. A
							// year not yet present opens a new group at the end, and each row is
							// added to the last group in the list.
							String year = b.getReturnDate().substring(0, 4)+"年";
							if(!mGroupList.contains(year)){
								mGroupList.add(year);
								mChildList.add(new ArrayList<PlanBean>());
							}
							mChildList.get(mGroupList.size() - 1).add(b);
						}
					}
				}
				
				// Only appended rows are counted, so 16 shown plus a full page with skip 6 gives
				// 20.
				mloadDataNum += data.size() - skip;
				if (data.size() > 0) {
					mPageIndex++;
				}
				// A full page of ten means more may follow; a shorter page marks the end.
				if (data.size() == 10)
					mHasMoreData = true;
				else
					mHasMoreData = false;
				mListView.setResultSize(data.size());
				// The adapter's override also expands every group after the change.
				adapter.notifyDataSetChanged();
				
				// When the list is at the top, the floating year header shows the first group's
				// year, taken from the group name.
				if(data.size()>0){
					int i = mListView.getFirstVisiblePosition();
					if(i<=0){
						String year=mGroupList.get(0);
						mTvYear.setText(year);
						mTvYear.setVisibility(View.VISIBLE);
						mStrYear=year;
					}
				}
				
            }
            
    
            // Rows already loaded are kept; only the dialog and the list's refresh or load
            // indicator are closed.
            @Override
            public void onFailure(String errorEvent, String message) {
            	if(progressDialog != null && progressDialog.isShowing()) {
		    		progressDialog.dismiss();
				}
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
    
    /**
     * Caches the year TextView of a group row, so getGroupView looks it up once per inflated view.
     */
    private static class GroupViewHolder {
		public TextView tv_year;
		GroupViewHolder(View view){
			this.tv_year=(TextView) view.findViewById(R.id.tv_tag_year);
		}
	}

    /**
     * Holds a child row's views, looked up once through the SlideView wrapping the inflated
     * layout; the constructor casts its argument to SlideView and calls refreshWidth, so it needs
     * that wrapper.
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
    	NormalViewHolder(View view) {
    		this.tv_time=(TextView) view.findViewById(R.id.tv_time);
    		this.iv_type=(ImageView) view.findViewById(R.id.iv_type);;
    		this.iv_type_bg=(ImageView) view.findViewById(R.id.iv_type_bg);;
    		this.iv_line=(ImageView) view.findViewById(R.id.iv_line);;
    		this.tv_platName=(TextView) view.findViewById(R.id.tv_platName);
    		this.tv_period=(TextView) view.findViewById(R.id.tv_period);
    		this.tv_returnMoney_name=(TextView) view.findViewById(R.id.tv_returnMoney_name);
    		this.tv_investMoney=(TextView) view.findViewById(R.id.tv_investMoney);
    		this.tv_1=(TextView) view.findViewById(R.id.tv_1);
    		this.tv_2=(TextView) view.findViewById(R.id.tv_2);
    		this.tv_3=(TextView) view.findViewById(R.id.tv_3);
    		this.tv_tag=(TextView) view.findViewById(R.id.tv_tag);
    		this.tv_tag_year=(TextView) view.findViewById(R.id.tv_tag_year);
    		this.tv_returned=(TextView) view.findViewById(R.id.tv_returned);
    		this.tv_not_returned=(TextView) view.findViewById(R.id.tv_not_returned);
    		this.tv_not_returned.setVisibility(View.VISIBLE);
    		this.tv_overdue=(TextView) view.findViewById(R.id.tv_overdue);
    		// tv_not_returned is made visible and then hidden, so it always ends up GONE.
    		this.tv_not_returned.setVisibility(View.GONE);
    		((SlideView) view).refreshWidth();
    	}
    }
    
    /**
     * Keeps at most one row slid open: any other row recorded earlier is shrunk whenever a slide
     * happens, and a status of 2 records this view as the one to shrink next time.
     */
    @Override  
    public void onSlide(View view, int status) {  
        //一次只能最多只能展开一个view  
        if (mLastSlideViewWithStatusOn != null  
                && mLastSlideViewWithStatusOn != view) {  
            mLastSlideViewWithStatusOn.shrink();  
        }

        if (status == 2) {  
            mLastSlideViewWithStatusOn = (SlideView) view;  
        }  
    }  
    
    /**
     * Reads mGroupList and mChildList directly by index, so both must be changed together before
     * notifyDataSetChanged is called.
     */
    private class SlideAdapter extends BaseExpandableListAdapter {
		/**
		 * Sets the category icon and colors the row from the bean's color resource id. If
		 * resolving that id throws, a fixed fallback color is used and written back into the bean
		 * together with a default background resource.
		 */
		private void setAttr(NormalViewHolder holder ,PlanBean item,int rs){
			int icolor;
			holder.iv_type.setImageResource(rs);
			GradientDrawable myGrad = (GradientDrawable) holder.iv_type_bg.getBackground();
			try {
				icolor = getActivity().getResources().getColor(item.getBgColor());
			} catch (Exception e) {
				icolor = Color.parseColor("#FF7CC0EF");
				item.setBgColor(icolor);
				item.setBgRes(R.drawable.img_detail_six);
			}
			myGrad.setColor(icolor);
			
			// The line color reuses the row color with its alpha taken from the h_trans string.
			// For 0xFF336699 the hex is ff336699 and the first two characters are dropped, so #,
			// the alpha text and 336699 are parsed. An alpha byte below 0x10 gives fewer than
			// eight hex digits, and then the string is used whole.
			String hexColor = Integer.toHexString(icolor);
			if(hexColor.length()==8){
				hexColor=hexColor.substring(2);
			}
			GradientDrawable g = (GradientDrawable)holder.iv_line.getBackground();
			String alpha = getActivity().getResources().getString(R.string.h_trans);
			g.setColor(Color.parseColor("#"+alpha+hexColor));
			
			// Drops the first five characters of the return date: the four year characters the
			// group header already shows and the one after them.
			String md = item.getReturnDate().substring(5);
			holder.tv_time.setText(md);
			holder.tv_time.setTextColor(icolor);
			holder.tv_platName.setTextColor(icolor);
			holder.tv_investMoney.setTextColor(icolor);
			holder.tv_2.setTextColor(icolor);
			holder.tv_tag.setBackgroundColor(icolor);
		}
		
		/**
		 * The group count is taken before notifying, and each of those groups is then expanded, so
		 * rows never stay hidden under a collapsed year.
		 */
		@Override
		public void notifyDataSetChanged() {
			int groupCount=getGroupCount();
			super.notifyDataSetChanged();
			for (int i = 0; i < groupCount; i++) {
				mListView.expandGroup(i);
			}
		}

        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mChildList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mChildList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Inflates a group row only when no recycled view is given; recycled views carry their
         * GroupViewHolder in the tag.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            String item = mGroupList.get(groupPosition);
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.copy_group_item_listview, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            
            holder.tv_year.setText(item+"");

            return convertView;
        }
        

        /**
         * Wraps each newly inflated row layout in a SlideView and returns that SlideView, so a
         * recycled convertView is always a SlideView whose tag is the holder.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
            final PlanBean item = (PlanBean) getChild(groupPosition, childPosition);
            NormalViewHolder holder = null;
            SlideView slideView;
            if (convertView == null) {
            	View itemView = mInflater.inflate(R.layout.plan_not_return_item_listview, null);
                
                // use the SlideView instead of the base layout  
                slideView = new SlideView(mSelf.getActivity());  
                slideView.setContentView(itemView);
                holder = new NormalViewHolder(slideView);
                slideView.setOnSlideListener(mSelf);  
                slideView.setTag(holder);
            } else {
            	holder = (NormalViewHolder) convertView.getTag();
	            slideView = (SlideView) convertView;
            }
            // Each bind links the bean to the recycled view and shrinks it, so a reused view does
            // not stay slid open while showing another bean.
            item.setSlideView(slideView);
            item.getSlideView().shrink();
             
             //按资产类别填充数据
             if (item.getAssetCateNo().equals(InvestTypeDef.getP2P().id)) {
            	// P2P rows show the platform name, the 回款金额 label, and either the daily average
            	// income or the current stage, depending on the stage total.
            	setAttr(holder, item, R.drawable.h_p2p);
                holder.tv_platName.setText(item.getPlatName());
                
                String unit = item.getPeriodsUnit();
                // A unit of 月 becomes 个月, so 3 periods read 3个月期; other units are used as they
                // are, as in 3天期.
                if("月".equals(unit)){
                	unit = "个"+unit;
                }
                holder.tv_period.setText(item.getPeriods()+unit+"期");
                
                holder.tv_returnMoney_name.setText("回款金额:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                
                // A stage total of "1" shows the daily average income. Any other total, say
                // current stage 2 of 6, reads 第 2 期回款/共6期.
                if("1".equals(item.getTotalStages())){
                	holder.tv_1.setText("日均收益：");
                	holder.tv_2.setText(item.getAverageIncome());
                	holder.tv_3.setText("元");
                }else {
                	holder.tv_1.setText("第");
                	holder.tv_2.setText(item.getCurrStage());
                	holder.tv_3.setText("期回款/共"+item.getTotalStages()+"期");
    			}
                
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getDC().id)) {
            	setAttr(holder, item, R.drawable.h_dq);
            	// DC rows show the bank name; their label and income lines match the YHLC, PJ and
            	// GZ branches.
            	holder.tv_platName.setText(item.getBankName());
                
            	String unit = item.getPeriodsUnit();
                if("月".equals(unit)){
                	unit = "个"+unit;
                }
                holder.tv_period.setText(item.getPeriods()+unit+"期");
                
                holder.tv_returnMoney_name.setText("到期本息:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                
                holder.tv_1.setText("日均收益：");
            	holder.tv_2.setText(item.getAverageIncome());
            	holder.tv_3.setText("元");

                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getYHLC().id)) {
            	setAttr(holder, item, R.drawable.h_yhlc);
            	
            	String prodName = item.getProdName();
            	// Product names longer than 11 characters are cut to their first 11 and followed
            	// by ..., so a 15-character name shows 11 characters and the dots.
            	if(prodName.length()>11){
            		prodName = prodName.substring(0, 11);
            		prodName = prodName+"...";
            	}
            	
            	holder.tv_platName.setText(prodName);
                
            	String unit = item.getPeriodsUnit();
                if("月".equals(unit)){
                	unit = "个"+unit;
                }
                holder.tv_period.setText(item.getPeriods()+unit+"期");
                
                holder.tv_returnMoney_name.setText("到期本息:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                
                holder.tv_1.setText("日均收益：");
            	holder.tv_2.setText(item.getAverageIncome());
            	holder.tv_3.setText("元");
            	
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getPJ().id)) {
            	setAttr(holder, item, R.drawable.h_pj);
            	String prodName = item.getProdName();
            	if(prodName.length()>11){
            		prodName = prodName.substring(0, 11);
            		prodName = prodName+"...";
            	}
            	
            	holder.tv_platName.setText(prodName);

            	String unit = item.getPeriodsUnit();
                if("月".equals(unit)){
                	unit = "个"+unit;
                }
                holder.tv_period.setText(item.getPeriods()+unit+"期");
                
                holder.tv_returnMoney_name.setText("到期本息:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                
                holder.tv_1.setText("日均收益：");
            	holder.tv_2.setText(item.getAverageIncome());
            	holder.tv_3.setText("元");
            	
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getGZ().id)) {
            	setAttr(holder, item, R.drawable.h_gz);
            	// GZ product names are shown uncut, unlike the YHLC, PJ and QT branches.
            	holder.tv_platName.setText(item.getProdName());

            	String unit = item.getPeriodsUnit();
                if("月".equals(unit)){
                	unit = "个"+unit;
                }
                holder.tv_period.setText(item.getPeriods()+unit+"期");
                
                holder.tv_returnMoney_name.setText("到期本息:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                
                holder.tv_1.setText("日均收益：");
            	holder.tv_2.setText(item.getAverageIncome());
            	holder.tv_3.setText("元");
            	
                holder.tv_tag.setText(item.getAssetCateName());
            } else if (item.getAssetCateNo().equals(InvestTypeDef.getQT().id)) {
            	setAttr(holder, item, R.drawable.h_qt);
            	String prodName = item.getProdName();
            	if(prodName.length()>11){
            		prodName = prodName.substring(0, 11);
            		prodName = prodName+"...";
            	}

            	holder.tv_platName.setText(prodName);

            	String unit = item.getPeriodsUnit();
                if("月".equals(unit)){
                	unit = "个"+unit;
                }
                holder.tv_period.setText(item.getPeriods()+unit+"期");
                
                // QT rows use the 回款金额 label, as P2P does, while DC, YHLC, PJ and GZ use 到期本息.
                holder.tv_returnMoney_name.setText("回款金额:");
                holder.tv_investMoney.setText(item.getReturnMoney());
                
                holder.tv_1.setText("日均收益：");
            	holder.tv_2.setText(item.getAverageIncome());
            	holder.tv_3.setText("元");
            	
                holder.tv_tag.setText(item.getAssetCateName());
            }
             
            //点击回款
            holder.tv_returned.setOnClickListener(new View.OnClickListener() {
            	
                @Override
                public void onClick(View v) {
                	// Listeners are set again on every bind, so the captured item is the bean this
                	// view shows now. The third argument is 1 here and 2 for the overdue button.
                	PlanChangeServiceVisit av=new PlanChangeServiceVisit(mActivity);
                    av.setParamters(UserInfo.getInstance().getToken(),item.getId(),"1");
                    av.getResult(new NetVisitCallback<String>(mActivity) {
                        @Override
                        public void onSuccess(String data) {
                            try {
                            	// The record is found by the bean captured when the row was
                            	// bound.
                            	if (!removeRecord(item)) {
                            		return;
                            	}
							adapter.notifyDataSetChanged();
							// One row fewer is shown. When the count drops to exactly 6 while more
							// pages exist, the list reloads from page one and is asked to scroll
							// toward the first position it showed before.
							mloadDataNum --;
							if (mHasMoreData && mloadDataNum == 6) {
								int i = mListView.getFirstVisiblePosition();
								onRefresh();
								mListView.smoothScrollToPosition(i);
							}
                            } catch (Exception e) {
                            	// Any exception during the list update is printed and logged, not
                            	// rethrown, so the list keeps whatever state it had reached.
                            	e.printStackTrace();
                           	 LogTools.systemout("error:" + e.getMessage());
							}
                        }
                        @Override
                        public void onFailure(String errorEvent, String message) {
                            // Failure is left to the base callback's handling, and the row stays
                            // in the list.
                            super.onFailure(errorEvent, message);
                        }
                    });
                }
            });
            
            
            //点击逾期
            holder.tv_overdue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	PlanChangeServiceVisit av=new PlanChangeServiceVisit(mActivity);
                    av.setParamters(UserInfo.getInstance().getToken(),item.getId(),"2");
                    av.getResult(new NetVisitCallback<String>(mActivity) {
                        @Override
                        public void onSuccess(String data) {
                            // Same flow as the returned button, except that this list update has
                            // no try/catch around it.
                            if (!removeRecord(item)) {
                            	return;
                            }
							adapter.notifyDataSetChanged();
							mloadDataNum --;
							if (mHasMoreData && mloadDataNum == 6) {
								int i = mListView.getFirstVisiblePosition();
								onRefresh();
								mListView.smoothScrollToPosition(i);
							}
                        }
                        
                        @Override
                        public void onFailure(String errorEvent, String message) {
                            super.onFailure(errorEvent, message);
                        }
                    });
                }
            });
            
            return slideView;
        }
        
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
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
	 * Returning false leaves child clicks unhandled here.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public void onLoad() {
		Printout.println("onLoad: ");
		// Load-more asks for the page holding the first row not yet shown, and its new rows are
		// appended.
		mPageIndex = mloadDataNum / 10 + 1;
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
    
}
