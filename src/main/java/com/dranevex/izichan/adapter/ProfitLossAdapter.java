/*
 * Binds a list of profit and loss entries to list rows, one row per bean, each showing the total
 * income, a formatted percentage, and an icon with a category name chosen by the bean's asset
 * category number. getView inflates a new row on every call and does not reuse convertView. It
 * paints the row whose position equals selectTag with the highlight colour and every other row
 * white. setSelectTag only stores the new position, so the list has to be redrawn before the new
 * highlight shows.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.ProfitLossChildBean;
import com.jalnolin.izichan.common.InvestTypeDef;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProfitLossAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	private Context context;
	private ArrayList<ProfitLossChildBean> beans;
	/**
	 * Position of the highlighted row. It starts at 0, so the first row is highlighted until
	 * setSelectTag is called; a value outside 0..getCount()-1 highlights no row.
	 */
	private int selectTag = 0;

	public ProfitLossAdapter(Context context,
			ArrayList<ProfitLossChildBean> beans) {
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

	public void setSelectTag(int tag) {
		this.selectTag = tag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated with no parent each time, so no state carries over from a
		// previously shown row.
		View view = inflater.inflate(R.layout.item_distribution, null);
		if (selectTag == position) {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.item_distribution_select_bg));
		} else {
			view.setBackgroundColor(Color.WHITE);
		}
		ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
		TextView tv_product_name = (TextView) view
				.findViewById(R.id.tv_product_name);
		TextView tv_product_money = (TextView) view
				.findViewById(R.id.tv_product_money);
		TextView tv_product_rate = (TextView) view
				.findViewById(R.id.tv_product_rate);
		tv_product_money.setText(beans.get(position).getTotalIncome());
		// The percentage string is parsed as a float. Any value below 0.01, including 0 and
		// negative values, shows the fixed "less than 0.01%" text. A null or non-numeric string
		// throws here.
		if (Float.parseFloat(beans.get(position).getProfitLossPercent()) < 0.01) {
			tv_product_rate.setText("小于0.01%");
		} else if (Float.parseFloat(beans.get(position).getProfitLossPercent()) > 99.99
				&& Float.parseFloat(beans.get(position).getProfitLossPercent()) < 100) {
			// Reached only for values strictly between 99.99 and 100, such as 99.995, which are
			// shown as 99.99%.
			tv_product_rate.setText("99.99%");
		} else {
			// All remaining values get two decimals rounded down with no grouping separators:
			// "12.349" becomes "12.34", "5" becomes "5.00", and "150" becomes "150.00".
			DecimalFormat df = new DecimalFormat("#0.00");
			df.setMaximumFractionDigits(2);
			df.setGroupingSize(0);
			df.setRoundingMode(RoundingMode.FLOOR);
			String percentList = df.format(Double.parseDouble(beans.get(
					position).getProfitLossPercent()));
			tv_product_rate.setText(percentList + "%");
		}

		// The category number is compared with each known type's id in turn, and the first match
		// sets both the icon and the name. If nothing matches, the icon and name keep whatever the
		// inflated layout holds. A null category number throws on equals.
		if (beans.get(position).getAssetCateNo()
				.equals(InvestTypeDef.getP2P().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_p2p));
			tv_product_name.setText(InvestTypeDef.getP2P().name);
		} else if (beans.get(position).getAssetCateNo()
				.equals(InvestTypeDef.getYEB().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_hj));
			tv_product_name.setText(InvestTypeDef.getYEB().name);
		} else if (beans.get(position).getAssetCateNo()
				.equals(InvestTypeDef.getYHLC().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_lc));
			tv_product_name.setText(InvestTypeDef.getYHLC().name);
		} else if (beans.get(position).getAssetCateNo()
				.equals(InvestTypeDef.getJJ().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_jj));
			tv_product_name.setText(InvestTypeDef.getJJ().name);
		} else if (beans.get(position).getAssetCateNo()
				.equals(InvestTypeDef.getGP().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_gp));
			tv_product_name.setText(InvestTypeDef.getGP().name);
		} else if (beans.get(position).getAssetCateNo()
				.equals(InvestTypeDef.getDC().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_dc));
			tv_product_name.setText(InvestTypeDef.getDC().name);
		} else if (beans.get(position).getAssetCateNo()
				.equals(InvestTypeDef.getPJ().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_pj));
			tv_product_name.setText(InvestTypeDef.getPJ().name);
		} else if (beans.get(position).getAssetCateNo()
				.equals(InvestTypeDef.getGZ().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_gz));
			tv_product_name.setText(InvestTypeDef.getGZ().name);
		} else if (beans.get(position).getAssetCateNo()
				.equals(InvestTypeDef.getQT().id)) {
			iv_bg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_qt));
			tv_product_name.setText(InvestTypeDef.getQT().name);
		}
		return view;
	}

}
