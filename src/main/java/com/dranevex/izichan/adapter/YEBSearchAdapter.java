/*
 * Backs a fund search list grouped by the first letter of each entry's zhpinyin value. Every row
 * shows the name, plus either the fund code or the fund name depending on the hot flag. The first
 * row of each group also shows a header. A section is the character code of an entry's first
 * pinyin character, and getPositionForSection scans for the first entry whose uppercased first
 * character equals that code. The list therefore has to be sorted by zhpinyin for each header to
 * appear exactly once per group. updateListView swaps in a new list and redraws it.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.YEBBean;

import java.util.List;

/**
 * 余额宝搜索适配器
 */
public class YEBSearchAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;  
    private List<YEBBean> list = null;  
    
    public YEBSearchAdapter(Context mContext, List<YEBBean> list) {  
        this.mContext = mContext;  
        this.list = list;
    }  
  
    /**
     * Keeps the caller's list reference and calls notifyDataSetChanged, so the list view
     * re-queries getCount and getView.
     */
    public void updateListView(List<YEBBean> list) {  
        this.list = list;  
        notifyDataSetChanged();  
    }  
  
    public int getCount() { 
    	return list.size();
    }  
  
    public Object getItem(int position) {  
        return list.get(position);  
    }  
  
    public long getItemId(int position) {  
        return position;  
    }
  
    public View getView(final int position, View view, ViewGroup parent) {  
        ViewHolder viewHolder = null;  
        final YEBBean mContent = (YEBBean) list.get(position);  
        if (view == null) {  
            viewHolder = new ViewHolder();  
            view = LayoutInflater.from(mContext).inflate(R.layout.search_yeb_item, null);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvSName = (TextView) view.findViewById(R.id.tv_sname);
            viewHolder.tvRight = (TextView) view.findViewById(R.id.tv_right);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.header);
            viewHolder.header_parent = (RelativeLayout) view.findViewById(R.id.header_parent);
            view.setTag(viewHolder);  
        } else {  
            viewHolder = (ViewHolder) view.getTag();  
        }  
        // Worked example with entries starting "A", "A", "B": position 1 has section 65,
        // getPositionForSection(65) returns 0, and 0 != 1, so its header is hidden. Positions 0
        // and 2 show headers, and the header text is the entry's full zhpinyin string.
        int section = getSectionForPosition(position);
        //分组的第一项显示字母标题
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.header_parent.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getZhpinyin());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.header_parent.setVisibility(View.GONE);
        }
        viewHolder.tvName.setText(this.list.get(position).getBabyname());
        // An ishot of "0" shows the fund code and any other value shows the fund name. A null
        // ishot throws.
        if (this.list.get(position).getIshot().equals("0")) {
        	viewHolder.tvSName.setText(mContent.getFundcode()); 
        } else {
        	viewHolder.tvSName.setText(mContent.getFundname());
        }
        
        return view;  
  
    }
    @Override
	public int getSectionForPosition(int position) {
        // Returns the raw character code of the first character, so "beta" gives 98 ('b'). An
        // empty zhpinyin throws StringIndexOutOfBoundsException.
        return list.get(position).getZhpinyin().charAt(0);
    }
    @Override
	public int getPositionForSection(int section) {  
        // A linear scan from the start of the list, run once per getView call. It returns -1 when
        // no entry starts with that character, and that value never equals a valid position.
        for (int i = 0; i < getCount(); i++) {  
            String sortStr = list.get(i).getZhpinyin();  
            char firstChar = sortStr.toUpperCase().charAt(0);  
            if (firstChar == section) {  
                return i;  
            }  
        }
        return -1;  
    }
    @SuppressWarnings("unused")
	private String getAlpha(String str) {  
        String sortStr = str.trim().substring(0, 1).toUpperCase();  
        if (sortStr.matches("[A-Z]")) {  
            return sortStr;  
        } else {  
            return "#";  
        }  
    }
	@Override
	public Object[] getSections() {
		// Returns no section labels, so no section index array is available to the list view.
		return null;
	}  
  
    /**
     * Caches one row's views. Static, so a holder keeps no reference to the adapter.
     */
    final static class ViewHolder {  
    	TextView tvLetter;
        TextView tvName,tvSName,tvRight;
        RelativeLayout header_parent;
    }  

}
