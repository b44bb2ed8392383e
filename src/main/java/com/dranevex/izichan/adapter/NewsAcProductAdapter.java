/*
 * Backs a list of AcProductBean items with rows from the news_item layout, reusing recycled rows
 * through a ViewHolder kept in each row's tag. getView looks up the image, time, name and three
 * pane views but writes no bean data into them. Each row therefore shows the layout exactly as
 * inflated, and no logo is requested.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.AcProductBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 产品关注
 */
public class NewsAcProductAdapter extends BaseAdapter {

	private ArrayList<AcProductBean> arrayList;
	private Context context; // activity
	private LayoutInflater inflater;

	/**
	 * 创建一个ImageLoader对象
	 */
	private ImageLoader mImageLoader;
	// 各种状态图片变量
	private DisplayImageOptions mOptions_ad = null;

	public NewsAcProductAdapter(Context mContext,
								ArrayList<AcProductBean> list) {
		context = mContext;
		arrayList = list;
		inflater = LayoutInflater.from(mContext);
		// One placeholder serves for loading and for empty URLs; images are cached in memory only,
		// with no disk cache.
		mOptions_ad = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.renren)
				.showImageForEmptyUri(R.drawable.renren).cacheInMemory(true)
				.build();

		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * Getter.
	 */
	@Override
	public int getCount() {
		// The row count follows the list passed in, which the adapter holds by reference rather
		// than copying, so changes to that list show after a redraw.
		return arrayList.size();
	}

	/**
	 * Getter.
	 */
	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	/**
	 * Getter.
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	class ViewHolder {
		private RelativeLayout layRight;
		private RelativeLayout layCenter;
		private RelativeLayout layLeft;

		private TextView txtTime;
		private TextView txtProductName;
		private ImageView imgProduct;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated with a null parent and its child lookups are stored once; a
		// recycled row reuses them from its tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_item, null);

			viewHolder.imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			viewHolder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);

			// 左中右布局
			viewHolder.layCenter = (RelativeLayout) convertView
					.findViewById(R.id.layCenter);
			viewHolder.layLeft = (RelativeLayout) convertView
					.findViewById(R.id.layLeft);
			viewHolder.layRight = (RelativeLayout) convertView
					.findViewById(R.id.layRight);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Returns the row with no bean data bound and no image load started.
		return convertView;
	}

	/**
	 * 获取组件宽度
	 *
	 * @param view
	 *            需要获取宽度的控件
	 * @return
	 */
	private int getWidth(View view) {
		// Measuring with UNSPECIFIED specs gives the view's own wanted width, regardless of its
		// parent's size.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int width = view.getMeasuredWidth();
		return width;
	}

}
