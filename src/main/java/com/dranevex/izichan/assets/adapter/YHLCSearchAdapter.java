/*
 * Adapts a list of YHLCSearchBean entries to a list widget, one row each; getView fills a row from
 * its bean and reformats the end date and yield text. The list is held by reference, so getCount
 * reads its current size.
 */
package com.dranevex.izichan.assets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.assets.bean.YHLCSearchBean;

import java.util.ArrayList;

public class YHLCSearchAdapter extends BaseAdapter {
    private ArrayList<YHLCSearchBean> beans;
    private LayoutInflater inflater;
    /**
     * These shared fields are reassigned on every getView call, so they hold only the views of the
     * last row built.
     */
    private TextView tv_yhlc_title, tv_yhlc_bank, tv_yhlc_date, tv_yhlc_num, tv_yhlc_exp;

    public YHLCSearchAdapter(Context context, ArrayList<YHLCSearchBean> beans) {
        this.beans = beans;
        inflater = LayoutInflater.from(context);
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
        View view = inflater.inflate(R.layout.item_yhlc_search, null);
        tv_yhlc_title = (TextView) view.findViewById(R.id.tv_yhlc_title);
        tv_yhlc_bank = (TextView) view.findViewById(R.id.tv_yhlc_bank);
        tv_yhlc_date = (TextView) view.findViewById(R.id.tv_yhlc_date);
        tv_yhlc_num = (TextView) view.findViewById(R.id.tv_yhlc_num);
        tv_yhlc_exp = (TextView) view.findViewById(R.id.tv_yhlc_exp);
        YHLCSearchBean bean = beans.get(position);
        tv_yhlc_title.setText(bean.getChiName());
        tv_yhlc_bank.setText(bean.getBankName());
        // Only the text before the first space is shown, so a value with a trailing time part
        // loses it; a value with no space is shown whole.
        if (bean.getActEndDate().contains(" ")) {
            tv_yhlc_date.setText(bean.getActEndDate().substring(0, bean.getActEndDate().indexOf(" ")));
        } else
            tv_yhlc_date.setText(bean.getActEndDate());
        tv_yhlc_num.setText(bean.getTermDate() + "天");
        // Yield text ends with two decimals and a percent sign: text with a hyphen is shown as is,
        // 4.5 becomes 4.50%, 4.55 becomes 4.55% and 5 becomes 5.00%.
        if (bean.getExpYldMax().contains("-")) {
            tv_yhlc_exp.setText(bean.getExpYldMax());
        } else if (bean.getExpYldMax().contains(".")) {
            // split takes a regular expression, so the dot is escaped; a bare dot would match
            // every character.
            String[] exps = bean.getExpYldMax().split("\\.");
            if (exps[1].length() == 1) {
                tv_yhlc_exp.setText(bean.getExpYldMax() + "0%");
            } else {
                tv_yhlc_exp.setText(bean.getExpYldMax() + "%");
            }
        } else {
            tv_yhlc_exp.setText(bean.getExpYldMax() + ".00%");
        }

        return view;
    }
}
