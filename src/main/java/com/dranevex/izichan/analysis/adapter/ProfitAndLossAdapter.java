/*
 * Shows one row per ProfitAndLossBean with its money, its rate plus a percent sign, and an icon
 * and name picked by matching the bean's id against the InvestTypeDef types. The row whose
 * position equals selectTag gets the highlight color from resources, and every other row gets
 * white. Each getView call inflates a fresh row and ignores the view offered for recycling. A
 * change made through setSelectTag therefore shows once the list redraws its rows.
 */
package com.dranevex.izichan.analysis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.analysis.bean.ProfitAndLossBean;
import com.dranevex.izichan.common.InvestTypeDef;

import java.util.ArrayList;

public class ProfitAndLossAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	private Context context;
	private ArrayList<ProfitAndLossBean> beans;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectTag is called. A value outside 0
	 * to count-1 highlights no row.
	 */
	private int selectTag = 0;

	public ProfitAndLossAdapter(Context context, ArrayList<ProfitAndLossBean> beans) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.beans = beans;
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

	/**
	 * Only stores the index. The background changes when getView next runs for each row.
	 */
	public void setSelectTag(int selectTag) {
		this.selectTag = selectTag;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// A new row is inflated on every call and contentView is never reused, so no state carries
		// over between binds.
		View view = inflater.inflate(R.layout.item_profitandloss, null);
		if (selectTag == position) {
			view.setBackgroundColor(context.getResources().getColor(R.color.item_profitandloss_select_bg));
		} else {
			view.setBackgroundColor(Color.WHITE);
		}

		ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
		TextView tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
		TextView tv_product_money = (TextView) view.findViewById(R.id.tv_product_money);
		TextView tv_product_rate = (TextView) view.findViewById(R.id.tv_product_rate);

		tv_product_money.setText(beans.get(position).money);
		// Example: a rate of "5.2" is shown as "5.2%". The money string is shown as given.
		tv_product_rate.setText(beans.get(position).rate + "%");
		// The id is compared in turn with the P2P, YEB, YHLC, JJ, GP, DC, PJ and GZ ids, and the
		// first match sets the icon and name. The id must be non-null because equals is called on
		// it. With no match, the icon and name keep what the layout defines.
		if (beans.get(position).id.equals(InvestTypeDef.getP2P().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_invest_list_item_time_normal_p2p));
			tv_product_name.setText(InvestTypeDef.getP2P().name);
		} else if (beans.get(position).id.equals(InvestTypeDef.getYEB().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_invest_list_item_time_normal_yeb));
			tv_product_name.setText(InvestTypeDef.getYEB().name);
		} else if (beans.get(position).id.equals(InvestTypeDef.getYHLC().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_invest_list_item_time_normal_yhlc));
			tv_product_name.setText(InvestTypeDef.getYHLC().name);
		} else if (beans.get(position).id.equals(InvestTypeDef.getJJ().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_invest_list_item_time_normal_jj));
			tv_product_name.setText(InvestTypeDef.getJJ().name);
		} else if (beans.get(position).id.equals(InvestTypeDef.getGP().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_invest_list_item_time_normal_stock));
			tv_product_name.setText(InvestTypeDef.getGP().name);
		} else if (beans.get(position).id.equals(InvestTypeDef.getDC().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_invest_list_item_time_normal_dc));
			tv_product_name.setText(InvestTypeDef.getDC().name);
		} else if (beans.get(position).id.equals(InvestTypeDef.getPJ().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_invest_list_item_time_normal_pj));
			tv_product_name.setText(InvestTypeDef.getPJ().name);
		} else if (beans.get(position).id.equals(InvestTypeDef.getGZ().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_invest_list_item_time_normal_gz));
			tv_product_name.setText(InvestTypeDef.getGZ().name);
		}

		return view;
	}

}
