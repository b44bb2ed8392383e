/*
 * Supplies one row of risk_list_layout per RiskProductBean, showing category, name, amount and
 * percent. It reads the list it was given rather than a copy, so when RiskFragment clears or
 * refills that list, getCount and getView change too. Rows are recycled through a ViewHolder kept
 * in each view's tag.
 */
package com.dranevex.izichan.activity.analysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;

import java.util.ArrayList;

public class RiskProductAdapter extends BaseAdapter {

	private ArrayList<RiskProductBean> arrayList;
	private Context context;
	private LayoutInflater inflater;

	public RiskProductAdapter(Context context,
			ArrayList<RiskProductBean> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
		this.inflater = LayoutInflater.from(context);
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
		// Ids are just positions, so they change when the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view already carries its ViewHolder, so only new views are inflated and
		// looked up.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.risk_list_layout, null);
			viewHolder.productStyleTxt = (TextView) convertView
					.findViewById(R.id.productStyleTxt);
			viewHolder.productNameTxt = (TextView) convertView
					.findViewById(R.id.productNameTxt);
			viewHolder.prodeuctPercentTxt = (TextView) convertView
					.findViewById(R.id.prodeuctPercentTxt);
			viewHolder.productMoneyTxt = (TextView) convertView
					.findViewById(R.id.productMoneyTxt);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.productStyleTxt.setText(arrayList.get(position)
				.getProductStyle());
		viewHolder.productNameTxt.setText(arrayList.get(position).getProductName());
		viewHolder.productMoneyTxt.setText(arrayList.get(position).getProductMoney());
		// Appends the percent sign: "20" shows as "20%".
		viewHolder.prodeuctPercentTxt.setText(arrayList.get(position)
				.getProductPercent() + "%");

		return convertView;

	}

	/**
	 * Caches the four text views of a row so that findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		private TextView productStyleTxt;
		private TextView productNameTxt;
		private TextView productMoneyTxt;
		private TextView prodeuctPercentTxt;
	}
}
