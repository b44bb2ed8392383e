/*
 * Shows a P2P investment's summary as the first row, followed by its return plans, one per row.
 * Row 0 is always rebuilt from detailsbean, and any later row n shows beans[n-1]. With exactly one
 * plan the count is 1, so only the summary appears and the plan-table title stays at its layout
 * default; otherwise the count is the number of plans plus one. Each plan row shows a number, its
 * amounts, a date and a status badge whose background depends on the status text.
 */
package com.dranevex.izichan.assets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.assets.bean.P2pDetailBean;
import com.dranevex.izichan.assets.bean.P2pDetailsBean;

import java.util.List;

public class P2pDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<P2pDetailBean.ReturnPlans> beans;
	private Context context;
	private P2pDetailsBean detailsbean;

	public P2pDetailAdapter(Context context, List<P2pDetailBean.ReturnPlans> beans,P2pDetailsBean detailsbean) {
		this.beans = beans;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.detailsbean = detailsbean;
	}

	@Override
	public int getCount() {
		// Example: 3 plans give 4 rows, 1 plan gives 1 row, and 0 plans also give 1 row.
		return beans.size()!=1?beans.size() + 1:1;
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * setBackground(Drawable) requires API 16; the suppression covers those calls below.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The summary row is inflated on every call and carries no tag, which is why the plan
		// branch checks for a null tag before reusing a view.
		if (position == 0) {
			// 如果position为0 则认定是回款计划上面的基本列表信息
			convertView = inflater.inflate(R.layout.ui_detail_p2p, null);
			TextView txtInvestMoney = (TextView) convertView.findViewById(R.id.txtInvestMoney);//投资金额
			TextView txtInvestmentHorizon = (TextView) convertView.findViewById(R.id.txtInvestmentHorizon);//投资期限
			TextView txtCommencementDate = (TextView) convertView.findViewById(R.id.txtCommencementDate);//起息日期
			TextView txtUncollectedRevenue = (TextView) convertView.findViewById(R.id.txtUncollectedRevenue);//待收收益
			TextView txtAverageDailyIncome = (TextView) convertView.findViewById(R.id.txtAverageDailyIncome);//日均收益
			TextView txtRemittanceType = (TextView) convertView.findViewById(R.id.txtRemittanceType);//回款方式
			LinearLayout ll_p2p_list_title = (LinearLayout) convertView.findViewById(R.id.ll_p2p_list_title);//列表的title
			txtInvestMoney.setText(detailsbean.investMoney);
			txtInvestmentHorizon.setText(detailsbean.periods);
			txtCommencementDate.setText(detailsbean.valueDate);
			txtUncollectedRevenue.setText(detailsbean.waitingIncome);
			txtAverageDailyIncome.setText(detailsbean.averageIncome);
			txtRemittanceType.setText(detailsbean.returnType);
			
			// With zero plans or several, the title is made visible; with exactly one it keeps the
			// layout's setting.
			if (beans.size()!=1) {
				ll_p2p_list_title.setVisibility(View.VISIBLE);
			}
		} else {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_p2p_detail, null);
				viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				viewHolder.tv_returnmoney = (TextView) convertView.findViewById(R.id.tv_returnmoney);
				viewHolder.tv_investincome = (TextView) convertView.findViewById(R.id.tv_investincome);
				viewHolder.tv_returndate = (TextView) convertView.findViewById(R.id.tv_returndate);
				viewHolder.bt_type = (Button) convertView.findViewById(R.id.bt_type);
				convertView.setTag(viewHolder);
			} else {
				// A recycled summary row has no holder tag, so a plan row is inflated in its
				// place.
				if (convertView.getTag() == null) {
					viewHolder = new ViewHolder();
					convertView = inflater.inflate(R.layout.item_p2p_detail, null);
					viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
					viewHolder.tv_returnmoney = (TextView) convertView.findViewById(R.id.tv_returnmoney);
					viewHolder.tv_investincome = (TextView) convertView.findViewById(R.id.tv_investincome);
					viewHolder.tv_returndate = (TextView) convertView.findViewById(R.id.tv_returndate);
					viewHolder.bt_type = (Button) convertView.findViewById(R.id.bt_type);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
			}
			// The displayed number equals position, so the first plan after the summary shows 1.
			viewHolder.tv_num.setText((position-1+1)+"");
			viewHolder.tv_returnmoney.setText(beans.get(position-1).getReturnMoney());
			viewHolder.tv_investincome.setText(beans.get(position-1).getInvestIncome());
			viewHolder.tv_returndate.setText(beans.get(position-1).getReturnDate());
			// The status text chooses the badge: 已回 and 待回 keep their own text, while any other
			// value is shown as 逾期 with the border_r background; a null status throws
			// NullPointerException.
			if (beans.get(position-1).getStatus().equals("已回")) {
				viewHolder.bt_type.setBackground(context.getResources().getDrawable(R.drawable.border_y));
				viewHolder.bt_type.setText("已回");
			}else if (beans.get(position-1).getStatus().equals("待回")) {
				viewHolder.bt_type.setBackground(context.getResources().getDrawable(R.drawable.border_d));
				viewHolder.bt_type.setText("待回");
			}else {
				viewHolder.bt_type.setBackground(context.getResources().getDrawable(R.drawable.border_r));
				viewHolder.bt_type.setText("逾期");
			}
		}
		return convertView;
	}

	/**
	 * Caches a plan row's child views; only plan rows carry it as a tag.
	 */
	private static class ViewHolder {
		TextView tv_num;
		TextView tv_returnmoney;
		TextView tv_investincome;
		TextView tv_returndate;
		Button bt_type;
	}
}
