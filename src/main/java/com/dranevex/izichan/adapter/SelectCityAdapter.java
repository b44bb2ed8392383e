/*
 * Lists cities for the user to pick from. Each row shows the city name and a housing-fund note
 * chosen by the bean's info code. Rows are recycled, with a ViewHolder in each row's tag caching
 * both text views.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.CityBean;

import java.util.ArrayList;

public class SelectCityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CityBean> arrayList;

	private Context context;

	public SelectCityAdapter(Context context, ArrayList<CityBean> array) {
		this.context = context;
		this.arrayList = array;
		inflater = LayoutInflater.from(context);
	}

	class ViewHolder {
		private TextView tvName;
		private TextView tvSync;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is none to recycle. Reused rows get their holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_city_item, null);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_city_name);
			viewHolder.tvSync = (TextView) convertView
					.findViewById(R.id.tv_synchronization);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CityBean bean = arrayList.get(position);
		// A null entry leaves the recycled row's texts as they were.
		if (bean != null) {
			viewHolder.tvName.setText(bean.getName());
			// Code "1" shows the manual-add note and "2" the automatic-query note. Other codes,
			// including null, keep the current text, because equals is called on the literal.
			if ("1".equals(bean.getInfo())) {
				viewHolder.tvSync.setText("手动添加公积金");
			} else if ("2".equals(bean.getInfo())) {
				viewHolder.tvSync.setText("自动查询公积金");
			}
		}

		return convertView;
	}

}
