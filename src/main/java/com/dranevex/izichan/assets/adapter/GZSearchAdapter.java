/*
 * Renders search results as rows showing the name plus trade code, a holding term, the issue time
 * and a rate. Each getView inflates a fresh row, stores its TextViews in adapter fields that the
 * next call overwrites, formats the term and rate strings from the bean and returns the new view.
 */
package com.dranevex.izichan.assets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.assets.bean.GZSearchBean;

import java.util.ArrayList;

public class GZSearchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<GZSearchBean> beans;
	private TextView tv_yhlc_title;
	private TextView tv_yhlc_bank;
	private TextView tv_yhlc_date;
	private TextView tv_yhlc_num;
	private TextView tv_yhlc_exp;

	public GZSearchAdapter(Context context, ArrayList<GZSearchBean> list) {
		this.beans = list;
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
		// convertView is ignored, so every call inflates a new row and no view is reused.
		convertView =inflater.inflate(R.layout.item_yhlc_search, null);
		tv_yhlc_title=(TextView) convertView.findViewById(R.id.tv_yhlc_title);
		tv_yhlc_bank=(TextView) convertView.findViewById(R.id.tv_yhlc_bank);
		tv_yhlc_date=(TextView) convertView.findViewById(R.id.tv_yhlc_date);
		tv_yhlc_num=(TextView) convertView.findViewById(R.id.tv_yhlc_num);
		// The count view is hidden on every row.
		tv_yhlc_num.setVisibility(View.GONE);
		tv_yhlc_exp=(TextView) convertView.findViewById(R.id.tv_yhlc_exp);
		GZSearchBean bean = beans.get(position);
		tv_yhlc_title.setText(bean.getDebtName()+"  "+bean.getTrdCode());
		Printout.println("hold:值："+bean.getHoldDate());
		// Example: "3.00" shows "3年期" because a fraction of "00" is dropped, "3.50" keeps its
		// fraction, and "5" is shown as is.
		if (bean.getHoldDate().contains(".")) {
			String[] hold=bean.getHoldDate().split("\\.");
			Printout.println("hold:::"+hold[1]);
			if (hold[1].equals("00")) {
				tv_yhlc_date.setText(hold[0]+"年期");
			}else{
				tv_yhlc_date.setText(bean.getHoldDate()+"年期");
			}
		}else{
			tv_yhlc_date.setText(bean.getHoldDate()+"年期");
		}
		tv_yhlc_bank.setText(bean.getIssueTime());
		if (bean.getDebtRate().contains(".")) {
			String[] debt=bean.getDebtRate().split("\\.");
			// Fractions longer than four digits are cut, not rounded: "4.123456" shows "4.1234%",
			// while "4.12" shows "4.12%".
			if (debt[1].length()>4) {
				tv_yhlc_exp.setText(debt[0]+"."+debt[1].substring(0,4)+"%");
			}else{
				tv_yhlc_exp.setText(bean.getDebtRate()+"%");
			}
		}else{
			tv_yhlc_exp.setText(bean.getDebtRate()+"%");
		}
		return convertView;
	}

}
