/*
 * Lists HJFlowBean trades, one row each with date, direction label and amount. Rows are recycled
 * and their views found once through a holder kept in the view's tag.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.HJFlowBean;

import java.util.List;

/**
 * 货币基金成交明细：每行一笔交易（日期、买入或赎回、金额）。
 * tradeDirect "1" is a buy and "-1" a redemption.
 */
public class HJFlowAdapter extends BaseAdapter {
	private List<HJFlowBean> flowBeans;
	/**
	 * The inflater is created once from the constructor's context and reused for every row.
	 */
	private LayoutInflater inflater;

	public HJFlowAdapter(Context context, List<HJFlowBean> flowBeans) {
		this.flowBeans = flowBeans;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return flowBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return flowBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only on inflation; recycled rows read the holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hj_turnover, null);
			holder = new ViewHolder();
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_flow_date);
			holder.tvType = (TextView) convertView.findViewById(R.id.txtType);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_flow_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HJFlowBean bean = flowBeans.get(position);
		holder.tvDate.setText(bean.getTradeDate());
		// Any tradeDirect other than "-1", including null, is shown as a buy; calling equals on
		// the literal avoids a NullPointerException when it is null.
		holder.tvType.setText("-1".equals(bean.getTradeDirect()) ? "赎回" : "买入");
		// The amount is shown exactly as the bean's string.
		holder.tvMoney.setText(bean.getTradeMoney());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvDate;
		TextView tvType;
		TextView tvMoney;
	}
}
