/*
 * Fills risk-assessment product rows, each with a type name resolved by InvestTypeDef.getName from
 * the product style, the product name, the amount, and a percentage. Rows are recycled: a
 * ViewHolder kept in the row's tag caches the four text views, so findViewById runs only when a
 * new row has to be inflated.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.RiskProductBean;
import com.jalnolin.izichan.common.InvestTypeDef;

import java.util.ArrayList;

public class RiskProductAdapter extends BaseAdapter {
	private ArrayList<RiskProductBean> arrayList;
	private Context mContext;

	/**
	 * Holds the looked-up text views of one row and is attached to that row with setTag.
	 */
	class ViewHolder{
		private TextView productStyleTxt;
		private TextView productNameTxt;
		private TextView prodeuctPercentTxt;
		private TextView productMoneyTxt;
	}
	
	public RiskProductAdapter(Context context, ArrayList<RiskProductBean> arr) {
		this.arrayList = arr;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle. Any non-null row was inflated by
		// this method earlier, so its tag is always a ViewHolder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_risk_ability,
					null);
			viewHolder.productStyleTxt = ((TextView) convertView
					.findViewById(R.id.productStyleTxt));
			viewHolder.productNameTxt = ((TextView) convertView
					.findViewById(R.id.productNameTxt));
			viewHolder.prodeuctPercentTxt = ((TextView) convertView
					.findViewById(R.id.prodeuctPercentTxt));
			viewHolder.productMoneyTxt = ((TextView) convertView
					.findViewById(R.id.productMoneyTxt));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.productStyleTxt.setText(InvestTypeDef.getName(arrayList.get(position)
				.getProductStyle()));
		viewHolder.productNameTxt.setText(arrayList.get(position)
				.getProductName());
		viewHolder.productMoneyTxt.setText(arrayList.get(position)
				.getProductMoney());
		// Percentages below 0.01, including 0 and negative values, show the "less than 0.01%"
		// text. Other values are shown as the raw string plus "%" with no rounding, so "3.456"
		// appears as "3.456%". A null or non-numeric string throws.
		if (Float.parseFloat(arrayList.get(position).getProductPercent()) < 0.01) {
			viewHolder.prodeuctPercentTxt.setText("小于0.01%");
		} else {
			viewHolder.prodeuctPercentTxt.setText(arrayList.get(position)
					.getProductPercent() + "%");
		}

		return convertView;
	}

}
