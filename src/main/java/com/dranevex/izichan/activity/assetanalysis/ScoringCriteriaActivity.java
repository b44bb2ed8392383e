/*
 * Shows the asset management scoring criteria: a description and a score, both passed in through
 * the launching Intent. initVars reads the two extras, initViews builds the title bar and finds
 * the two TextViews, and loadData fills and shows them.
 */
package com.dranevex.izichan.activity.assetanalysis;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.tendcloud.tenddata.TCAgent;

public class ScoringCriteriaActivity extends AppBaseActivity
{
	/**
	 * Kept so the anonymous click listener can finish this activity.
	 */
	private ScoringCriteriaActivity mActivity;
	private TextView mTvDeclare;
	private TextView mTvScore;
	private String mStrDeclare;
	private String mStrScore;

	@Override
	protected void initVars()
	{
		super.initVars();
		mActivity = this;
		// Either extra may be absent, and then the matching TextView is given a null value.
		mStrDeclare = getIntent().getStringExtra("abilityDesc");
		mStrScore=getIntent().getStringExtra("assetManageScore");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		setContentView(R.layout.scoring_criteria_activity);
		RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		TextView title = (TextView) ll_title.findViewById(R.id.title);
		title.setText("资产管理能力评分标准");
		Button btn_next = (Button) ll_title.findViewById(R.id.btn_nav_right);
		// The shared title layout's right-hand button is not used on this screen.
		btn_next.setVisibility(View.GONE);

		ImageButton mBtnBack = (ImageButton) ll_title.findViewById(R.id.back);
		mBtnBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mActivity.finish();
			}
		});
		mTvDeclare = (TextView) findViewById(R.id.tv_criteria_declare);
		mTvScore=(TextView) findViewById(R.id.tv_criteria_score);
	}

	@Override
	protected void loadData()
	{
		// Uses the TextViews found in initViews, so it depends on initViews having run first.
		mTvDeclare.setText(mStrDeclare);
		mTvDeclare.setVisibility(View.VISIBLE);
		mTvScore.setText(mStrScore);
		mTvScore.setVisibility(View.VISIBLE);
	}
}
