/*
 * Lists P2PSearchBean platforms by name and site. A tag heading appears above any row whose
 * commonTag is non-empty, so the order of the beans decides where headings fall. Row views are
 * recycled through a holder stored as the tag.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.P2PSearchBean;

import java.util.ArrayList;

/**
 * P2P平台搜索列表：每行显示平台名称和网址，带分组标签（commonTag）的行在上方显示该标签
 */
public class P2PSearchAdapter extends BaseAdapter {
	private ArrayList<P2PSearchBean> beans;
	private LayoutInflater inflater;

	public P2PSearchAdapter(Context context, ArrayList<P2PSearchBean> beans) {
		this.beans = beans;
		inflater = LayoutInflater.from(context);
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
		// Views are looked up only when a row is inflated; reused rows get the holder from the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_p2p_search, null);
			holder = new ViewHolder();
			holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_plat_name);
			holder.tvSite = (TextView) convertView.findViewById(R.id.tv_plat_site);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		P2PSearchBean bean = beans.get(position);
		// Visibility is set in both branches because rows are recycled; otherwise a reused row
		// that last showed a tag would keep it.
		if (TextUtils.isEmpty(bean.getCommonTag())) {
			holder.tvTag.setVisibility(View.GONE);
		} else {
			holder.tvTag.setVisibility(View.VISIBLE);
			holder.tvTag.setText(bean.getCommonTag());
		}
		// Name and site are rebound on every call, so recycled rows never show the previous item's
		// text.
		holder.tvName.setText(bean.getPlatName());
		holder.tvSite.setText(bean.getPlatSite());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvTag;
		TextView tvName;
		TextView tvSite;
	}
}
