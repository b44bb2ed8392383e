/*
 * Records one investment in a P2P platform. The platform comes from the launching Intent. The user
 * enters the amount, the annual rate, a term in months or days, a payment method and the dates,
 * and the save button sends them to the service. Text watchers check values as they are typed and
 * rebuild the end date from the start date and the term. Date pickers post their results through
 * mHandler to dateSet, which checks the ranges. The fields monthDayTag and paymentTag are shared
 * state: choosing months or days resets the term and the payment choice, and the payment dialog
 * offers different options for each unit.
 */
package com.dranevex.izichan.activity.assets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.bean.P2PSearchBean;
import com.dranevex.izichan.utils.CalendarAdapterUtils;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 名： RecordP2PActivity
 * 描 述：纪录P2P界面
 */
public class RecordP2PActivity extends Activity implements View.OnClickListener
{
	private ImageButton mIbBack;
	private TextView mTvTitle;
	private RelativeLayout ll_title;
	private Button btnCancelAll;
	private TextView txtP2pName;
	private RelativeLayout pickDate;
	private TextView txtP2pInvestDate;
	private TextView txtP2pInvestStartDate;
	private EditText edtInvestP2pMoney;
	private EditText edtP2pRate;
	private EditText edtP2pStartDate;
	private TextView txtMonth;
	private TextView txtDay;
	private int monthDayTag = 2; // 期限类型 天数 1  月份 2
	/**
	 * Kept as fields so that mHandler can dismiss the dialog that sent the date.
	 */
	private DatePickerDialogNew pickerDialog;
	private DatePickerDialogNew startPickerDialog;
	private DatePickerDialogNew endPickerDialog;
	/**
	 * Holds the last date string that mHandler received.
	 */
	private String date;
	private RelativeLayout rl_payment_way;
	private AlertDialog paymentDialog;
	private TextView txtP2pPaymentWay;
	String paymentTag = "2"; // 回款方式：1（按月等额本息）2（到期还本付息）3（按月付息到期还本）4（按日计息按月付息到期还本）
	private RelativeLayout pickStartDate;
	private RelativeLayout pickEndDate;
	private TextView txtP2pInvestEndDate;
	private P2PSearchBean p2pSearchBean;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_ptwop_activity);
		// Must be read before initView, which needs it non-null to show the platform name.
		p2pSearchBean = (P2PSearchBean) this.getIntent().getSerializableExtra("p2pSearchBean");
		initView();
		initListener();
		// Registered here and removed in onDestroy; the save callback calls finishAll on this same
		// registry.
		ActivityMgr.getActivityMgr().add(this);
	}

	@Override
	protected void onDestroy()
	{
		ActivityMgr.getActivityMgr().remove(this);
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// TCAgent page tracking is paired: onResume here, onPause in onPause.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		TCAgent.onPause(this);
	}

	private void initView()
	{
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		mTvTitle.setText("P2P");
		btnCancelAll = (Button) ll_title.findViewById(R.id.btn_nav_right);
		btnCancelAll.setText("保存");
		btnCancelAll.setVisibility(View.VISIBLE);
		mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
		RelativeLayout rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		// Tapping anywhere on the row moves focus into the amount field, so the user need not hit
		// the small edit text exactly.
		rl_one.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				edtInvestP2pMoney.setFocusable(true);
				edtInvestP2pMoney.setFocusableInTouchMode(true);
				edtInvestP2pMoney.requestFocus();
			}
		});
		RelativeLayout rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		rl_two.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				edtP2pRate.setFocusable(true);
				edtP2pRate.setFocusableInTouchMode(true);
				edtP2pRate.requestFocus();
			}
		});
		txtP2pName = (TextView) findViewById(R.id.txtP2pName);
		txtP2pName.setText(p2pSearchBean.getPlatName());
		pickDate = (RelativeLayout) findViewById(R.id.pickDate);
		txtP2pInvestDate = (TextView) findViewById(R.id.txtP2pInvestDate);
		// The investment date and the start date both default to today's date as DeviceTools
		// formats it.
		txtP2pInvestDate.setText(DeviceTools.getYearMonthDay());
		rl_payment_way = (RelativeLayout) findViewById(R.id.rl_payment_way);
		txtP2pPaymentWay = (TextView) findViewById(R.id.txtP2pPaymentWay);
		pickStartDate = (RelativeLayout) findViewById(R.id.pickStartDate);
		txtP2pInvestStartDate = (TextView) findViewById(R.id.txtP2pInvestStartDate);
		txtP2pInvestStartDate.setText(DeviceTools.getYearMonthDay());
		pickEndDate = (RelativeLayout) findViewById(R.id.pickEndDate);
		txtP2pInvestEndDate = (TextView) findViewById(R.id.txtP2pInvestEndDate);
		edtInvestP2pMoney = (EditText) findViewById(R.id.edtInvestP2pMoney);
		// The amount field takes focus as soon as the screen opens.
		edtInvestP2pMoney.setFocusable(true);
		edtInvestP2pMoney.setFocusableInTouchMode(true);
		edtInvestP2pMoney.requestFocus();
		edtP2pRate = (EditText) findViewById(R.id.edtP2pRate);
		edtP2pStartDate = (EditText) findViewById(R.id.edtP2pStartDate);
		txtMonth = (TextView) findViewById(R.id.txtMonth);
		txtDay = (TextView) findViewById(R.id.txtDay);
	}

	private void initListener()
	{
		mIbBack.setOnClickListener(this);
		btnCancelAll.setOnClickListener(this);
		pickDate.setOnClickListener(this);
		rl_payment_way.setOnClickListener(this);
		pickStartDate.setOnClickListener(this);
		pickEndDate.setOnClickListener(this);
		txtMonth.setOnClickListener(this);
		// performClick runs the txtMonth branch of onClick at once, selecting months and setting
		// monthDayTag to 2. It runs before edtP2pStartDate gets its watcher, so the field it
		// clears sets off no end-date logic.
		txtMonth.performClick();
		txtDay.setOnClickListener(this);
		edtInvestP2pMoney.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String str = edtInvestP2pMoney.getText().toString();
				// Runs on every change to the amount. isAssetsNo is given the field itself, so it
				// can act on the input directly.
				DeviceTools.isAssetsNo(str, RecordP2PActivity.this, edtInvestP2pMoney);
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		edtP2pRate.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String str = edtP2pRate.getText().toString();
				// A single character skips the 36 limit, because one digit can't exceed it; it is
				// still checked by isAssetsNo.
				if (str.length() == 1)
					DeviceTools.isAssetsNo(str, RecordP2PActivity.this, edtP2pRate);
				else
				{
					if (str.length() > 0)
					{
						// A value over 36 loses only the character just typed, at index start.
						// Example: "35" plus a typed "9" gives "359" with start 2, so sta is "35",
						// bef is "" and the field returns to "35". That setText calls this watcher
						// again, with a value that now passes.
						if (Float.parseFloat(str) > 36)
						{
							String sta = str.substring(0, start);
							String bef = str.substring(start + 1, str.length());
							String nstr = sta + bef;
							edtP2pRate.setText(nstr);
							ShowMsgPopupWindow.showText(RecordP2PActivity.this, "收益率不超过36%");
						}
						else
						{
							DeviceTools.isAssetsNo(str, RecordP2PActivity.this, edtP2pRate);
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		edtP2pStartDate.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String str = edtP2pStartDate.getText().toString();
				if (!TextUtils.isEmpty(str))
				{
					// A decimal point is refused. With other characters, the last character is
					// dropped and the cursor is moved to the end; a lone "." clears the field.
					if (str.contains(".") && str.length() != 1)
					{
						edtP2pStartDate.setText(str.substring(0, str.length() - 1));
						edtP2pStartDate.setSelection(str.substring(0, str.length() - 1).length());
						ShowMsgPopupWindow.showText(RecordP2PActivity.this, "必须为整数");
					}
					else if (str.contains(".") && str.length() == 1)
					{
						edtP2pStartDate.setText("");
						ShowMsgPopupWindow.showText(RecordP2PActivity.this, "必须为整数");
					}
					else
					{
						// Reached only when the text has no "."; month terms are capped at 600 and
						// day terms at 18000, and both caps are shown as 50 years.
						int datenum = Integer.parseInt(edtP2pStartDate.getText().toString());
						if (monthDayTag == 2)
						{
							// Example: in month mode, typing 601 exceeds 600, so the last
							// character is dropped and the field keeps "60".
							if (datenum > 600)
							{
								edtP2pStartDate.setText(str.substring(0, str.length() - 1));
								edtP2pStartDate.setSelection(str.substring(0, str.length() - 1).length());
								ShowMsgPopupWindow.showText(RecordP2PActivity.this, "最大不超过50年");
							}
							else
							{
								// getAddDate gets the term as its second argument for months and
								// as its third for days, and the end date is rebuilt from the
								// current start date on each valid keystroke.
								String endDate = CalendarAdapterUtils.getAddDate(txtP2pInvestStartDate.getText().toString(), Integer.parseInt(str), 0);
								txtP2pInvestEndDate.setText(endDate);
							}
						}
						else
						{
							if (datenum > 18000)
							{
								edtP2pStartDate.setText(str.substring(0, str.length() - 1));
								edtP2pStartDate.setSelection(str.substring(0, str.length() - 1).length());
								ShowMsgPopupWindow.showText(RecordP2PActivity.this, "最大不超过50年");
							}
							else
							{
								String endDate = CalendarAdapterUtils.getAddDate(txtP2pInvestStartDate.getText().toString(), 0, Integer.parseInt(str));
								txtP2pInvestEndDate.setText(endDate);
							}
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				this.finish();
				break;
			case R.id.btn_nav_right:
				// Checks run in order and stop at the first failure: the amount must be present
				// and nonzero, then the rate, then the term, and then a payment method must be
				// chosen.
				edtInvestP2pMoney = (EditText) findViewById(R.id.edtInvestP2pMoney);
				edtP2pRate = (EditText) findViewById(R.id.edtP2pRate);
				edtP2pStartDate = (EditText) findViewById(R.id.edtP2pStartDate);
				if (TextUtils.isEmpty(edtInvestP2pMoney.getText().toString()))
				{
					ShowMsgPopupWindow.showText(RecordP2PActivity.this, "请填写投资金额");
					return;
				}
				else if (Float.parseFloat(edtInvestP2pMoney.getText().toString()) == 0)
				{
					ShowMsgPopupWindow.showText(RecordP2PActivity.this, "投资金额不可为零");
					return;
				}
				else if (TextUtils.isEmpty(edtP2pRate.getText().toString()))
				{
					ShowMsgPopupWindow.showText(RecordP2PActivity.this, "请填写年化收益");
					return;
				}
				else if (Float.parseFloat(edtP2pRate.getText().toString()) == 0)
				{
					ShowMsgPopupWindow.showText(RecordP2PActivity.this, "年化收益不可为零");
					return;
				}
				else if (TextUtils.isEmpty(edtP2pStartDate.getText().toString()))
				{
					ShowMsgPopupWindow.showText(RecordP2PActivity.this, "请填写投资期限");
					return;
				}
				else if (Float.parseFloat(edtP2pStartDate.getText().toString()) == 0)
				{
					ShowMsgPopupWindow.showText(RecordP2PActivity.this, "投资期限不可为零");
					return;
				}
				else if (TextUtils.isEmpty(txtP2pPaymentWay.getText().toString()))
				{
					ShowMsgPopupWindow.showText(RecordP2PActivity.this, "请填写回款方式");
					return;
				}
				else
				{
					// The request carries the term with monthDayTag as its unit and paymentTag as
					// the method code, together with the three date texts and the platform's name
					// and number.
					String paramters = ServiceInterfaceDef.getP2pRecordInputParamter(AppConfig.getUserTwoToken(), InvestTypeDef.getP2P().id, p2pSearchBean.getPlatName(), edtInvestP2pMoney.getText().toString(), edtP2pRate.getText().toString(), edtP2pStartDate.getText().toString(), monthDayTag + "", txtP2pInvestDate.getText().toString(), paymentTag, txtP2pInvestStartDate.getText().toString(), txtP2pInvestEndDate.getText().toString(), p2pSearchBean.getPlatNo());
					CallService.call(this, paramters, new IGetServiceCorrectReturn()
					{
						@Override
						public void processCorrectReturn(String serviceReturn)
						{
							try
							{
								JSONObject obj = new JSONObject(serviceReturn);
								String status = obj.getString("status");
								// Status "1" means success. Any other status goes with the
								// server's message to AppUtils.doCallServiceError, and unparsable
								// JSON shows the generic service error string.
								if (status.equals("1"))
								{
									// finishAll runs before the list is started, so the list opens
									// after every registered activity, this one included, has been
									// asked to finish.
									ActivityMgr.getActivityMgr().finishAll();
									startActivity(new Intent(RecordP2PActivity.this, P2pInvestListActivity.class));
								}
								else
								{
									String message = obj.getString("message");
									AppUtils.doCallServiceError(RecordP2PActivity.this, status, message);
								}
							}
							catch (JSONException e)
							{
								ShowMsgPopupWindow.showText(RecordP2PActivity.this, getResources().getString(R.string.service_return_error));
							}
						}
					});

				}
				break;
			case R.id.pickDate:
				// Opens the picker in mode 0, seeded with the current investment date when one is
				// set; the chosen date comes back through mHandler.
				if (TextUtils.isEmpty(txtP2pInvestDate.getText().toString()))
					pickerDialog = new DatePickerDialogNew(this, R.style.MyDialog, 0, mHandler, "");
				else
					pickerDialog = new DatePickerDialogNew(this, R.style.MyDialog, 0, mHandler, txtP2pInvestDate.getText().toString());
				pickerDialog.show();
				break;
			case R.id.txtMonth:
				// Switching to months clears the term and the payment text and sets paymentTag
				// back to "2", because the payment methods on offer differ by unit.
				txtMonth.setSelected(true);
				txtDay.setSelected(false);
				monthDayTag = 2;
				paymentTag = "2"; // 到期还本付息
				txtP2pPaymentWay.setText("");
				edtP2pStartDate.setText("");
				if (!TextUtils.isEmpty(edtP2pStartDate.getText().toString()))
				{
					String endDate = CalendarAdapterUtils.getAddDate(txtP2pInvestStartDate.getText().toString(), Integer.parseInt(edtP2pStartDate.getText().toString()), 0);
					txtP2pInvestEndDate.setText(endDate);
				}
				break;
			case R.id.txtDay:
				// Day mode is the mirror of month mode: monthDayTag becomes 1, and the term and
				// the payment choice reset in the same way.
				txtMonth.setSelected(false);
				txtDay.setSelected(true);
				monthDayTag = 1;
				paymentTag = "2"; // 到期还本付息
				txtP2pPaymentWay.setText("");
				edtP2pStartDate.setText("");
				if (!TextUtils.isEmpty(edtP2pStartDate.getText().toString()))
				{
					String endDate = CalendarAdapterUtils.getAddDate(txtP2pInvestStartDate.getText().toString(), 0, Integer.parseInt(edtP2pStartDate.getText().toString()));
					txtP2pInvestEndDate.setText(endDate);
				}
				break;
			case R.id.pickStartDate:
				// Opens the picker in mode 1, seeded with the current start date when one is set.
				if (TextUtils.isEmpty(txtP2pInvestStartDate.getText().toString()))
					startPickerDialog = new DatePickerDialogNew(this, R.style.MyDialog, 1, mHandler, "");
				else
					startPickerDialog = new DatePickerDialogNew(this, R.style.MyDialog, 1, mHandler, txtP2pInvestStartDate.getText().toString());
				startPickerDialog.show();
				break;
			case R.id.rl_payment_way:
				// Month terms offer three methods, mapped to codes 2, 1 and 3; day terms offer
				// two, mapped to 2 and 4. The list index picks the code: in month mode, the second
				// item stores "1".
				if (monthDayTag == 2)
				{
					paymentDialog = new AlertDialog.Builder(this)
							.setTitle("回款方式")
							.setItems(new String[]{"到期还本付息", "按月等额本息", "按月付息到期还本"}, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									switch (which)
									{
										case 0:
											paymentTag = "2"; // 到期还本付息
											txtP2pPaymentWay.setText("到期还本付息");
											// paymentDialog is assigned from show() before any
											// item can be tapped, so it refers to this open dialog
											// here.
											paymentDialog.dismiss();
											break;

										case 1:
											paymentTag = "1"; // 按月等额本息
											txtP2pPaymentWay.setText("按月等额本息");
											paymentDialog.dismiss();
											break;
										case 2:
											paymentTag = "3"; // 按月付息到期还本
											txtP2pPaymentWay.setText("按月付息到期还本");
											paymentDialog.dismiss();
											break;
									}
								}
							}).show();
				}
				else
				{
					paymentDialog = new AlertDialog.Builder(this)
							.setTitle("回款方式")
							.setItems(new String[]{"到期还本付息", "按日计息按月付息到期还本"}, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									switch (which)
									{
										case 0:
											paymentTag = "2"; // 到期还本付息
											txtP2pPaymentWay.setText("到期还本付息");
											paymentDialog.dismiss();
											break;
										case 1:
											paymentTag = "4"; // 按日计息按月付息到期还本
											txtP2pPaymentWay.setText("按日计息按月付息到期还本");
											paymentDialog.dismiss();
											break;
									}
								}
							}).show();
				}
				break;
		}
	}

	/**
	 * This handler receives the chosen date from the DatePickerDialogNew instances built in onClick,
	 * which are given mHandler. The date string is read under a key that depends on msg.what.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Each case stores the date, checks and applies it through dateSet, and then dismisses
			// the dialog field for that case, so that field must still hold the dialog that sent
			// the message.
			switch (msg.what)
			{
				case 1:
					date = msg.getData().getString("date");
					dateSet(msg.what, date);
					pickerDialog.dismiss();
					break;
				case 2:
					date = msg.getData().getString("dateStart");
					dateSet(msg.what, date);
					startPickerDialog.dismiss();
					break;
				case 3:
					date = msg.getData().getString("dateEnd");
					dateSet(msg.what, date);
					endPickerDialog.dismiss();
					break;
			}
		}
	};

	/**
	 * Applies a picked date by kind: 1 is the investment date, 2 the start date, 3 the end date. A
	 * rejected date only shows a message and leaves every field unchanged. Dates are compared as
	 * the numbers that DeviceTools.getYearMonthDayNum returns.
	 */
	private void dateSet(int what, String date)
	{
		if (what == 1)
		{
			// The investment date may not be later than today. Accepting it also moves the start
			// date to it and, when a term is entered, rebuilds the end date using monthDayTag.
			long dateTag = DeviceTools.getYearMonthDayNum(date);
			if (dateTag > DeviceTools.getYearMothDayNum())
				ShowMsgPopupWindow.showText(RecordP2PActivity.this, "投资日期不能大于当前日期");
			else
			{
				txtP2pInvestDate.setText(date);
				txtP2pInvestStartDate.setText(date);
				if (!TextUtils.isEmpty(edtP2pStartDate.getText().toString()))
				{
					if (monthDayTag == 2)
					{
						String endDate = CalendarAdapterUtils.getAddDate(date, Integer.parseInt(edtP2pStartDate.getText().toString()), 0);
						txtP2pInvestEndDate.setText(endDate);
					}
					else
					{
						String endDate = CalendarAdapterUtils.getAddDate(date, 0, Integer.parseInt(edtP2pStartDate.getText().toString()));
						txtP2pInvestEndDate.setText(endDate);
					}
				}
			}
		}
		else if (what == 2)
		{
			// The start date may equal the investment date but may not come before it; an accepted
			// start date rebuilds the end date in the same way.
			long dateTag = DeviceTools.getYearMonthDayNum(date);
			if (dateTag < DeviceTools.getYearMonthDayNum(txtP2pInvestDate.getText().toString()))
				ShowMsgPopupWindow.showText(RecordP2PActivity.this, "起息日期不能小于投资日期");
			else
			{
				txtP2pInvestStartDate.setText(date);
				if (!TextUtils.isEmpty(edtP2pStartDate.getText().toString()))
				{
					if (monthDayTag == 2)
					{
						String endDate = CalendarAdapterUtils.getAddDate(date, Integer.parseInt(edtP2pStartDate.getText().toString()), 0);
						txtP2pInvestEndDate.setText(endDate);
					}
					else
					{
						String endDate = CalendarAdapterUtils.getAddDate(date, 0, Integer.parseInt(edtP2pStartDate.getText().toString()));
						txtP2pInvestEndDate.setText(endDate);
					}
				}
			}
		}
		else if (what == 3)
		{
			// An end date equal to the start date is accepted and only an earlier one is rejected;
			// the date is stored as picked, without using the term.
			long dateTag = DeviceTools.getYearMonthDayNum(date);
			if (dateTag < DeviceTools.getYearMonthDayNum(txtP2pInvestStartDate.getText().toString()))
				ShowMsgPopupWindow.showText(RecordP2PActivity.this, "到期日期不能小于等于起息日期");
			else
			{
				txtP2pInvestEndDate.setText(date);
			}
		}

	}
}
