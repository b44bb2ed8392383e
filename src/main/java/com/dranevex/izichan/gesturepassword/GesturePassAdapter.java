/*
 * Feeds a grid of dot images from a list of Integers, one cell per entry; the list is held by
 * reference, so changes show only after the grid is told the data changed.
 */
package com.dranevex.izichan.gesturepassword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dranevex.izichan.R;

import java.util.ArrayList;

/**
 * 手势密码的小九宫格预览：九个格子，1 表示点亮，0 表示未点亮。
 */
public class GesturePassAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Integer> mShowArray;

	public GesturePassAdapter(Context context, ArrayList<Integer> showArray) {
		mInflater = LayoutInflater.from(context);
		mShowArray = showArray;
	}

	@Override
	public int getCount() {
		return mShowArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mShowArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gestrue_password_gridview_item, null);
		}
		// Rows are reused without a holder, so the ImageView is looked up on every call; any value
		// other than 1, such as 0, shows the unlit dot.
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		iv.setImageResource(mShowArray.get(position) == 1 ? R.drawable.dot_s : R.drawable.dot_n);
		return convertView;
	}
}
