/*
 * Shows the detail screen for one bill (票据) asset. It reads the asset identifiers and the header
 * background from the launching Intent, builds the views, then fetches the detail from the server
 * and fills the fields. The fetched record also sets up the menu behind the top-right button:
 * delete only when isReturn is "0", otherwise mark-as-repaid plus delete. Every menu callback goes
 * through setOperation, which posts either a repayment-status change or a delete request. Either
 * success shows a message and starts MainActivity with flag 0.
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
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.bean.PJDetailBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetPJDetailServiceVisit;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.LogTools;
import com.dranevex.izichan.utils.Printout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class PJDetailActivity extends AppBaseActivity implements
		 DetailMenuDialog.MenuItemClickListener{
	private TextView tv_yesterday_profit_num,tv_current_profit_num,tv_stay_back_num;//投资金额，理财收益率，待收本息
	private TextView tv_bank_num,tv_bank_date,tv_bank_money,tv_bank_time;//投资期限，期限单位，收益，到期日
	private TextView mTvTitle;
	private ImageButton mBtnMore;
	private TextView tv_money;
	private RelativeLayout ll_title;
	private DetailMenuDialog mDetailMenuDialog;
	private ArrayList<String> mMenuNames;
	private String assetNo;
	private int assetsBg;
	private String state;
	private String assetCateNo;
	@Override
	protected void initVars() {
		super.initVars();
		assetNo=getIntent().getStringExtra("assetNo");
		// When the caller passes no drawable, the background falls back to img_detail_six;
		// initViews later sets it as the header background.
		assetsBg=getIntent().getIntExtra("assetsBg",R.drawable.img_detail_six);
		state=getIntent().getStringExtra("state");
		// A missing or empty state becomes "0". This keeps state non-null for the equals check in
		// initViews and leaves the more button visible.
		if(TextUtils.isEmpty(state)){
			state="0";
		}
		assetCateNo=getIntent().getStringExtra("assetCateNo");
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
		setContentView(R.layout.activity_pj_detail);
		RelativeLayout ll_title=(RelativeLayout) findViewById(R.id.ll_title);
		// Reads assetsBg, so initVars must have run before this method.
		ll_title.setBackground(getResources().getDrawable(assetsBg));
		mTvTitle=(TextView) ll_title.findViewById(R.id.title);
		ImageButton back=(ImageButton) ll_title.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_small_title=(TextView) ll_title.findViewById(R.id.tv_small_title);
		tv_small_title.setText("（本金加当前收益）");
		tv_money=(TextView) ll_title.findViewById(R.id.tv_money);
		TextView tv_tag=(TextView) ll_title.findViewById(R.id.tv_tag);
		tv_tag.setText("票据");
		
		tv_yesterday_profit_num=(TextView) findViewById(R.id.tv_yesterday_profit_num);
		tv_current_profit_num=(TextView) findViewById(R.id.tv_current_profit_num);
		tv_stay_back_num=(TextView) findViewById(R.id.tv_stay_back_num);
		
		tv_bank_num=(TextView) findViewById(R.id.tv_bank_num);
		tv_bank_date=(TextView) findViewById(R.id.tv_bank_date);
		tv_bank_money=(TextView) findViewById(R.id.tv_bank_money);
		tv_bank_time=(TextView) findViewById(R.id.tv_bank_time);
		mBtnMore= (ImageButton) ll_title.findViewById(R.id.ib_nav_right);
		// Only state "0", including the default, keeps the top-right menu button. Any other value
		// hides it, so the menu can never be opened.
		if(!state.equals("0")){
			mBtnMore.setVisibility(View.GONE);
		}
		setListener();
	}

	private void setListener() {
		mBtnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is created only in loadContent's success callback. Until then, or
				// after a failed load, taps on the button do nothing.
				if(mDetailMenuDialog!=null){
					mDetailMenuDialog.showDialog();
				}
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		loadContent();
	}
	/**
	 * Every menu callback forwards only the item label, so the action depends on the text and not
	 * on the menu position.
	 */
	@Override
	public void onFirstClickListener(View v,String itemName) {
		setOperation(itemName);
	}

	@Override
	public void onSecondClickListener(View v, String itemName) {
		setOperation(itemName);
	}

	@Override
	public void onThirdClickListener(View v, String itemName) {
		setOperation(itemName);
	}

	@Override
	public void onFouthClickListener(View v, String itemName) {
		setOperation(itemName);
	}

	@Override
	public void onOnlyClickListener(View v, String itemName) {
		setOperation(itemName);
	}
	private void loadContent(){
		progressDialog.show();
		GetPJDetailServiceVisit visit=new GetPJDetailServiceVisit(this);
		// Requests the detail with the current user's access token plus the category and asset
		// numbers taken from the Intent.
		visit.setParamters(UserInfo.getInstance().getCurrentUser().getAccessToken(), assetCateNo, assetNo);
		visit.getResult(new NetVisitCallback<PJDetailBean>(this) {
			@Override
			public void onSuccess(PJDetailBean data) {
				progressDialog.dismiss();
				tv_yesterday_profit_num.setText(data.getInvestMoney());
				// The yield is shown with a percent sign appended, e.g. 4.5 becomes "4.5%".
				tv_current_profit_num.setText(new StringBuilder().append(data.getAnnualYield()).append("%").toString());
				tv_stay_back_num.setText(data.getExpectTotalIncome());
				mTvTitle.setText(data.getProdName());
				tv_money.setText(data.getTotalAsset());
				tv_yesterday_profit_num.setText(data.getInvestMoney());
				tv_stay_back_num.setText(data.getExpectTotalIncome());
				tv_bank_num.setText(data.getPeriods());
				// Periods unit "1" is shown as days and "2" as months. Any other value, including
				// null, falls back to years.
				if("1".equals(data.getPeriodsUnit())){
					tv_bank_date.setText("天");
				}else if("2".equals(data.getPeriodsUnit())){
					tv_bank_date.setText("个月");
				}else{
					tv_bank_date.setText("年");
				}
				//有无还款
				if(data.getIsReturn().equals("0")){
					mMenuNames=new ArrayList<>();
					mMenuNames.add("删除资产");
					mDetailMenuDialog=new DetailMenuDialog(PJDetailActivity.this);
					mDetailMenuDialog.setMenuItemClickListener(PJDetailActivity.this);
					mDetailMenuDialog.setMenuItemName(mMenuNames);
				}else{
					mMenuNames=new ArrayList<>();
					mMenuNames.add("已回款");
					mMenuNames.add("删除资产");
					mDetailMenuDialog=new DetailMenuDialog(PJDetailActivity.this);
					mDetailMenuDialog.setMenuItemClickListener(PJDetailActivity.this);
					mDetailMenuDialog.setMenuItemName(mMenuNames);
				}
				tv_bank_time.setText(data.getExpireDate());
				tv_bank_money.setText(data.getIncome());
			}
			@Override
			public void onFailure(String errorEvent, String message) {
				super.onFailure(errorEvent, message);
				// Only hides the progress dialog. The fields keep their layout text and no menu
				// dialog is created, so the more button stays inert.
				progressDialog.dismiss();
			}
		});
	}
	private void paymentAssets() {
		// Uses the second user token from AppConfig rather than the access token that loadContent
		// sends.
		String paramters=ServiceInterfaceDef.getPaymentStatusChange(AppConfig.getUserTwoToken(), assetNo, "1");
		InterfaceServiceVisit.postVisit(PJDetailActivity.this, paramters, new NetVisitCallback<String>(PJDetailActivity.this) {
			@Override
			public void onSuccess(String data) {
				ShowMsgPopupWindow.showText(PJDetailActivity.this, "已回款成功");
				// On success MainActivity is started with flag 0. This activity is not finished
				// here.
				Intent intent=new Intent(PJDetailActivity.this,MainActivity.class);
				intent.putExtra("flag", 0);
				TCAgent.onEvent(PJDetailActivity.this, "票据已回款");
				startActivity(intent);
			}

			@Override
			public void onFailure(String errCode, String errMessage) {
				super.onFailure(errCode, errMessage);
				LogTools.e(errMessage);
			}
		});
	}
	/**选中某个操作*/
	private void setOperation(String itemName){
		// An exact match on "已回款" runs the repayment call. Every other label, including "删除资产",
		// deletes the asset.
		if(itemName.equals("已回款")){
			paymentAssets();
		}else{
			deleteAsset();
		}
	}
	/**删除资产*/
	private void deleteAsset() {
		String paramter=ServiceInterfaceDef.getDeleteInputParamter(AppConfig.getUserTwoToken(), assetNo);
		request(paramter);
	}
	/**
	 * Success shows a message, logs an analytics event and returns to MainActivity with flag 0.
	 * Failure only prints the code and message.
	 */
	private void request(String paramter){
		InterfaceServiceVisit.postVisit(PJDetailActivity.this, paramter, new NetVisitCallback<String>(PJDetailActivity.this) {
			@Override
			public void onSuccess(String data) {
				ShowMsgPopupWindow.showText(PJDetailActivity.this, "删除成功");
				Intent intent=new Intent(PJDetailActivity.this,MainActivity.class);
				intent.putExtra("flag", 0);
				TCAgent.onEvent(PJDetailActivity.this, "票据删除");
				startActivity(intent);
			}

			@Override
			public void onFailure(String errCode, String errMessage) {
				super.onFailure(errCode, errMessage);
				Printout.println("返回错误：" + errCode + "#" + errMessage);
			}
		});
	}
}
