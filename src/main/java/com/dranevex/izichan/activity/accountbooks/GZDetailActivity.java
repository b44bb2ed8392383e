/*
 * Shows one asset's detail screen. initVars reads the asset number, header background and a state
 * flag from the launching intent, initViews binds the header and body views, and loadData fetches
 * the detail from the server to fill them. The same fetch decides the more-menu's entries, so the
 * menu dialog exists only after a successful load. A chosen menu entry goes through setOperation
 * to either a payment-status change or a delete request, and on success each of them opens
 * MainActivity with flag 0.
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
import com.dranevex.izichan.bean.GZDetailBean;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.net.api.GetGZDetailServiceVisit;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.Printout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * Implements the menu listener so that all five menu callbacks pass the tapped item's name to
 * setOperation.
 */
public class GZDetailActivity extends AppBaseActivity implements DetailMenuDialog.MenuItemClickListener {

	private String assetNo;
	private int assetsBg;
	private RelativeLayout ll_title;
	private TextView tv_money;
	private TextView mTvTitle;
	private ImageButton mBtnMore;
	private TextView tv_yesterday_profit_num;
	private TextView tv_current_profit_num;
	private TextView tv_stay_back_num;
	private TextView tv_bank_num;
	private TextView tv_bank_date;
	private TextView tv_bank_time;
	private TextView tv_bank_money;
	private DetailMenuDialog mDetailMenuDialog;
	private ArrayList<String> mMenuNames;
	/**
	 * Launch flag; null or empty becomes "0", and any other value hides the more button, so the
	 * menu can never be opened.
	 */
	private String state;

