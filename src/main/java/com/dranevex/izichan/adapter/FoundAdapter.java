/*
 * Binds FoundChildBean items to rows that show a title, content, date and an image loaded by
 * Universal Image Loader. One DisplayImageOptions is built in the constructor and reused for every
 * row. It shows the banner_default drawable while loading, for an empty URI and on failure, and it
 * caches results in memory and on disk. Row views are recycled through a ViewHolder stored as the
 * view's tag.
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
import com.dranevex.izichan.bean.FoundChildBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 发现页活动列表：标题、活动图片、简介和日期
 */
public class FoundAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FoundChildBean> beans;
	/**
	 * This is the library's shared singleton; it must be initialized elsewhere before displayImage
	 * runs.
	 */
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public FoundAdapter(Context context, ArrayList<FoundChildBean> beans) {
		this.context = context;
		this.beans = beans;
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.banner_default)
				.showImageForEmptyUri(R.drawable.banner_default)
				.showImageOnFail(R.drawable.banner_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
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
		// Views are looked up only when a row is inflated; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_found, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_found_title);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_found_image);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_found_content);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_found_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FoundChildBean bean = beans.get(position);
		holder.tvTitle.setText(bean.getActivityTitle());
		holder.tvContent.setText(bean.getActivityContent());
		holder.tvDate.setText(bean.getActivityDate());
		// displayImage runs on every bind, including recycled rows, so the image view first shows
		// the placeholder and then loads the current item's picture.
		mImageLoader.displayImage(bean.getImageUrl(), holder.ivImage, mOptions);
		return convertView;
	}

	/**
	 * The holder only caches the four views found in getView.
	 */
	class ViewHolder {
		private TextView tvTitle;
		private ImageView ivImage;
		private TextView tvContent;
		private TextView tvDate;
	}
}
