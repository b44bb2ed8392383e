/*
 * Renders message rows with title, content and send time. The row background image is chosen by
 * message type, and an indicator is shown only for status "0". Each row is inflated anew on every
 * getView call.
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
import com.dranevex.izichan.bean.NewsBean;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter{
	
	private ArrayList<NewsBean> beans;
	private LayoutInflater inflater;
	private Context context;

	public NewsAdapter(Context context,ArrayList<NewsBean> beans) {
		this.context=context;
		this.beans=beans;
		inflater= LayoutInflater.from(context);
		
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
		View view= inflater.inflate(R.layout.item_news, null);
		RelativeLayout rl_if_new_news=(RelativeLayout) view.findViewById(R.id.rl_if_new_news);
		ImageView iv_if_new_news=(ImageView) view.findViewById(R.id.iv_if_new_news);
		TextView tv_news_title=(TextView) view.findViewById(R.id.tv_news_title);
		TextView tv_news_content=(TextView) view.findViewById(R.id.tv_news_content);
		TextView tv_news_data=(TextView) view.findViewById(R.id.tv_news_data);
		NewsBean bean=beans.get(position);
		// Types "4" and "5" share the notice image and "6" uses the activity image. Every other
		// type falls back to the remind image. A null type throws.
		if(bean.getType().equals("4")||bean.getType().equals("5")){
			rl_if_new_news.setBackground(context.getResources().getDrawable(R.drawable.img_notice));
		}else if(bean.getType().equals("6")){
			rl_if_new_news.setBackground(context.getResources().getDrawable(R.drawable.img_activity));
		}else{
			rl_if_new_news.setBackground(context.getResources().getDrawable(R.drawable.img_remind));
		}
		// Both visibilities are set explicitly, so the indicator state depends only on the current
		// bean.
		if(bean.getStatus().equals("0")){
			iv_if_new_news.setVisibility(ImageView.VISIBLE);
		}else{
			iv_if_new_news.setVisibility(ImageView.GONE);
		}
		tv_news_title.setText(bean.getTitle());
		tv_news_content.setText(bean.getContent());
		tv_news_data.setText(bean.getSendTime());
		return view;
	}


}
