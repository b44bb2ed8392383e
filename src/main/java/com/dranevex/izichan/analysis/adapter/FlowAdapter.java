/*
 * Turns a list of RiskProductBean entries into list rows, one per entry. Each row shows the
 * entry's product style, name and percent text and leaves the money text empty. A new row gets a
 * ViewHolder saved as its tag. A recycled row reads that holder back, so findViewById runs once
 * per row.
 */
package com.dranevex.izichan.analysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.analysis.RiskProductBean;

import java.util.ArrayList;

public class FlowAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<RiskProductBean> arrayList;

	/**
	 * The caller's list is stored by reference, not copied, so changes to it show on the next
	 * refresh of the list.
	 */
	public FlowAdapter(Context context1,ArrayList<RiskProductBean> arr) {
		context = context1;
		arrayList = arr;
		inflater = LayoutInflater.from(context);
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
		// The item id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// A null convertView means there is no view to recycle, so the row layout is inflated and
		// its four text views are cached in a new holder.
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
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		// 资产类型
		viewHolder.productStyleTxt.setText(arrayList.get(position)
				.getProductStyle());
		viewHolder.productNameTxt.setText(arrayList.get(position)
				.getProductName());
		// Money is cleared on every bind, so a recycled row never shows text left from an earlier
		// use.
		viewHolder.productMoneyTxt.setText("");
		viewHolder.prodeuctPercentTxt.setText(arrayList.get(position)
				.getProductPercent());
		return convertView;
	}

	/**
	 * Caches the four text views of one row so rebinding skips the view lookups.
	 */
	class ViewHolder {
		private TextView productStyleTxt;
		private TextView productNameTxt;
		private TextView productMoneyTxt;
		private TextView prodeuctPercentTxt;
	}

}
