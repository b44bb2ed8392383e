/*
 * Binds a list of fund search results to list rows, one SearchFundBean per row showing its name
 * and code. The list is kept by reference, so edits to it show only after the list view is told
 * the data changed. Rows are recycled: a new row stores a ViewHolder as its tag, and a reused row
 * reads that holder back instead of finding its TextViews again.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.SearchFundBean;

import java.util.ArrayList;

/**
 * 基金搜索列表：每行显示基金名称和基金代码
 */
public class SearchFundAdapter extends BaseAdapter {
	private ArrayList<SearchFundBean> beans;
	private LayoutInflater inflater;

	public SearchFundAdapter(Context context, ArrayList<SearchFundBean> beans) {
		this.beans = beans;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fund_search, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_fund_name);
			holder.tvCode = (TextView) convertView.findViewById(R.id.tv_fund_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchFundBean bean = beans.get(position);
		holder.tvName.setText(bean.getFundName());
		holder.tvCode.setText(bean.getFundCode());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvName;
		TextView tvCode;
	}
}
