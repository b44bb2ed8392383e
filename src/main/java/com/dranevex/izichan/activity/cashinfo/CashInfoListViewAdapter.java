/*
 * Builds the rows of a cash information list. When a fragment was given, row 0 is one cached
 * header view, and every other row shows one CashInfoBean with its date range, category tag and
 * text. Row views are recycled through a NormalViewHolder kept in each view's tag, so each call
 * first resets visibility and then applies a layout chosen from the lowercased product category
 * name.
 */
package com.dranevex.izichan.activity.cashinfo;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.calendar.adapter.ModelAdapter;
import com.dranevex.izichan.calendar.bean.CashInfoBean;

public class CashInfoListViewAdapter extends ModelAdapter<CashInfoBean> {

	/**
	 * Header row, created on the first request for position 0 and returned on every later one, so
	 * initViewData runs only once.
	 */
	CashInfoFragTopView view = null;
	TopViewViewHolder holder = null;
	private Activity mContext;
	private String mTitleName;
	private Fragment mFragment;
	private String mCateNo;
	private String cateName;

	public CashInfoListViewAdapter(Activity context, String name,String title, Fragment f,
		String cateNo) {
		this.mContext = context;
		this.cateName = name;
		this.mTitleName = title;
		this.mFragment = f;
		this.mCateNo = cateNo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position==0&&mFragment!=null){
			if (view == null) {
				view = new CashInfoFragTopView(mContext);
				view.initViewData(mTitleName, mFragment, mCateNo);
			}
			return view;
	    }
		NormalViewHolder holder;
		// A recycled view is reused only when its tag is a NormalViewHolder; any other view,
		// including the header, is replaced by a newly inflated row.
		if (convertView != null && NormalViewHolder.class.isInstance(convertView.getTag())) {
			holder = (NormalViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cash_info_list_item, null);
			holder = new NormalViewHolder();
			holder.mTag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.mTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mTimeStart = (TextView) convertView
					.findViewById(R.id.tv_start);
			holder.mTimeEnd = (TextView) convertView.findViewById(R.id.tv_end);
			holder.mContent = (CYTextView) convertView
					.findViewById(R.id.tv_content);
			holder.mTitleF = (CYTextView) convertView
					.findViewById(R.id.tv_title_f);
			holder.mContentF = (CYTextView) convertView
			.findViewById(R.id.tv_content_f);
			holder.mPlatname = (TextView)convertView.findViewById(R.id.tv_platname);
			convertView.setTag(holder);
		}
		CashInfoBean bean = getModel(position);
		String endTime = bean.getEndTime();
		// 有结束时间
		if (endTime != null && !endTime.equals("") && !endTime.equals("null")) {
			// Dates of the form Y年M月D日 become Y.M.D: 年 and 月 turn into dots and 日 is dropped.
			holder.mTimeStart.setText(bean.getStartTime().replace("年", ".").replace("月", ".").replace("日", ""));
			holder.mTimeEnd.setText(" - "+bean.getEndTime().replace("年", ".").replace("月", ".").replace("日", ""));
		} else {
			holder.mTimeStart.setText(bean.getStartTime().replace("年", ".").replace("月", ".").replace("日", ""));
			holder.mTimeEnd.setText(" 起");
		}

		// The tag shows only on the page titled 热门, though the final else below hides it again for
		// categories that match no branch.
		if (!mTitleName.equals("热门")) {
			//非热门栏目，不在列表里显示产品类目
			holder.mTag.setVisibility(View.GONE);
		}else{
			holder.mTag.setVisibility(View.VISIBLE);
		}
		holder.mTag.setText(bean.getProdCateName());
		String lowerTagName = bean.getProdCateName().toLowerCase();
		// Recycled rows keep the visibility left by their previous bean, so every toggled view is
		// reset before the branch; otherwise a row last used for a bank item would keep its main
		// title hidden.
		holder.mTitleF.setVisibility(View.GONE);
		holder.mContentF.setVisibility(View.GONE);
		holder.mPlatname.setVisibility(View.GONE);
		holder.mTitle.setVisibility(View.VISIBLE);
		holder.mContent.setVisibility(View.VISIBLE);
		//P2P,票据，银行类型
		holder.mContent.SetText(bean.getActDesc());
		// Lowercasing lets "P2P" and "p2p" both match; each matched category gets its own tag
		// color, which is reused for the platform name.
		if (lowerTagName.contains("p2p")) {
			holder.mTag.setBackgroundColor(Color.parseColor("#5DAFF9"));
			holder.mTitle.setText(bean.getActName());
			holder.mPlatname.setVisibility(View.VISIBLE);
			holder.mPlatname.setText(bean.getPlatName());
			holder.mPlatname.setTextColor(Color.parseColor("#5DAFF9"));
		} else if (lowerTagName.contains("票据")) {
			holder.mTag.setBackgroundColor(Color.parseColor("#D39DFF"));
			holder.mTitle.setText(bean.getActName());
			holder.mPlatname.setVisibility(View.VISIBLE);
			holder.mPlatname.setText(bean.getPlatName());
			holder.mPlatname.setTextColor(Color.parseColor("#D39DFF"));
		} else if(lowerTagName.contains("银行理财")){
			holder.mTag.setBackgroundColor(Color.parseColor("#6CB704"));
			// Bank items swap to the alternate title and content views and hide the main ones.
			holder.mTitleF.setVisibility(View.VISIBLE);
			holder.mContentF.setVisibility(View.VISIBLE);
			holder.mTitle.setVisibility(View.GONE);
			holder.mContent.setVisibility(View.GONE);
			holder.mTitleF.SetText(bean.getActName());
			holder.mContentF.SetText(bean.getActDesc());
		}else{
			holder.mTag.setVisibility(View.GONE);
			holder.mTitle.setText(bean.getActName());
		}		
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is inflated.
	 */
	private static class NormalViewHolder {
		// 是否是热门标志
		private TextView mTag;
		// 标题
		private TextView mTitle;
		// 开始时间
		private TextView mTimeStart;
		// 结束时间
		private TextView mTimeEnd;
		// 内容
		private CYTextView mContent;
		//上下布局的标题
		private CYTextView mTitleF;
		private CYTextView mContentF;
		//平台名称
		private TextView mPlatname;
	}

	private static class TopViewViewHolder {
	}
}
