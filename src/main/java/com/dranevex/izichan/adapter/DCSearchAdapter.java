/*
 * Feeds a ListView of banks, one row per BankSearchBean, with a heading above the first row of
 * each run that shares a zhpinyin first character. getView finds that row by asking
 * getSectionForPosition for the row's section and then getPositionForSection for the first row in
 * that section. Headings therefore land correctly only when the list keeps each group together.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.BankSearchBean;

import java.util.List;

/**
 * 银行选择列表：按拼音首字母（zhpinyin）分组，每组第一行显示组名（“常用”或字母）
 */
public class DCSearchAdapter extends BaseAdapter implements SectionIndexer {
	private List<BankSearchBean> list;
	private Context mContext;

	public DCSearchAdapter(Context mContext, List<BankSearchBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<BankSearchBean> list) {
		// The reference is swapped and notifyDataSetChanged redraws the rows from the new list.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		BankSearchBean mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_dc_search, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.header);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 分组的第一项显示组名
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			// The heading shows the whole zhpinyin text, not only its first character.
			viewHolder.tvLetter.setText(mContent.getZhpinyin());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvName.setText(mContent.getBankname());
		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of zhpinyin's first character, so "B…" gives 66; an empty
		// zhpinyin throws at charAt(0).
		return list.get(position).getZhpinyin().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getZhpinyin();
			// The match is made on the upper-cased first char, so a section taken from a lowercase
			// initial such as 'b' (98) matches no row, -1 comes back, and that row shows no
			// heading.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// Returning null gives fast scroll no section labels.
		return null;
	}

	private static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
	}
}
