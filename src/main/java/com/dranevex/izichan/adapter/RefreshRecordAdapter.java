/*
 * Lists RefreshRecordBean entries as rows of update time and balance. Row views are recycled, and
 * their two TextViews are cached in a holder stored as the view's tag.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.RefreshRecordBean;

import java.util.List;

/**
 * 更新记录：每行一次余额更新（时间、余额）。
 */
public class RefreshRecordAdapter extends BaseAdapter {
	private List<RefreshRecordBean> beans;
	private LayoutInflater inflater;

	/**
	 * The inflater is created once from the context and reused for every row.
	 */
	public RefreshRecordAdapter(Context context, List<RefreshRecordBean> beans) {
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
		// A row is inflated only when none is offered for reuse; otherwise the holder comes back
		// from the tag and only the texts are rebound.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.refresh_record_item, null);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_update_time);
			holder.tvBalance = (TextView) convertView.findViewById(R.id.tv_balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RefreshRecordBean bean = beans.get(position);
		holder.tvTime.setText(bean.getUpdateTime());
		// The balance is shown exactly as the bean's string, without formatting.
		holder.tvBalance.setText(bean.getBalance());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvTime;
		TextView tvBalance;
	}
}
