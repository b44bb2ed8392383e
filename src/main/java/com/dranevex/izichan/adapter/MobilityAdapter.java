/*
 * Lists MobilityChildBean assets; each row shows the product type's name from InvestTypeDef, the
 * product name and the asset amount. setContent swaps the backing list, and row views are recycled
 * through a holder stored as the tag.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.MobilityChildBean;
import com.jalnolin.izichan.common.InvestTypeDef;

import java.util.ArrayList;

/**
 * 流动性页面中选中时间段的可回收资产列表
 */
public class MobilityAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MobilityChildBean> beans;

	public MobilityAdapter(Context context, ArrayList<MobilityChildBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	/**
	 * 切换时间段时替换列表内容，调用方随后调用 notifyDataSetChanged
	 */
	public void setContent(ArrayList<MobilityChildBean> beans) {
		// Until notifyDataSetChanged runs, getCount already reports the new size while the
		// ListView still expects the old one, and a layout pass in between can make ListView
		// throw.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the lookups happen only for a new row; recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.flow_list_layout, null);
			holder = new ViewHolder();
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_flow_type);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_flow_name);
			holder.tvAsset = (TextView) convertView.findViewById(R.id.tv_flow_asset);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MobilityChildBean bean = beans.get(position);
		// The numeric or coded product type is shown through InvestTypeDef's name mapping rather
		// than as the raw value.
		holder.tvType.setText(InvestTypeDef.getName(bean.getProductType()));
		holder.tvName.setText(bean.getProductName());
		holder.tvAsset.setText(bean.getAssetMoney());
		return convertView;
	}

	class ViewHolder {
		private TextView tvType;
		private TextView tvName;
		private TextView tvAsset;
	}
}
