/*
 * A base adapter that holds a list of models and leaves each row's view to subclasses. A null list
 * counts as zero rows. setList only swaps the reference and does not notify observers, and
 * getModel casts getItem's result to T without checking.
 */
package com.dranevex.izichan.calendar.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 项目中configBaseAdapter的魔板 继承BaseAdapter 仅供参考
 * 
 * @param <T>
 *            模型泛型
 */
public abstract class ModelAdapter<T> extends BaseAdapter {
	private List<T> modeList;

	@Override
	public int getCount() {
		return (modeList != null && modeList.size() > 0) ? modeList.size() : 0;
	}

	public T getModel(int position) {
		return (T) getItem(position);
	}

	@Override
	public Object getItem(int position) {
		return modeList != null ? modeList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView,
			ViewGroup parent);

	public void setList(List<T> list) {
		this.modeList = list;
	}

	public List<T> getModeList() {
		return modeList;
	}

}
