/*
 * Records a fixed-term bank deposit for the bank passed in the launching Intent under "bankbean".
 * On creation it asks the server for yearly rates of six terms, caches them in rates by the same
 * index as the term labels, and fills the rate field with the selected term's rate. Picking a term
 * on the slider changes limitTag and selectTag and copies the cached rate. A picked date comes
 * back through mHandler, is rejected if later than today, and otherwise reloads the rates for that
 * date. Save checks amount and rate, posts the record and, on status "1", closes all registered
 * activities and opens the deposit list.
 */
package com.dranevex.izichan.activity.assets;

import android.app.Activity;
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
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.bean.BankSearchBean;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.dranevex.izichan.view.SlideSelectView;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordDcActivity extends Activity implements OnClickListener {
	private ImageButton mIbBack;
	private TextView mTvTitle;
	private Button btnCancelAll;
	private RelativeLayout ll_title;

	private SlideSelectView slideSelectView;
	/**存款银行**/
	private TextView txtDCName;
	/**起息日**/
	private TextView txtDCInvestDate;
	/**存入金额**/
	private EditText edtInvestDCMoney;
	/**利率**/
	private EditText edtDCRate;
	/**存款银行信息**/
	private BankSearchBean bankBean;
	private RelativeLayout pickDate, rl_one;

	/**
	 * Term labels shown on the slider; index i here matches index i of rates and DateNumStrings.
	 */
	final String[] textStrings = new String[] { "3个月", "6个月", "1年", "2年",
			"3年", "5年" };
	/**
	 * Holds the server's rate text for each term, stays null for any term the server has not
	 * returned, and is overwritten on every rate reload.
	 */
	String[] rates = new String[textStrings.length];// 定义六个期限利率
	/**
	 * Term length in months for each label, e.g. index 2 "1年" maps to "12"; the selected entry is
	 * sent as the term when saving.
	 */
	final String[] DateNumStrings = new String[] { "3", "6", "12", "24", "36",
			"60" };
	private String limitTag = "3"; // 期限，月
	/**
	 * Index of the slider's current term, used to refill the rate field when a rate reload
	 * finishes.
	 */
	private int selectTag = 0;

	private DatePickerDialogNew PickerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_dc_activity);
		// bankBean must be present because initView reads its bank name straight away.
		bankBean = (BankSearchBean) getIntent().getSerializableExtra("bankbean");
		// Views must be found before listeners are attached and before the rate reply writes into
		// edtDCRate, so the order of these three calls matters.
		initView();
		initListener();
		// An empty date asks for rates without a chosen start date; later loads pass the picked
		// date.
		initRate("");
		ActivityMgr.getActivityMgr().add(this);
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

	/**
	 * 初始化所有期限的存款利率
	 * 
	 * @param investDate 起息日
	 */
	private void initRate(String investDate) {
		// Sends a POST and parses the reply; on status "1" each bean's "periods" value is mapped
		// to a fixed slot, other statuses go to the shared error handler, and unparseable JSON is
		// only printed.
		String paramters = ServiceInterfaceDef.getDcRateInputParamter(
				AppConfig.getUserTwoToken(), investDate);
		HttpPostCall.doPost("https://api.assets-app.example/rest/index", paramters,
				new IServiceReturnProcess() {

					@Override
					public void process(String serviceReturn) {
						Printout.println("定存利率反馈数据：" + serviceReturn);
						JSONObject obj;
						try {
							obj = new JSONObject(serviceReturn);
							String status = obj.getString("status");
							if (status.equals("1")) {

								JSONArray ary = obj.getJSONArray("beans");

								for (int i = 0; i < ary.length(); i++) {
									JSONObject obj1 = ary.getJSONObject(i);
									// "threeMonth" to "fiveYear" fill slots 0 to 5 in label order;
									// a bean with any other period is ignored and its slot keeps
									// its old value.
									if (obj1.getString("periods").equals(
											"threeMonth")) {
										rates[0] = obj1
												.getString("annualYield");
									} else if (obj1.getString("periods")
											.equals("sixMonth")) {
										rates[1] = obj1
												.getString("annualYield");
									} else if (obj1.getString("periods")
											.equals("oneYear")) {
										rates[2] = obj1
												.getString("annualYield");
									} else if (obj1.getString("periods")
											.equals("twoYear")) {
										rates[3] = obj1
												.getString("annualYield");
									} else if (obj1.getString("periods")
											.equals("threeYear")) {
										rates[4] = obj1
												.getString("annualYield");
									} else if (obj1.getString("periods")
											.equals("fiveYear")) {
										rates[5] = obj1
												.getString("annualYield");
									}
								}
								// Shows the rate for whatever term is selected when the reply
								// arrives, not the term selected when the request was sent.
								edtDCRate.setText(rates[selectTag]);
							} else {
								String message = obj.getString("message");
								AppUtils.doCallServiceError(
										RecordDcActivity.this, status, message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		ActivityMgr.getActivityMgr().remove(this);
		super.onDestroy();
	}

	private void initView() {
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		mTvTitle = (TextView) ll_title.findViewById(R.id.title);
		mTvTitle.setText("定期存款");

		btnCancelAll = (Button) ll_title.findViewById(R.id.btn_nav_right);
		btnCancelAll.setText("保存");
		btnCancelAll.setVisibility(View.VISIBLE);
		mIbBack = (ImageButton) ll_title.findViewById(R.id.back);
		slideSelectView = (SlideSelectView) findViewById(R.id.slideSelectView);
		slideSelectView.setString(textStrings);

		txtDCName = (TextView) findViewById(R.id.txtDCName);
		// Reads the name from the bean taken from the Intent; there is no fallback if the extra
		// was absent.
		txtDCName.setText(bankBean.getBankname());

		pickDate = (RelativeLayout) findViewById(R.id.pickDate);
		txtDCInvestDate = (TextView) findViewById(R.id.txtDCInvestDate);
		// Starts the deposit date at today's date; this text is what gets sent when saving and is
		// the picker's starting value.
		txtDCInvestDate.setText(DeviceTools.getYearMonthDay());

		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		// Tapping the whole row moves focus into the amount field; edtInvestDCMoney is looked up
		// below, but the click only runs after onCreate has assigned it.
		rl_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtInvestDCMoney.setFocusable(true);
				edtInvestDCMoney.setFocusableInTouchMode(true);
				edtInvestDCMoney.requestFocus();

			}
		});

		edtInvestDCMoney = (EditText) findViewById(R.id.edtInvestDCMoney);
		edtInvestDCMoney.setFocusable(true);
		edtInvestDCMoney.setFocusableInTouchMode(true);
		edtInvestDCMoney.requestFocus();
		// Opens the soft keyboard on the amount field when the screen appears.
		DeviceTools.openInputMethod(edtInvestDCMoney);
		RelativeLayout rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		// Same focus routing for the rate row; edtDCRate is assigned a few lines below, before any
		// click can happen.
		rl_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtDCRate.setFocusable(true);
				edtDCRate.setFocusableInTouchMode(true);
				edtDCRate.requestFocus();
			}
		});

		edtDCRate = (EditText) findViewById(R.id.edtDCRate);

	}

	private void initListener() {
		mIbBack.setOnClickListener(this);
		btnCancelAll.setOnClickListener(this);
		pickDate.setOnClickListener(this);

		slideSelectView
				.setOnSelectListener(new SlideSelectView.onSelectListener() {

					@Override
					public void onSelect(int index) {
						Printout.println("当前选择：" + textStrings[index]);
						limitTag = DateNumStrings[index];
						selectTag = index;
						// A term whose rate the server has not sent leaves the field as it was, so
						// the shown rate may belong to the previous term.
						if (!TextUtils.isEmpty(rates[index])) {
							edtDCRate.setText(rates[index]);
						}

					}
				});
		edtInvestDCMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String str = edtInvestDCMoney.getText().toString();
				// Every edit of the amount is handed to the shared amount checker, which receives
				// the field itself.
				DeviceTools.isAssetsNo(str, RecordDcActivity.this,
						edtInvestDCMoney);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		edtDCRate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String str = edtDCRate.getText().toString();
				// A single character skips the cap check and goes straight to the shared
				// three-digit checker.
				if (str.length() == 1) {
					DeviceTools.isAssetsThreeNo(str, RecordDcActivity.this,
							edtDCRate);
				} else if (str.length() > 0) {
					// Above 20 the character at the edit position is removed: typing "0" after
					// "15" gives "150", start is 2, so "15" plus "" is put back. setText fires
					// this watcher again with "15", which passes.
					if (Float.parseFloat(str) > 20) {
						String sta = str.substring(0, start);
						String bef = str.substring(start + 1, str.length());
						String nstr = sta + bef;
						edtDCRate.setText(nstr);
						ShowMsgPopupWindow.showText(RecordDcActivity.this,
								"利率不超过20%");
					} else {
						DeviceTools.isAssetsThreeNo(str, RecordDcActivity.this,
								edtDCRate);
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_nav_right:
			// Checks run in order: amount empty, amount zero, rate present, rate zero; only when
			// all pass is the record posted, and an empty rate shows its own message.
			if (TextUtils.isEmpty(edtInvestDCMoney.getText().toString())) {
				ShowMsgPopupWindow.showText(this, "请填写存入金额");
			} else if (Float.parseFloat(edtInvestDCMoney.getText().toString()) == 0) {
				ShowMsgPopupWindow.showText(this, "存入金额不可为零");
			} else if (!TextUtils.isEmpty(edtDCRate.getText().toString())) {
				if (Float.parseFloat(edtDCRate.getText().toString()) == 0) {
					ShowMsgPopupWindow.showText(this, "利率不可为零");
				}
				else {
					// limitTag carries the selected term in months; the literal "2" is passed as
					// given.
					String paramters = ServiceInterfaceDef
							.getDqckInputParamter(AppConfig.getUserTwoToken(),
									InvestTypeDef.getDC().id,
									bankBean.getBankname(),
									bankBean.getBankcode(), limitTag, "2",
									txtDCInvestDate.getText().toString(),
									edtInvestDCMoney.getText().toString(),
									edtDCRate.getText().toString());
					CallService.call(this, paramters,
							new IGetServiceCorrectReturn() {

								@Override
								public void processCorrectReturn(
										String serviceReturn) {
									try {
										JSONObject obj = new JSONObject(
												serviceReturn);
										String status = obj
												.getString("status");
										if (status
												.equals("1")) {
											// On success every activity registered with
											// ActivityMgr, this one included, is closed before the
											// deposit list is opened.
											ActivityMgr.getActivityMgr()
													.finishAll();
											startActivity(new Intent(
													RecordDcActivity.this,
													DCInvestListActivity.class));
										} else {
											String message = obj
													.getString("message");
											AppUtils.doCallServiceError(
													RecordDcActivity.this,
													status, message);
										}
									} catch (JSONException e) {
										ShowMsgPopupWindow
												.showText(RecordDcActivity.this,
														getResources()
																.getString(
																		R.string.service_return_error));
									}
								}
							});
				}
			} else {
				ShowMsgPopupWindow.showText(this, "请填写利率");
			}
			break;
		case R.id.pickDate:
			// The dialog reports back through mHandler and starts from the date currently shown.
			PickerDialog = new DatePickerDialogNew(this, R.style.MyDialog, 0,
					mHandler, txtDCInvestDate.getText().toString());
			PickerDialog.show();
			break;
		default:
			break;
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				// Both dates are turned into numbers so they can be compared; a date equal to
				// today is accepted.
				long dateTag = DeviceTools.getYearMonthDayNum(msg.getData()
						.getString("date"));
				if (dateTag > DeviceTools.getYearMothDayNum()) {
					ShowMsgPopupWindow.showText(RecordDcActivity.this,
							"存入日期不能大于当前日期");
				} else {
					txtDCInvestDate.setText(msg.getData().getString("date"));
					// A new start date reloads all six rates, because rates depend on the date.
					initRate(msg.getData().getString("date"));
				}
				// The dialog is closed whether the date was accepted or rejected.
				PickerDialog.dismiss();
				break;

			default:
				break;
			}
		};
	};
}
