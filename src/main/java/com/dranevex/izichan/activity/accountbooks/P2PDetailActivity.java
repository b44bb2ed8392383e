/*
 * Shows the detail screen for one P2P asset. initViews reads the asset number and header
 * background from the intent and binds the views. loadContent then fetches the asset JSON
 * asynchronously, fills the summary fields, collects the repayment plans and builds the overflow
 * menu. The more button opens that menu only after a successful load has set ifShowDialog. Each
 * menu item goes through setOperation to either a mark-as-repaid request or a delete request, and
 * each returns to MainActivity with flag 0 on success. Tapping the repayment row hands returnType
 * and the collected plans to P2PDetailReturnPlansActivity.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.bean.ReturnPlans;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetP2pDetailInfo;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.LogTools;
import com.dranevex.izichan.utils.Printout;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * p2p_p2p详情
 */
public class P2PDetailActivity extends AppBaseActivity implements DetailMenuDialog.MenuItemClickListener
{
	
	private DetailMenuDialog mDetailMenuDialog;
	private TextView mTvTitle;
	private ImageButton mBtnMore;
	private ArrayList<String> mMenuNames;
	private String assetNo;
	
	// 六个部分
	private TextView tv_money;
	private TextView tv_yesterday_profit_num;
	private TextView tv_current_profit_num;
	private TextView tv_stay_back_num;
	private TextView tv_bank_num;
	private TextView tv_bank_date;
	private TextView tv_bank_time;
	private TextView tv_bank_money;
	private TextView tv_hk_type;
	private TextView tv_hk_details;
	private TextView tv_hk_num;
	
	/**
	 * Stays 0 until a response is parsed. It becomes 1 when the asset is not expired (menu holds
	 * only delete) and 2 otherwise (repaid plus delete). Only the non-zero test is used.
	 */
	private int ifShowDialog=0;
	/**
	 * Drawable resource id for the header background, taken from the intent, with img_detail_six
	 * as the fallback.
	 */
	private int assetsBg;
	/**
	 * Replaced by a fresh ArrayList on each load and filled in onSuccess. The row click reads it
	 * at click time, so a tap before the reply sends an empty list.
	 */
	private List<ReturnPlans> returnPlans;
	private RelativeLayout rl_five;
	/**
	 * Count of plan entries whose status is "已回", shown against the total number of periods.
	 */
	private int dhNum;
	/**
	 * Stays empty until a load succeeds, so an early tap on the repayment row passes "" as the
	 * type.
	 */
	private String returnType="";
	/**
	 * Any value other than "0" hides the more button in initViews.
	 */
	private String state;//资产状态
	

	@Override
	protected void initVars()
	{
		super.initVars();
		setContentView(R.layout.ptwop_detail_activity);
		// A missing extra falls back to "0", so initViews can compare it without a null check and
		// keeps the menu button visible.
		state=getIntent().getStringExtra("state");
		if(TextUtils.isEmpty(state)){ 
			state="0";
		}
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
	protected void initViews(Bundle savedInstanceState)
	{
		assetNo = getIntent().getStringExtra("assetNo");
		RelativeLayout ll_title=(RelativeLayout) findViewById(R.id.ll_title);
		assetsBg=getIntent().getIntExtra("assetsBg",R.drawable.img_detail_six);
		ll_title.setBackground(getResources().getDrawable(assetsBg));
		mTvTitle=(TextView) ll_title.findViewById(R.id.title);
		ImageButton backBtn = (ImageButton) ll_title.findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		mBtnMore = (ImageButton) ll_title.findViewById(R.id.ib_nav_right);
		// Only state "0" leaves the menu button visible.
		if(!state.equals("0")){
			mBtnMore.setVisibility(View.GONE);
		}
		
		// 设置小标题
		TextView tv_small_title = ((TextView) ll_title.findViewById(R.id.tv_small_title));
		tv_small_title.setText("（本金加当前收益）");
		tv_money=(TextView) ll_title.findViewById(R.id.tv_money);
		TextView tv_tag = (TextView) ll_title.findViewById(R.id.tv_tag);
		tv_tag.setText("P2P");

		rl_five=(RelativeLayout) findViewById(R.id.rl_five);
		tv_yesterday_profit_num=(TextView) findViewById(R.id.tv_yesterday_profit_num);
		tv_current_profit_num=(TextView) findViewById(R.id.tv_current_profit_num);
		tv_stay_back_num=(TextView) findViewById(R.id.tv_stay_back_num);
		tv_bank_num=(TextView) findViewById(R.id.tv_bank_num);
		tv_bank_date=(TextView) findViewById(R.id.tv_bank_date);
		tv_bank_time=(TextView) findViewById(R.id.tv_bank_time);
		tv_bank_money=(TextView) findViewById(R.id.tv_bank_money);
		tv_hk_type=(TextView) findViewById(R.id.tv_hk_type);
		tv_hk_details=(TextView) findViewById(R.id.tv_hk_details);
		tv_hk_num=(TextView) findViewById(R.id.tv_hk_num);

		//设置跑马灯 
		mTvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE); 
		mTvTitle.setFocusable(true); 
		mTvTitle.setFocusableInTouchMode(true); 
		mTvTitle.setMarqueeRepeatLimit(6); 
		mTvTitle.setSingleLine(true); 
		// The request is started before the listeners are attached. They only act on fields the
		// callback sets later, so taps before the reply do nothing or pass empty data.
		loadContent();
		setListener();
	}

