/*
 * Displays one message's title, send time and body, taken from the serialized "NEWS_DETAILS"
 * extra, whose class depends on the boolean "CONTENT_TAG" extra. When the flag is true the extra
 * is read as a NewsDayListBean and a POST marks that message as read. Otherwise it is read as a
 * NewsListBean and no request is sent. The title-bar back button finishes the activity.
 */
package com.dranevex.izichan.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.bean.NewsDayListBean;
import com.dranevex.izichan.bean.NewsListBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailsActivity extends Activity
{
	private NewsListBean	bean;
	private TextView	tv_news_details_title;
	private TextView	tv_details_time;
	private TextView	tv_news_details;
	private RelativeLayout	title_bar_rl;
	private NewsDayListBean	dayBean;
	/**
	 * Decides which of bean and dayBean gets filled; the other stays null, so each branch touches
	 * only its own bean.
	 */
	private boolean content_tag;

	@Override
	protected void onResume()
	{
		super.onResume();
		// Pairs with TCAgent.onPause in onPause so the agent sees when this screen is in the
		// foreground.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_news_details);
		initView();
	}

	private void initView()
	{
		title_bar_rl = (RelativeLayout) findViewById(R.id.ll_title);
		TextView title_tv = (TextView) title_bar_rl.findViewById(R.id.title);
		title_tv.setText("消息详情");
		ImageButton mIbBack = (ImageButton) title_bar_rl.findViewById(R.id.back);
		mIbBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		Intent intent = getIntent();

		// A missing extra defaults to false, which selects the NewsListBean path.
		content_tag = intent.getBooleanExtra("CONTENT_TAG", false);

		if (content_tag) {
			// The cast requires that the sender stored a NewsDayListBean under this key whenever
			// the flag is true.
			dayBean = (NewsDayListBean) intent.getSerializableExtra("NEWS_DETAILS");
		} else {
			bean = (NewsListBean) intent.getSerializableExtra("NEWS_DETAILS");
		}
		tv_news_details_title = (TextView) findViewById(R.id.tv_news_details_title);
		tv_details_time = (TextView) findViewById(R.id.tv_details_time);
		tv_news_details = (TextView) findViewById(R.id.tv_news_details);
		if (content_tag) {
			tv_news_details_title.setText(dayBean.getTitle());
			tv_details_time.setText(dayBean.getSendTime());
			tv_news_details.setText(dayBean.getContent());
			// Only the NewsDayListBean path reports the message as read.
			initUpdataService();
		} else {
			tv_news_details_title.setText(bean.getTitle());
			tv_details_time.setText(bean.getSendTime());
			tv_news_details.setText(bean.getContent());
		}
	}

	/**
	 * 消息置为已读
	 */
	private void initUpdataService()
	{
		// The request body combines the stored user token with this message's id.
		String parm = ServiceInterfaceDef.getUpdataNews(AppConfig.getUserToken(), dayBean.getMessageId());
		HttpPostCall.doPost("https://api.assetapp.example/rest/index", parm, new IServiceReturnProcess() {
			@Override
			public void process(String serviceReturn)
			{
				Printout.println("更新消息状态：" + serviceReturn);
				try {
					JSONObject json = new JSONObject(serviceReturn);
					String status = json.getString("status");
					// Any status other than "1" goes to AppUtils.doCallServiceError with the
					// server's message; a reply that is not JSON or lacks these keys only prints a
					// stack trace.
					if (!status.equals("1")) {
						String message = json.getString("message");
						AppUtils.doCallServiceError(NewsDetailsActivity.this, status, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
