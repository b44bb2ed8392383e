/*
 * Shows one message received as the "newsBean" extra: its title, content and send time, over a
 * header background chosen by message type. initVars must store the bean before initViews reads
 * its fields.
 */
package com.dranevex.izichan.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.bean.NewsBean;
import com.tendcloud.tenddata.TCAgent;

public class NewsDetailActivity extends AppBaseActivity {
    private View view;
    private RelativeLayout rl_if_new_news;
    /**
     * Set from the intent in initVars; initViews reads its title, content, sendTime and type.
     */
    private NewsBean bean;
    protected void initVars() {
        super.initVars();
        bean=(NewsBean) getIntent().getSerializableExtra("newsBean");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.setContentView(R.layout.act_news_detail);
        view = findViewById(R.id.ll_title);
        ImageButton back = (ImageButton) view.findViewById(R.id.back);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("消息详情");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailActivity.this.finish();
            }
        });
        // The header block whose background depends on the message type.
        rl_if_new_news = (RelativeLayout) findViewById(R.id.rl_if_new_news);
        TextView tv_news_title = (TextView) findViewById(R.id.tv_news_title);
        tv_news_title.setText(bean.getTitle());
        TextView tv_news_content = (TextView) findViewById(R.id.tv_news_content);
        tv_news_content.setText(bean.getContent());
        TextView tv_news_data = (TextView) findViewById(R.id.tv_news_data);
        tv_news_data.setText(bean.getSendTime());
        // Types "4" and "5" get the notice image, "6" gets the activity image, and any other type
        // gets the reminder image. Because the constant is on the left of equals, a null type also
        // falls through to the reminder image.
        if("4".equals(bean.getType())||"5".equals(bean.getType())){
            rl_if_new_news.setBackground(getResources().getDrawable(R.drawable.img_notice));
        }else if("6".equals(bean.getType())){
            rl_if_new_news.setBackground(getResources().getDrawable(R.drawable.img_activity));
        }else{
            rl_if_new_news.setBackground(getResources().getDrawable(R.drawable.img_remind));
        }
    }
}