	private void setListener()
	{
		mBtnMore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 跳出菜单对话框
				if(ifShowDialog!=0){
					mDetailMenuDialog.showDialog();
				}
				
			}
		});
		rl_five.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(P2PDetailActivity.this,P2PDetailReturnPlansActivity.class);
				intent.putExtra("returnType", returnType);
				// The list is the ArrayList created in loadContent, which is Serializable, so it
				// can travel as an intent extra.
				intent.putExtra("returnPlans", (Serializable)returnPlans);
				startActivity(intent);
			}
		});
		
	}

	// 加载内容
	private void loadContent()
	{
		returnPlans=new ArrayList<ReturnPlans>();
		GetP2pDetailInfo getP2pDetail=new GetP2pDetailInfo(this);
		getP2pDetail.setParamters(AppConfig.getUserTwoToken(), assetNo);
		// Runs when the reply arrives. Fields are set in order, so a missing key throws partway
		// through and leaves every later view unchanged.
		getP2pDetail.getStringResult(new NetVisitCallback<String>(this)
		{
			private String expired;
			@Override
			public void onSuccess(String data)
			{
				System.out.println("p2p详情反馈值为："+data);
				try
				{
					JSONObject obj=new JSONObject(data);
					mTvTitle.setText(obj.getString("platName"));
					tv_money.setText(obj.getString("totalMoney"));
					tv_yesterday_profit_num.setText(obj.getString("investMoney"));
					tv_current_profit_num.setText(obj.getString("annualYield")+"%");//年化收益率
					tv_stay_back_num.setText(obj.getString("expectTotalIncome"));
					tv_bank_num.setText(obj.getString("periodsValue"));//期限数
					tv_bank_date.setText(obj.getString("periodsUnit"));//期限单位
					// A unit of "月" is shown as "个月". For example, periodsValue 6 reads as 6个月,
					// while other units are shown as sent.
					if(obj.getString("periodsUnit").equals("月")){
						tv_bank_date.setText("个月");
					}
					tv_bank_time.setText(obj.getString("expireDate"));//到期时间
					expired=obj.getString("expired");

					// 更新右上角下拉框的内容
					if(expired.equals("0")){
						mMenuNames = new ArrayList<String>();
						mMenuNames.add("删除资产");
						//提供对话框下拉框
						mDetailMenuDialog = new DetailMenuDialog(P2PDetailActivity.this);
						mDetailMenuDialog.setMenuItemClickListener(P2PDetailActivity.this);
						mDetailMenuDialog.setMenuItemName(mMenuNames);
						ifShowDialog=1;
					}else{
						mMenuNames = new ArrayList<String>();
						mMenuNames.add("已回款");
						mMenuNames.add("删除资产");
						//提供对话框下拉框
						mDetailMenuDialog = new DetailMenuDialog(P2PDetailActivity.this);
						mDetailMenuDialog.setMenuItemClickListener(P2PDetailActivity.this);
						mDetailMenuDialog.setMenuItemName(mMenuNames);
						ifShowDialog=2;
					}

					tv_bank_money.setText(obj.getString("averageIncome"));//平均收益
					tv_hk_type.setText(obj.getString("returnType"));
					returnType=obj.getString("returnType");
					JSONArray ary=obj.getJSONArray("returnPlans");

					dhNum=0;
					//有回款详情的情况下
					if(ary.length()!=1){
						rl_five.setVisibility(View.VISIBLE);
						//组装数据
						for(int i=0;i<ary.length();i++){
							JSONObject objNew = ary.getJSONObject(i);
							returnPlans.add(new ReturnPlans(objNew.getString("investMoney"), objNew.getString("investIncome")
									, objNew.getString("returnDate"), objNew.getString("status")));
							if(objNew.getString("status").equals("已回")){
								dhNum++;
							}
						}

						tv_hk_details.setText("期/共"+ary.length());
						tv_hk_num.setText(dhNum+"");
					}else{
						//无回款详情的情况下
						rl_five.setVisibility(View.GONE);
					}

				}
				catch (JSONException e)
				{
					// A parse failure is only printed, leaving the screen partly filled and the
					// menu possibly never enabled.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String errorEvent, String message)
			{
				super.onFailure(errorEvent, message);
			}
		});



	}

	// 菜单事件及操作
	@Override
	public void onFirstClickListener(View v, String itemName)
	{
		// All five menu callbacks funnel into setOperation, so the action depends on the item
		// text, not its position.
		setOperation(itemName);
	}

	@Override
	public void onSecondClickListener(View v, String itemName)
	{
		setOperation(itemName);
	}

	@Override
	public void onThirdClickListener(View v, String itemName)
	{
		setOperation(itemName);
	}

	@Override
	public void onFouthClickListener(View v, String itemName)
	{
		setOperation(itemName);
	}

	@Override
	public void onOnlyClickListener(View v, String itemName)
	{
		setOperation(itemName);
	}

	private void setOperation(String itemName)
	{
		// Any text other than "已回款", including "删除资产", leads to deletion.
		if (itemName.equals("已回款"))
		{
			paymentAssets();
		}
		else
		{
			deleteAsset();
		}
	}

	/**
	 * 已回款
	 * 修改资产状态为已回款。
	 */
	private void paymentAssets()
	{
		// The progress dialog from the base activity is dismissed in both callbacks.
		progressDialog.show();
		// Sends status "1" with the user token and asset number to mark the asset as repaid.
		String paramters = ServiceInterfaceDef.getPaymentStatusChange(AppConfig.getUserTwoToken(), assetNo, "1");
		InterfaceServiceVisit.postVisit(this, paramters, new NetVisitCallback<String>(P2PDetailActivity.this)
		{
			@Override
			public void onSuccess(String data)
			{
				progressDialog.dismiss();
				Printout.println("获得数据:" + data.toString());
				ShowMsgPopupWindow.showText(P2PDetailActivity.this,"已回款成功");
				TCAgent.onEvent(P2PDetailActivity.this, "p2p已回款");
				// Opens MainActivity with flag 0 after success. This activity itself is not
				// finished here.
				Intent intent = new Intent(P2PDetailActivity.this, MainActivity.class);
				intent.putExtra("flag", 0);
				startActivity(intent);
			}

			@Override
			public void onFailure(String errCode, String errMessage)
			{
				super.onFailure(errCode, errMessage);
				progressDialog.dismiss();
				LogTools.e(errMessage);
			}
		});

	}

	/**
	 * 删除资产
	 */
	private void deleteAsset()
	{
		// Unlike paymentAssets, deletion shows no progress dialog.
		String paramter = ServiceInterfaceDef.getDeleteInputParamter(AppConfig.getUserTwoToken(), assetNo);
		request(paramter);
	}

	private void request(String paramter)
	{
		InterfaceServiceVisit.postVisit(this, paramter, new NetVisitCallback<String>(P2PDetailActivity.this)
		{
			@Override
			public void onSuccess(String data)
			{
				Printout.println("获得数据:" + data.toString());
				ShowMsgPopupWindow.showText(P2PDetailActivity.this,"删除成功");
				TCAgent.onEvent(P2PDetailActivity.this, "p2p删除");
				Intent intent = new Intent(P2PDetailActivity.this, MainActivity.class);
				intent.putExtra("flag", 0);
				startActivity(intent);
			}

			@Override
			public void onFailure(String errCode, String errMessage)
			{
				super.onFailure(errCode, errMessage);
				// After the base handling, the error code and message are also logged joined by
				// "#".
				Printout.println("返回错误：" + errCode + "#" + errMessage);
			}
		});
	}
}
