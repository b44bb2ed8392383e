/*
 * Records one fund purchase for the signed-in user. The fund name, product number and code come
 * from the launching Intent. The user enters an amount and a share count, picks a date and chooses
 * a before or after 15:00 slot. The date picker reports back through mHandler, and dateSet accepts
 * the date only if it is not later than today. Saving checks the inputs and posts a request built
 * by ServiceInterfaceDef; on success it raises the asset-refresh flag and opens MainActivity.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.dranevex.izichan.ui.DetailMenuDialog;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppToast;
import com.dranevex.izichan.utils.DeviceTools;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class RecordFundActivity extends AppBaseActivity implements
		DetailMenuDialog.MenuItemClickListener {
	private View ll_title;
	private Button btnCancelAll;
	private TextView mTvTitle;
	private String fundCode;
	private String fundName;
	private String prodNo;
	private TextView txtJJName;
	private TextView txtJJInvestDate;
	private TextView txtJJInvestType;
	private RelativeLayout rl_one;
	private RelativeLayout rl_two;
	private RelativeLayout pickDate;
	private RelativeLayout pickDateTime;
	private EditText edtInvestJJMoney;
	private EditText edtInvestJJShare;
	private ImageButton mIbBack;
	/**
	 * Sent as-is in the save request. It starts at "1", and only onFirstClickListener and
	 * onFouthClickListener change it.
	 */
	private String isBeforeFifteen = "1";// 1标识15:00前 0标识15:00后
	/**
	 * 日期选择dialog
	 */
	private DatePickerDialogNew mPickerDialog;

	/**
	 * Holds the last string delivered by the picker through mHandler, even when dateSet then
	 * rejects it.
	 */
	private String date;

	/**
	 * 菜单选择
	 */
	private DetailMenuDialog mDetailMenuDialog;
	/**
	 * Labels handed to mDetailMenuDialog. The callbacks that act set their own label text and
	 * ignore itemName, so editing these strings changes only what the menu shows.
	 */
	private ArrayList<String> mMenuNames;

	@Override
	protected void initVars() {
		setContentView(R.layout.record_foud_activity);
		super.initVars();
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
		// The list is filled here, before setMenuItemName passes it to the dialog further down.
		mMenuNames = new ArrayList<String>();
		mMenuNames.add("15:00前");
		mMenuNames.add("15:00后");
		// fundName and prodNo go into the save request, while fundCode is used only in the name
		// label.
		fundName = getIntent().getStringExtra("fundName");
		prodNo = getIntent().getStringExtra("prodNo");
		fundCode = getIntent().getStringExtra("fundCode");
		ll_title = findViewById(R.id.ll_title);
		mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		mTvTitle.setText("添加基金");
		btnCancelAll = (Button) ll_title.findViewById(R.id.btn_nav_right);
		btnCancelAll.setText("保存");
		btnCancelAll.setVisibility(View.VISIBLE);
		mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
		mIbBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RecordFundActivity.this.finish();
			}
		});
		txtJJName = (TextView) findViewById(R.id.txtJJName);
		// For example, name "Alpha" with code "000001" is shown as "Alpha   (000001)".
		txtJJName.setText(fundName + "   (" + fundCode + ")");
		txtJJInvestDate = (TextView) findViewById(R.id.txtJJInvestDate);
		// Defaults to today, so saving works without ever opening the picker.
		txtJJInvestDate.setText(DeviceTools.getYearMonthDay());
		txtJJInvestType = (TextView) findViewById(R.id.txtJJInvestType);
		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		pickDate = (RelativeLayout) findViewById(R.id.pickDate);
		pickDateTime = (RelativeLayout) findViewById(R.id.pickDateTime);
		edtInvestJJMoney = (EditText) findViewById(R.id.edtInvestJJMoney);
		// On every change the whole current text, not just the edited part, is passed to
		// DeviceTools.isAssetsNo together with the field itself.
		edtInvestJJMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = edtInvestJJMoney.getText().toString();
				DeviceTools.isAssetsNo(str, RecordFundActivity.this, edtInvestJJMoney);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The dialog must exist before the pickDateTime listener can show it. This activity
		// receives its item clicks.
		mDetailMenuDialog = new DetailMenuDialog(this);
		mDetailMenuDialog.setMenuItemClickListener(this);
		mDetailMenuDialog.setMenuItemName(mMenuNames);

		edtInvestJJShare = (EditText) findViewById(R.id.edtInvestJJShare);
		edtInvestJJShare.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = edtInvestJJShare.getText().toString();
				DeviceTools.isAssetsNo(str, RecordFundActivity.this, edtInvestJJShare);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The checks run in order and the first failure shows a popup and stops the save. Zero is
		// tested with Float.parseFloat, so "0.00" also counts as zero; for example, amount "0"
		// with shares "5" shows the zero-amount message.
		btnCancelAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(edtInvestJJMoney.getText().toString())) {
					ShowMsgPopupWindow.showText(RecordFundActivity.this,
							"请输入投资金额");
				} else if (TextUtils.isEmpty(edtInvestJJShare.getText()
						.toString())) {
					ShowMsgPopupWindow.showText(RecordFundActivity.this,
							"请输入投资份数");
				} else if (Float.parseFloat(edtInvestJJMoney.getText()
						.toString()) == 0) {
					ShowMsgPopupWindow.showText(RecordFundActivity.this,
							"投资金额不可为零");
				} else if (TextUtils.isEmpty(edtInvestJJShare.getText()
						.toString())) {
					ShowMsgPopupWindow.showText(RecordFundActivity.this,
							"请输入投资份额");
				} else if (Float.parseFloat(edtInvestJJShare.getText()
						.toString()) == 0) {
					ShowMsgPopupWindow.showText(RecordFundActivity.this,
							"投资份额不可为零");
				} else {
					// 投资日期
					String investDate = txtJJInvestDate.getText().toString();
					// The date sent is whatever txtJJInvestDate shows: today's default or a date
					// that dateSet accepted.
					String investMoney = edtInvestJJMoney.getText().toString();
					String paramter = ServiceInterfaceDef
							.getFundRecordInputParamter(UserInfo.getInstance()
									.getToken(), InvestTypeDef.getJJ().id,
									fundName, prodNo, investMoney,
									edtInvestJJShare.getText().toString(),
									investDate, isBeforeFifteen);
					// Shown only after validation passes, and dismissed in both callbacks.
					progressDialog.show();
					InterfaceServiceVisit.postVisit(RecordFundActivity.this,
							paramter, new NetVisitCallback<String>(
									RecordFundActivity.this) {

								@Override
								public void onSuccess(String data) {
									// 添加基金
									progressDialog.dismiss();
									TCAgent.onEvent(RecordFundActivity.this,
											"成功添加一笔基金");
									AppToast.toast("保存成功");
									Intent intent = new Intent(
											RecordFundActivity.this,
											MainActivity.class);
									// This static flag is set before startActivity, so it is
									// already true when MainActivity starts.
									AppConfig.refreshAssetsContent = true;
									startActivity(intent);
								}

								@Override
								public void onFailure(String errCode,
										String errMessage) {
									progressDialog.dismiss();
									// The dialog is dismissed first, then the base callback's
									// failure handling still runs.
									super.onFailure(errCode, errMessage);
								}
							});

				}
			}
		});

		pickDateTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDetailMenuDialog.showDialog();
			}
		});

		pickDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty label gives the picker "" as its start value; otherwise it opens on the
				// currently shown date. In both cases its result comes back through mHandler.
				if (TextUtils.isEmpty(txtJJInvestDate.getText().toString())) {
					mPickerDialog = new DatePickerDialogNew(
							RecordFundActivity.this,
							android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
							0, mHandler, "");
				} else {
					mPickerDialog = new DatePickerDialogNew(
							RecordFundActivity.this,
							android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
							0, mHandler, txtJJInvestDate.getText().toString());
				}
				mPickerDialog.show();

			}
		});

		rl_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtInvestJJMoney.setFocusable(true);
				edtInvestJJMoney.setFocusableInTouchMode(true);
				edtInvestJJMoney.requestFocus();

			}
		});

		rl_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtInvestJJShare.setFocusable(true);
				edtInvestJJShare.setFocusableInTouchMode(true);
				edtInvestJJShare.requestFocus();

			}
		});
		// Focuses the amount field and opens the keyboard on it as soon as the screen is built.
		edtInvestJJMoney.setFocusable(true);
		edtInvestJJMoney.setFocusableInTouchMode(true);
		edtInvestJJMoney.requestFocus();
		DeviceTools.openInputMethod(edtInvestJJMoney);
	}

	/**
	 * Only what == 1 is handled, with the chosen date read from the message bundle under "date".
	 * The picker is dismissed whether or not dateSet accepts the date, and any other what value is
	 * ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				date = msg.getData().getString("date");
				dateSet(msg.what, date);
				mPickerDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Compares DeviceTools.getYearMonthDayNum(date) with today's value from getYearMothDayNum(). A
	 * later date leaves the label unchanged and shows a popup; an equal or earlier date replaces
	 * the label.
	 */
	private void dateSet(int what, String date) {
		switch (what) {
		case 1:

			long dateTag = DeviceTools.getYearMonthDayNum(date);
			if (dateTag > DeviceTools.getYearMothDayNum()) {
				ShowMsgPopupWindow.showText(this, "投资日期不能大于当前日期");
			} else {
				txtJJInvestDate.setText(date);
			}

			break;
		}
	}

	/**
	 * The label and flag are hard-coded, so itemName is not used.
	 */
	@Override
	public void onFirstClickListener(View v, String itemName) {
		txtJJInvestType.setText("15:00前");
		isBeforeFifteen = "1";
	}

	/**
	 * The second, third and only-item callbacks do nothing on this screen.
	 */
	@Override
	public void onSecondClickListener(View v, String itemName) {
	}

	@Override
	public void onThirdClickListener(View v, String itemName) {
	}

	@Override
	public void onFouthClickListener(View v, String itemName) {
		txtJJInvestType.setText("15:00后");
		isBeforeFifteen = "0";
	}

	@Override
	public void onOnlyClickListener(View v, String itemName) {
	}
}
