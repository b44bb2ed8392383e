/*
 * Lists NewsListBean messages, each row showing type, send time, title and content. The day header
 * that the item_news_day_list layout carries is always hidden, and a dot marks messages whose
 * status is "0".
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
import com.dranevex.izichan.bean.NewsListBean;

import java.util.ArrayList;

/**
 * 消息列表（未登录时的全部消息、已登录时的已读消息），不按日分组
 */
public class NewsNoLoginAdapter extends BaseAdapter{
    private ArrayList<NewsListBean> beans;
    private LayoutInflater inflater;

    public NewsNoLoginAdapter(Context mContext,ArrayList<NewsListBean> beans){
        // The inflater is taken once from the given context; the list reference is kept as passed.
        this.beans=beans;
        inflater = LayoutInflater.from(mContext);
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
        // convertView is ignored, so every call inflates a fresh row and repeats each findViewById
        // lookup.
        View view = inflater.inflate(R.layout.item_news_day_list, null);
        NewsListBean bean=beans.get(position);
        ImageView iv_news_point = (ImageView) view.findViewById(R.id.iv_news_point);
        TextView tv_news_type = (TextView) view.findViewById(R.id.tv_news_type);
        TextView tv_news_time = (TextView) view.findViewById(R.id.tv_news_time);
        TextView tv_news_title = (TextView) view.findViewById(R.id.tv_news_title);
        TextView tv_news_content = (TextView) view.findViewById(R.id.tv_news_content);
        RelativeLayout header_parent = (RelativeLayout) view.findViewById(R.id.header_parent);
        // The shared layout includes a per-day header, and hiding it turns every row into a plain
        // item.
        header_parent.setVisibility(View.GONE);
        tv_news_type.setText(bean.getType());
        tv_news_time.setText(bean.getSendTime());
        tv_news_title.setText(bean.getTitle());
        tv_news_content.setText(bean.getContent());
        // Only status "0" shows the dot; null or any other value hides it, and equals on the
        // literal keeps null safe.
        if("0".equals(bean.getStatus())){
            iv_news_point.setVisibility(View.VISIBLE);
        }else{
            iv_news_point.setVisibility(View.GONE);
        }
        return view;
    }
}
