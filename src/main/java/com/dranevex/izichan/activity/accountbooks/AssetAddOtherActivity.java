/*
 * Collects a custom asset's name, principal, annualized return, investment horizon and start date,
 * checks them, and posts them to the server. initViews binds the title bar and input fields, fills
 * the start date with today, and calls setListener to attach the input checks and the dialog
 * launchers. The date picker and the horizon dialog report back through mHandler, which stores the
 * picked date or the period number and unit. submit reads those fields and the inputs, builds the
 * parameter string and passes it to request. On success, request sets the asset-refresh flag and
 * opens MainActivity.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.ui.InvestmentHorizonDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.utils.Printout;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

/**
 * 其他资产
 */
public class AssetAddOtherActivity extends AppBaseActivity {

	/**
	 * Holds this activity so the anonymous listeners and callbacks can use it as a Context; it is
	 * set in initVars.
	 */
	private AssetAddOtherActivity mActivity;
	
	private RelativeLayout mRlInvestmentHorizon;
	
	private TextView mEtInvestStartDate;
	
	private LinearLayout mLlInvestStartDate;
	
	private TextView mTvInvestmentHorizon;
	
	private DatePickerDialogNew mPickerDialog;
	
	private InvestmentHorizonDialog mInvestmentHorizonDialog;
	
	private String date;
	
	private EditText mEtAssetName;
	
	private EditText mEtPrincipal;
	
	private EditText mEtAnnualizedReturn;
	
	private Button mBtnSave;
	
	private ImageButton mBtnBack;
	
	/**
	 * Only the horizon dialog's message in mHandler fills mPeriods and mPeriodsUnit, so they stay
	 * null until the user picks a horizon, and submit reads both.
	 */
	private String mPeriods;
	private String mPeriodsUnit;


