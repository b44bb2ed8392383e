/*
 * Shows stock search results in a list, each row giving a StockSearchBean's short name and trading
 * code. getCount and getItem read straight from the list passed to the constructor, which is held
 * by reference rather than copied. getView inflates a row only when no recycled view is offered,
 * and caches the row's two TextViews in a ViewHolder set as the view's tag.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.StockSearchBean;

import java.util.ArrayList;

/**
 * 股票搜索列表：每行显示股票简称和代码
 */
public class StockSearchAdapter extends BaseAdapter {
	private ArrayList<StockSearchBean> beans;
	private LayoutInflater inflater;

	public StockSearchAdapter(Context context, ArrayList<StockSearchBean> beans) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_stock_search, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.tvCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the holder set when it was inflated, so this cast
			// holds for views this adapter produced.
			holder = (ViewHolder) convertView.getTag();
		}
		StockSearchBean bean = beans.get(position);
		holder.tvName.setText(bean.getStockName());
		holder.tvCode.setText(bean.getStockCode());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvName;
		TextView tvCode;
	}
}
