/*
 * Binds YEBBean entries to a search list grouped by the first character of each entry's pinyin
 * field. A row shows a letter header only when it is the first row whose upper-cased pinyin
 * initial equals that row's section. SectionIndexer is implemented with the raw character code of
 * the initial as the section number. updateListView swaps in a new list and redraws.
 */
package com.dranevex.izichan.assets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.assets.bean.YEBBean;

import java.util.List;

public class YEBSearchAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Replaced as a whole by updateListView; every lookup indexes into whichever list is current.
     */
    private List<YEBBean> list = null;
    private Context mContext;


    public YEBSearchAdapter(Context mContext, List<YEBBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<YEBBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids change when the list is replaced.
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final YEBBean mContent = list.get(position);
        // A holder is created only for a newly inflated row and is kept in its tag for reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.search_yeb_item, null);
            viewHolder.tvName = (TextView)view.findViewById(R.id.tv_name);
            viewHolder.tvSName = (TextView)view.findViewById(R.id.tv_sname);
            viewHolder.tvRight = (TextView)view.findViewById(R.id.tv_right);
            viewHolder.tvLetter = (TextView)view.findViewById(R.id.header);
            viewHolder.header_parent = (RelativeLayout)view.findViewById(R.id.header_parent);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        //根据position获取首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现

        if(position == getPositionForSection(section)){
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.header_parent.setVisibility(View.VISIBLE);
            // The header shows the whole pinyin string, not just its initial.
            viewHolder.tvLetter.setText(mContent.getZhpinyin());
        }else{
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.header_parent.setVisibility(View.GONE);
        }

        viewHolder.tvName.setText(this.list.get(position).getBabyname());
        // An ishot value of "0" shows the fund code; any other value shows the fund name.
        if (list.get(position).getIshot().equals("0")) {
        	viewHolder.tvSName.setText(mContent.getFundcode());
		}else{
			viewHolder.tvSName.setText(mContent.getFundname());
		}

        return view;

    }

    final static class ViewHolder {
        TextView tvLetter;
        RelativeLayout header_parent;
        TextView tvName;
        TextView tvSName;
        TextView tvRight;
    }

    @Override
    public int getSectionForPosition(int position) {
        // charAt(0) throws StringIndexOutOfBoundsException when the pinyin string is empty.
        return list.get(position).getZhpinyin().charAt(0);    	

    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first match; getView runs it for every row it draws.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getZhpinyin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // Takes the first non-blank character and upper-cases it: " abc" gives "A", while a
        // character outside A–Z gives "#". A string that is empty after trim throws.
        String  sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }


    @Override
    public Object[] getSections() {
        return null;
    }

}