	@Override
	protected void initVars() {
		super.initVars();
		mActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		//TalkingData统计分析
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		//TalkingData统计分析
		TCAgent.onPause(this);
	}
	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.asset_add_other_activity);
		
		RelativeLayout ll_title=(RelativeLayout)findViewById(R.id.ll_title);
		TextView title=(TextView)ll_title.findViewById(R.id.title);
		title.setText("添加并追踪一笔自定义资产");
		
		mBtnSave=(Button)ll_title.findViewById(R.id.btn_nav_right);
		mBtnSave.setText("保存");
		mBtnSave.setVisibility(View.VISIBLE);
		
		mBtnBack=(ImageButton)ll_title.findViewById(R.id.back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		mBtnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		mEtAssetName=(EditText)findViewById(R.id.et_asset_name);
		mEtPrincipal=(EditText)findViewById(R.id.principal);
		mEtAnnualizedReturn=(EditText)findViewById(R.id.annualized_return);
		
		// The start date label is filled with today's date from DeviceTools and keeps it until a
		// picked date replaces it.
		mEtInvestStartDate=(TextView)findViewById(R.id.tv_investStartDate);
		//当前日期
		mEtInvestStartDate.setText(DeviceTools.getYearMonthDay());
		mLlInvestStartDate=(LinearLayout)findViewById(R.id.ll_investStartDate);
		
		mRlInvestmentHorizon=(RelativeLayout)findViewById(R.id.rl_investment_horizon);
		mTvInvestmentHorizon=(TextView)findViewById(R.id.tv_investment_horizon);
		setListener();
	}

	@Override
	protected void loadData() {

	}

	private void setListener() {
		//输入资产金额
		mEtPrincipal.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke passes the whole field text, not just the changed characters, to
				// DeviceTools.isAssetsNo along with a field label.
				String str=mEtPrincipal.getText().toString();
				DeviceTools.isAssetsNo(str, mActivity, mEtPrincipal, "投资金额");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//输入年化收益
		mEtAnnualizedReturn.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str=mEtAnnualizedReturn.getText().toString();
				// A single character skips the 36 cap and goes straight to isAssetsNo; longer text
				// is parsed as a float first.
				if (str.length() == 1) {
					DeviceTools.isAssetsNo(str, mActivity, mEtAnnualizedReturn);
				}else if(str.length()>0) {
					//收益率不超过36%，超出时删除刚输入的字符
					if (Float.parseFloat(str)>36) {
						// This removes the one character just typed at start. For example, "35"
						// followed by "7" gives "357", start 2, sta "35" and bef "", so the field
						// goes back to "35".
						String sta=str.substring(0, start);
						String bef=str.substring(start+1, str.length());
						String nstr=sta+bef;
						// setText fires this watcher again with the shortened text, which then
						// takes the under-36 path.
						mEtAnnualizedReturn.setText(nstr);
						ShowMsgPopupWindow.showText(mActivity, "收益率不超过36%");
					}else DeviceTools.isAssetsNo(str, mActivity, mEtAnnualizedReturn);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mLlInvestStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//日期选择器
				if (TextUtils.isEmpty(mEtInvestStartDate.getText().toString())) {
					// An empty label opens the picker with no initial date; otherwise the shown
					// date is passed in. The picked date comes back through mHandler as what 1.
					mPickerDialog = new DatePickerDialogNew(mActivity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, 
							0, mHandler, "");
				}else {
					mPickerDialog = new DatePickerDialogNew(mActivity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, 
							0, mHandler, mEtInvestStartDate.getText().toString());
				}

				mPickerDialog.show();
			}
		});
		mRlInvestmentHorizon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click builds a new dialog that shares mHandler; its choice arrives as what
				// 10000.
				mInvestmentHorizonDialog = new InvestmentHorizonDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar,mHandler);
				mInvestmentHorizonDialog.show();
			}
		});
	}

	/**
	 * 日期回调处理
	 * @param what
	 * @param date
	 */
	private void dateSet(int what, String date) {
		// Only what 1, the date-picker message, is acted on.
		if (what == 1) {
			long dateTag=DeviceTools.getYearMonthDayNum(date);
			//投资日期不能大于当前日期
			if (dateTag>DeviceTools.getYearMothDayNum()) {
				ShowMsgPopupWindow.showText(mActivity, "投资日期不能大于当前日期");
				return;
			}
			mEtInvestStartDate.setText(date);	
		}
	}


	/**
	 * 添加提交
	 */
	private void submit() {
		// The checks run in order, and the first failing one shows a popup and stops the submit.
		if (TextUtils.isEmpty(mEtAssetName.getText().toString())) {
			ShowMsgPopupWindow.showText(this, "请填写资产名称");
			return;
		}
		if (TextUtils.isEmpty(mEtPrincipal.getText().toString())) {
			ShowMsgPopupWindow.showText(this, "请填写投资本金");
			return;
		}
		// The principal is parsed with Float.parseFloat, and a value of exactly zero is rejected.
		if (Float.parseFloat(mEtPrincipal.getText().toString())==0) {
			ShowMsgPopupWindow.showText(this, "投资本金不可为零");
			return;
		}
		if (TextUtils.isEmpty(mEtAnnualizedReturn.getText().toString())) {
			ShowMsgPopupWindow.showText(this, "请填写年化收益");
			return;
		}
		if (Float.parseFloat(mEtAnnualizedReturn.getText().toString())==0) {
			ShowMsgPopupWindow.showText(this, "年化收益不可为零");
			return;
		}
		// A horizon label of "0天" is treated as no horizon chosen.
		if ("0天".equals(mTvInvestmentHorizon.getText().toString())) {
			ShowMsgPopupWindow.showText(this, "请填写投资期限");
			return;
		}
		String periodsUnitType="";
		// The unit text maps to the codes 3 for year, 2 for month and 1 for day; a unit matching
		// none leaves periodsUnitType blank.
		if ("年".endsWith(mPeriodsUnit)) {
			periodsUnitType="3";
		}else if ("月".endsWith(mPeriodsUnit)) {
			periodsUnitType="2";
		}else if ("日".endsWith(mPeriodsUnit)) {
			periodsUnitType="1";
		}
		// The token, InvestTypeDef.getQT().id as the asset type, the raw field texts and the
		// stored periods go into one parameter string.
		String paramter = ServiceInterfaceDef.getCustomDefineAssetParamter(	UserInfo.getInstance().getToken(),
				InvestTypeDef.getQT().id, mEtAssetName.getText().toString(), mEtPrincipal.getText().toString(), 
				mEtAnnualizedReturn.getText().toString(), mPeriods, periodsUnitType, mEtInvestStartDate.getText().toString());
		request(paramter);
	}
	
	

	private void request(String paramter) {
		// The progress dialog is shown before posting and dismissed in both callbacks.
		progressDialog.show();
		InterfaceServiceVisit.postVisit(this, paramter,new NetVisitCallback<String>(
				this){
			@Override
			public void onSuccess(String data) {
				progressDialog.dismiss();
				Printout.println("获得数据:" + data.toString());
				ShowMsgPopupWindow.showText(mActivity, "保存成功");
				Intent intent=new Intent(mActivity,MainActivity.class);
				// The refresh flag is set before MainActivity starts; this activity is not
				// finished here.
				AppConfig.refreshAssetsContent=true;
				//TalkingData统计
				TCAgent.onEvent(AssetAddOtherActivity.this, "自定义添加");
				startActivity(intent);
			}

			@Override
			public void onFailure(String errCode,
					String errMessage) {
				// A failure only dismisses the dialog and logs the error; the user sees no
				// message.
				progressDialog.dismiss();
					Printout.println("返回错误：" + errCode + "#"
							+ errMessage);
			}
		});
	}
	
	/**
	 * The handler is created when the activity is constructed, so it binds to the main looper and
	 * these field updates run on the UI thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://日期选择
				date = msg.getData().getString("date");
				dateSet(msg.what, date);
				// The picker is dismissed after every what 1 message, even when dateSet rejects
				// the date.
				mPickerDialog.dismiss();
				break;
			case 10000: //收益时间
				Bundle b = msg.getData();
				mPeriods=b.getString("num");
				mPeriodsUnit=b.getString("unit");
				// The label shows the number followed by the unit, so 6 and 月 give "6月".
				mTvInvestmentHorizon.setText(mPeriods+mPeriodsUnit);
				break;
			}
		}
	};
}
