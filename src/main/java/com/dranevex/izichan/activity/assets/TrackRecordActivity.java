/*
 * Shows a menu of asset types, and each row opens that type's search or record screen. A single
 * click handler serves every row and the back button, dispatching on view id. The more row shows
 * the term, bill and debt rows and their three views, then hides itself, so this reveal can happen
 * only once per instance.
 */
package com.dranevex.izichan.activity.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.tendcloud.tenddata.TCAgent;

public class TrackRecordActivity extends Activity implements View.OnClickListener {
	private LinearLayout title;
	private TextView txtTitle;
	private ImageButton btnBack;
	private LinearLayout layP2p;
	private LinearLayout layYuebao;
	private LinearLayout layBank;
	private LinearLayout layFund;
	private LinearLayout layStock;
	private LinearLayout layTerm;
	private LinearLayout layBill;
	private LinearLayout layDebt;
	
	/**
	 * These three views change visibility only together with layTerm, layBill and layDebt, in the
	 * layMore branch.
	 */
	private View view1;
	private View view2;
	private View view3;
	
	private RelativeLayout layMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trackrecord);
		initView();
		initListener();
	}

	@Override
	protected void onResume(){
		super.onResume();
		TCAgent.onResume(this); 
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		TCAgent.onPause(this);
	}
	private void initView() {
		title = (LinearLayout) findViewById(R.id.title);
		// The title text and back button are looked up inside the title container, not in the
		// whole window.
		txtTitle = (TextView) title.findViewById(R.id.txtTitle);
		btnBack = (ImageButton) title.findViewById(R.id.btnBack);
		layP2p = (LinearLayout) findViewById(R.id.layP2p);
		layYuebao = (LinearLayout) findViewById(R.id.layYuebao);
		layBank = (LinearLayout) findViewById(R.id.layBank);
		layFund = (LinearLayout) findViewById(R.id.layFund);
		layStock = (LinearLayout) findViewById(R.id.layStock);
		view1 = (View)findViewById(R.id.view1);
		view2 = (View)findViewById(R.id.view2);
		view3 = (View)findViewById(R.id.view3);
		layTerm = (LinearLayout) findViewById(R.id.layTerm);
		layBill = (LinearLayout) findViewById(R.id.layBill);
		layDebt = (LinearLayout) findViewById(R.id.layDebt);
		layMore = (RelativeLayout)findViewById(R.id.layMore);

		txtTitle.setText("记录并跟踪资产");
		txtTitle.setTextColor(getResources().getColor(R.color.news_list_title));
	}

	private void initListener() {
		// Every clickable view shares this activity as its listener, and onClick tells them apart
		// by id.
		btnBack.setOnClickListener(this);
		layP2p.setOnClickListener(this);
		layYuebao.setOnClickListener(this);
		layBank.setOnClickListener(this);
		layFund.setOnClickListener(this);
		layStock.setOnClickListener(this);
		layTerm.setOnClickListener(this);
		layBill.setOnClickListener(this);
		layDebt.setOnClickListener(this);
		layMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids with no case here do nothing.
		switch (v.getId()) {
		case R.id.layP2p:
			startActivity(new Intent(this, SearchP2PActivity.class));
			break;
		case R.id.layYuebao:
			startActivity(new Intent(this, SearchYEBActivity.class));
			break;
		case R.id.layBank:
			startActivity(new Intent(this, SearchYHLCActivity.class));
			break;
		case R.id.layFund:
			startActivity(new Intent(this, SearchFundActivity.class));
			break;
		case R.id.layStock:
			startActivity(new Intent(this, SearchStockActivity.class));
			break;
		case R.id.layTerm:
			startActivity(new Intent(this, SearchDCActivity.class));
			break;
		case R.id.layBill:
			startActivity(new Intent(this, RecordPJActivity.class));
			break;
		case R.id.layDebt:
			startActivity(new Intent(this, SearchGZActivity.class));
			break;
		// The extra rows and their views are made visible, and layMore is set to GONE so it cannot
		// be tapped again.
		case R.id.layMore:
			layTerm.setVisibility(View.VISIBLE);
			layBill.setVisibility(View.VISIBLE);
			layDebt.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			layMore.setVisibility(View.GONE);
			break;
		case R.id.btnBack:
			// Closes with no result set, so the caller sees the default cancelled result.
			finish();
			break;
		}
	}

}
