/*
 * Shows how much of the user's assets can be recovered in each time band, with a list of the items
 * in the chosen band. The intent supplies the three-month total, and initViews builds the screen
 * and sends one request with the user's token. On success, each band's percentage sign is stripped
 * and its list is sorted by amount, largest first. The bands are then given to the ComulnView, and
 * the first band's list is bound to the adapter. Clicking a band in that view swaps the adapter's
 * content and the heading to that band, using the shared mBeanArray and adapter.
 */
package com.dranevex.izichan.activity.assetanalysis;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.adapter.MobilityAdapter;
import com.dranevex.izichan.bean.MobilityBean;
import com.dranevex.izichan.bean.MobilityChildBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.MobilityServiceVisit;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 资产流动性页面
 */
public class MobilityActivity extends AppBaseActivity{

	/**
	 * Kept so the anonymous listeners can reach finish() and getResources() on this activity.
	 */
	private MobilityActivity mActivity;
	/**
	 * One entry per recovery-time band. It starts empty in initViews and is replaced whole by the
	 * server response in onSuccess.
	 */
	private ArrayList<MobilityBean> mBeanArray;
	private ArrayList<MobilityChildBean> mChildBeanLists;
	private MobilityAdapter adapter;
	/**
	 * Read as a String extra and used only inside the declare text, so a missing extra prints as
	 * "null" there.
	 */
	private String mThreeMonthAmount;
	private TextView mDeclare;
	/**
	 * Custom view placed inside rl_comuln; it receives the sorted bands through SetInfo and
	 * reports which band was clicked.
	 */
	private ComulnView view;
	private RelativeLayout rl_comuln;
	private ImageView iv_flow_title;
	private TextView tv_flow_date;
	private TextView tv_flow_money;
	private ListView lv_flow;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page resume to the TCAgent analytics agent, paired with the onPause call
		// below.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void initVars(){
		super.initVars();
		this.mActivity = this;
		this.mThreeMonthAmount = getIntent().getStringExtra("threeMonthAmount");
	}
	
	@Override
	protected void loadData() {
		super.loadData();
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.mobility_activity);
		RelativeLayout ll_title = (RelativeLayout)findViewById(R.id.ll_title);
		TextView title = (TextView)ll_title.findViewById(R.id.title);
		title.setText("流动性");
		Button btn_share = (Button)ll_title.findViewById(R.id.btn_nav_right);
		btn_share.setVisibility(View.GONE);
		ImageButton mBtnBack = (ImageButton)ll_title.findViewById(R.id.back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		iv_flow_title = (ImageView)findViewById(R.id.iv_flow_title);
		tv_flow_date = (TextView)findViewById(R.id.tv_flow_date);
		tv_flow_money = (TextView)findViewById(R.id.tv_flow_money);
		rl_comuln = (RelativeLayout)findViewById(R.id.rl_comuln);
		lv_flow = (ListView)findViewById(R.id.lv_flow);
		mDeclare = (TextView) findViewById(R.id.tv_declare);
		// The view must exist before setListener and request run, because both use it.
		view = new ComulnView(mActivity);
		mBeanArray = new ArrayList<MobilityBean>();
		setListener();
		request();
		rl_comuln.addView(view);
	}

	/**
	 * Band clicks only update the heading, the amount and the list; they never reload from the
	 * server.
	 */
	private void setListener() {
		view.setOnItemClickListener(new ComulnView.OnItemClickListener() {
			
			@Override
			public void onItemClick(MobilityBean fb) {
				// Until a response arrives, mBeanArray is the empty list made in initViews, so
				// clicks do nothing; the adapter is only created after data arrives.
				if(mBeanArray.size()>0){
					// For a band whose recovery time is "5日内", this shows "5日内可回收资产" above that
					// band's amount.
					tv_flow_date.setText(fb.getRecoveryTime()+"可回收资产");
					tv_flow_money.setText(fb.getRecoveryAsset());
					// Each label selects a fixed position in mBeanArray (0 to 3), not the clicked
					// bean's own list, so the response order decides which list is shown.
					if(fb.getRecoveryTime().equals("5日内")){
						iv_flow_title.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_flow_title_one));
						adapter.setContent(mBeanArray.get(0).getRecoveryList());
						adapter.notifyDataSetChanged();
					}else if(fb.getRecoveryTime().equals("5日~3个月")){
						iv_flow_title.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_flow_title_two));
						adapter.setContent(mBeanArray.get(1).getRecoveryList());
						adapter.notifyDataSetChanged();
					}else if(fb.getRecoveryTime().equals("3个月~6个月")){
						iv_flow_title.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_flow_title_three));
						adapter.setContent(mBeanArray.get(2).getRecoveryList());
						adapter.notifyDataSetChanged();
					}else if(fb.getRecoveryTime().equals("6个月后")){
						iv_flow_title.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_flow_title_four));
						adapter.setContent(mBeanArray.get(3).getRecoveryList());
						adapter.notifyDataSetChanged();
					}
				}
			}
			
		});
	}

	private void request(){
		MobilityServiceVisit av = new MobilityServiceVisit(mActivity);
		av.setParamters(UserInfo.getInstance().getToken());
		av.getResult(new NetVisitCallback<ArrayList<MobilityBean>>(this){
			
			@Override
			public void onFailure(String errorEvent, String message) {
				
			}

			@Override
			public void onSuccess(ArrayList<MobilityBean> data) {
				// The response replaces the empty list; a null response skips all of the setup
				// below.
				mBeanArray = data;
				if(null != mBeanArray){
					for(int i=0;i<mBeanArray.size();i++){
						// Stores the ratio without its percent sign, e.g. "35%" becomes "35".
						mBeanArray.get(i).setRecoveryRatio(mBeanArray.get(i).getRecoveryRatio().replaceAll("%", ""));
						// Bubble sort each recovery list by amount, largest first; amounts with "万" count as x10000
						for(int x=0;x<mBeanArray.get(i).getRecoveryList().size();x++){
							for(int j=0;j<mBeanArray.get(i).getRecoveryList().size()-x-1;j++){
								if(mBeanArray.get(i).getRecoveryList().get(j).getAssetMoney().contains("万") && !mBeanArray.get(i).getRecoveryList().get(j+1).getAssetMoney().contains("万")){
									// Amounts with "万" are scaled to plain units before comparing,
									// and commas are dropped on both sides. For example, "1.2万"
									// becomes 12000 against "8,500" as 8500; 12000 is not smaller,
									// so there is no swap.
									Float tagNum = Float.parseFloat(mBeanArray.get(i).getRecoveryList().get(j).getAssetMoney().replaceAll("万", "").replaceAll(",", ""))*10000;
									if(tagNum < Float.parseFloat(mBeanArray.get(i).getRecoveryList().get(j+1).getAssetMoney().replaceAll(",", ""))){
										MobilityChildBean max = mBeanArray.get(i).getRecoveryList().get(j);
										mBeanArray.get(i).getRecoveryList().set(j, mBeanArray.get(i).getRecoveryList().get(j+1));
										mBeanArray.get(i).getRecoveryList().set(j+1, max);
									}
								}else if(mBeanArray.get(i).getRecoveryList().get(j+1).getAssetMoney().contains("万") && !mBeanArray.get(i).getRecoveryList().get(j).getAssetMoney().contains("万")){
									Float tagNum = Float.parseFloat(mBeanArray.get(i).getRecoveryList().get(j+1).getAssetMoney().replaceAll("万", "").replaceAll(",", ""))*10000;
									if(Float.parseFloat(mBeanArray.get(i).getRecoveryList().get(j).getAssetMoney().replaceAll(",", "")) < tagNum){
										MobilityChildBean max = mBeanArray.get(i).getRecoveryList().get(j);
										mBeanArray.get(i).getRecoveryList().set(j, mBeanArray.get(i).getRecoveryList().get(j+1));
										mBeanArray.get(i).getRecoveryList().set(j+1, max);
									}
								}else if (mBeanArray.get(i).getRecoveryList().get(j).getAssetMoney().contains("万") && mBeanArray.get(i).getRecoveryList().get(j+1).getAssetMoney().contains("万")){
									Float tagNum = Float.parseFloat(mBeanArray.get(i).getRecoveryList().get(j).getAssetMoney().replaceAll("万", "").replaceAll(",", ""))*10000;
									Float tagNums = Float.parseFloat(mBeanArray.get(i).getRecoveryList().get(j+1).getAssetMoney().replaceAll("万", "").replaceAll(",", ""))*10000;
									if(tagNum < tagNums){
										MobilityChildBean max = mBeanArray.get(i).getRecoveryList().get(j);
										mBeanArray.get(i).getRecoveryList().set(j, mBeanArray.get(i).getRecoveryList().get(j+1));
										mBeanArray.get(i).getRecoveryList().set(j+1, max);
									}
								}else if(Float.parseFloat(mBeanArray.get(i).getRecoveryList().get(j).getAssetMoney().replaceAll(",", "")) < Float.parseFloat(mBeanArray.get(i).getRecoveryList().get(j+1).getAssetMoney().replaceAll(",", ""))){
									MobilityChildBean max = mBeanArray.get(i).getRecoveryList().get(j);
									mBeanArray.get(i).getRecoveryList().set(j, mBeanArray.get(i).getRecoveryList().get(j+1));
									mBeanArray.get(i).getRecoveryList().set(j+1, max);
								}
							}
						}
						
					}
					// The view receives the bands after every list has been sorted, so its data
					// matches what the adapter will show.
					view.SetInfo(mBeanArray);
					if(mBeanArray.size()>0){
						// The first band is shown by default, with its list and amount, before any
						// click.
						mChildBeanLists = mBeanArray.get(0).getRecoveryList();
						adapter = new MobilityAdapter(mActivity,mChildBeanLists);
						lv_flow.setAdapter(adapter);
						tv_flow_money.setText(mBeanArray.get(0).getRecoveryAsset());
					}
					// Runs once the response is non-null, even when it has no bands.
					refreshView();
				}
				
			}
			
		});
	}
	
	private void refreshView() {
		// Inserts the three-month amount from the intent into the fixed explanatory sentence above
		// the bands.
		mDeclare.setText("你三个月内可回收资金"+mThreeMonthAmount+"，以下为各时间段内可回收的资金情况:");
	}
	
}
