/*
 * Lists stock trade records, one row per GPTradingBean, showing the record date, price, quantity
 * and amount strings exactly as the bean holds them. An icon marks each trade as a buy or a sale.
 * Each getView call inflates a new row, so recycled views are never reused.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.GPTradingBean;

import java.util.List;

public class GPDetailReturnAdapter extends BaseAdapter {

	private List<GPTradingBean> returnPlans;
	private LayoutInflater inflater;
	private Context context;

	public GPDetailReturnAdapter(Context context,
			List<GPTradingBean> returnplans) {
		this.context = context;
		this.returnPlans = returnplans;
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
		View view = inflater.inflate(R.layout.item_gp_detail, null);
		ImageView iv_buy=(ImageView) view.findViewById(R.id.iv_buy);	
		TextView tv_data=(TextView) view.findViewById(R.id.tv_data);
		TextView tv_money=(TextView) view.findViewById(R.id.tv_money);
		TextView tv_num=(TextView) view.findViewById(R.id.tv_num);
		TextView tv_z_money=(TextView) view.findViewById(R.id.tv_z_money);
		
		tv_data.setText(returnPlans.get(position).getRecordDate());
		tv_money.setText(returnPlans.get(position).getStockPrice());
		tv_num.setText(returnPlans.get(position).getTransNum());
		tv_z_money.setText(returnPlans.get(position).getTransMoney());
		// Only a transaction type exactly equal to "买" gets the buy icon, and every other value
		// falls through to the sale icon. A null type throws.
		if(returnPlans.get(position).getTransType().equals("买")){
			iv_buy.setImageDrawable(context.getResources().getDrawable(R.drawable.buy));
		}else{
			iv_buy.setImageDrawable(context.getResources().getDrawable(R.drawable.sale));
		}
		
		return view;
	}

}
