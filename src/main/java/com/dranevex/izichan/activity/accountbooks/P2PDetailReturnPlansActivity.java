/*
 * Lists the repayment plans passed in by P2PDetailActivity. It reads returnType for the title and
 * the serialized plan list from the intent, then binds that list to a ListView through
 * P2pDetailReturnAdapter.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.adapter.P2pDetailReturnAdapter;
import com.dranevex.izichan.bean.ReturnPlans;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class P2PDetailReturnPlansActivity extends AppBaseActivity
{
	
	private ListView lv_plans_content;

	@Override
	protected void initVars()
	{
		// The layout is set before super.initVars, the reverse of the order in the detail screen.
		setContentView(R.layout.p2p_detail_plans_activity);
		super.initVars();
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		View ll_title=findViewById(R.id.ll_title);
		String returnType=getIntent().getStringExtra("returnType");
		TextView title=(TextView) ll_title.findViewById(R.id.title);
		// An empty returnType, sent when the row is tapped before the detail loads, leaves empty
		// brackets in the title.
		title.setText("回款详情（"+returnType+"）");
		
		// Unchecked cast of the ArrayList sent as "returnPlans". It may be empty if the sender had
		// not finished loading.
		List<ReturnPlans> returnPlans=(List<ReturnPlans>) getIntent().getSerializableExtra("returnPlans");
		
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
		P2pDetailReturnAdapter adapter=new P2pDetailReturnAdapter(this, returnPlans);
		lv_plans_content.setAdapter(adapter);		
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
}
