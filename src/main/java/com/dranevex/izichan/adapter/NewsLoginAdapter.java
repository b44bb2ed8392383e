/*
 * Draws a day-grouped list of news messages. Each row shows type, send time, title and content. A
 * day header appears only on beans that carry a day, and an unread dot appears when status is 0.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.NewsDayListBean;

import java.util.ArrayList;

public class NewsLoginAdapter extends BaseAdapter{
    private int lastItem = 0;
    private String titleTag = "";
    private ArrayList<NewsDayListBean> beans;
    private LayoutInflater inflater;


    public NewsLoginAdapter(Context mContext,ArrayList<NewsDayListBean> beans){
        this.beans=beans;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null for every position and id 0 below, so click handling has to index the bean
        // list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused, so each bind pays
        // a full inflate and lookup.
        View view = inflater.inflate(R.layout.item_news_day_list, null);
        NewsDayListBean bean=beans.get(position);
        TextView header = (TextView) view.findViewById(R.id.header);
        ImageView iv_news_point = (ImageView) view.findViewById(R.id.iv_news_point);
        TextView tv_news_type = (TextView) view.findViewById(R.id.tv_news_type);
        TextView tv_news_time = (TextView) view.findViewById(R.id.tv_news_time);
        TextView tv_news_title = (TextView) view.findViewById(R.id.tv_news_title);
        TextView tv_news_content = (TextView) view.findViewById(R.id.tv_news_content);
        RelativeLayout header_parent = (RelativeLayout) view.findViewById(R.id.header_parent);
        tv_news_type.setText(bean.getType());
        tv_news_time.setText(bean.getSendTime());
        tv_news_title.setText(bean.getTitle());
        tv_news_content.setText(bean.getContent());
        // A null or empty day hides the whole header block, so only beans with a day string open a
        // group.
        if (!TextUtils.isEmpty(bean.getDay())) {
            header.setText( bean.getDay());
            header_parent.setVisibility(View.VISIBLE);
        }else{
            header_parent.setVisibility(View.GONE);
        }
        // Status must be non-null or this line throws; exactly 0 shows the dot and any other value
        // hides it.
        if(bean.getStatus().equals("0")){
            iv_news_point.setVisibility(View.VISIBLE);
        }else{
            iv_news_point.setVisibility(View.GONE);
        }


        return view;
    }
}
