/*
 * Lists a repayment schedule, one row per ReturnPlans, with a status badge, the return date, and
 * the amount shown as return money and investment income joined by a plus sign. Each getView call
 * inflates a new row.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.ReturnPlans;

import java.util.List;

public class P2pDetailReturnAdapter extends BaseAdapter {
	private List<ReturnPlans> returnPlans;
	private LayoutInflater inflater;
	private Context context;
	
	public P2pDetailReturnAdapter(Context context,List<ReturnPlans> returnplans) {
	this.context=context;
		this.returnPlans=returnplans;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return returnPlans.size();
	}

	@Override
	public Object getItem(int position) {
		return returnPlans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_p2p_detail, null);
		Button bt_type=(Button) view.findViewById(R.id.bt_type);
		TextView tv_date=(TextView) view.findViewById(R.id.tv_date);
		TextView tv_money=(TextView) view.findViewById(R.id.tv_money);
		
		// Only "已回" and "待回" are matched. Any other status string, including unexpected ones, gets
		// the red border and the "逾期" label.
		if(returnPlans.get(position).getStatus().equals("已回")){
			bt_type.setBackground(context.getResources().getDrawable(R.drawable.border_y));
			bt_type.setText("已回");
		}else if(returnPlans.get(position).getStatus().equals("待回")){
			bt_type.setBackground(context.getResources().getDrawable(R.drawable.border_d));
			bt_type.setText("待回");
		}else{
			bt_type.setBackground(context.getResources().getDrawable(R.drawable.border_r));
			bt_type.setText("逾期");
		}
		tv_date.setText(returnPlans.get(position).getReturnDate());
		// The two values are joined as text, not added, so "100.00" and "5.20" show as
		// "100.00+5.20".
		tv_money.setText(returnPlans.get(position).getReturnMoney()+"+"+returnPlans.get(position).getInvestIncome());
		
		return view;
	}

}
