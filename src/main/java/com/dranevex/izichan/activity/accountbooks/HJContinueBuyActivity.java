/*
 * Records a further purchase against an existing holding: the user enters an amount, picks an
 * investment date and a before-or-after-15:00 cutoff, and saves. initVars takes the holding's
 * name, code, asset number, background, category and last purchase date from the intent. initViews
 * wires the amount field, a date picker whose result arrives through mHandler, and a two-entry
 * cutoff menu. Saving checks the amount and posts the record. On success it sets
 * AppConfig.refreshAssetsContent and returns RESULT_OK to the caller with the asset extras.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.DeviceTools;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class HJContinueBuyActivity extends AppBaseActivity implements DetailMenuDialog.MenuItemClickListener {

	/**
	 * Earliest allowed investment date, compared in dateSet with the picked date after
	 * DeviceTools.getYearMonthDayNum; 0 when the intent omits it.
	 */
	private long lastDate;
	private ImageButton back;
	private Button ib_nav_right;
	private TextView title;
	private RelativeLayout ll_title;
	private String code;
	private String name;

	private TextView txtYEBName;
	private EditText edtInvestYEBMoney;
	private TextView txtYEBInvestDate;
	private TextView txtYEBInvestType;
	private RelativeLayout pickDateTime;
	private RelativeLayout pickDate;
	private String assetNo;
	private int assetsBg;
	/**
	 * Cutoff flag sent with the record: "0" for the 15:00前 choice, "1" for 15:00后.
	 */
	private String isBeforeFifteen;
	
	private String assetCateNo;

	private DetailMenuDialog mDetailMenuDialog;
	private ArrayList<String> mMenuNames;

	private DatePickerDialogNew mPickerDialog;

	/**
	 * Only message what 1 is handled. The picked date is stored in mDate and checked by dateSet,
	 * and the picker is dismissed even when dateSet rejects the date.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mDate = msg.getData().getString("date");
				dateSet(msg.what, mDate);
				mPickerDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Last date delivered by the picker, kept even when dateSet rejects it; the value actually
	 * saved is read back from txtYEBInvestDate.
	 */
	private String mDate;

	@Override
	protected void initVars() {
		super.initVars();
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		code = intent.getStringExtra("code");
		assetNo = intent.getStringExtra("assetNo");
		assetsBg = intent.getIntExtra("assetsBg", 0);
		assetCateNo = intent.getStringExtra("assetCateNo");
		lastDate = intent.getLongExtra("lastDate",0);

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
		setContentView(R.layout.record_yeb_activity);
		System.out.println("时间戳为："+DeviceTools.getYearMothDayNum());
		// Two cutoff entries; the label and flag are set by the listener callbacks further down.
		mMenuNames = new ArrayList<String>();
		mMenuNames.add("15:00前");
		mMenuNames.add("15:00后");
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		back = (ImageButton) ll_title.findViewById(R.id.back);
		title = (TextView) ll_title.findViewById(R.id.title);
		ib_nav_right = (Button) ll_title.findViewById(R.id.btn_nav_right);
		title.setText("继续申购");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen is singleTask: this returns to it and closes this screen.
				startActivity(new Intent(HJContinueBuyActivity.this, HJDetailActivity.class));
			}
		});
		ib_nav_right.setText("保存");

		txtYEBName = (TextView) findViewById(R.id.txtYEBName);
		txtYEBName.setText(name);
		edtInvestYEBMoney = (EditText) findViewById(R.id.edtInvestYEBMoney);
		// After each change, passes the whole current text and the field itself to
		// DeviceTools.isAssetsNo.
		edtInvestYEBMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String money = edtInvestYEBMoney.getText().toString();
				DeviceTools.isAssetsNo(money, HJContinueBuyActivity.this, edtInvestYEBMoney);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edtInvestYEBMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String money = edtInvestYEBMoney.getText().toString();
				DeviceTools.isAssetsNo(money, HJContinueBuyActivity.this, edtInvestYEBMoney);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Focus and the soft keyboard go to the amount field as soon as the screen is built.
		edtInvestYEBMoney.setFocusable(true);
		edtInvestYEBMoney.setFocusableInTouchMode(true);
		edtInvestYEBMoney.requestFocus();
		DeviceTools.openInputMethod(edtInvestYEBMoney);
		txtYEBInvestDate = (TextView) findViewById(R.id.txtYEBInvestDate);
		// The investment date starts as today's date; if the user never picks one, this text is
		// what gets saved.
		txtYEBInvestDate.setText(DeviceTools.getYearMonthDay());
		pickDateTime = (RelativeLayout) findViewById(R.id.pickDateTime);
		pickDate = (RelativeLayout) findViewById(R.id.pickDate);
		txtYEBInvestType = (TextView) findViewById(R.id.txtYEBInvestType);
		// This default is the same value that onFirstClickListener sets.
		isBeforeFifteen = "0";
		// The menu dialog is built once here, while the date picker is recreated on every tap.
		mDetailMenuDialog = new DetailMenuDialog(HJContinueBuyActivity.this);
		mDetailMenuDialog.setMenuItemClickListener(HJContinueBuyActivity.this);
		mDetailMenuDialog.setMenuItemName(mMenuNames);

		pickDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new picker is made per tap and bound to mHandler, so its result comes back
				// through handleMessage.
				mPickerDialog = new DatePickerDialogNew(HJContinueBuyActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
						0, mHandler, "");
				mPickerDialog.show();
			}
		});

		pickDateTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDetailMenuDialog.showDialog();
			}
		});

		ib_nav_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order matters: the empty check runs before Float.parseFloat, which throws on
				// an empty string. "0.00" parses to 0 and is rejected, while "12.5" passes.
				if (TextUtils.isEmpty(edtInvestYEBMoney.getText().toString())) {
					ShowMsgPopupWindow.showText(HJContinueBuyActivity.this, "请输入投资金额");
				} else if (Float.parseFloat(edtInvestYEBMoney.getText().toString()) == 0) {
					ShowMsgPopupWindow.showText(HJContinueBuyActivity.this, "投资金额不可为零");
				} else {
					String investDate = txtYEBInvestDate.getText().toString();
					String investMoney = edtInvestYEBMoney.getText().toString();
					// The token comes from UserInfo.getToken and the type id from
					// InvestTypeDef.getYEB(). The date is whatever txtYEBInvestDate shows at save
					// time.
					String paramter = ServiceInterfaceDef.getYebRecordInputParamter(UserInfo.getInstance().getToken(), InvestTypeDef
							.getYEB().id, name, code, investMoney, investDate, isBeforeFifteen);
					progressDialog.show();
					InterfaceServiceVisit.postVisit(HJContinueBuyActivity.this, paramter, new NetVisitCallback<String>(
							HJContinueBuyActivity.this) {

						@Override
						public void onSuccess(String data) {
							progressDialog.dismiss();
							ShowMsgPopupWindow.showText(HJContinueBuyActivity.this, "保存成功");
							Intent intent = new Intent();
							intent.putExtra("assetNo", assetNo);
							intent.putExtra("assetsBg", assetsBg);
							intent.putExtra("assetCateNo", assetCateNo);
							// Raises the shared refresh flag in AppConfig, then returns RESULT_OK
							// with the asset number, background and category so the caller can
							// identify the asset.
							AppConfig.refreshAssetsContent = true;
							TCAgent.onEvent(HJContinueBuyActivity.this, "货币基金继续申购");
							setResult(Activity.RESULT_OK, intent);
							finish();
						}

						@Override
						public void onFailure(String errCode, String errMessage) {
							super.onFailure(errCode, errMessage);
							progressDialog.dismiss();
						}
					});
				}
			}
		});

	}

	@Override
	public void onFirstClickListener(View v, String itemName) {
		// Only the first and fourth callbacks change the cutoff; the others leave the label and
		// the flag as they are.
		txtYEBInvestType.setText("15:00前");
		isBeforeFifteen = "0";
	}

	@Override
	public void onSecondClickListener(View v, String itemName) {
	}

	@Override
	public void onThirdClickListener(View v, String itemName) {
	}

	@Override
	public void onFouthClickListener(View v, String itemName) {
		txtYEBInvestType.setText("15:00后");
		isBeforeFifteen = "1";
	}

	@Override
	public void onOnlyClickListener(View v, String itemName) {

	}

	/**
	 * Both bounds are inclusive, so a date equal to today or to lastDate is accepted. A rejected
	 * date only shows a message and leaves the previous date shown.
	 */
	private void dateSet(int what, String date) {
		if (what == 1) {
			long dateTag = DeviceTools.getYearMonthDayNum(date);
			if( dateTag > DeviceTools.getYearMothDayNum()){
				ShowMsgPopupWindow.showText(HJContinueBuyActivity.this, "投资日期不能大于当前日期");
			}else if (dateTag < lastDate) {
				ShowMsgPopupWindow.showText(HJContinueBuyActivity.this, "再次买入时间不得早于上次购买时间");
			} else {
				txtYEBInvestDate.setText(date);
			}
		}
	}
}
