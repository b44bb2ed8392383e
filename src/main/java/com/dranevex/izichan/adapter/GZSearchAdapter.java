/*
 * Renders bond search results: name and trade code on one line, the holding term in years, the
 * issue time, and the rate as a percentage. Each row is inflated fresh. The TextView fields are
 * reassigned on every getView call, so between calls they refer only to the last row built.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.GZSearchBean;

import java.util.ArrayList;

public class GZSearchAdapter extends BaseAdapter {
	private ArrayList<GZSearchBean> beans;
	private LayoutInflater inflater;
	private TextView tv_yhlc_title;
	private TextView tv_yhlc_date;
	private TextView tv_yhlc_num;
	private TextView tv_yhlc_exp;
	private TextView tv_yhlc_bank;

	public GZSearchAdapter(Context context, ArrayList<GZSearchBean> beans) {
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
		View view = inflater.inflate(R.layout.item_gz_search, null);

		tv_yhlc_title = (TextView) view.findViewById(R.id.tv_yhlc_title);
		tv_yhlc_bank = (TextView) view.findViewById(R.id.tv_yhlc_bank);
		tv_yhlc_date = (TextView) view.findViewById(R.id.tv_yhlc_date);
		tv_yhlc_num = (TextView) view.findViewById(R.id.tv_yhlc_num);
		// The count view is hidden on every row, so this layout never shows it.
		tv_yhlc_num.setVisibility(TextView.GONE);
		tv_yhlc_exp = (TextView) view.findViewById(R.id.tv_yhlc_exp);
		GZSearchBean bean = beans.get(position);
		tv_yhlc_title.setText(bean.getDebtName() + "   " + bean.getTrdCode());
		// A term ending in ".00" drops its decimals, so "3.00" shows "3年期" while "2.50" shows
		// "2.50年期". A term without a dot, such as "5", is shown as is.
		if(bean.getHoldDate().contains(".")){
			String hold[] = bean.getHoldDate().split("\\."); 
			if (hold[1].equals("00")) {
				tv_yhlc_date.setText(hold[0] + "年期");
			} else {
				tv_yhlc_date.setText(bean.getHoldDate() + "年期");
			}
		}else{
			tv_yhlc_date.setText(bean.getHoldDate() + "年期");
		}
		tv_yhlc_bank.setText(bean.getIssueTime());
		// The rate keeps at most four decimals and is truncated, not rounded, so "4.123456" shows
		// "4.1234%" while "3.5" shows "3.5%".
		if(bean.getDebtRate().contains(".")){
			String debt[] = bean.getDebtRate().split("\\.");
			if (debt[1].length() > 4) {
				tv_yhlc_exp.setText(debt[0] + "." + debt[1].substring(0, 4)
						+ "%");
			} else {
				tv_yhlc_exp.setText(bean.getDebtRate() + "%");
			}
		}else{
			tv_yhlc_exp.setText(bean.getDebtRate() + "%");
		}
		


		return view;
	}

}
