/*
 * Shows a read-only list. initVars inflates the layout, and initViews fills the title bar, wires
 * back to finish and hands the list from the Intent to GPDetailReturnAdapter.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.adapter.GPDetailReturnAdapter;
import com.dranevex.izichan.bean.GPTradingBean;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 股票交易记录：GPDetailActivity 把交易记录放在 "returnPlans" 里传进来。
 */
public class GPDetailReturnPlansActivity extends AppBaseActivity
{

	private ListView lv_plans_content;

	@Override
	protected void initVars()
	{
		// The layout is set before initViews runs, because AppBaseActivity calls initVars first
		// and initViews looks the views up by id.
		setContentView(R.layout.gp_detail_plans_activity);
		super.initVars();
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		View ll_title=findViewById(R.id.ll_title);
		TextView title=(TextView) ll_title.findViewById(R.id.title);
		title.setText("交易记录");

		// Unchecked cast: the extra must hold a List of GPTradingBean.
		List<GPTradingBean> returnPlans=(List<GPTradingBean>) getIntent().getSerializableExtra("returnPlans");

		ImageButton backBtn=(ImageButton) ll_title.findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		lv_plans_content=(ListView) findViewById(R.id.lv_plans_content);
		GPDetailReturnAdapter adapter=new GPDetailReturnAdapter(this, returnPlans);
		lv_plans_content.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The TCAgent calls are paired with onResume and onPause.
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