	@Override
	protected void initVars() {
		super.initVars();
		assetNo = getIntent().getStringExtra("assetNo");
		// Falls back to img_detail_six when the launcher passes no background.
		assetsBg = getIntent().getIntExtra("assetsBg", R.drawable.img_detail_six);
		state = getIntent().getStringExtra("state");
		// Defaulting here keeps the state.equals call in initViews from ever seeing null.
		if (TextUtils.isEmpty(state)) {
			state = "0";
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
	protected void initViews(Bundle savedInstanceState) {
		// Reads assetsBg and state, both set in initVars, so initVars must have run before this.
		setContentView(R.layout.activity_gz_detail);

		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		ll_title.setBackground(getResources().getDrawable(assetsBg));
		mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		ImageButton back = (ImageButton) ll_title.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_small_title = (TextView) ll_title.findViewById(R.id.tv_small_title);
		// The subtitle labels tv_money as principal plus current income, which onSuccess fills
		// from getCurTotalMoney.
		tv_small_title.setText("（本金加当前收益）");
		tv_money = (TextView) ll_title.findViewById(R.id.tv_money);

		TextView tv_tag = (TextView) ll_title.findViewById(R.id.tv_tag);
		tv_tag.setText("国债");

		tv_yesterday_profit_num = (TextView) findViewById(R.id.tv_yesterday_profit_num);
		tv_current_profit_num = (TextView) findViewById(R.id.tv_current_profit_num);
		tv_stay_back_num = (TextView) findViewById(R.id.tv_stay_back_num);
		tv_bank_num = (TextView) findViewById(R.id.tv_bank_num);
		tv_bank_date = (TextView) findViewById(R.id.tv_bank_date);
		tv_bank_money = (TextView) findViewById(R.id.tv_bank_money);
		tv_bank_time = (TextView) findViewById(R.id.tv_bank_time);
		mBtnMore = (ImageButton) ll_title.findViewById(R.id.ib_nav_right);
		/** state 不为 "0" 时隐藏更多操作按钮 */
		if (!(state.equals("0"))) {
			mBtnMore.setVisibility(View.GONE);
		}
		setListener();
	}

	@Override
	protected void loadData() {
		super.loadData();
		loadContent();
	}

	private void setListener() {
		mBtnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is only created in loadContent's onSuccess, so a tap before a
				// successful load, or after a failed one, does nothing.
				if (mDetailMenuDialog != null) {
					mDetailMenuDialog.showDialog();
				}
			}
		});
	}

	private void loadContent() {
		// The progress dialog is dismissed in both onSuccess and onFailure.
		progressDialog.show();
		GetGZDetailServiceVisit visit = new GetGZDetailServiceVisit(this);
		// The detail request uses the current user's access token, while the payment and delete
		// requests use AppConfig.getUserTwoToken().
		visit.setParamters(assetNo, UserInfo.getInstance().getCurrentUser().getAccessToken());
		visit.getResult(new NetVisitCallback<GZDetailBean>(this) {
			@Override
			public void onSuccess(GZDetailBean data) {
				progressDialog.dismiss();

				mTvTitle.setText(data.getBondName());
				tv_money.setText(data.getCurTotalMoney());
				// Views are filled by position, not by name: the view named for yesterday's profit
				// shows the invested amount, and the current-profit view shows the rate with a
				// percent sign, so 3.5 becomes 3.5%.
				tv_yesterday_profit_num.setText((data.getInvestMoney()));
				tv_current_profit_num.setText((data.getIncomeRate() + "%"));
				tv_stay_back_num.setText((data.getExpectTotalIncome()));
				tv_bank_num.setText(data.getPeriods());
				// Literal-first equals tolerates a null unit: "1" shows days, "2" shows months,
				// and any other value, null included, shows years.
				if ("1".equals(data.getPeriodsUnit())) {
					tv_bank_date.setText("天");
				} else if ("2".equals(data.getPeriodsUnit())) {
					tv_bank_date.setText("月");
				} else {
					tv_bank_date.setText("年");
				}
				tv_bank_time.setText(data.getEndDate());
				tv_bank_money.setText(data.getAverageIncome());
				// Menu contents depend on the repayment flag. "0" gives only the delete entry, and
				// anything else puts the 已回款 entry ahead of it. The dialog is rebuilt on every
				// successful load.
				if (data.getIsReturn().equals("0")) {
					mMenuNames = new ArrayList<String>();
					mMenuNames.add("删除资产");
					mDetailMenuDialog = new DetailMenuDialog(GZDetailActivity.this);
					mDetailMenuDialog.setMenuItemClickListener(GZDetailActivity.this);
					mDetailMenuDialog.setMenuItemName(mMenuNames);
				} else {
					mMenuNames = new ArrayList<String>();
					mMenuNames.add("已回款");
					mMenuNames.add("删除资产");
					mDetailMenuDialog = new DetailMenuDialog(GZDetailActivity.this);
					mDetailMenuDialog.setMenuItemClickListener(GZDetailActivity.this);
					mDetailMenuDialog.setMenuItemName(mMenuNames);
				}

			}

			@Override
			public void onFailure(String errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressDialog.dismiss();
			}
		});
	}

	@Override
	public void onFirstClickListener(View v, String itemName) {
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

	/**
	 * Matches by item text, not position: only 已回款 triggers the payment change, and every other
	 * name, including the delete entry, falls through to deleteAsset.
	 */
	private void setOperation(String itemName) {
		if (itemName.equals("已回款")) {
			paymentAssets();
		} else {
			deleteAsset();
		}
	}

	/** 已回款 */
	private void paymentAssets() {
		// Sends a status change for this asset with the fixed value "1"; failures go to the base
		// callback's onFailure.
		String paramters = ServiceInterfaceDef.getPaymentStatusChange(AppConfig.getUserTwoToken(), assetNo, "1");
		InterfaceServiceVisit.postVisit(GZDetailActivity.this, paramters, new NetVisitCallback<String>(GZDetailActivity.this) {
			@Override
			public void onSuccess(String data) {
				ShowMsgPopupWindow.showText(GZDetailActivity.this, "已回款成功");
				Intent intent = new Intent(GZDetailActivity.this, MainActivity.class);
				intent.putExtra("flag", 0);
				TCAgent.onEvent(GZDetailActivity.this, "国债已回款");
				startActivity(intent);
			}
			@Override
			public void onFailure(String errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}

	/** 删除资产 */
	private void deleteAsset() {
		String paramter = ServiceInterfaceDef.getDeleteInputParamter(AppConfig.getUserTwoToken(), assetNo);
		request(paramter);
	}

	/** 提交请求，成功后返回首页 */
	private void request(String paramter) {
		InterfaceServiceVisit.postVisit(GZDetailActivity.this, paramter, new NetVisitCallback<String>(GZDetailActivity.this) {

			@Override
			public void onFailure(String errorCode, String strMsg) {
				// This override does not call super.onFailure, so a failed delete is only printed.
				Printout.println("返回错误：" + errorCode + "#" + strMsg);
			}

			@Override
			public void onSuccess(String data) {
				ShowMsgPopupWindow.showText(GZDetailActivity.this, "删除成功");
				Intent intent = new Intent(GZDetailActivity.this, MainActivity.class);
				intent.putExtra("flag", 0);
				TCAgent.onEvent(GZDetailActivity.this, "国债删除");
				startActivity(intent);
			}
		});
	}

}
