/*
 * Lists banks for the user to pick from. Each row shows the bank name, a sync-mode note chosen by
 * the bean's sync type code, and an icon fetched from its URL. Icons come through a Volley
 * ImageLoader backed by BitmapCache, which the constructor builds together with its own request
 * queue. Rows are recycled, with a ViewHolder in each row's tag caching the icon and two text
 * views.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.accountbooks.BitmapCache;
import com.dranevex.izichan.bean.BankBean;

import java.util.ArrayList;

public class SelectBankAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<BankBean> arrayList;

	/**
	 * Shared by every row. It fetches icons asynchronously and caches the decoded bitmaps in
	 * BitmapCache, so scrolling back to a bank reuses its image.
	 */
	private ImageLoader mImageLoader;

	private Context context;

	public SelectBankAdapter(Context context, ArrayList<BankBean> array) {
		this.context = context;
		this.arrayList = array;
		inflater = LayoutInflater.from(context);

		// Every new adapter instance creates and starts its own Volley request queue.
		RequestQueue mQueue = Volley.newRequestQueue(context);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	class ViewHolder {
		private ImageView ivIcon;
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_bank_item, null);
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_bank);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_bank_name);
			viewHolder.tvSync = (TextView) convertView
					.findViewById(R.id.tv_synchronization);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		BankBean bean = arrayList.get(position);
		// A null entry leaves every view of the row as it already was.
		if (bean != null) {
			viewHolder.tvName.setText(bean.getName());
			// Code "1" shows the manual balance sync note and "2" the online-banking sync note.
			// Any other code, including null, leaves the note text unchanged, because equals is
			// called on the literal.
			if ("1".equals(bean.getSyncType())) {
				viewHolder.tvSync.setText("手动同步余额");
			} else if ("2".equals(bean.getSyncType())) {
				viewHolder.tvSync.setText("支持网银同步");
			}

			if (bean.getIcon() != null) {
				// The listener shows bank_default while the image loads and if loading fails, then
				// puts the fetched bitmap into ivIcon. With no icon URL, the row keeps its current
				// image.
				ImageLoader.ImageListener listener = ImageLoader
						.getImageListener(viewHolder.ivIcon,
								R.drawable.bank_default, R.drawable.bank_default);
				mImageLoader.get(bean.getIcon(), listener);
			}
		}

		return convertView;
	}

}
