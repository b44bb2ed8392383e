/*
 * A form screen for recording a bill (票据) investment: name, amount, annual rate, term and
 * investment date, which it checks and posts to the server. Text watchers on the three inputs
 * limit what can be typed. Two dialogs report the chosen date and term back through mHandler,
 * which stores them in txtPJInvestDate, monthDayTag and monthNum. The save button reads that
 * shared state to compute the expiry date and build the request. On success it sets
 * AppConfig.refreshAssetsContent and opens MainActivity.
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
import com.dranevex.izichan.utils.CalendarAdapterUtils;
import com.dranevex.izichan.utils.DeviceTools;
import com.jalnolin.izichan.common.InvestTypeDef;
import com.tendcloud.tenddata.TCAgent;

// 记录票据的业务处理
public class RecordPJActivity extends AppBaseActivity {

	private View ll_title;
	private TextView mTvTitle;
	private Button btnCancelAll;
	private ImageButton mIbBack;
	private EditText et_pj_name; // 产品名称
	private EditText edtInvestPJMoney; // 投资金额

	private EditText edtPJRate; // 年化收益
	private DatePickerDialogNew mPickerDialog;
	private InvestmentHorizonDialog mInvestmentHorizonDialog;
	private RelativeLayout pickDateTime;
	private TextView tv_investment_period;
	private RelativeLayout pickDate;
	private RelativeLayout rl_three, rl_one, rl_two;
	private TextView txtPJInvestDate; // 投资日期
	private String date;
	/**
	 * monthDayTag and monthNum are written only by the term branch of mHandler and read by the
	 * save handler; if no term is picked, the defaults 2 and 1 mean one month.
	 */
	private int monthDayTag = 2;// 1表示投资天 2表示投资月 3表示投资年
	private int monthNum = 1;

	@Override
	protected void initVars() {
		setContentView(R.layout.record_pj_activity);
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
		ll_title = findViewById(R.id.ll_title);
		mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		mTvTitle.setText("添加并追踪一笔票据");
		btnCancelAll = (Button) ll_title.findViewById(R.id.btn_nav_right);
		btnCancelAll.setText("保存");
		btnCancelAll.setVisibility(View.VISIBLE);
		mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
		pickDate = (RelativeLayout) findViewById(R.id.pickDate);
		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		rl_three = (RelativeLayout) findViewById(R.id.rl_three);
		mIbBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 名称
		et_pj_name = (EditText) findViewById(R.id.et_pj_name);
		// 名称字数显示
		et_pj_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field rather than s; when over 20 characters it cuts to 20 and moves
				// the cursor to the end. The setText call fires this watcher again, but the text
				// is then 20 long, so it does not loop.
				String str = et_pj_name.getText().toString();
				if (str.length() > 20) {
					String lstr = str.substring(0, 20);
					et_pj_name.setText(lstr);
					et_pj_name.setSelection(lstr.length());
					ShowMsgPopupWindow.showText(RecordPJActivity.this, "不得超过20个字");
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
		// 投资金额
		edtInvestPJMoney = (EditText) findViewById(R.id.edtInvestPJMoney);
		// 投资金额字数显示
		edtInvestPJMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = edtInvestPJMoney.getText().toString();
				// The amount's allowed format is checked entirely inside DeviceTools.isAssetsNo,
				// which is given the field so it can act on it.
				DeviceTools.isAssetsNo(str, RecordPJActivity.this,
						edtInvestPJMoney);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 收益率
		edtPJRate = (EditText) findViewById(R.id.edtPJRate);
		edtPJRate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = edtPJRate.getText().toString();
				// A single character skips the 15 cap and only gets the shared format check; from
				// two characters on, the text is parsed as a float and capped.
				if (str.length() == 1) {
					DeviceTools.isAssetsNo(str, RecordPJActivity.this,
							edtPJRate);
				} else if (str.length() > 0) {
					// Over 15, the character at index start, the one just typed, is removed.
					// Example: "12" plus "3" at the end gives "123" with start 2, so sta "12" +
					// bef "" restores "12".
					if (Float.parseFloat(str) > 15) {
						String sta = str.substring(0, start);
						String bef = str.substring(start + 1, str.length());
						String nstr = sta + bef;
						edtPJRate.setText(nstr);
						ShowMsgPopupWindow.showText(RecordPJActivity.this,
								"收益率不超过15%");
					} else {
						DeviceTools.isAssetsNo(str, RecordPJActivity.this,
								edtPJRate);
					}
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
		// 投资期限
		tv_investment_period = (TextView) findViewById(R.id.tv_investment_period);
		// 投资日期
		txtPJInvestDate = (TextView) findViewById(R.id.txtPJInvestDate);
		// 本月本日
		txtPJInvestDate.setText(DeviceTools.getYearMonthDay());
		btnCancelAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure with a popup: name, amount
				// empty, amount zero, rate empty, rate zero. The empty checks must come first so
				// parseFloat never sees an empty string.
				if (TextUtils.isEmpty(et_pj_name.getText().toString())) {
					ShowMsgPopupWindow.showText(RecordPJActivity.this,
							"请填写产品名称");
					return;
				}
				if (TextUtils.isEmpty(edtInvestPJMoney.getText().toString())) {
					ShowMsgPopupWindow.showText(RecordPJActivity.this,
							"请填写投资金额");
					return;
				}
				if (Float.parseFloat(edtInvestPJMoney.getText().toString()) == 0) {
					ShowMsgPopupWindow.showText(RecordPJActivity.this,
							"投资金额不可为零");
					return;
				}
				if (TextUtils.isEmpty(edtPJRate.getText().toString())) {
					ShowMsgPopupWindow.showText(RecordPJActivity.this,
							"请填写年化收益");
					return;
				}
				if (Float.parseFloat(edtPJRate.getText().toString()) == 0) {
					ShowMsgPopupWindow.showText(RecordPJActivity.this,
							"年化收益不可为零");
					return;
				}
				// The expiry date is the investment date shifted by the term. Months go in
				// getAddDate's second argument and days in its third; any other monthDayTag would
				// leave expireDate empty.
				String expireDate = "";
				if (monthDayTag == 2) {
					expireDate = CalendarAdapterUtils.getAddDate(txtPJInvestDate.getText().toString(), monthNum, 0);
				} else if (monthDayTag == 1) {
					expireDate = CalendarAdapterUtils.getAddDate(txtPJInvestDate.getText().toString(), 0, monthNum);
				} else if (monthDayTag == 3) {
					// Years go through the month slot: a 3-year term becomes 36 months, so
					// getAddDate(date, 36, 0).
					int is = monthNum * 12;
					expireDate = CalendarAdapterUtils.getAddDate(txtPJInvestDate.getText().toString(), is, 0);
				}

				// The term is sent as count (monthNum) plus unit code (monthDayTag), and the
				// investment date text is passed in two argument positions, followed by the
				// computed expiry date.
				String paramters = ServiceInterfaceDef.getPjInputParamter(
						UserInfo.getInstance().getToken(), InvestTypeDef.getPJ().id,
						et_pj_name.getText().toString(),
						edtInvestPJMoney.getText().toString(),
						edtPJRate.getText().toString(),
						""+monthNum,monthDayTag+"", txtPJInvestDate
								.getText().toString(),txtPJInvestDate
								.getText().toString(), expireDate
								);
				// The inherited progressDialog stays up until one of the callbacks below dismisses
				// it.
				progressDialog.show();

				InterfaceServiceVisit.postVisit(RecordPJActivity.this,
						paramters, new NetVisitCallback<String>(
								RecordPJActivity.this) {
							@Override
							public void onSuccess(String data) {
								progressDialog.dismiss();
								ShowMsgPopupWindow.showText(RecordPJActivity.this, "保存成功");
								Intent intent = new Intent(
										RecordPJActivity.this,
										MainActivity.class);
								// The refresh flag is set before MainActivity starts, so that
								// screen can see the new record is pending.
								AppConfig.refreshAssetsContent = true;
								TCAgent.onEvent(RecordPJActivity.this, "票据添加");
								startActivity(intent);
							}

							@Override
							public void onFailure(String errCode, String errMessage) {
								// The base callback handles the error first; this override only
								// adds hiding the progress dialog.
								super.onFailure(errCode, errMessage);
								progressDialog.dismiss();
							}
						});

			}
		});
		pickDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty date field opens the picker with an empty initial string; otherwise the
				// picker starts on the date already shown.
				if (TextUtils.isEmpty(txtPJInvestDate.getText().toString())) {
					mPickerDialog = new DatePickerDialogNew(
							RecordPJActivity.this,
							android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
							0, mHandler, "");

				} else {
					mPickerDialog = new DatePickerDialogNew(
							RecordPJActivity.this,
							android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
							0, mHandler, txtPJInvestDate.getText().toString());
				}
				mPickerDialog.show();
			}
		});

		rl_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the amount row makes its EditText focusable in touch mode and gives it
				// focus; the rate row does the same for the rate field.
				edtInvestPJMoney.setFocusable(true);
				edtInvestPJMoney.setFocusableInTouchMode(true);
				edtInvestPJMoney.requestFocus();
			}
		});
		rl_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtPJRate.setFocusable(true);
				edtPJRate.setFocusableInTouchMode(true);
				edtPJRate.requestFocus();
			}
		});
		rl_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new term dialog is built on each tap and given mHandler, which receives its
				// choice under message code 10000.
				mInvestmentHorizonDialog = new InvestmentHorizonDialog(
						RecordPJActivity.this,
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
						mHandler);
				mInvestmentHorizonDialog.show();
			}
		});
		// The name field takes focus and opens the keyboard as soon as the views are set up.
		et_pj_name.setFocusable(true);
		et_pj_name.setFocusableInTouchMode(true);
		et_pj_name.requestFocus();
		DeviceTools.openInputMethod(et_pj_name);
	}
	/**
	 * Runs on the thread that created the activity, so the dialogs' results can update views
	 * directly. Code 1 carries a date string and code 10000 carries a term as "num" and "unit"
	 * strings.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				date = msg.getData().getString("date");
				dateSet(msg.what, date);
				// The date picker is dismissed here, after the date has been applied or rejected,
				// not by the dialog itself.
				mPickerDialog.dismiss();
				break;
			case 10000: {// 投资期限：年、月、日
				Bundle b = msg.getData();
				
				// "年" sets tag 3 and "日" sets tag 1; any other unit falls through to months (tag
				// 2). The count is parsed with Integer.parseInt in every branch.
				if(b.getString("unit").equals("年")){
					monthDayTag = 3;
					monthNum = Integer.parseInt(b.getString("num"));
				}else if (b.getString("unit").equals("日")) {
					monthDayTag = 1;
					monthNum = Integer.parseInt(b.getString("num"));
				}else {
					monthDayTag = 2;
					monthNum = Integer.parseInt(b.getString("num"));
				}
				
				// The label joins the raw strings, so a count of 3 with unit 年 shows "3年".
				tv_investment_period.setText(b.getString("num") + ""
						+ b.getString("unit"));
			}

				break;

			default:
				break;
			}
		};
	};

	private void dateSet(int what, String date) {
		if (what == 1) {// 投资日期

			// Both dates become yyyyMMdd numbers, so comparing the longs orders them by calendar
			// day. A later date than today is rejected with a popup and the field keeps its
			// previous value.
			long dateTag = DeviceTools.getYearMonthDayNum(date);// 日期 20150320
			if (dateTag > DeviceTools.getYearMothDayNum()) {
				ShowMsgPopupWindow.showText(RecordPJActivity.this,
						"投资日期不能大于当前日期");
			} else {
				txtPJInvestDate.setText(date);
			}
			
		}
	}

}
