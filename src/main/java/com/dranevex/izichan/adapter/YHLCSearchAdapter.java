/*
 * Shows bank wealth-product search results. Each row holds the product title, the bank, the end
 * date cut to its date part, the term in days, and the expected yield padded to two decimals.
 * getView inflates a new row on every call. The five TextView fields are reassigned on each call,
 * so they only ever refer to the views of the most recently built row.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.YHLCSearchBean;

import java.util.ArrayList;

public class YHLCSearchAdapter extends BaseAdapter {
	private ArrayList<YHLCSearchBean> beans;
	private LayoutInflater inflater;
	private TextView tv_yhlc_title;
	private TextView tv_yhlc_bank;
	private TextView tv_yhlc_date;
	private TextView tv_yhlc_num;
	private TextView tv_yhlc_exp;

	
	public YHLCSearchAdapter(Context context, ArrayList<YHLCSearchBean> beans) {
		this.beans = beans;
		this.inflater = LayoutInflater.from(context);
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
		View view = inflater.inflate(R.layout.item_yhlc_search, null);
		tv_yhlc_title = (TextView) view.findViewById(R.id.tv_yhlc_title);
		tv_yhlc_bank = (TextView) view.findViewById(R.id.tv_yhlc_bank);
		tv_yhlc_date = (TextView) view.findViewById(R.id.tv_yhlc_date);
		tv_yhlc_num = (TextView) view.findViewById(R.id.tv_yhlc_num);
		tv_yhlc_exp = (TextView) view.findViewById(R.id.tv_yhlc_exp);
		
		YHLCSearchBean bean = beans.get(position);
		tv_yhlc_title.setText(bean.getChiName());
		tv_yhlc_bank.setText(bean.getBankName());
		// Keeps only the text before the first space, dropping any time part. A value with no
		// space is shown whole. A null end date throws.
		if (bean.getActEndDate().contains(" ")) {
			tv_yhlc_date.setText(bean.getActEndDate().substring(0, bean.getActEndDate().indexOf(" ")));
		} else {
			tv_yhlc_date.setText(bean.getActEndDate());
		}
		tv_yhlc_num.setText(bean.getTermDate()+"天");
		// Yields containing "-" are treated as a range and shown as-is with no "%". A single
		// decimal digit gets "0%" appended, so "4.5" becomes "4.50%". Two or more digits get only
		// "%", so "4.55" becomes "4.55%". A value with no point gets ".00%", so "4" becomes
		// "4.00%".
		if (bean.getExpYldMax().contains("-")) {
			tv_yhlc_exp.setText(bean.getExpYldMax());
		}else if(bean.getExpYldMax().contains(".")) {
			String[] exps = bean.getExpYldMax().split("\\.");
			if (exps[1].length() == 1) {
				tv_yhlc_exp.setText(bean.getExpYldMax()+"0%");
			} else {
				tv_yhlc_exp.setText(bean.getExpYldMax()+"%");
			}
		} else {
			tv_yhlc_exp.setText(bean.getExpYldMax()+".00%");
		}
		return view;
	}

}
